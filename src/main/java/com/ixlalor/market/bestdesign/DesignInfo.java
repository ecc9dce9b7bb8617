/*
 * Plain holder of a design's id, name, description and two URLs.
 */
package com.ixlalor.market.bestdesign;

public class DesignInfo {

    public int id;

    public String name;

    public String description;

    public String iconUrl;

    public String url;
}
