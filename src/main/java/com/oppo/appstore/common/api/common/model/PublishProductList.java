/*
 * Wraps one page of PublishProductItem results with the paging numbers total, start and end, plus
 * the isEnd flag and several display strings. It also carries two more item lists, addProduct and
 * optionProduct, beside the main publishProduct list. Like PublishProductItem, it is a mutable
 * bean encoded by tag number, with no logic beyond accessors and toString.
 */
package com.oppo.appstore.common.api.common.model;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

public class PublishProductList implements Serializable{
	private static final long serialVersionUID = 2306502292230187183L;

	/**
	 * total, start and end are stored as given. No setter checks that start is not above end or
	 * that end is within total.
	 */
	@Tag(1)
	private int total;
	@Tag(2)
	private int start;
	@Tag(3)
	private int end;
	/**
	 * The list setters and getters pass the same reference through without copying. Changes made
	 * through a getter's result therefore show up in this object, and any of the three lists is
	 * null if never set.
	 */
	@Tag(4)
	private List<PublishProductItem> publishProduct;
	@Tag(5)
	private String fsUrl;
	@Tag(6)
    private String desc;
    @Tag(7)
    private List<PublishProductItem> addProduct;
    
    @Tag(8)
    private String pic;

    @Tag(9)
    private int isEnd;

	@Tag(10)
	private int categoryId;

	@Tag(11)
	private int shutDownComment;

	@Tag(12)
	private String appUrl;
	@Tag(13)
    private List<PublishProductItem> optionProduct;
	@Tag(14)
	private int template;
	public List<PublishProductItem> getAddProduct() {
		return addProduct;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public String getDesc() {
		return desc;
	}
	public int getEnd() {
		return end;
	}
	public String getFsUrl() {
		return fsUrl;
	}
	public int getIsEnd() {
		return isEnd;
	}
	public List<PublishProductItem> getOptionProduct() {
		return optionProduct;
	}
	public String getPic() {
		return pic;
	}
	public List<PublishProductItem> getPublishProduct() {
		return publishProduct;
	}
	public int getShutDownComment() {
		return shutDownComment;
	}
	public int getStart() {
		return start;
	}
	public int getTemplate() {
		return template;
	}
	public int getTotal() {
		return total;
	}
	public void setAddProduct(List<PublishProductItem> addProduct) {
		this.addProduct = addProduct;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setEnd(int end) {
		this.end = end;
	}
	public void setFsUrl(String fsUrl) {
		this.fsUrl = fsUrl;
	}
	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}
	public void setOptionProduct(List<PublishProductItem> optionProduct) {
		this.optionProduct = optionProduct;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setPublishProduct(List<PublishProductItem> publishProduct) {
		this.publishProduct = publishProduct;
	}
	public void setShutDownComment(int shutDownComment) {
		this.shutDownComment = shutDownComment;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public void setTemplate(int template) {
		this.template = template;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * String fields appear in single quotes here, unlike in PublishProductItem. Each list prints
	 * through its own toString, which prints every item in full, so the output grows with list
	 * size; a null list prints as null.
	 */
	@Override
	public String toString() {
		return "PublishProductList{" + "total=" + total + ", start=" + start
				+ ", end=" + end + ", publishProduct=" + publishProduct
				+ ", fsUrl='" + fsUrl + '\'' + ", desc='" + desc
				+ '\'' + ", addProduct=" + addProduct + ", pic='"
				+ pic + '\'' + ", isEnd=" + isEnd + ", categoryId="
				+ categoryId + ", shutDownComment=" + shutDownComment
				+ ", appUrl='" + appUrl + '\'' + ", optionProduct="
				+ optionProduct + ", template=" + template + '}';
	}
    
}
