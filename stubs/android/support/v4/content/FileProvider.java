// Stands in for android.support.v4.content.FileProvider: serves the files under the external-path roots that the provider's android.support.FILE_PROVIDER_PATHS meta-data names as content://<authority>/<name>/<path>.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {

    /** The external-path roots by name, in the order the paths resource gives them. */
    private static Map<String, File> roots(Context context, String authority) {
        Map<String, File> roots = new LinkedHashMap<String, File>();
        PackageManager pm = context.getPackageManager();
        try (XmlResourceParser xml = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                .loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS")) {
            for (int type = xml.next(); type != XmlPullParser.END_DOCUMENT; type = xml.next()) {
                // Only external-path entries become roots here. The library also reads root-path,
                // files-path, cache-path and the external-files and external-cache kinds.
                if (type == XmlPullParser.START_TAG && xml.getName().equals("external-path")) {
                    String path = xml.getAttributeValue(null, "path");
                    // On a device both are <external storage>/<path>; Robolectric keeps the public folders (DCIM) apart.
                    roots.put(xml.getAttributeValue(null, "name"), path.equals(".") ? Environment.getExternalStorageDirectory()
                            : Environment.getExternalStoragePublicDirectory(path));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("No paths meta-data for " + authority, e);
        }
        return roots;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
                String prefix = root.getValue().getCanonicalPath() + "/";
                // The first root in resource order that holds the file wins, whereas the library
                // picks the longest matching root.
                if (path.startsWith(prefix)) {
                    return new Uri.Builder().scheme("content").authority(authority).appendPath(root.getKey())
                            .appendEncodedPath(Uri.encode(path.substring(prefix.length()), "/")).build();
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        throw new IllegalArgumentException("No root holds " + file);
    }

    private File file(Uri uri) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        int slash = path.indexOf('/');
        File root = slash > 0 ? roots(getContext(), uri.getAuthority()).get(path.substring(0, slash)) : null;
        if (root == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The library throws SecurityException when the resolved path leaves its root, but this
        // stub does not check.
        return new File(root, path.substring(slash + 1));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File file = file(uri);
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        } catch (FileNotFoundException e) {
            // An unknown root gives null here, whereas the library throws
            // IllegalArgumentException.
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The library deletes the file and returns 1 or 0, whereas this stub throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
