/*
 * Orders file names lexicographically with String.compareTo; both arguments must be Strings.
 */
package com.nearme.feedback.log;

import java.util.Comparator;

class FileNameComparator implements Comparator{

	@Override
	public int compare(Object objectA, Object objectB) {
		return ((String)objectA).compareTo((String)objectB);
	}

}
