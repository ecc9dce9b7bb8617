package com.ixlalor.market.model;


public class TemplateProductCatalog extends ExtendedProductCatalog {
    public int categoryId;
}
