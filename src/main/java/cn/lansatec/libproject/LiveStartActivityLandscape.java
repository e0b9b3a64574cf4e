package cn.lansatec.libproject;

/**
 * The ready page, landscape (the manifest fixes the orientation).
 */
public class LiveStartActivityLandscape extends LiveStartActivity {
}
