/*
 * Shows, hides and refreshes the performance panel over an activity's content. Each public call
 * wraps its work in SafeRunnable, runs it on the main thread (inline when already there, posted
 * otherwise), and returns true at once, possibly before the posted work has run. The volatile
 * visible flag links the three calls: show adds the view and sets the flag, hide removes the view
 * and clears it, and refresh reloads items only while it is set. The content root and the view are
 * created on the first show and reused afterwards.
 */
package test.tinyapp.alipay.com.testlibrary.service.performancepanel.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

import java.util.List;

import test.tinyapp.alipay.com.testlibrary.core.DataProvider;
import test.tinyapp.alipay.com.testlibrary.service.performancepanel.bean.DisplayItemInfo;
import test.tinyapp.alipay.com.testlibrary.service.performancepanel.ui.PerformanceViewProvider;
import test.tinyapp.alipay.com.testlibrary.util.OsUtil;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", Level = "product", Product = ":android-phone-wallet-nebulaappproxy", ExportJarName = "unknown")
public class PerformanceViewController {

    private Activity activity;


    private PerformanceViewProvider viewProvider;
    private PerformanceDataProvider dataProvider;

    /**
     * Keeps show from adding the view twice and keeps refresh from updating a hidden panel.
     */
    private volatile boolean visible = false;
    private View contentView;
    private ViewGroup contentRoot;

    private Handler mainHandler = new Handler(Looper.getMainLooper());


    public PerformanceViewController(Activity activity, PerformanceViewProvider uiProvider, PerformanceDataProvider dataProvider) {
        this.activity = activity;
        this.viewProvider = uiProvider;
        this.dataProvider = dataProvider;
    }

    /**
     * Every runnable checks this first, since posted work may run after the activity has begun
     * finishing.
     */
    private boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public final boolean hide() {

        final Runnable run = new Runnable() {
            @Override
            public final void run() {

                // Nothing to remove if the panel was never shown or is already hidden.
                if (!visible || contentRoot == null) {
                    return;
                }

                if (!isActivityAlive()) {
                    return;
                }

                visible = false;
                contentRoot.removeView(contentView);

            }
        };


        runOnMainThread(new SafeRunnable(run));

        return true;

    }

    public final boolean show() {

        {
            final Runnable r = new Runnable() {
                @Override
                public final void run() {
                    if (!isActivityAlive()) {
                        return;
                    }


                    if (visible) {

                        return;
                    }

                    visible = true;

                    if (contentRoot == null) {

                        // Resolved once and kept, so hide removes the view from the same root.
                        contentRoot = (ViewGroup) activity.findViewById(android.R.id.content);
                    }

                    if (contentView == null) {
                        contentView = viewProvider.createView((Context) activity);
                    }


                    // Loaded with ACTION_NORMAL, so the data provider restores any value it cached
                    // on an earlier page switch.
                    final List<DisplayItemInfo> items = dataProvider.loadItems(DataProvider.UserAction.ACTION_NORMAL);
                    viewProvider.setItems(items);


                    ViewGroup.LayoutParams params = PerformanceViewProvider.createCornerLayoutParams(activity);
                    // addContentView places the view in the android.R.id.content frame, the same
                    // root that hide removes it from.
                    activity.addContentView(contentView, params);


                }
            };

            final Runnable run = r;

            runOnMainThread(new SafeRunnable(run));


        }

        return true;
    }


    public final boolean refresh(final DataProvider.UserAction action) {


        {
            final Runnable run = new Runnable() {
                @Override
                public final void run() {

                    if (!isActivityAlive()) {
                        return;
                    }

                    if (!visible) {
                        return;
                    }

                    // Passes the caller's action through, so an ACTION_SWITCH_PAGE refresh records
                    // the value that later ACTION_NORMAL or ACTION_SWITCH_TAB loads reuse.
                    viewProvider.updateItems(dataProvider.loadItems(action));


                }
            };

            final Runnable src = run;
            final Runnable safeRunnable = new SafeRunnable(src);

            runOnMainThread(safeRunnable);

        }
        return true;
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the task runs inline without an extra post; from any other thread,
        // the Handler bound to the main looper queues it.
        if (OsUtil.isMainThread()) {

            runnable.run();
        } else {

            mainHandler.post(runnable);
        }
    }


    @MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", Level = "product", Product = ":android-phone-wallet-nebulaappproxy", ExportJarName = "unknown")
    private static final class SafeRunnable implements Runnable {

        private Runnable task;

        SafeRunnable(Runnable r) {
            this.task = r;
        }

        /**
         * Catches any Throwable and logs its message, so a failing panel task never propagates out
         * of run onto the main looper.
         */
        @Override
        public final void run() {
            try {
                task.run();
            } catch (Throwable e) {
                {

                    String mark = (e.getMessage());
                    Log.e(StringTable.get(100898), mark);
                }
            }

        }
    }
}
