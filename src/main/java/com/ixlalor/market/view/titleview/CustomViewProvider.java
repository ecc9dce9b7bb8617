/*
 * Lets an object hand out the title custom view it currently holds.
 */
package com.ixlalor.market.view.titleview;

public interface CustomViewProvider
{

	public TitleCustomView getCustomView();
}
