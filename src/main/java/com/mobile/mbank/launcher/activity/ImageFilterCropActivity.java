/*
 * Crop screen for a single image. It reads a file path from the launching intent, decodes the
 * image scaled to the screen, rotates it by the degree read from the file and shows it in a
 * ClipImageLayout. The next button clips the visible area, saves it with PhotoUtil and returns the
 * saved path with result code 1. Cancel and back finish without setting a result. The decoded
 * bitmap held in the field is recycled in onDestroy.
 */
package com.mobile.mbank.launcher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BasePresenterActivity;
import com.mobile.mbank.common.api.presenter.BasePresenter;
import com.mobile.mbank.common.api.utils.PhotoUtil;
import com.mobile.mbank.common.api.utils.ScreenUtils;
import com.mobile.mbank.launcher.utils.BitmapCahche;
import com.mobile.mbank.launcher.widget.ClipImageLayout;

import app.scanner.StringTable;

/**
 * 滤镜截图裁剪页
 */
public class ImageFilterCropActivity extends BasePresenterActivity {

    @BindView(R.id.iv_left_back)
    ImageView ivLeftBack;
    @BindView(R.id.rl_top)
    View mainRl;
    @BindView(R.id.tv_title_name)
    TextView titleNameTv;
    @BindView(R.id.v_divider)
    View tutleDiv;

    @BindView(R.id.img_clip_cancel)
    TextView imgClipCancel;
    @BindView(R.id.img_clip_go)
    TextView imgClipNext;

    @BindView(R.id.id_clipImageLayout)
    ClipImageLayout mClipImageLayout;

    private Bitmap bitmap;

    /**
     * Fixed at false and passed to the clip layout in init before any image is set.
     */
    private final boolean clipMode = false;


    private void loadImage(){
        // Without the path extra the screen closes at once and shows nothing.
        String filePath = getIntent().getStringExtra(StringTable.get(61234));
        if(filePath == null){
            finish();
            return;
        }
        // Decoding is bounded by the screen width and height; a null result, such as from an
        // unreadable file, also closes the screen.
        bitmap = PhotoUtil.createBitmap(filePath, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        if(bitmap == null){
            finish();
            return;
        }
        int degree = BitmapCahche.readPictureDegree(filePath);
        // Rotation runs only for a non-zero reading; for example, a reading of 90 rotates the
        // bitmap by 90 degrees.
        if(degree != 0) {
            bitmap = BitmapCahche.rotateBitmap(bitmap, degree);
        }
        if(bitmap != null) {
            mClipImageLayout.setmZoomImageView(bitmap);
        }
    }

    @OnClick(R.id.img_clip_cancel)
    public void clipCancel(){
        finish();
    }

    @OnClick(R.id.img_clip_go)
    public void clipNext(){
        // Produces a bitmap of the area currently visible in the clip frame.
        Bitmap bitmap = mClipImageLayout.clip();
        String path = null;
        try {
            // A failed save is only logged. path stays null, so the method returns and the screen
            // stays open for another try.
            path = PhotoUtil.saveToLocal(bitmap, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path == null){
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(StringTable.get(61235), path);
        // The caller receives result code 1 with the saved file path in the extra.
        setResult(1, intent);
        finish();
    }

    public void init() {
        mClipImageLayout.setClipModel(clipMode);
        mainRl.setBackgroundColor(ContextCompat.getColor(this, R.color.native_title_bg));
        ivLeftBack.setVisibility(View.GONE);
        titleNameTv.setTextColor(Color.WHITE);
        titleNameTv.setText(StringTable.get(61236));
        tutleDiv.setVisibility(View.GONE);
        // Runs last, because it may finish the activity and it needs the clip layout already
        // configured.
        loadImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter_crop);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only a bitmap not already recycled, then drops the reference.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen like cancel and returns true, so the default back handling does
        // not also run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
