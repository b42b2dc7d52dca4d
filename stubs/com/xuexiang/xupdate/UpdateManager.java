// Replacement for XUpdate (not served by Maven Central): downloads a URL into apkCacheDir with
// okdownload and reports start, progress, completion or error on the main thread.
package com.xuexiang.xupdate;

import android.content.Context;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.IOException;

public class UpdateManager {
    private final String mApkCacheDir;

    private UpdateManager(Builder builder) {
        mApkCacheDir = builder.mApkCacheDir;
    }

    public void download(String url, OnFileDownloadListener listener) {
        DownloadTask task = new DownloadTask.Builder(url, new File(mApkCacheDir))
                .setMinIntervalMillisCallbackProcess(100)
                .setPassIfAlreadyCompleted(false)
                .build();
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
                listener.onStart();
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                if (totalLength > 0) {
                    listener.onProgress((float) currentOffset / totalLength, totalLength);
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause,
                                Listener1Assist.Listener1Model model) {
                if (cause == EndCause.COMPLETED) {
                    // The boolean that onCompleted returns is dropped here, so answering true
                    // installs nothing. XUpdate, by contrast, installs the downloaded file itself
                    // when this callback returns true.
                    listener.onCompleted(task.getFile());
                } else {
                    listener.onError(realCause != null ? realCause : new IOException("download " + cause));
                }
            }
        });
    }

    public static class Builder {
        private String mApkCacheDir;

        Builder(Context context) {
            mApkCacheDir = context.getCacheDir().getAbsolutePath();
        }

        public Builder apkCacheDir(String apkCacheDir) {
            mApkCacheDir = apkCacheDir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
