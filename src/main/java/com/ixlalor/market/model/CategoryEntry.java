package com.ixlalor.market.model;

import java.util.ArrayList;


public class CategoryEntry extends ProductListItem {
    public String iconUrl;
    public String desc;
    public int isNew;
    public int hasCharge;
    public String code;
    public ArrayList<NameValuePair> subCategories = new ArrayList<NameValuePair>();
    public String nameColor;
}
