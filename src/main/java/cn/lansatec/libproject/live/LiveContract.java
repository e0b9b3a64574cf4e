/*
 * Pairs a presenter with a view for the live-detection screen, and the view receives its
 * LivePresenter through CwBaseView. The presenter takes each camera frame through processFrame as
 * an NV21 buffer with its size, a face count, a single face box given as left, top, right and
 * bottom, and a camera id. It answers through the LiveView callbacks for face info, each light
 * round, each action, attacks, tip changes and the final LiveInfo.
 */
package cn.lansatec.libproject.live;

import android.graphics.Rect;

import cn.lansatec.libproject.base.CwBasePresenter;
import cn.lansatec.libproject.base.CwBaseView;
import cn.lansatec.libproject.compile.CompileTask;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

import java.util.List;

public interface LiveContract {

    interface LivePresenter extends CwBasePresenter {

        int checkSplicing(String input, String splicingMark, String hackMark);

        /**
         * 构建所需的待加密参数
         */
        String buildParams(String path, String hardwareInfo);

        // 开始活体
        void startDetect();

        // 停止活体
        void stopDetect();

        /**
         * Takes the action as a String and its progress as a float, while getActionTip and
         * onActionFinish identify actions by int.
         */
        void updateProgress(String action, float progress);

        // 开始处理数据
        void processFrame(byte[] nv21, int faceCount, int imgWidth, int imgHeight, int left,
                          int top, int right, int bottom, int cameraId);

        String getActionTip(int action);

        void onErrorCode(int errorCode);

        boolean checkActionSequence(List<CompileTask> actionSequence);
    }

    /**
     * setLiveConfig gives the view a CwLiveConfig, separate from the presenter it receives through
     * CwBaseView.
     */
    interface LiveView extends CwBaseView<LivePresenter> {
        void setLiveConfig(CwLiveConfig liveConfig);

        void onFaceInfo(FaceInfo[] detectInfo, int code);

        void onFrontVerifyStart();

        boolean isAllLightColor();

        /**
         * 每轮光线检测结束
         */
        void onLightFinish(int lightRound, FaceDetectFrame preferentiallyReservedFrame);

        /**
         * 每个动作检测结束
         */
        void onActionFinish(int action, FaceDetectFrame preferentiallyReservedFrame);

        /**
         * 活体检测完成
         */
        void onFrontVerifyEnd(LiveInfo liveInfo, boolean isFinish);

        /**
         * 攻击数据
         */
        void onAttack(int errorCode);

        /**
         * 提示切换监听
         */
        void onSwitchTips(int currentTip, int nextTip);

        /**
         * 获取人脸识别区域（用于适配UI）
         */
        Rect getRecogRect();
    }
}
