/*
 * Empty package-private class with no fields or methods.
 */
package com.ixlalor.market.view.adapter;

class AdapterPlaceholder {
}
