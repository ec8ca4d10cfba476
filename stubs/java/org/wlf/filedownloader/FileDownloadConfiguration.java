// Stand-in for the FileDownloader library (org.wlf.filedownloader), which no registry serves: its configuration.
package org.wlf.filedownloader;

import android.content.Context;

public class FileDownloadConfiguration {
    final String downloadDir;
    final int taskSize;
    final int retryTimes;
    final int connectTimeout;

    private FileDownloadConfiguration(Builder b) {
        downloadDir = b.downloadDir;
        taskSize = b.taskSize;
        retryTimes = b.retryTimes;
        connectTimeout = b.connectTimeout;
    }

    public static class Builder {
        private String downloadDir;
        private int taskSize = 2;
        private int retryTimes;
        private int connectTimeout = 15000;

        public Builder(Context context) {
        }

        public Builder configFileDownloadDir(String dir) {
            downloadDir = dir;
            return this;
        }

        public Builder configDownloadTaskSize(int size) {
            taskSize = size;
            return this;
        }

        public Builder configRetryDownloadTimes(int times) {
            retryTimes = times;
            return this;
        }

        /**
         * The flag is dropped in this stub, while the library's builder keeps it to switch on its
         * debug logging.
         */
        public Builder configDebugMode(boolean debug) {
            return this;
        }

        public Builder configConnectTimeout(int ms) {
            connectTimeout = ms;
            return this;
        }

        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
