package com.valderia.core.utils.app;

import android.content.Context;

/**
 * Looks resources up by name, so SDK code does not need the host's R class at compile time.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * The string named name in the app's resources, or "" when there is none.
     */
    public static String getResourceString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            id = getIdByReflection(context, "string", name);
        }
        return id == 0 ? "" : context.getResources().getString(id);
    }

    /**
     * The id of resource name of the given type ("drawable", "string", "layout", ...), read from
     * the generated R class of the app's package (or the SDK's own R); 0 when not found.
     */
    public static int getIdByReflection(Context context, String type, String name) {
        String[] owners = {context.getPackageName() + ".R$" + type, "com.valderia.core.R$" + type};
        for (String owner : owners) {
            try {
                return Class.forName(owner).getField(name).getInt(null);
            } catch (Exception ignored) {
            }
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
