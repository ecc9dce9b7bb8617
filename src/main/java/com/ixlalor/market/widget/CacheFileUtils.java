/*
 * Four comparators for ascending order, by modification time or by size, for CacheFile records or
 * File objects. Each returns the sign of a long difference instead of casting it to int, so large
 * differences keep the right sign. They are raw Comparators, so elements of any other type throw
 * ClassCastException at the cast.
 */
package com.ixlalor.market.widget;

import java.io.File;
import java.util.Comparator;

public class CacheFileUtils {

    public static class CompratorByLastModified implements Comparator {
        public boolean equals(Object object) {
            return true;
        }

        public int compare(Object object1, Object object2) {
            CacheFile obj1 = (CacheFile) object1;
            CacheFile obj2 = (CacheFile) object2;
            // For times 1000 and 4000 the difference is -3000, giving -1, so the older record
            // sorts first.
            long diff = obj1.lastModifyTime - obj2.lastModifyTime;
            if (diff > 0) {
                return 1;
            }
            if (diff == 0) {
                return 0;
            }
            return -1;
        }
    }

    public static class CompratorFileByLastModified implements Comparator {
        public boolean equals(Object object) {
            return true;
        }

        public int compare(Object object1, Object object2) {
            File obj1 = (File) object1;
            File obj2 = (File) object2;
            // File.lastModified returns 0 for a missing file, so missing files sort ahead of
            // existing ones.
            long diff = obj1.lastModified() - obj2.lastModified();
            if (diff > 0) {
                return 1;
            }
            if (diff == 0) {
                return 0;
            }
            return -1;
        }
    }

    public static class CompratorBySize implements Comparator {
        public boolean equals(Object object) {
            return true;
        }

        public int compare(Object object1, Object object2) {
            CacheFile obj1 = (CacheFile) object1;
            CacheFile obj2 = (CacheFile) object2;
            // Smaller files come first; equal sizes compare as 0, so sort order among them is up
            // to the sorting algorithm.
            long diff = obj1.fileSize - obj2.fileSize;
            if (diff > 0) {
                return 1;
            }
            if (diff == 0) {
                return 0;
            }
            return -1;
        }
    }

    public static class CompratorFileBySize implements Comparator {
        public boolean equals(Object object) {
            return true;
        }

        public int compare(Object object1, Object object2) {
            File obj1 = (File) object1;
            File obj2 = (File) object2;
            // File.length returns 0 for a missing file, so it sorts with empty files.
            long diff = obj1.length() - obj2.length();
            if (diff > 0) {
                return 1;
            }
            if (diff == 0) {
                return 0;
            }
            return -1;
        }
    }
}
