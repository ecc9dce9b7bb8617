package com.oppo.support.widget;

import java.util.Comparator;

/**
 * Ordering comes from the shared static OppoTouchSearchView.sCollator, so it follows that
 * collator's locale rules.
 */
final class CollatorComparator implements Comparator {
	    
    /**
     * Compare two CharSequences according to Collator rules.
     *
     * @param a the first CharSequence
     * @param b the second CharSequence
     *
     * @return the value <code>0</code> if <code>a</code> is
     *                  equal to <code>b</code>;
     *          a value less than <code>0</code> if <code>a</code> is
     *                  less than <code>b</code>;
     *          and a value greater than <code>0</code> if <code>a</code> is
     *                  greater than <code>b</code>.
     */
    public final int compareSequences(CharSequence a, CharSequence b) {
        return OppoTouchSearchView.sCollator.compare(a, b);
    }

	@Override
	public int compare(Object arg0, Object arg1) {
		// Both arguments are cast, so passing anything other than a CharSequence throws
		// ClassCastException.
		return compareSequences((CharSequence) arg0, (CharSequence) arg1);
	}
}
