/*
 * Maps a Uri to a filesystem path using its scheme and, for document Uris, its provider authority.
 * A file Uri returns its path directly. External-storage, downloads and media documents become
 * either a path or a content Uri, and content Uris go through queryDataColumn, which reads the
 * MediaStore DATA column of the first row. Any case it cannot resolve returns null.
 */
package com.brateria.icomm.common.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Description : turns a picture Uri (file, media store or document) into a file path
 */
public class UriUtils {

    /**
     * Returns the file path behind the uri, or null when it cannot be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg"
                String[] split = docId.split(":");
                // Only the primary volume is mapped and other volumes give null; docId
                // primary:DCIM/a.jpg yields the external storage directory plus /DCIM/a.jpg. split
                // always has at least one element, so split[0] exists.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A raw: prefix means the rest of the id is already a path, so the first four
                // characters are dropped.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // A numeric id is appended to the public downloads content Uri; a non-numeric
                    // id throws NumberFormatException and yields null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:123"
                String[] split = docId.split(":");
                // An id without a colon has no row id to look up.
                if (split.length < 2) {
                    return null;
                }
                Uri contentUri;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any type other than video or audio, image included, is looked up among
                    // images.
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                // The part after the colon is bound as the _ID selection argument, so image:123
                // selects row 123.
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                        new String[]{split[1]});
            }
            return null;
        }
        // A content Uri that is not a document is queried as it is.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Reads the _data column of the first row the query returns.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        // A query failure surfacing as a RuntimeException, such as a missing DATA column, returns
        // null; the cursor is closed on every path through finally.
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
