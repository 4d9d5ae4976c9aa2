/*
 * Orders File objects by last-modified time, newest first; equal times compare as zero.
 */
package alsavia.huiswerk.lib;

import java.io.File;
import java.util.Comparator;

final class FileLastModifiedComparator implements Comparator {
	@Override
	public final int compare(Object object1, Object object2) {
		// Both arguments are cast to File, so any other type throws ClassCastException.
		int retval = 0;
		if (((File) object1).lastModified() > ((File) object2).lastModified()) {
			retval = -1;
		} else if (((File) object1).lastModified() < ((File) object2).lastModified()) {
			retval = 1;
		}
		return retval;
	}
}
