// Stand-in for the FileDownloader library (org.wlf.filedownloader), which no registry serves: the app only
// initialises it, so it keeps the configuration.
package org.wlf.filedownloader;

public class FileDownloader {
    private static FileDownloadConfiguration configuration;

    public static void init(FileDownloadConfiguration config) {
        configuration = config;
    }

    public static boolean isInit() {
        return configuration != null;
    }
}
