package com.mobile.mbank.template.notice.adapter.one;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing beyond the dialog's own dismissal.
 */
class TemplateNoticeOneAdapter$2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
