/*
 * Performs the same steps as DialogCancelListener when the dialog is cancelled: a debug log,
 * finishActivity, then OcrHelper.cancelOcr with the fragment's activity. The two differ only in
 * the string-table entries they log.
 */
package com.tencent.ocr.sdk.fragment;

import android.content.DialogInterface;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.clip.OcrHelper;
import com.tencent.ocr.sdk.utils.DebugConfig;

import app.scanner.StringTable;

class OcrCancelListener implements DialogInterface.OnCancelListener {
    private final BaseFragment fragment;

    OcrCancelListener(BaseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(DebugConfig.Holder.INSTANCE.debug) {
            AiLog.error(StringTable.get(113662), StringTable.get(113663));
        }
        fragment.finishActivity();
        OcrHelper.cancelOcr(fragment.getActivity());
    }
}
