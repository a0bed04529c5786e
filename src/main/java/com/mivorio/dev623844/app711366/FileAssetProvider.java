/*
 * A content provider that serves files from the app's assets folder. The URI path without its
 * leading slash is the asset path. query returns a one-row cursor with name, optional size, MIME
 * type and data columns. openAssetFile and openTypedAssetFile both hand back AssetManager.openFd
 * for that path. Every item is reported as image/jpeg whatever its content. delete, insert, update
 * and openFile change nothing and return 0 or null. All reads share the AssetManager captured in
 * onCreate.
 */
package com.mivorio.dev623844.app711366;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Builds the text for each FileNotFoundException from the application's string resource, with
     * the URI substituted in.
     */
    private static String unableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        assetManager = context.getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Example: the path "/images/a.jpg" becomes the asset path "images/a.jpg".
        String assetPath = uri.getPath().substring(1);
        long length = 0;
        if (assetPath != null) {
            try {
                AssetFileDescriptor fd = assetManager.openFd(assetPath);
                if (fd != null) {
                    // openFd fails for compressed assets. In that case, or for a missing asset,
                    // the IOException is swallowed and length stays 0.
                    length = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            } catch (IOException e) {
                // Ignore
            }
        }

        String[] columnNames;
        // With a length of 0 the size column is left out entirely, so clients see no size rather
        // than a size of 0.
        if (length == 0) {
            columnNames = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }
        else
        {
            columnNames = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }
        MatrixCursor matrixCursor = new MatrixCursor(columnNames);

        Object[] values;
        if (length == 0) {
            // Both the display name and the data column hold the last path segment, for example
            // "a.jpg".
            values = new Object[] {
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        }
        else {
            values = new Object[] {
                    uri.getLastPathSegment(),
                    length,
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        }
        matrixCursor.addRow(values);
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return assetManager.openFd(assetPath);
            }
            catch (IOException e)
            {
                // The IOException is rethrown as FileNotFoundException, the checked type this
                // method declares to callers.
                throw new FileNotFoundException(unableToOpenMessage(uri));
            }
        }

        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // mimeTypeFilter and opts are not used. This opens exactly what openAssetFile does.
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return assetManager.openFd(assetPath);
            }
            catch (IOException e)
            {
                throw new FileNotFoundException(unableToOpenMessage(uri));
            }
        }

        throw new FileNotFoundException(unableToOpenMessage(uri));
    }
}
