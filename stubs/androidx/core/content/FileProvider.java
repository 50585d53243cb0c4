/**
 * Stand-in for AndroidX Core's FileProvider (androidx.core:core), written from the app's use of it
 * (AlbumPickerHelper.getUriForFile, the manifest's AlbumPickerFileProvider with no meta-data): a
 * provider that names a file under the app's files, cache or external files folder as
 * content://authority/root/path (root one of "files", "cache", "external-files") and serves it back:
 * name and size through query, a MIME type from its extension, its contents through openFile.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileProvider extends ContentProvider {

    /** The folders this provider serves, by the name that stands first in its uris. */
    private static Map<String, File> roots(Context context) {
        // These fixed roots, named after the folders, take the place of the paths that the real
        // FileProvider reads from its meta-data XML. There, each root takes the name that the XML
        // gives it.
        Map<String, File> roots = new LinkedHashMap<>();
        roots.put("files", context.getFilesDir());
        roots.put("cache", context.getCacheDir());
        File external = context.getExternalFilesDir(null);
        if (external != null) roots.put("external-files", external);
        return roots;
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }

    /** The content uri of file; IllegalArgumentException if it lies in none of the served folders. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file).getPath();
        for (Map.Entry<String, File> root : roots(context).entrySet()) {
            String rootPath = canonical(root.getValue()).getPath();
            if (path.startsWith(rootPath + File.separator)) {
                Uri.Builder builder = new Uri.Builder().scheme("content").authority(authority)
                        .appendPath(root.getKey());
                for (String part : path.substring(rootPath.length() + 1).split(File.separator)) {
                    builder.appendPath(part);
                }
                return builder.build();
            }
        }
        throw new IllegalArgumentException("Not under a folder that " + authority + " serves: " + file);
    }

    /** The file a uri of this provider names. */
    private File fileOf(Uri uri) throws FileNotFoundException {
        List<String> segments = new ArrayList<>(uri.getPathSegments());
        // An unknown root, or a uri with only a root, gives FileNotFoundException here, so query
        // returns null. The real FileProvider throws IllegalArgumentException in that case.
        File root = segments.isEmpty() ? null : roots(getContext()).get(segments.remove(0));
        if (root == null || segments.isEmpty()) throw new FileNotFoundException("No such file: " + uri);
        File file = root;
        for (String part : segments) file = new File(file, part);
        file = canonical(file);
        if (!file.getPath().startsWith(canonical(root).getPath() + File.separator)) {
            throw new SecurityException("Outside the served folder: " + uri);
        }
        return file;
    }

    /**
     * This stub does not override attachInfo, so it does not throw when the provider is exported
     * or does not grant uri permissions. The real FileProvider throws a SecurityException in both
     * cases.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileOf(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        if (projection == null) projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                columns.add(column);
                values.add(file.getName());
            } else if (OpenableColumns.SIZE.equals(column)) {
                columns.add(column);
                values.add(file.length());
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]), 1);
        cursor.addRow(values.toArray());
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            if (type != null) return type;
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No inserts into a FileProvider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No updates in a FileProvider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return fileOf(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }
}
