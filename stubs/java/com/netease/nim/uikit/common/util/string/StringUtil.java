// Stand-in for NIM UIKit's StringUtil (com.netease.nim.uikit.common.util.string).
package com.netease.nim.uikit.common.util.string;

public class StringUtil {
    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }
}
