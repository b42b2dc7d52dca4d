// Replacement for XUpdate (not served by Maven Central): the answers of a file download.
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    /** @param progress 0 to 1; @param total the file's length in bytes */
    void onProgress(float progress, long total);

    /** @return true when XUpdate should install the file itself (this replacement never does) */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
