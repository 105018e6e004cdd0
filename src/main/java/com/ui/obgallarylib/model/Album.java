/*
 * An immutable record of one album: its id, cover image id and path, name and item count. It
 * travels between screens as a Parcelable, written and read field by field in one fixed order.
 */
package com.ui.obgallarylib.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A photo album of the device (a MediaStore bucket), or all photos (ALL_ALBUM_ID). */
public class Album implements Parcelable {
    /**
     * The id "-1" as a string; isAll compares album ids against it.
     */
    public static final String ALL_ALBUM_ID = String.valueOf(-1);

    public final String id;
    public final long coverId;
    public final String displayName;
    public final long count;
    public final String coverPath;

    public Album(String id, long coverId, String displayName, long count, String coverPath) {
        this.id = id;
        this.coverId = coverId;
        this.displayName = displayName;
        this.count = count;
        this.coverPath = coverPath;
    }

    public boolean isAll() {
        // Calling equals on the constant means a null id gives false instead of throwing.
        return ALL_ALBUM_ID.equals(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the read order in CREATOR: string, long, string, long, string.
        dest.writeString(id);
        dest.writeLong(coverId);
        dest.writeString(displayName);
        dest.writeLong(count);
        dest.writeString(coverPath);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads follow the same order that
            // writeToParcel used.
            return new Album(source.readString(), source.readLong(), source.readString(), source.readLong(), source.readString());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
