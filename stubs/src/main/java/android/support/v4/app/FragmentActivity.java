// Stand-in for the old support library's android.support.v4.app.FragmentActivity, which Glide
// 3.7 names in Glide.with(FragmentActivity) and checks with instanceof. The app's activities are
// not of this type, so Glide takes its plain Activity path.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
