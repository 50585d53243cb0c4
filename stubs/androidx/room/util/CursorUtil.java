/** Stand-in for AndroidX Room's CursorUtil (androidx.room:room-runtime): column lookup that also accepts a `quoted` column name. */
package androidx.room.util;

import android.database.Cursor;

import java.util.Arrays;

public class CursorUtil {
    private CursorUtil() {
    }

    public static int getColumnIndex(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        if (index >= 0) {
            return index;
        }
        // Room then tries a match by table prefix on older Android, but this stub stops here.
        return c.getColumnIndex("`" + name + "`");
    }

    public static int getColumnIndexOrThrow(Cursor c, String name) {
        final int index = getColumnIndex(c, name);
        if (index >= 0) {
            return index;
        }
        throw new IllegalArgumentException("column '" + name + "' does not exist. Available columns: "
                + Arrays.toString(c.getColumnNames()));
    }
}
