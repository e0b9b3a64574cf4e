/*
 * Contract for drawing one selected cell, with the error flag choosing its styling.
 */
package com.mobile.mbank.loginBundle.view;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.mobile.mbank.loginBundle.widget.CellBean;

public interface IHitCellView {

    void draw(@NonNull Canvas canvas, @NonNull CellBean cell, boolean isError);
}
