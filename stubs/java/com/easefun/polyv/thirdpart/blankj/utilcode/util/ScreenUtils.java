// Stand-in for the copy of AndroidUtilCode's ScreenUtils inside the Polyv live SDK (thirdpart), which no registry
// serves: the served AndroidUtilCode's.
package com.easefun.polyv.thirdpart.blankj.utilcode.util;

public class ScreenUtils {
    public static int getScreenWidth() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }
}
