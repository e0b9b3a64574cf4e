package com.mobile.mbank.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): boots the app from its manifest in Robolectric (the Application,
 * then the launcher activity), agrees to the privacy dialog and follows the screens the code opens,
 * printing each screen's activity and visible texts and saving a PNG of it to target/. A screen that
 * stops in its start is reported with where it stopped and saved as far as it got. Where the launcher
 * showed no dialog to agree to, a try goes on with the agreement on record (as after an earlier start).
 * Run: mvn -B -o verify -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    private static int shot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        try {
            Activity screen = launch(app);
            if (screen != null && !QuinoxlessPrivacyUtil.isUserAgreed(app)) {
                follow(app, screen);
                if (!QuinoxlessPrivacyUtil.isUserAgreed(app)) {
                    // A try, not the program's own path: the launcher showed no dialog to agree to.
                    System.out.println("[start] try: the privacy agreement on record, as after an earlier start; the launcher again");
                    QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(app);
                    shadowOf(Looper.getMainLooper()).idle();
                    screen = launch(app);
                }
            }
            follow(app, screen);
        } finally {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.type >= Log.INFO) System.out.println("[log] " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " (" + item.throwable + ")"));
            }
        }
    }

    private void follow(Application app, Activity screen) throws Exception {
        for (int i = 0; screen != null && i < 5; i++) {
            show(screen.getClass().getName(), screen.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(screen.getClass().getSimpleName() + " dialog", dialog.getWindow().getDecorView());
                View ok = dialog.findViewById(app.getResources().getIdentifier("ok_tv", "id", app.getPackageName()));
                if (ok != null) {
                    System.out.println("[start] tap: " + ((TextView) ok).getText());
                    ok.performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                System.out.println("[start] " + screen.getClass().getSimpleName() + " opened no further screen");
                return;
            }
            screen = start(next);
        }
    }

    static Activity launch(Application app) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            System.out.println("[start] the manifest names no launcher activity");
            return null;
        }
        return start(main.setClassName(app, found.get(0).activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] " + name + " is not in the build");
            return null;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        try {
            controller.setup();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            // The screen is kept as far as it got, so it is still shown and saved.
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            System.out.println("[start] " + cls.getSimpleName() + " stopped: " + cause + " at " + firstAppFrame(cause));
        }
        return controller.get();
    }

    private static StackTraceElement firstAppFrame(Throwable e) {
        for (StackTraceElement f : e.getStackTrace()) {
            if (!f.getClassName().startsWith("android.") && !f.getClassName().startsWith("org.robolectric.")
                    && !f.getClassName().startsWith("java.")) return f;
        }
        return e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
    }

    static void show(String title, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[screen] " + title + ": " + texts);
        if (root.getWidth() == 0) {
            // A screen that stopped in its start was never laid out: lay it out at a phone's size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        int w = root.getWidth(), h = root.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", String.format("screen-%02d-%s.png", ++shot, title.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] saved " + file);
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
