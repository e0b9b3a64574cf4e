package cn.dalrelia;

/**
 * The window animation the keyboard window slides in and out with.
 */
public class DalreLiaAnimation {
    public static Object getAnimParam() {
        return android.R.style.Animation_InputMethod;
    }
}
