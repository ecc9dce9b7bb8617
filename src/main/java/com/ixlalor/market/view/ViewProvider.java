/*
 * Declares a single method that hands out a View.
 */
package com.ixlalor.market.view;

import android.view.View;

public abstract interface ViewProvider {
	public abstract View getView();
}
