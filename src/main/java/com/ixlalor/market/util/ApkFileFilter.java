/*
 * Accepts file names that end in .apk, matched case-sensitively; the directory argument is
 * ignored.
 */
package com.ixlalor.market.util;

import java.io.File;
import java.io.FilenameFilter;

final class ApkFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".apk");
	}
}
