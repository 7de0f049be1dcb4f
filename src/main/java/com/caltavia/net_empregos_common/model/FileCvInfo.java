/*
 * Describes a CV file by name, size in bytes, last-modified time in epoch milliseconds and an
 * existence flag, and turns size and time into display text. The Parcel round trip carries all
 * four fields in the same order. The two-argument constructor leaves size and time at 0.
 */
package com.caltavia.net_empregos_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class FileCvInfo implements Parcelable {

    /**
     * Binary units: KB is 1024, MB is 1048576, GB is 1073741824 bytes.
     */
    private static final float SIZE_KB = 1024.0f;
    private static final float SIZE_MB = SIZE_KB * SIZE_KB;
    private static final float SIZE_GB = SIZE_MB * SIZE_KB;
    private long fileSize;
    private String filename;
    private long lastModified;
    private boolean exists;

    public FileCvInfo(String filename, long fileSize, long lastModified, boolean exists) {
        this.filename = filename;
        this.fileSize = fileSize;
        this.lastModified = lastModified;
        this.exists = exists;
    }

    /**
     * fileSize and lastModified stay 0, so getLastModified then formats epoch 0 in the default
     * time zone.
     */
    public FileCvInfo(String filename, boolean exists) {
        this.filename = filename;
        this.exists = exists;
    }

    protected FileCvInfo(Parcel in) {
        this.filename = in.readString();
        this.fileSize = in.readLong();
        this.lastModified = in.readLong();
        this.exists = in.readByte() != 0;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilename() {
        return filename == null ? "" : filename;
    }

    /**
     * Builds a new formatter on each call with pattern "dd MMM HH:mm": day, short month name and
     * 24-hour time, no year, using the default locale and time zone.
     */
    public String getLastModified() {
        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(lastModified);
        DateFormat format = new SimpleDateFormat("dd MMM HH:mm");
        format.setCalendar(cal);
        format.setTimeZone(TimeZone.getDefault());
        String lastModified = format.format(cal.getTime());
        return lastModified == null ? "" : lastModified;
    }

    public boolean isExists() {
        // Reports existence only when the flag is true and the filename is non-null and non-empty.
        return exists && filename != null && !filename.isEmpty();
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Example: 512000 bytes is below 1048576, giving 512000 / 1024 = "500.00 Kb"; 5242880 gives
     * "5.00 Mb"; 1 GB or more returns the raw byte count with no units.
     */
    public String toFormattedFileSize() {

        if (fileSize < SIZE_MB) {
            return formatSize(SIZE_KB, " Kb");
        } else if (fileSize < SIZE_GB) {
            return formatSize(SIZE_MB, " Mb");
        }

        return String.valueOf(fileSize);
    }

    /**
     * Formats to two decimals with pattern "0.00"; the decimal separator follows the default
     * locale. If formatting throws, "n/d" is returned.
     */
    private String formatSize(float divisor, String units) {
        String formattedValue = "n/d";
        DecimalFormat format = new DecimalFormat("0.00");
        try {
            float f = fileSize / divisor;
            formattedValue = format.format(f);
            formattedValue += units;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is filename, size, time, then exists as byte 1 or 0; the protected constructor
        // reads back in this order.
        dest.writeString(this.filename);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.lastModified);
        dest.writeByte(this.exists ? (byte) 1 : (byte) 0);
    }

    public static final Creator<FileCvInfo> CREATOR = new Creator<FileCvInfo>() {
        @Override
        public FileCvInfo createFromParcel(Parcel source) {
            return new FileCvInfo(source);
        }

        @Override
        public FileCvInfo[] newArray(int size) {
            return new FileCvInfo[size];
        }
    };
}
