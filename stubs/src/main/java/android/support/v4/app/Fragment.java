// Stand-in for the old support library's android.support.v4.app.Fragment, which Glide 3.7's
// Glide.with(Fragment) overload names. The app uses androidx; nothing here passes this type.
package android.support.v4.app;

public class Fragment {
}
