/*
 * Orders download beans by construction time, earliest first, using < and == on the long field so
 * no subtraction can overflow.
 */
package com.go.util.download;

import java.util.Comparator;

final class ConstructTimeComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        UtilsDownloadBean leftTask = (UtilsDownloadBean) o1;
        UtilsDownloadBean lefRightTask = (UtilsDownloadBean) o2;
        return leftTask.mConstructTime < lefRightTask.mConstructTime ? -1
                : (leftTask.mConstructTime == lefRightTask.mConstructTime ? 0 : 1);
    }
}
