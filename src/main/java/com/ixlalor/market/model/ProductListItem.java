package com.ixlalor.market.model;

import java.io.Serializable;

public class ProductListItem implements Serializable {
    public int id;
    public String imageUrl;
    public int vipType;
    public String title;
    public int iconResId = -1;
    public String name;
}
