/*
 * Lets an object supply the TitleLayout that child activities share.
 */
package com.ixlalor.market.view.titleview;

public interface TitleLayoutProvider
{

	public TitleLayout getTitleLayout();
}
