package cn.lansatec.libproject;

/**
 * The liveness detection screen, landscape (the manifest fixes the orientation).
 */
public class LiveActivityLandscape extends LiveActivity {
}
