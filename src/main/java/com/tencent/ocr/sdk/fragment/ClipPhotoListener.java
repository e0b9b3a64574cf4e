/*
 * Handles events from the photo selection and clip component for one BaseFragment. A base64 image
 * is either delivered directly or sent to the SDK's own clip step, depending on OcrSDKConfig. A
 * selected URI goes to album handling only when system clipping is off. A clip error closes the
 * activity and reports an error, and the start of compression shows the loading dialog.
 */
package com.tencent.ocr.sdk.fragment;

import android.net.Uri;

import com.tencent.could.component.common.ai.clipphoto.ClipPhotoEventListener;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSession;
import com.tencent.ocr.sdk.utils.DebugConfig;

import app.scanner.StringTable;

class ClipPhotoListener implements ClipPhotoEventListener {
    private final BaseFragment fragment;

    ClipPhotoListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void sendBitmapWithBase64(String base64) {
        // The image is delivered directly when there is no config, clipping is off, or system
        // clipping is on. Only a config with clipping on and system clipping off reaches
        // postClipImage.
        OcrSDKConfig sdkConfig = OcrSession.Holder.INSTANCE.sdkConfig;
        if (sdkConfig == null) {
            BaseFragment.deliverResult(fragment, base64);
            return;
        }
        if (!sdkConfig.isOpenClipImage()) {
            BaseFragment.deliverResult(fragment, base64);
            return;
        }
        if (sdkConfig.isUseSystemClip()) {
            BaseFragment.deliverResult(fragment, base64);
            return;
        }
        if (DebugConfig.Holder.INSTANCE.debug) {
            AiLog.error(StringTable.get(72800), StringTable.get(72801));
        }
        BaseFragment.postClipImage(fragment, base64);
    }

    @Override
    public void getSelectPhotoUri(Uri uri) {
        OcrSDKConfig sdkConfig = OcrSession.Holder.INSTANCE.sdkConfig;
        final String tag = StringTable.get(72797);
        // Unlike sendBitmapWithBase64, a missing config drops the URI, with only a debug log.
        if (sdkConfig == null) {
            if (DebugConfig.Holder.INSTANCE.debug) {
                AiLog.error(tag, StringTable.get(72798));
            }
            return;
        }
        // With system clipping on, the URI is only logged and never handled.
        if (!sdkConfig.isUseSystemClip()) {
            BaseFragment.handleAlbumUri(fragment, uri);
        } else {
            if (DebugConfig.Holder.INSTANCE.debug) {
                AiLog.error(tag, StringTable.get(72799));
            }
        }
    }

    @Override
    public void sendClipPhotoError(String error) {
        // The loading dialog is dismissed before the activity is finished and the error is
        // reported with the select-image message.
        fragment.dismissDialog(fragment.loadingDialog);
        final String prefix = StringTable.get(72802);
        if (DebugConfig.Holder.INSTANCE.debug) {
            AiLog.error(StringTable.get(72803), prefix + error);
        }
        fragment.finishActivity();
        String msg = fragment.getString(R.string.txt_select_image_error);
        fragment.notifyError(StringTable.get(72804), msg);
    }

    @Override
    public void doStartCompressImage() {
        // The mask animation is stopped and the result marked as showing before the loading dialog
        // appears.
        BaseFragment.stopMaskAnimation(fragment);
        BaseFragment.setResultShowing(fragment, true);
        fragment.showDialog(fragment.loadingDialog);
    }
}
