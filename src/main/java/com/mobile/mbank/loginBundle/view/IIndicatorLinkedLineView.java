/*
 * Contract for drawing the line through the hit cells, given as indexes into the cell list, in
 * either the error or the normal style.
 */
package com.mobile.mbank.loginBundle.view;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.mbank.loginBundle.widget.CellBean;

import java.util.List;

public interface IIndicatorLinkedLineView {

    void draw(@NonNull Canvas canvas, @Nullable List<Integer> hitIndexList, @NonNull List<CellBean> cellDataList, boolean isError);
}
