/*
 * One MediaStore file row shown by the picker and the chat gallery.
 */
package com.drarezo.matisse.internal.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.drarezo.matisse.MimeType;

public class Item implements Parcelable {
    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;
    public final long duration; // milliseconds
    public final String path;
    public final long dateModified;
    public final int orientation;

    public Item(long id, String path, String mimeType, long size, long duration, long dateModified, int orientation) {
        this.id = id;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.path = path;
        this.dateModified = dateModified;
        this.orientation = orientation;
        Uri contentUri = MimeType.isImage(mimeType) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MimeType.isVideo(mimeType) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        this.uri = ContentUris.withAppendedId(contentUri, id);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public static Item valueOf(Cursor cursor) {
        return new Item(getLong(cursor, MediaStore.MediaColumns._ID),
                getString(cursor, MediaStore.MediaColumns.DATA),
                getString(cursor, MediaStore.MediaColumns.MIME_TYPE),
                getLong(cursor, MediaStore.MediaColumns.SIZE),
                getLong(cursor, "duration"),
                getLong(cursor, MediaStore.MediaColumns.DATE_MODIFIED),
                (int) getLong(cursor, "orientation"));
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isImage() {
        return MimeType.isImage(mimeType);
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }

    protected Item(Parcel in) {
        this(in.readLong(), in.readString(), in.readString(), in.readLong(), in.readLong(), in.readLong(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeLong(dateModified);
        dest.writeInt(orientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof Item && ((Item) o).id == id && uri.equals(((Item) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
