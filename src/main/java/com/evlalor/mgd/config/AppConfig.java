/*
 * Fixed settings: the shared preferences file name and its keys, HTTP timeout values and storage
 * folder paths.
 */
package com.evlalor.mgd.config;

public class AppConfig {

    public static final String SP_FILE_NAME = "config";

    public static final String SP_KEY_USER_ID = "userId";

    public static final String SP_KEY_TOKEN = "token";

    public static final String SP_KEY_USER_NAME = "userName";

    public static final int HTTP_CONNECT_TIMEOUT = 25000;

    public static final int HTTP_UPLOAD_TIMEOUT = 50000;

    public static final int HTTP_REQUEST_TIMEOUT = 25000;
    /**
     * Each array lists path segments in nesting order, so joining them gives one folder; the two
     * arrays differ only in the last segment.
     */
    public static final String[] IMAGE_FILE_FOLDER = {
            "/.Hbxkyysoft", "/manage", "/image"
    };

    public static final String[] DOWNLOAD_FILE_FOLDER = {
            "/.Hbxkyysoft", "/manage", "/download"
    };
}
