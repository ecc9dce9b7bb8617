package com.ixlalor.market.model;


public class TemplateProductCatalog extends ProductCatalog {
    public int categoryId;
    public String template;
}
