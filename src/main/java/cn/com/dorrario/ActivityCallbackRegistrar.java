/*
 * Registers one LifecycleCallbacks instance with the application, acting as a pipeline step that
 * takes a VerifyContext and returns the same object cast to HandlerResult. The
 * SdkState.lifecycleRegistered flag stops repeat registrations.
 */
package cn.com.dorrario;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class ActivityCallbackRegistrar implements Transformer {

    @Override
    public Object process(Object obj) {
        return registerLifecycle((VerifyContext) obj);
    }

    public HandlerResult registerLifecycle(VerifyContext ctx) {
        try {
            // The flag is set before registration runs, so if registration throws, later calls do
            // not retry it.
            if (!SdkState.lifecycleRegistered) {
                SdkState.lifecycleRegistered = true;
                Context context = DeviceSession.getInstance().getContext();
                if (context instanceof Activity) {
                    Activity act = (Activity) context;
                    act.getApplication().registerActivityLifecycleCallbacks(new LifecycleCallbacks());
                } else {
                    // A context that is neither an Activity nor an Application throws
                    // ClassCastException here; the catch below prints it.
                    Application app = (Application) context;
                    app.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // This cast sits outside the try, so a context that is not a HandlerResult throws to the
        // caller.
        return (HandlerResult) ctx;
    }
}
