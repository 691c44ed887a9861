/*
 * Lazily creates one FileManager, whose construction makes sure the image and download folders
 * exist under the external storage root. Each AppConfig array holds path segments that are
 * appended to the root in order with no separator added, so the separators must be part of the
 * segments. When the root is null nothing is created, and because the instance is cached, later
 * getInstance calls do not try again.
 */
package com.evlalor.mgd.utils;

import com.evlalor.mgd.config.AppConfig;
import com.evlalor.mgd.config.FileAccessor;

import java.io.File;

/**
 * 文件管理器：创建时建好图片和下载目录（AppConfig 中按段拼接的路径）
 */
public class FileManager {

    private static FileManager sInstance;

    public static synchronized FileManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileManager();
        }
        return sInstance;
    }

    private FileManager() {
        makeDirs(AppConfig.IMAGE_FILE_FOLDER);
        makeDirs(AppConfig.DOWNLOAD_FILE_FOLDER);
    }

    private static void makeDirs(String[] folders) {
        String root = FileAccessor.getExternalStorePath();
        if (root == null) {
            return;
        }
        StringBuilder path = new StringBuilder(root);
        for (String folder : folders) {
            path.append(folder);
        }
        File dir = new File(path.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
