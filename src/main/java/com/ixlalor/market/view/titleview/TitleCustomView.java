/*
 * Marks a ViewProvider as suitable for the title bar's custom area; it adds no methods.
 */
package com.ixlalor.market.view.titleview;

import com.ixlalor.market.view.ViewProvider;

public interface TitleCustomView extends ViewProvider
{
}
