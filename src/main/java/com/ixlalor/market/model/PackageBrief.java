/*
 * Plain holder for a package name, its version name and a download URL.
 */
package com.ixlalor.market.model;

public class PackageBrief {
	
	public String packageName;
	public String versionName;
	public String downloadUrl;

}
