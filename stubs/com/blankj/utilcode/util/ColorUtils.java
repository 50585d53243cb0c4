/** Stand-in for UtilCode's ColorUtils (com.blankj:utilcodex). */
package com.blankj.utilcode.util;

public final class ColorUtils {
    private ColorUtils() {}

    public static int getColor(int id) {
        return Utils.getApp().getColor(id);
    }
}
