/** Stand-in for AndroidX Room's StringUtil (androidx.room:room-runtime): building "?,?,?" lists for IN (...) queries. */
package androidx.room.util;

public class StringUtil {
    private StringUtil() {
    }

    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    public static void appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append("?");
            if (i < count - 1) {
                builder.append(",");
            }
        }
    }
}
