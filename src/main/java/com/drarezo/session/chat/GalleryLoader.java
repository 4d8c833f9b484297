/*
 * Queries the device's external MediaStore files table for images and/or videos with a nonzero
 * size, newest modified first and capped at 200 rows, then drops rows whose file is no longer on
 * disk. The static factories pick the selection, build the loader, and register its
 * ForceLoadContentObserver on the matching media URIs, so later media changes make it reload.
 * abandon unregisters that observer. Results come back as a GalleryCursor, an in-memory copy with
 * a dirty flag that callers set and read through setCursorDirty and isDirtyCursor. moveToItemId
 * positions a cursor by _ID, and getUriCursor queries one URI with the same columns.
 */
package com.drarezo.session.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;

import com.drarezo.matisse.MimeType;

import java.io.File;
import java.util.EnumSet;

public class GalleryLoader extends CursorLoader {
    private static final String FLAG = "flag";

    public static final String DATE_TAKEN = MediaStore.Images.ImageColumns.DATE_TAKEN;
    public static final String ORIENTATION = MediaStore.Images.ImageColumns.ORIENTATION;
    public static final String DURATION = MediaStore.Video.VideoColumns.DURATION;
    private static final String VOLUME_EXTERNAL = "external";
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri(VOLUME_EXTERNAL);

    /**
     * Column order here is also the row layout of GalleryCursor, and filter builds each row array
     * in this same order. Adding or reordering a column means changing both places.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.MIME_TYPE,
            DURATION,
            ORIENTATION
    };
    /**
     * The two placeholders take the image and video media type values, in SELECTION_ALL_ARGS
     * order. Rows with a size of 0 are excluded.
     */
    private static final String SELECTION_ALL = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + ")"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String[] SELECTION_ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
    };

    private static final String SELECTION_ALL_FOR_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Builds the one-element argument array for the single placeholder in
     * SELECTION_ALL_FOR_SINGLE_MEDIA_TYPE.
     */
    private static String[] getSelectionArgsForSingleMediaType(int mediaType) {
        return new String[]{String.valueOf(mediaType)};
    }

    /**
     * Each loader has its own observer. The factories register it and abandon unregisters it.
     */
    private final ForceLoadContentObserver mGalleryObserver = new ForceLoadContentObserver();
    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC ";
    /**
     * This is appended to the sort order, and the trailing space of ORDER_BY separates the two.
     * Only the 200 most recently modified matching rows are read, and that happens before the
     * existence filter, so fewer than 200 can reach the caller.
     */
    private static final String LIMIT = "LIMIT 200 OFFSET 0";

    /**
     * Private, so instances come only from the factories, which also register the observer.
     */
    private GalleryLoader(Context context, String selection, String[] selectionArgs) {
        super(context, QUERY_URI, PROJECTION, selection, selectionArgs, ORDER_BY + LIMIT);
    }

    /**
     * Show both images and videos
     */
    public static CursorLoader showAll(@NonNull Context context) {
        // Both the image and the video content URIs are observed, with descendants included,
        // because this loader returns both kinds.
        GalleryLoader cursorLoader = new GalleryLoader(context, SELECTION_ALL, SELECTION_ALL_ARGS);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.getContentUri(VOLUME_EXTERNAL),
                true, cursorLoader.mGalleryObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.getContentUri(VOLUME_EXTERNAL),
                true, cursorLoader.mGalleryObserver);
        return cursorLoader;
    }

    /**
     * Show only images
     */
    public static CursorLoader onlyShowImages(@NonNull Context context) {
        String[] selectionArgsForSingleMediaType = getSelectionArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        GalleryLoader cursorLoader = new GalleryLoader(context, SELECTION_ALL_FOR_SINGLE_MEDIA_TYPE, selectionArgsForSingleMediaType);
        // Only the images URI is observed here.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.getContentUri(VOLUME_EXTERNAL),
                true, cursorLoader.mGalleryObserver);
        return cursorLoader;
    }

    /**
     * Show only videos
     */
    public static CursorLoader onlyShowVideos(@NonNull Context context) {
        String[] selectionArgsForSingleMediaType = getSelectionArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        GalleryLoader cursorLoader = new GalleryLoader(context, SELECTION_ALL_FOR_SINGLE_MEDIA_TYPE, selectionArgsForSingleMediaType);
        // Only the videos URI is observed here.
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.getContentUri(VOLUME_EXTERNAL),
                true, cursorLoader.mGalleryObserver);
        return cursorLoader;
    }

    /**
     * Show only media matching one of the given mime types
     */
    public static CursorLoader onlyShowByMime(@NonNull Context context,
                                              @NonNull MimeType mimeType, @NonNull MimeType... mimeTypes) {
        // EnumSet drops duplicate types and iterates in enum declaration order, so array[i] always
        // lines up with the i-th placeholder. Each placeholder is bound to the constant's name().
        // With two types, the clause reads as the size test AND ( mime_type=? OR mime_type=?).
        EnumSet<MimeType> mineTypes = EnumSet.of(mimeType, mimeTypes);
        StringBuilder builder = new StringBuilder();
        String[] array = new String[mineTypes.size()];
        builder.append(MediaStore.MediaColumns.SIZE + ">0");
        builder.append(" AND ( ");
        int i = 0;
        for (MimeType type : mineTypes) {
            array[i] = type.toString();
            if (i > 0) {
                builder.append(" OR ");
            }
            builder.append(MediaStore.MediaColumns.MIME_TYPE + "=?");
            i++;
        }
        builder.append(")");
        GalleryLoader cursorLoader = new GalleryLoader(context, builder.toString(), array);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.getContentUri(VOLUME_EXTERNAL),
                true, cursorLoader.mGalleryObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.getContentUri(VOLUME_EXTERNAL),
                true, cursorLoader.mGalleryObserver);
        return cursorLoader;
    }

    @Override
    public Cursor loadInBackground() {
        // The superclass runs the query on the loader's background thread, and its result is
        // replaced by the filtered copy.
        return filter(super.loadInBackground());
    }

    /**
     * Copies the rows whose files still exist on disk into a new cursor.
     */
    private Cursor filter(Cursor originCursor) {
        // A null query result is passed through as null.
        if (originCursor == null) {
            return null;
        }

        // A new cursor with the same columns. Rows are added to it only for files that still
        // exist.
        GalleryCursor cursor = new GalleryCursor(PROJECTION);
        if (originCursor.moveToFirst()) {
            do {
                String path = originCursor.getString(originCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                File file = new File(path);
                // Skips rows whose DATA path is missing on disk. In a do-while, continue still
                // evaluates moveToNext, so the loop moves on to the next row.
                if (!file.exists()) {
                    continue;
                }
                long _id = originCursor.getLong(originCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                long _size = originCursor.getLong(originCursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                String _name = originCursor.getString(originCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));

                String _mimetype = originCursor.getString(originCursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                long _dateAdd = originCursor.getLong(originCursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
                long _dateModify = originCursor.getLong(originCursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));

                long _duration = originCursor.getLong(originCursor.getColumnIndex(DURATION));

                int _orientation = originCursor.getInt(originCursor.getColumnIndex(ORIENTATION));

                // Values go in PROJECTION order: id, name, path, size, added, modified, mime type,
                // duration, orientation.
                Object[] data = new Object[]{_id, _name, path, _size, _dateAdd, _dateModify, _mimetype, _duration, _orientation};
                cursor.addRow(data);
            } while (originCursor.moveToNext());
        }
        originCursor.close();

        return cursor;
    }

    /**
     * Leaves the cursor on the row whose _ID equals id. If no row matches, it falls back to the
     * first row. On an empty cursor both moveToFirst calls return false and the position is left
     * unchanged.
     */
    public static void moveToItemId(Cursor cursor, long id) {
        if (cursor.moveToFirst()) {
            do {
                long docId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                if (id == docId) {
                    return;
                }
            } while (cursor.moveToNext());
        }
        cursor.moveToFirst();
    }

    /**
     * Only GalleryCursor carries the flag, so any other cursor reports false here. setCursorDirty
     * likewise does nothing for other cursors.
     */
    public static boolean isDirtyCursor(Cursor cursor) {
        if (cursor instanceof GalleryCursor) {
            return ((GalleryCursor) cursor).isDirtyCursor();
        } else {
            return false;
        }
    }

    public static void setCursorDirty(Cursor cursor) {
        if (cursor instanceof GalleryCursor) {
            ((GalleryCursor) cursor).setCursorDirty(true);
        }
    }

    /**
     * Stops the observer once the loader is abandoned, so media changes no longer force loads on
     * it.
     */
    @Override
    public void abandon() {
        super.abandon();
        getContext().getContentResolver().unregisterContentObserver(mGalleryObserver);
    }

    /**
     * Queries the given URI directly with the same columns, with no selection or sort. It skips
     * the file-existence filter, so the result is not a GalleryCursor and has no dirty flag. The
     * caller owns the returned cursor.
     */
    public static Cursor getUriCursor(Context context, Uri uri) {
        return context.getContentResolver().query(uri, PROJECTION, null, null, null);
    }

    /**
     * Holds its rows in memory. mIsDirty starts false and changes only through setCursorDirty.
     */
    private static class GalleryCursor extends MatrixCursor {
        private boolean mIsDirty = false;

        public GalleryCursor(String[] columnNames) {
            super(columnNames);
        }

        public GalleryCursor(String[] columnNames, int initialCapacity) {
            super(columnNames, initialCapacity);
        }

        public boolean isDirtyCursor() {
            return mIsDirty;
        }

        public void setCursorDirty(boolean dirty) {
            mIsDirty = dirty;
        }
    }
}
