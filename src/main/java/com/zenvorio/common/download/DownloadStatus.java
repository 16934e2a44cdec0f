/*
 * Integer state codes for a download, kept only in source; the constants compile like plain ints.
 */
package com.zenvorio.common.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DownloadStatus {
    int PAUSE = 0;
    int DOWNLOADING = 1;
    int SUCCESS = 2;
    int CANCEL = 3;
    int DEFAULT = -1;
}
