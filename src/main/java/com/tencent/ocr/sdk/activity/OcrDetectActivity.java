package com.tencent.ocr.sdk.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import android.app.Fragment;

import com.tencent.ocr.sdk.fragment.OcrDetectFragment;

/**
 * The portrait card-capture screen OcrSDKKit opens: hosts OcrDetectFragment, hands it the screen's
 * touches (to focus) and the camera-permission answer.
 */
public class OcrDetectActivity extends BaseActivity {
    public TouchEventListener touchEventListener;

    public interface TouchEventListener {
        void onTouch(MotionEvent event);
    }

    protected Fragment createFragment() {
        return new OcrDetectFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(container.getId(), createFragment()).commitNow();
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchEventListener != null) {
            touchEventListener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.Holder.INSTANCE.onRequestPermissionsResult(this, permissions, grantResults);
    }
}
