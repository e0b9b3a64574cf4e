/*
 * Contract for drawing one unselected cell of the indicator grid.
 */
package com.mobile.mbank.loginBundle.view;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.mobile.mbank.loginBundle.widget.CellBean;

public interface INormalCellView {

    void draw(@NonNull Canvas canvas, @NonNull CellBean cell);
}
