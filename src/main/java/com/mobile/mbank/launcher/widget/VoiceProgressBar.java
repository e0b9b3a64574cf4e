/*
 * Shows a progress bar with a moving pointer, five milestone dots at each fifth of the track, a
 * percentage label that jumps to the last milestone reached, and a count of milestones reached.
 * initViews inflates the layout and positions the dots once, based on the screen width.
 * setProgress then moves the bar, the pointer and the label. Progress only moves forward unless
 * the call is forced or reset with -1.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.utils.DensityUtil;

import app.scanner.StringTable;

public class VoiceProgressBar extends LinearLayout {

    private TextView progressText;
    private View pointer;
    private final Context context;
    private ProgressBar progressBar;
    private TextView percentView;

    public VoiceProgressBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VoiceProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    private void initViews() {
        View view = View.inflate(context, R.layout.progress_voice, this);
        percentView = view.findViewById(R.id.tv_percent);
        progressBar = view.findViewById(R.id.pb);
        pointer = view.findViewById(R.id.point);
        progressText = view.findViewById(R.id.tv_progress);
        flContainer = view.findViewById(R.id.fl_container);
        point1 = view.findViewById(R.id.point1);
        point2 = view.findViewById(R.id.point2);
        point3 = view.findViewById(R.id.point3);
        point4 = view.findViewById(R.id.point4);
        point5 = view.findViewById(R.id.point5);
        // The pointer, dot and label positions are all fractions of this screen-based width, not
        // of the view's measured width.
        trackWidth = DensityUtil.getScreenWidth(context)-DensityUtil.dp2px(context, 30);
        pointRadius = DensityUtil.dp2px(context, 10);
        pointSpacing = DensityUtil.dp2px(context, 4);
        layoutPoints();
    }

    /**
     * Each dot's left margin is its fifth of the track minus 2 * pointSpacing. For example,
     * trackWidth 990 and pointSpacing 12 give 174, 372, 570, 768 and 966. The casts require the
     * dots to sit in a FrameLayout.
     */
    private void layoutPoints() {
        FrameLayout.LayoutParams point1Params = (FrameLayout.LayoutParams) point1.getLayoutParams();
        point1Params.setMargins(trackWidth / 5 - pointSpacing*2, 0, 0, 0);
        point1.setLayoutParams(point1Params);

        FrameLayout.LayoutParams point2Params = (FrameLayout.LayoutParams) point2.getLayoutParams();
        point2Params.setMargins(trackWidth * 2 / 5- pointSpacing*2, 0, 0, 0);
        point2.setLayoutParams(point2Params);

        FrameLayout.LayoutParams point3Params = (FrameLayout.LayoutParams) point3.getLayoutParams();
        point3Params.setMargins(trackWidth * 3 / 5- pointSpacing*2, 0, 0, 0);
        point3.setLayoutParams(point3Params);

        FrameLayout.LayoutParams point4Params = (FrameLayout.LayoutParams) point4.getLayoutParams();
        point4Params.setMargins(trackWidth * 4 / 5- pointSpacing*2, 0, 0, 0);
        point4.setLayoutParams(point4Params);

        FrameLayout.LayoutParams point5Params = (FrameLayout.LayoutParams) point5.getLayoutParams();
        point5Params.setMargins(trackWidth - pointSpacing*2, 0, 0, 0);
        point5.setLayoutParams(point5Params);
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * These initializers run before the constructor body, so initViews replaces the -1 values in
     * both constructors.
     */
    private int trackWidth = -1;
    private int pointRadius = -1;
    private View point1;
    private View point2;
    private View point3;
    private View point4;
    private View point5;
    private View flContainer;
    private int pointSpacing = -1;

    public void setProgress(int progress) {
        setProgress(progress,false);
    }

    /**
     * Without force, a value not above the current progress is ignored, except -1, which always
     * passes and is then treated as 0. For example, at 50 a value of 40 is ignored, 60 applies,
     * and -1 resets to 0. With force, any value applies.
     */
    public void setProgress(int progress, boolean force) {
        int oldProgress = progressBar.getProgress();
        boolean cant = oldProgress >= progress && progress != -1;
        if (!force && cant)
            return;
        if (progress == -1) {
            progress = 0;
        }
        progressBar.setProgress(progress);

        FrameLayout.LayoutParams pointerParams = (FrameLayout.LayoutParams) pointer.getLayoutParams();
        // Multiplying before dividing by 100 keeps integer division from truncating early. With a
        // width of 990, progress 50, radius 30 and 1 dp = 3 px, the margin is 495 - 30 - 3 = 462.
        pointerParams.setMargins(trackWidth * progress / 100 - pointRadius-DensityUtil.dp2px(context,1), 0, 0, 0);
        pointer.setLayoutParams(pointerParams);

        pointer.setVisibility(progress > 0 ? VISIBLE : INVISIBLE);

        // A dot is hidden once its milestone is reached: dot 1 from 20, dot 4 from 80, and dot 5
        // only at 100 or more.
        point1.setVisibility(progress>=20?INVISIBLE:VISIBLE);
        point2.setVisibility(progress>=40?INVISIBLE:VISIBLE);
        point3.setVisibility(progress>=60?INVISIBLE:VISIBLE);
        point4.setVisibility(progress>=80?INVISIBLE:VISIBLE);
        point5.setVisibility(progress<100?VISIBLE:INVISIBLE);

        // Counts the whole milestones reached: 19 gives 0, 59 gives 2 and 100 gives 5.
        int num=progress>=20?(progress/20):0;

        if (num>0) {
            // LayoutParams here is LinearLayout's, so percentView's parent must be a LinearLayout.
            // The label moves to the same x as the dot for milestone num and shows 20 * num
            // followed by a table suffix.
            LayoutParams percentViewLP = (LayoutParams) percentView.getLayoutParams();
            percentViewLP.setMargins(trackWidth * num / 5 - pointSpacing*2, 0, 0, 0);
            percentView.setLayoutParams(percentViewLP);
            percentView.setText((20 * num)+StringTable.get(114356));
        }

        if (num==0){
            LayoutParams percentViewLP = (LayoutParams) percentView.getLayoutParams();
            // With num at 0 the margin is -2 * pointSpacing, a small negative left offset, and the
            // label shows a fixed table string instead of a number.
            percentViewLP.setMargins(trackWidth * num / 5 - pointSpacing*2, 0, 0, 0);
            percentView.setLayoutParams(percentViewLP);
            percentView.setText(StringTable.get(114357));
        }
        progressText.setText(num+StringTable.get(114358));
    }

}
