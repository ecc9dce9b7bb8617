/*
 * Article detail model: the ProductItem fields plus a publish time and a section list that starts
 * empty rather than null.
 */
package com.ixlalor.market.bestdesign;

import com.ixlalor.market.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 文章详情实体
 * 
 */

public class DesignDetailItem extends ProductItem {
	public String publishTime;
	public List<DesignInfo> sections = new ArrayList<DesignInfo>();
}
