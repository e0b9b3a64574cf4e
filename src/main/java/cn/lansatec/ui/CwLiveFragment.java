/*
 * Drives the visible side of an action-based liveness check built on CwBaseLiveFragment: it
 * inflates the layout, sizes the round camera preview, and turns base-class hooks into prompt
 * text, frame animations, voice clips, a countdown label and a failure dialog. The base class
 * calls hooks such as updateStepView, updateTipsView, updateProgressBar, dispatchFail and
 * start2ResultPage, and these write into view fields that initView assigns, so they rely on
 * onCreateView having run first. A handler carries message codes 3001 (rotating processing text),
 * 3002 (fail callback plus dialog) and 3005 (hide the mask image). tryAgain is the reset used by
 * the dialog retry button, the camera switch and a local broadcast that supplies a new action
 * sequence. The receiver is registered in onAttach and unregistered in onDetach.
 */
package cn.lansatec.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveResultActivity;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.dialog.LiveTimeOutDialog;
import cn.lansatec.libproject.dialog.OnDialogClickListener;
import cn.lansatec.libproject.entity.ColorInfo;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.live.CwBaseLiveFragment;
import cn.lansatec.libproject.view.RoundMaskView;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.NoDoubleClickListener;
import cn.lansatec.util.VoiceUtil;

import app.scanner.StringTable;

import java.util.Locale;

public class CwLiveFragment extends CwBaseLiveFragment {
    private static final int UODATE_TIPS_PERIOD = 0;

    private static final int MESSAGE_UPDATE_TIPS_TEXT = 0;
    private static final int MESSAGE_SHOW_TIPS_DIALOG = 0;
    private static final int MESSAGE_MASK_GONE = 0;
    private static final int MESSAGE_UPDATE_VIEW_DETECT_END = 0;

    /**
     * Remaining action groups before a failure counts as final; dispatchFail counts it down, and
     * initView and tryAgain reload it from the config. Being volatile, writes to it are visible to
     * other threads without extra locking.
     */
    private volatile int actionGroupCount;
    private CwLiveUiConfig cwLiveUiConfig;
    private AnimationDrawable actionAnimation;

    private LocalBroadcastManager localBroadcastManager;
    private LiveAntiBroadcastReceiver liveAntiBroadcastReceiver;

    private RoundMaskView roundMaskView;
    private TextView timeoutTextView;
    private ImageView tipsImageView;
    private TextSwitcher tipsTextSwitcher;
    private TextView liveDialogTitle;
    private TextView liveDialogContent;
    private TextView liveDialogExit;
    private TextView liveDialogRestart;
    private LiveTimeOutDialog liveTimeOutDialog;
    private boolean isPlayedAgainVoice;//本次动作是否已播放过提醒语音，防止重复播报
    /**
     * updateProgressBar compares progress against half of this value; it stays 0 until
     * setMaxProgress runs, so until then only a progress of 0 or less gets the big style.
     */
    private int maxProjress;//最大活体进度，用于更改超时时间显示
    private int mColorIndex = 0;
    /**
     * One-shot flag, so startPreviewAnim plays mask animation 0 once per fragment instance;
     * tryAgain does not reset it.
     */
    private boolean showPrepareViewAnim = true;
    private ImageView mIvMask;

    /**
     * Flips facing between 0 and 1 in both the config and the camera view, then restarts detection
     * through tryAgain so the new camera starts from a clean state. initView attaches it only when
     * the device reports at least two cameras and the config allows switching.
     */
    private NoDoubleClickListener switchCameraListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (mConfig.getFacing() == 0) {
                mConfig.facing(1);
                cwCameraView.setFacing(1);
            } else {
                mConfig.facing(0);
                cwCameraView.setFacing(0);
            }
            tryAgain();
        }
    };

    static {
        // Runs once when the class is initialised, before any instance code here calls
        // StringTable.get.
        StringTable.register(CwLiveFragment.class, 3172);
    }

    /**
     * Inner, non-static class, so it can reach the fragment's mConfig and tryAgain directly;
     * onAttach creates and registers it, and onDetach unregisters it.
     */
    public class LiveAntiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra holds a new action sequence; it is stored in the config before tryAgain,
            // so the restarted detection sees the new sequence.
            String actionSequence = intent.getStringExtra(StringTable.get(48946));
            LoggerUtil.d(StringTable.get(48947) + actionSequence);
            mConfig.platformActionSequence(actionSequence);
            tryAgain();
        }
    }

    /**
     * Wires up every view field that the later hooks use, fills the reusable failure dialog, and
     * applies config-driven visibility, colours and listeners.
     */
    private void initView(View view) {
        actionGroupCount = mConfig.getActionGroupCount();
        cwLiveUiConfig = (CwLiveUiConfig) mConfig.getCwBaseUiConfig();
        View actionBar;
        if (cwLiveUiConfig != null) {
            view.setBackgroundColor(cwLiveUiConfig.getLiveBackgroundColor());
        }
        actionBar = view.findViewById(R.id.cw_live_action_bar);
        cwCameraView = (CwCameraView) view.findViewById(R.id.cw_live_preview_view);

        roundMaskView = (RoundMaskView) view.findViewById(R.id.cw_live_mask_view);
        roundMaskView.setTextVerticalRatio(0.55f);
        timeoutTextView = (TextView) view.findViewById(R.id.cw_live_time_out);

        tipsImageView = (ImageView) view.findViewById(R.id.cw_live_tips_imageview);
        tipsTextSwitcher = (TextSwitcher) view.findViewById(R.id.cw_live_tips_textswitcher);

        // The config's mask image replaces the built-in face drawable only when its resource id is
        // positive.
        mIvMask = view.findViewById(R.id.iv_mask);
        // default face
        int resId = R.drawable.cw_live_mask_face;
        // user face
        if (mConfig.getMaskImageResourceId() > 0) {
            resId = mConfig.getMaskImageResourceId();
        }
        mIvMask.setImageResource(resId);

        int blackColorId = getResources().getColor(R.color.cw_black);
        ImageView switchView = view.findViewById(R.id.cw_live_camera_switch);
        switchView.setColorFilter(blackColorId, PorterDuff.Mode.SRC_ATOP);

        // Only one back control is visible at a time, either the standalone button or the action
        // bar; both share backClickListener, so either one ends up in onBackPressed.
        if (cwLiveUiConfig.showActionbar) {
            view.findViewById(R.id.cw_live_back).setVisibility(View.INVISIBLE);
            actionBar.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.cw_live_back).setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.INVISIBLE);
        }

        if (Camera.getNumberOfCameras() >= 2 && mConfig.isShowSwitchCamera()) {
            view.findViewById(R.id.cw_live_camera_switch).setVisibility(View.VISIBLE);
            view.findViewById(R.id.cw_live_camera_switch).setOnClickListener(switchCameraListener);
        } else {
            view.findViewById(R.id.cw_live_camera_switch).setVisibility(View.INVISIBLE);
        }

        // ViewSwitcher uses this factory to build the text views it alternates between, so each
        // gets the configured size, colour and centring.
        tipsTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cwLiveUiConfig.getActionTipsTextSize());
                textView.setTextColor(cwLiveUiConfig.getActionTipsTextColor());
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return textView;
            }
        });

        // Built once and reused; showTipsDialog rewrites its title, content and click listener for
        // each failure.
        liveTimeOutDialog = new LiveTimeOutDialog(getContext(), R.layout.cw_dialog_live_time_out);
        liveDialogTitle = (TextView) liveTimeOutDialog.getRootView().findViewById(R.id.cw_live_dialog_title);
        liveDialogContent = (TextView) liveTimeOutDialog.getRootView().findViewById(R.id.cw_live_dialog_content);
        liveDialogExit = (TextView) liveDialogContent.getRootView().findViewById(R.id.cw_live_cancel);
        liveDialogRestart = (TextView) liveDialogContent.getRootView().findViewById(R.id.cw_live_restart);

        // A value of -1 leaves the restart button with its layout background.
        int colorValue = Builder.getCwLiveConfig().getCwBaseUiConfig().getBtnBackColor();
        if (colorValue != -1) {
            liveDialogRestart.setBackgroundColor(colorValue);
        }

        roundMaskView.setRoundColor(cwLiveUiConfig.getLiveBackgroundColor());

        NoDoubleClickListener backClickListener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        };

        view.findViewById(R.id.cw_live_back).setOnClickListener(backClickListener);
        actionBar.findViewById(R.id.cw_action_bar_left_image).setOnClickListener(backClickListener);

        final ImageView voiceControl = (ImageView) actionBar.findViewById(R.id.cw_action_bar_right_image);
        if (mConfig.isPlaySound()) {
            voiceControl.setImageResource(R.drawable.cw_live_voice_open);
        } else {
            voiceControl.setImageResource(R.drawable.cw_live_voice_close);
        }

        // Toggles the sound flag in the config and swaps the icon; switching sound off also stops
        // any clip that is playing.
        voiceControl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mConfig.playSound(!mConfig.isPlaySound());
                if (mConfig.isPlaySound()) {
                    voiceControl.setImageResource(R.drawable.cw_live_voice_open);
                } else {
                    voiceControl.setImageResource(R.drawable.cw_live_voice_close);
                    VoiceUtil.stopVoice();
                }
            }
        });
        // Only facing 0 is pushed to the camera view here; for any other value the view keeps
        // whatever facing it already has.
        int facing = mConfig.getFacing();
        if (facing == 0) {
            cwCameraView.setFacing(facing);
        }

        if (VersionUtil.isShanDongVersion()) {
            resetViewColor(actionBar, view);
        }
    }

    /**
     * Tints the action bar icons, the action bar title, the back button and the camera switch with
     * the black colour resource.
     */
    private void resetViewColor(View actionBar, View view) {
        int colorId = getResources().getColor(R.color.cw_black);
        ImageView leftView = actionBar.findViewById(R.id.cw_action_bar_left_image);
        leftView.setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
        ImageView rightView = actionBar.findViewById(R.id.cw_action_bar_right_image);
        rightView.setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);

        TextView titleView = actionBar.findViewById(R.id.cw_action_bar_title);
        titleView.setTextColor(colorId);
        ImageView backView = view.findViewById(R.id.cw_live_back);
        backView.setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
        ImageView switchView = view.findViewById(R.id.cw_live_camera_switch);
        switchView.setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Fills and shows the reusable failure dialog for one error code and binds its buttons to that
     * code.
     */
    private void showTipsDialog(final int errorCode) {
        // Returning early while the dialog is up keeps a second failure from overwriting the text
        // and listener the user is looking at.
        if (liveTimeOutDialog.isShowing()) {
            return;
        }
        // Maps the code to a title and content string; for example 702 gives cw_live_result_fail
        // with cw_live_tips_change_face, and any unlisted code gets cw_live_result_fail with
        // cw_live_tips_dialog_tips.
        switch (errorCode) {
            case 703:
                liveDialogTitle.setText(R.string.cw_live_tips_dialog_timeout);
                liveDialogContent.setText(R.string.cw_live_tips_dialog_tips);
                break;
            case 714:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_tips_initerr);
                break;
            case 702:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_tips_change_face);
                break;
            case 704:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_tips_action_not_standard_2);
                break;
            case 705:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_tips_action_restart_live);
                break;
            case 700:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_tips_no_face);
                break;
            case 707:
            case 708:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_result_fail);
                break;
            case 735:
            case 736:
            case 737:
            case 748:
            case 749:
            case 750:
            case 751:
            case 752:
            case 753:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_tips_action_not_standard_2);
                break;
            default:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_tips_dialog_tips);
                break;
        }

        // The listener captures errorCode. Cancel finishes the activity and reports 743 to the
        // front-detect callback, if one is set; restart reports 744 to the retry callback through
        // an ErrorInfo whose code is overwritten, then calls tryAgain.
        liveTimeOutDialog.setOnDialogClickListener(new OnDialogClickListener() {

            @Override
            public void onDialogClick(Dialog dialog, int viewId) {
                ErrorInfo errorInfo = new ErrorInfo(errorCode);

                if (viewId == R.id.cw_live_cancel) {

                    finishActivity();

                    if (null != mConfig.getFrontDetectCallback()) {
                        mConfig.getFrontDetectCallback().onLivenessCancel(743);
                    }
                } else if (viewId == R.id.cw_live_restart) {

                    // With code 714 the dialog stays open while detection restarts; every other
                    // code dismisses it first.
                    if (errorCode != 714) {
                        dialog.dismiss();
                    }

                    if (null != mConfig.getErrorDialogRetryCallback()) {
                        errorInfo.setErrorCode(744);
                        mConfig.getErrorDialogRetryCallback().onClickRetry(errorInfo);
                    }

                    tryAgain();
                }
            }
        });
        // The texts and listener are already set by this point, but the dialog is not shown once
        // the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        liveTimeOutDialog.show(1);
    }

    /**
     * Resets this fragment's per-attempt state and restarts action detection.
     */
    private void tryAgain() {
        // Drops the pending 3001 step, so the self-rescheduling processing-text cycle stops; 3005
        // then hides the mask image.
        handler.removeMessages(3001);
        handler.sendEmptyMessage(3005);
        actionGroupCount = mConfig.getActionGroupCount();
        isPlayedAgainVoice = false;
        isSetResult = false;
        isStartActivity = false;
        restartActionDetect();
        isInterruptedLive = false;
    }

    @Override
    protected void adjustPreviewView(Size newSize, Point screenLayoutSize, int orientation) {
        super.adjustPreviewView(newSize, screenLayoutSize, orientation);

        // Sizes the preview to 70% of the smaller usable side and scales the other side by the
        // preview's width-to-height ratio. The screenLayoutSize passed in is changed in place.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cwCameraView.getLayoutParams();
        // Landscape example, page width 0, screen 2000x1200, preview 1280x720: y becomes 800, min
        // is 800, side 560, and width is 560*1280/720 = 995.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mConfig.getPageWidth() == 0) {
                screenLayoutSize.y = (int) (screenLayoutSize.y / 1.5);
            } else {
                screenLayoutSize.y = mConfig.getPageWidth();
            }

            int min = Math.min(screenLayoutSize.x, screenLayoutSize.y);

            int side = min * 7 / 10;
            params.width = (int) ((side * 1.0 * newSize.getWidth() / newSize.getHeight()));
            params.height = side;
        } else {
            // Portrait example, page width 0, screen 1080x1920: the ratio is 0.5625, so x stays
            // 1080; width is 756 and height is 756*1280/720 = 1344 for a 1280x720 preview. A ratio
            // above 0.8 halves x, and a ratio above 0.6 divides it by 1.1.
            if (mConfig.getPageWidth() == 0) {
                if (1.0 * screenLayoutSize.x / screenLayoutSize.y > 0.8) {
                    screenLayoutSize.x = screenLayoutSize.x / 2;
                } else if (1.0 * screenLayoutSize.x / screenLayoutSize.y > 0.6) {
                    screenLayoutSize.x = (int) (screenLayoutSize.x / 1.1);
                }
            } else {
                screenLayoutSize.x = mConfig.getPageWidth();
            }

            int min = Math.min(screenLayoutSize.x, screenLayoutSize.y);
            params.width = min * 7 / 10;
            params.height = (int) ((params.width * 1.0 * newSize.getWidth() / newSize.getHeight()));
        }

        // The same LayoutParams instance goes to the camera view, the round mask and the mask
        // image, so all three stay the same size and overlap.
        cwCameraView.setLayoutParams(params);
        roundMaskView.setLayoutParams(params);

        cwCameraView.roundPreview(R.drawable.cw_live_round_mask, R.color.cw_black, null);
        mIvMask.setLayoutParams(params);
    }

    /**
     * Besides the base dismissal, stops the mask animation, hides the mask image through 3005, and
     * cancels the pending 3001 step so the processing text stops cycling.
     */
    @Override
    protected void dismissHackDialog() {
        super.dismissHackDialog();
        roundMaskView.stopAnim();
        handler.sendEmptyMessage(3005);
        handler.removeMessages(3001);
    }

    /**
     * The countdown label follows the same visibility as the base progress.
     */
    @Override
    protected void dismissProgress(int visibility) {
        super.dismissProgress(visibility);
        timeoutTextView.setVisibility(visibility);
    }

    /**
     * Decides whether a failure is final. For a single action group, the return is false only when
     * the failure is deferred to the dialog through message 3002. For several groups, each failure
     * restarts detection unless the code is 705, and the return is true only when the remaining
     * count reaches 0. For example, with a count of 3 the first two failures return false and the
     * third returns true.
     */
    @Override
    protected boolean dispatchFail(int errorCode, int faceId) {

        if (mConfig.getActionGroupCount() == 1) {
            // Both dialog paths are skipped when the config says platform version; that failure
            // then returns true.
            if (errorCode == 703 && mConfig.isShowTimeoutDialog() && !mConfig.isPlatformVersion()) {
                handler.obtainMessage(3002, errorCode, faceId).sendToTarget();
                return false;
            } else if (mConfig.isErrorDialog() && mConfig.getInterceptErrorCode().contains(errorCode) && !mConfig.isPlatformVersion()) {
                handler.obtainMessage(3002, errorCode, faceId).sendToTarget();
                return false;
            } else {
                return true;
            }
        } else {
            isInterruptedLive = false;
            // 重新检测逻辑
            if (!(errorCode == 705)) {
                restartActionDetect();
            }
            actionGroupCount--;
            return actionGroupCount == 0;
        }
    }

    /**
     * Runs the base handling first, then the UI messages this class posts.
     */
    @Override
    protected void dispatchHandleMessage(Message msg) {
        super.dispatchHandleMessage(msg);
        switch (msg.what) {
            case 3001:
                //假进度条动画
                timeoutTextView.setVisibility(View.GONE);
                // arg1 is a step counter: 0, 1, 2, 3 show process_1, process_2, process_3 and then
                // process_1 again, one step every 500 ms.
                int arg1 = msg.arg1;
                if ((arg1 % 3) == 0) {
                    tipsTextSwitcher.setCurrentText(getString(R.string.cw_live_tips_process_1));
                } else if ((arg1 % 3) == 1) {
                    tipsTextSwitcher.setCurrentText(getString(R.string.cw_live_tips_process_2));
                } else {
                    tipsTextSwitcher.setCurrentText(getString(R.string.cw_live_tips_process_3));
                }
                // Reschedules itself with the counter incremented, so the cycle runs until
                // something removes message 3001.
                Message message = handler.obtainMessage(3001, ++msg.arg1, 0);
                handler.sendMessageDelayed(message, 500);
                break;
            case 3002:
                // Fires the fail callback before showing the dialog; arg1 is the error code and
                // arg2 the face id, as posted by dispatchFail.
                int errorCode = msg.arg1;
                doFailCallback(msg.arg1, msg.arg2);
                showTipsDialog(errorCode);
                break;
            case 3005:
                mIvMask.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The default colour comes from a StringTable entry parsed with Color.parseColor, the
     * low-version colour is all zeros, and the round mask uses the white drawable.
     */
    @Override
    public ColorInfo getDefaultColor() {
        return new ColorInfo(Color.parseColor(StringTable.get(5766)), new int[]{0, 0, 0}, R.drawable.cw_live_round_mask_white);
    }


    /**
     * Registers the action-sequence receiver on the local broadcast manager, so only broadcasts
     * sent inside this app reach it; onDetach unregisters it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringTable.get(5767));
        liveAntiBroadcastReceiver = new LiveAntiBroadcastReceiver();
        localBroadcastManager.registerReceiver(liveAntiBroadcastReceiver, filter);
    }

    /**
     * Sets the spoof level, then inflates the layout and runs initView before super.onCreateView,
     * so rootView and cwCameraView are already assigned when the base runs; the fragment returns
     * its own rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        updateSpoofLevel(1.0f);
        rootView = inflater.inflate(R.layout.cw_fragment_live, container, false);
        initView(rootView);

        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Stops the running frame animation and closes the dialog, so neither outlives the views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (actionAnimation != null && actionAnimation.isRunning()) {
            actionAnimation.stop();
        }

        if (liveTimeOutDialog != null && liveTimeOutDialog.isShowing()) {
            liveTimeOutDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != localBroadcastManager && null != liveAntiBroadcastReceiver) {
            localBroadcastManager.unregisterReceiver(liveAntiBroadcastReceiver);
        }
    }

    /**
     * colorIndex must be a valid index into colorInfos; that entry's default colour repaints the
     * round mask and, together with its low-version colour, the camera view's mask.
     */
    @Override
    protected void setBgcColor(int colorIndex) {
        super.setBgcColor(colorIndex);
        roundMaskView.setRoundColor(colorInfos.get(colorIndex).getDefaultColor());
        cwCameraView.setLowAndroidVersionMask(colorInfos.get(colorIndex).getLowVersionColor(), colorInfos.get(colorIndex)
                .getDefaultColor());
    }

    /**
     * Keeps the maximum locally so updateProgressBar can find the halfway point.
     */
    @Override
    protected void setMaxProgress(int max) {
        super.setMaxProgress(max);
        maxProjress = max;
    }

    /**
     * Shows the prompt for the current action on the round mask. The second flag is true only for
     * action 2 and the third only for action 4; actions not listed leave the message unchanged.
     */
    public void setTipsMessage() {
        int curAction = getCurrentAction();
        switch (curAction) {
            case 8:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_action_blink_eye), false, false);
                break;
            case 16:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_action_open_mouth), false, false);
                break;
            case 2:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_action_head_left), true, false);
                break;
            case 4:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_action_head_right), false, true);
                break;
            case 32:
            case 64:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_action_head_up_down), false, false);
                break;
            case 1024:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_action_phone_forward_backward), false, false);
                break;
            case 256:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_action_head_shake), false, false);
                break;
        }
    }

    /**
     * Stops the action frame animation, starts mask animation 2, and schedules the first
     * processing-text step (counter 0) after 500 ms. Message 3004 is sent at once, and this
     * class's switch does not handle it.
     */
    @Override
    protected void showHackDialog() {
        super.showHackDialog();
        if (actionAnimation != null && actionAnimation.isRunning()) {
            actionAnimation.stop();
        }
        roundMaskView.startAnim(2);
        Message message = handler.obtainMessage(3001, 0, 0);
        handler.sendMessageDelayed(message, 500);
        handler.obtainMessage(3004, 0, 0).sendToTarget();
    }

    /**
     * Result 618 is checked against the success-page flag and every other result against the
     * fail-page flag. For example, 618 with isShowSuccessResultPage false finishes the activity
     * without opening a result page. When a page is shown, the activity still finishes right after
     * starting it.
     */
    @Override
    protected void start2ResultPage(int result) {
        super.start2ResultPage(result);
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        if (result == 618 && !mConfig.isShowSuccessResultPage()) {
            activity.finish();
            return;
        } else if (result != 618 && !mConfig.isShowFailResultPage()) {
            activity.finish();
            return;
        }
        LiveResultActivity.start2LiveFrontResultActivity(activity, result, false, getBestFace());
        activity.finish();
    }

    @Override
    protected void startGreenCircle() {
        roundMaskView.startAnim(1);
    }

    @Override
    protected void startPreviewAnim() {
        super.startPreviewAnim();
        if (showPrepareViewAnim) {
            showPrepareViewAnim = false;
            roundMaskView.startAnim(0);
        }
    }

    /**
     * Plays the clip for the given living type; unlisted types stay silent.
     */
    @Override
    protected void startTipsVoice(int currentLivingType) {
        super.startTipsVoice(currentLivingType);

        if (!mConfig.isPlaySound() || isInterruptedLive) {
            //语音开关
            return;
        }
        switch (currentLivingType) {
            case 1:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_main);
                break;
            case 1024:
                // 前后语音播报
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_forward_backward);
                break;
            case 8:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_eye);
                break;
            case 16:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_mouth);
                break;
            case 64:
            case 32:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_up_down);
                break;
            case 4:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_right);
                break;
            case 2:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_left);
                break;
            // 动作完成语音提示
            case 6:
                if (getCurrentAction() == 1 || !mConfig.isActionDonePlayVoice()) {
                    return;
                }
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_good);
                break;
            case 256:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_shake);
                break;
            default:
                break;
        }
    }

    /**
     * Also stops any clip VoiceUtil is playing.
     */
    @Override
    protected void stopTipsVoice() {
        super.stopTipsVoice();
        VoiceUtil.stopVoice();
    }

    /**
     * Updates the countdown label and may play one reminder clip for the current action.
     */
    @Override
    protected void updateProgressBar(int globalProgress) {
        super.updateProgressBar(globalProgress);
        int state = 0;
        // Integer halving: with a maximum of 10, progress 5 or less gets the big style (state 0),
        // and 6 gets the normal style.
        if (globalProgress <= (maxProjress / 2)) {
            //字体变大
            timeoutTextView.setTextColor(cwLiveUiConfig.getTimeoutTextBigColor());
            timeoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cwLiveUiConfig.getTimeoutBigTextSize());
            state = 0;
        } else {
            //字体不变
            timeoutTextView.setTextColor(cwLiveUiConfig.getTimeoutTextNormalColor());
            timeoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cwLiveUiConfig.getTimeoutNormalTextSize());
            state = 1;
        }
        // The label uses a StringTable pattern with Locale.CHINA, so number formatting does not
        // depend on the device locale.
        timeoutTextView.setText(String.format(Locale.CHINA, StringTable.get(5768), globalProgress));
        int currentAction = getCurrentAction();

        // Actions 1 and 512 never get a reminder.
        if (currentAction != 1 && currentAction != 512) {
            if (state == 0) {
                //剩余时间不到一半时，播报一次提醒语音
                if (!isPlayedAgainVoice && mConfig.isPlaySound()) {
                    // The flag is set even for action 256, which plays nothing, so that action
                    // gets no later attempt either; updateStepView and tryAgain clear it.
                    isPlayedAgainVoice = true;
                    if (currentAction == 16) {
                        VoiceUtil.playVoice(getContext(), R.raw.lansatec_open_widely);
                    } else if (currentAction != 256) {
                        VoiceUtil.playVoice(getContext(), R.raw.lansatec_again);
                    }
                }
            }

        }
    }

    /**
     * Switches the prompt text, image and mask message to the new action, then restarts the frame
     * animation.
     */
    @Override
    protected void updateStepView(final int livingType) {
        super.updateStepView(livingType);
        // Returns without changes when there is no context, because getString and the voice calls
        // need one.
        if (getContext() == null) {
            return;
        }

        // A new action may play its halfway reminder again.
        isPlayedAgainVoice = false;

        // With arrows off, the mask shows a fixed StringTable message for every action, including
        // ones not listed in the switch.
        if (!mConfig.isShowArrow()) {
            roundMaskView.setTipsMessage(StringTable.get(5769));
        }

        switch (livingType) {
            case 1:
                tipsImageView.setImageResource(R.drawable.cw_live_head_default);
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_ready));
                if (mConfig.isShowArrow()) {
                    roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_not_center));
                }
                break;
            case 1024:
                if (mConfig.isShowArrow()) {
                    roundMaskView.setTipsMessage(getString(R.string.cw_live_action_phone_forward_backward));
                } else {
                    roundMaskView.setTipsMessage(StringTable.get(5769));
                }
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_phone_forward_backward));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_head_forward_backward_anim);
                break;
            case 8:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_blink_eye));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_eye_anim);

                if (mConfig.isShowArrow()) {
                    roundMaskView.setTipsMessage(getString(R.string.cw_live_action_blink_eye));
                } else {
                    roundMaskView.setTipsMessage(StringTable.get(5769));
                }
                break;
            case 16:
                if (mConfig.isShowArrow()) {
                    roundMaskView.setTipsMessage(getString(R.string.cw_live_action_open_mouth));
                } else {
                    roundMaskView.setTipsMessage(StringTable.get(5769));
                }
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_open_mouth));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_mouth_anim);
                break;
            case 2:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_head_left));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_head_left_anim);

                if (mConfig.isShowArrow()) {
                    roundMaskView.setTipsMessage(getString(R.string.cw_live_action_head_left), true, false);
                } else {
                    roundMaskView.setTipsMessage(StringTable.get(5769));
                }
                break;
            case 4:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_head_right));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_head_right_anim);
                if (mConfig.isShowArrow()) {
                    roundMaskView.setTipsMessage(getString(R.string.cw_live_action_head_right), false, true);
                } else {
                    roundMaskView.setTipsMessage(StringTable.get(5769));
                }
                break;
            case 32:
                if (mConfig.isShowArrow()) {
                    roundMaskView.setTipsMessage(getString(R.string.cw_live_action_head_up_down));
                } else {
                    roundMaskView.setTipsMessage(StringTable.get(5769));
                }
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_head_up_down));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_head_up_down_anim);
                break;

            // Uses setCurrentText, so the text appears without the switcher's change animation,
            // then starts the flash liveness step.
            case 512:
                if (mConfig.isShowArrow()) {
                    roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_not_center));
                }
                tipsTextSwitcher.setCurrentText(getString(R.string.cw_live_action_ready));
                tipsImageView.setImageResource(R.drawable.cw_live_head_default);
                startFlashLive();
                break;
            case 256:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_head_shake));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_head_shake_anim);
                if (mConfig.isShowArrow()) {
                    roundMaskView.setTipsMessage(getString(R.string.cw_live_action_head_shake),
                            false, false);
                } else {
                    roundMaskView.setTipsMessage(StringTable.get(5769));
                }
                break;
            default:
                break;
        }

        // Stops the previous animation before taking the new drawable. For a drawable that is not
        // an AnimationDrawable, the cast throws and actionAnimation keeps the old, already stopped
        // reference; for a null drawable the field becomes null and start throws, and both
        // exceptions are swallowed.
        try {
            if (actionAnimation != null && actionAnimation.isRunning()) {
                actionAnimation.stop();
            }
            actionAnimation = (AnimationDrawable) tipsImageView.getDrawable();
            actionAnimation.start();
        } catch (Exception e) {
            // 图片不是帧动画时忽略
        }
    }

    /**
     * Maps a face-state phase to a mask hint, such as too far, too close, off centre, unstable,
     * too dark or bright, occluded, which way to turn, or 701 for several faces; unlisted phases
     * leave the hint unchanged.
     */
    @Override
    protected void updateTipsView(int phase, int faceId) {
        super.updateTipsView(phase, faceId);
        switch (phase) {
            case 0:
                // In phase 0 with arrows on, the current action's prompt comes back through
                // setTipsMessage, except for action 1, which keeps its message; with arrows off,
                // phase 0 shows the same StringTable text as phase 1.
                if (mConfig.isShowArrow()) {
                    if (getCurrentAction() != 1) {
                        setTipsMessage();
                    }
                } else {
                    roundMaskView.setTipsMessage(StringTable.get(5770));
                }
                break;
            case 1:
                roundMaskView.setTipsMessage(StringTable.get(5770));
                break;
            case 2:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_too_far));
                break;
            case 3:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_too_close));
                break;
            case 4:
            case 8:
            case 9:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_not_center));
                break;
            case 5:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_not_stable));
                break;
            case 6:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_too_dark));
                break;
            case 10:
            case 15:
            case 16:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_occlusion));
                break;
            case 21:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_needs_head_right));
                break;
            case 22:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_needs_head_left));
                break;
            case 24:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_needs_head_up));
                break;
            case 23:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_needs_head_down));
                break;
            case 7:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_too_bright));
                break;
            case 701:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_muliple_face));
                break;
            default:
                break;
        }
    }
}
