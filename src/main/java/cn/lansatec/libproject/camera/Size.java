/*
 * Immutable pixel width and height used for camera resolutions. A Size can be parsed from "W:H"
 * text, ordered by area, compared by both sides, hashed, and written to or read from an Android
 * Parcel in width-then-height order.
 */
package cn.lansatec.libproject.camera;

import android.os.Parcel;
import android.os.Parcelable;

import app.scanner.StringTable;

import java.util.Locale;

/**
 * Immutable class for describing width and height dimensions in pixels.
 */
public class Size implements Comparable<Size>, Parcelable
{

    private final int width;
    private final int height;

    public Size(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Splits at the first colon, so "640:480" gives 640 by 480. A missing colon or a part that is
     * not an integer throws IllegalArgumentException with the input appended, and a null string
     * fails at indexOf.
     */
    public static Size parse(String size)
    {
        int position = size.indexOf(':');
        String message = StringTable.get(13112);
        if (position == -1)
        {
            throw new IllegalArgumentException(
                    message + size);
        }
        try
        {
            int width = Integer.parseInt(size.substring(0, position));
            int height = Integer.parseInt(size.substring(position + 1));
            return new Size(width, height);
        }
        catch (NumberFormatException ex)
        {
            throw new IllegalArgumentException(
                    message + size, ex);
        }
    }

    @Override
    public int compareTo(Size another)
    {
        // Orders by pixel area: 640x480 against 800x600 gives 307200 - 480000 = -172800, so the
        // first is smaller. Sizes of equal area but different shape compare as 0 while equals is
        // false.
        return width * height - another.width * another.height;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof Size)
        {
            Size another = (Size) obj;
            return width == another.width && height == another.height;
        }
        return false;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    /**
     * Swapping the halves of width keeps swapped sizes apart: 1x0 hashes to 65536 and 0x1 to 1.
     */
    @Override
    public int hashCode()
    {
        // rotate width by 16 bits before combining with height
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    /**
     * Returns the size (height, width) rotated by 90 degrees
     */
    public Size inverse()
    {
        return new Size(height, width);
    }

    public float toFloat()
    {
        // Aspect ratio as width over height, for example 1920x1080 gives about 1.778; a zero
        // height gives infinity or NaN under float division.
        return width / (float) height;
    }

    @Override
    public String toString()
    {
        return String.format(Locale.CHINA, StringTable.get(13113), width, height);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Width is written before height, and CREATOR reads them back in that same order.
        parcel.writeInt(width);
        parcel.writeInt(height);
    }

    public static final Parcelable.Creator<Size> CREATOR =
        new Parcelable.Creator<Size>()
        {
            public Size createFromParcel(Parcel in)
            {
                // x is read back as the width and y as the height, matching the order
                // writeToParcel writes them.
                int x = in.readInt();
                int y = in.readInt();

                return new Size(x, y);
            }

            public Size[] newArray(int size)
            {
                return new Size[size];
            }
        };
}
