package cn.lansatec.libproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog over a layout of the liveness SDK; a click on any view with an id is handed to the
 * listener with that id.
 */
public class LiveTimeOutDialog extends Dialog {
    private final View rootView;
    private OnDialogClickListener listener;

    public LiveTimeOutDialog(Context context, int layoutId) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);
        bindClicks(rootView);
    }

    private void bindClicks(View view) {
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDialogClick(LiveTimeOutDialog.this, v.getId());
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClicks(group.getChildAt(i));
            }
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog; the count is how many times it was asked for (only shown once at a time).
     */
    public void show(int times) {
        if (!isShowing()) {
            show();
        }
    }
}
