/*
 * Sort order used by ZipPacker for its entry list: entries are ordered by name.
 */
package com.welvibex.uploader.client;

import java.util.Comparator;
import java.util.zip.ZipEntry;

class EntryNameComparator implements Comparator {
    final ZipPacker packer;

    EntryNameComparator(ZipPacker packer) {
        this.packer = packer;
    }
    
    /** Compare two objects and return whether the first one is
	'less than', 'equal to', or 'greater than'.
	@return < 0, 0 or > 0 as object1 is <, = or > object2
    */
    public int compare(java.lang.Object object1, java.lang.Object object2) {
        // null sorts first, then non-ZipEntry objects, then ZipEntry objects; two nulls or two
        // non-entries compare equal.
        if (object1 == null) {
            if (object2 == null)
                return 0;
            else
                return -1;
        } else {
            if (object2 == null)
                return 1;
            else {
                if (!(object1 instanceof ZipEntry)) {
                    if (object2 instanceof ZipEntry)
                        return -1;
                    else
                        return 0;
                }
                else {
                    if (!(object2 instanceof ZipEntry))
                        return 1;
                    else {
                        ZipEntry f1 = (ZipEntry)object1;
                        ZipEntry f2 = (ZipEntry)object2;
                        // String.compareTo compares UTF-16 code units and is case-sensitive, so
                        // "B.sh" (66) sorts before "a.zip" (97).
                        return f1.getName().compareTo(f2.getName());
                    }
                }
            }
        }
    }
}
