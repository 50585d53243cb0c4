/*
 * Looks up a UI manager class by name at runtime and gets its singleton through getInstance. It
 * then forwards an activity-destroyed event, a layout-id lookup or a toast to that singleton; the
 * last two go through the helper object its getBaseView returns. Every step is reflective, so any
 * failure, including that class being absent, is caught and printed rather than thrown to the
 * caller.
 */
package com.valderia.core.utils.io;

import android.app.Activity;

import java.lang.reflect.Method;

public class ReflectUtil {

    public static void getBaseViewActivityDestroyed(Activity activity) {
        try {
            Class<?> reflectClz = Class.forName("com.valderia.ui.SupereraSDKUIManager");   //获取类

            Method getInstance = reflectClz.getMethod("getInstance");    //获取SingleInstance的instance
            // The Class object is passed as receiver; reflection ignores the receiver when
            // getInstance is static, which this call relies on.
            Object instance = getInstance.invoke(reflectClz);   //根据reflectClz获取实例


            Method builder = reflectClz.getMethod("onActivityDestroyed", Activity.class);
            if (builder != null) {
                builder.invoke(reflectClz.cast(instance), activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getBaseViewLayoutId(Activity activity, String layoutName) {
        // Stays 0 when any reflective step fails, so callers get 0 rather than an exception.
        int layoutId = 0;
        try {
            Class<?> reflectClz = Class.forName("com.valderia.ui.SupereraSDKUIManager");   //获取类

            Method getInstance = reflectClz.getMethod("getInstance");    //获取SingleInstance的instance
            Object instance = getInstance.invoke(reflectClz);   //根据reflectClz获取实例


            Method builder = reflectClz.getMethod("getBaseView", Activity.class);
            if (builder != null) {
                // The getBaseView result becomes the receiver for showLayoutId. If it is not a
                // BaseViewUIHelper, or showLayoutId returns null, the invoke or the unboxing
                // throws and 0 is returned.
                Object object_one = builder.invoke(reflectClz.cast(instance), activity);

                Class<?> reflectClz_one = Class.forName("com.valderia.ui.adapter.BaseViewUIHelper");
                Method builder_one = reflectClz_one.getMethod("showLayoutId", String.class);
                layoutId = (Integer) builder_one.invoke(object_one, layoutName);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return layoutId;
    }

    public static void getBaseViewShowToast(Activity activity, String content) {
        try {
            Class<?> reflectClz = Class.forName("com.valderia.ui.SupereraSDKUIManager");   //获取类

            Method getInstance = reflectClz.getMethod("getInstance");    //获取SingleInstance的instance
            Object instance = getInstance.invoke(reflectClz);   //根据reflectClz获取实例


            Method builder = reflectClz.getMethod("getBaseView", Activity.class);
            if (builder != null) {
                Object object_one = builder.invoke(reflectClz.cast(instance), activity);

                Class<?> reflectClz_one = Class.forName("com.valderia.ui.adapter.BaseViewUIHelper");
                // Same lookup chain as getBaseViewLayoutId, but the helper's result is discarded.
                Method builder_one = reflectClz_one.getMethod("showToastViewWithView", String.class);
                builder_one.invoke(object_one, content);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
