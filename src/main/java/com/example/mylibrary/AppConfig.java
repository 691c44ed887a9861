/*
 * Holds one shared string constant used as a suffix for a file provider authority.
 */
package com.example.mylibrary;

public class AppConfig {

    /** 你的包名 + .provider */
    public static final String FILE_PROVIDER_AUTHORITIES = ".provider";
}
