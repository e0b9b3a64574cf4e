/*
 * When the dialog is cancelled, logs in debug builds, finishes the fragment's activity and then
 * cancels OCR through OcrHelper. cancelOcr receives whatever fragment.getActivity() returns after
 * finishActivity has run.
 */
package com.tencent.ocr.sdk.fragment;

import android.content.DialogInterface;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.clip.OcrHelper;
import com.tencent.ocr.sdk.utils.DebugConfig;

import app.scanner.StringTable;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final BaseFragment fragment;

    DialogCancelListener(BaseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(DebugConfig.Holder.INSTANCE.debug) {
            AiLog.error(StringTable.get(72865), StringTable.get(72866));
        }
        fragment.finishActivity();
        OcrHelper.cancelOcr(fragment.getActivity());
    }
}
