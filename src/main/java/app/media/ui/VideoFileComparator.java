/*
 * Orders File objects by lastModified, newest first, by comparing the second argument's time
 * against the first's.
 */
package app.media.ui;

import java.io.File;
import java.util.Comparator;

public class VideoFileComparator implements Comparator {
    public VideoFileComparator(FinishedVideoListFragment fragment) {}

    @Override     public int compare(Object o1, Object o2) {
        // Order the files in descending order
        return Long.valueOf(((File) o2).lastModified()).compareTo(Long.valueOf(((File) o1).lastModified()));

    }

}
