/*
 * Turns a content or file URI picked by the user into a file path the app can open. getFilePath
 * recognises the external storage, downloads and media document providers; otherwise it asks the
 * content resolver for the _data column through queryDataColumn. When that finds nothing, the
 * caller falls back to copyUriToCache, which streams the content into the app cache directory
 * under its display name. Each method returns null for a null activity or URI. queryDataColumn and
 * the copy step of copyUriToCache turn exceptions into null.
 */
package raltalix.ucstash.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import raltalix.ucstash.act.UCBuyFlowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class UriPathResolver {
    /**
     * Downloads provider bases, tried in this order for a numeric document id.
     */
    public static final String[] DOWNLOAD_URIS = {
            "content://downloads/public_downloads",
            "content://downloads/my_downloads",
    };

    @Nullable
    public static String getFilePath(@Nullable final UCBuyFlowActivity activity,
                                     @Nullable final Uri uri) {
        if (activity == null || uri == null) return null;
        final String scheme = uri.getScheme();
        final String authority = uri.getAuthority();
        // Document URIs are matched by provider authority first, and any content URI that is not a
        // document goes straight to the _data query.
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            if ("com.android.externalstorage.documents".equals(authority)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // Only the primary volume is mapped: id "primary:Pictures/a.png" becomes the
                // external storage directory plus "/Pictures/a.png", and other volumes return
                // null. An id without a colon throws.
                if (!"primary".equalsIgnoreCase(split[0])) return null;
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                final String id = DocumentsContract.getDocumentId(uri);
                if (id == null) return null;
                // Ids of the form "raw:/path" already carry the filesystem path after the prefix.
                if (id.startsWith("raw:/")) return Uri.parse(id).getPath();
                // an id that is not a plain number (such as "msf:12") is left to the cache copy
                if (!TextUtils.isDigitsOnly(id)) return null;
                // Each base gets the id appended as a final path segment, and the first non-empty
                // _data value is returned.
                for (String contentUri : DOWNLOAD_URIS) {
                    final Uri subUri = ContentUris.withAppendedId(Uri.parse(contentUri), Long.parseLong(id));
                    final String path = queryDataColumn(activity, subUri, null, null);
                    if (!StringUtils.isEmpty(path)) return path;
                }
                return null;
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                Uri baseUri = null;
                // The part before the colon picks the MediaStore table; any other type leaves
                // baseUri null, which makes queryDataColumn return null.
                if ("image".equals(split[0])) {
                    baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                final String selection = "";
                final String[] selectionArgs = new String[]{split[1]};
                return queryDataColumn(activity, baseUri, selection, selectionArgs);
            }
            // Document URIs from other providers still get a direct _data query.
            if ("content".equalsIgnoreCase(scheme)) return queryDataColumn(activity, uri, null, null);
        } else {
            if ("content".equalsIgnoreCase(scheme)) return queryDataColumn(activity, uri, null, null);
            if ("file".equalsIgnoreCase(scheme)) return uri.getPath();
        }
        return null;
    }

    @Nullable
    public static String copyUriToCache(@Nullable final UCBuyFlowActivity activity,
                                        @Nullable final Uri uri) {
        if (activity == null || uri == null) return null;
        final ContentResolver resolver = activity.getContentResolver();
        String name = null;
        // Only the display name is read here, the cursor is closed before copying starts, and an
        // exception thrown by this query is not caught.
        try (final Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null) {
                cursor.moveToFirst();
                final int index = cursor.getColumnIndex(
                        android.provider.OpenableColumns.DISPLAY_NAME
                );
                // Only the final path component of the display name is kept and "." or ".." are
                // discarded, so the copy lands directly in the cache directory.
                if (index >= 0) name = lastSegment(cursor.getString(index));
            }
        }
        final File dir = activity.getCacheDir();
        if (StringUtils.isEmpty(name)) {
            // no display name: use the current time as an unsigned decimal number
            final long millis = System.currentTimeMillis();
            if (millis == 0L) {
                name = "";
            } else if (millis > 0L) {
                name = Long.toString(millis, 10);
            } else {
                final char[] digits = new char[64];
                // A shift and a divide by 5 give the unsigned value divided by 10: for millis = -1
                // (unsigned 18446744073709551615), rest is 1844674407370955161 and the last digit
                // works out to 5.
                long rest = (millis >>> 1) / 5;
                int pos = 63;
                digits[pos] = Character.forDigit((int) (millis - rest * 10), 10);
                for (; rest > 0L; rest /= 10) {
                    pos--;
                    digits[pos] = Character.forDigit((int) (rest % 10), 10);
                }
                name = new String(digits, pos, 64 - pos);
            }
        }
        // A cached file with the same name is overwritten, since FileOutputStream truncates it.
        final File file = new File(dir, name);
        try (final InputStream inputStream = resolver.openInputStream(uri);
             final FileOutputStream outputStream = new FileOutputStream(file)) {
            // Copies in 90112-byte chunks until read returns -1, and any failure, a failed open
            // included, returns null.
            final byte[] buffer = new byte[90112];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the _data column from the first matching row. A null or empty cursor gives null, and a
     * missing column makes getColumnIndexOrThrow throw, which also ends in null.
     */
    public static String queryDataColumn(@Nullable final UCBuyFlowActivity activity,
                                         @Nullable final Uri uri,
                                         @Nullable final String selection,
                                         @Nullable final String[] selectionArgs) {
        if (activity == null || uri == null) return null;
        final ContentResolver contentResolver = activity.getContentResolver();
        try (final Cursor cursor = contentResolver.query(uri, DATA_PROJECTION, selection, selectionArgs, null)) {
            String result = null;
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                result = cursor.getString(index);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Projection limited to the one column that queryDataColumn reads.
     */
    public static final String[] DATA_PROJECTION = {MediaStore.Files.FileColumns.DATA};

    @Nullable
    private static String lastSegment(@Nullable final String name) {
        if (name == null) return null;
        // getName drops everything up to the last separator, so "a/b/c.png" becomes "c.png".
        final String base = new File(name).getName();
        if (".".equals(base) || "..".equals(base)) return null;
        return base;
    }
}
