/*
 * Carries decode feedback for one frame: focus state, point and area, exposure settings, average
 * gray, whether a code was found, and lists of code rectangles and type codes. It renders all of
 * it as a single log string. toString joins labelled scalar fields with two separator strings from
 * the string table. It then lists the codeRect and codeType entries, each wrapped in its own
 * labels.
 */
package com.alipay.ma.decode;

import android.graphics.Point;
import android.graphics.Rect;

import app.scanner.StringTable;

import java.util.ArrayList;

public class DecodeInfo
{
    public int focusState;
    public Point focusPoint;
    public Rect focusArea;

    public long exposureTime;
    public int iso;
    public int expCompensationStep;

    /**
     * Both lists start empty rather than null, so toString can loop without null checks; an empty
     * list prints only its surrounding labels.
     */
    public ArrayList<Rect> codeRect = new ArrayList<Rect>();
    public ArrayList<Integer> codeType = new ArrayList<Integer>();

    public int avgGray;
    public boolean hasCode;

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder(StringTable.get(27583));
        String splitStr = StringTable.get(27585);
        builder.append(StringTable.get(27584)).append(avgGray).append(splitStr);
        builder.append(StringTable.get(27586)).append(focusState).append(splitStr);
        builder.append(StringTable.get(27587)).append(focusPoint).append(splitStr);
        // A null focusArea prints a fixed table string, whereas a null focusPoint is appended as
        // "null" by StringBuilder.
        builder.append(StringTable.get(27588)).append(focusArea==null?StringTable.get(27589):focusArea.toString()).append(splitStr);
        builder.append(StringTable.get(27590)).append(hasCode).append(splitStr);
        builder.append(StringTable.get(27591)).append(expCompensationStep).append(splitStr);
        String itemSplitStr = StringTable.get(27593);
        builder.append(StringTable.get(27592)).append(exposureTime).append(itemSplitStr);
        builder.append(StringTable.get(27594)).append(iso).append(itemSplitStr);

        builder.append(StringTable.get(27595));
        for(int i=0; i<codeRect.size(); ++i)
        {
            builder.append(codeRect.get(i));
            // The separator goes only between items: three rects print as rect, sep, rect, sep,
            // rect with nothing trailing.
            if(i != codeRect.size()-1)
            {
                builder.append(itemSplitStr);
            }
        }

        builder.append(StringTable.get(27596));
        builder.append(StringTable.get(27597));
        for(int i=0; i<codeType.size(); ++i)
        {
            builder.append(codeType.get(i));
            if(i != codeType.size()-1)
            {
                builder.append(itemSplitStr);
            }
        }
        builder.append(StringTable.get(27598));
        builder.append(StringTable.get(27599));

        return builder.toString();
    }
}
