/*
 * Guide screen shown before the near-far check. It inflates its layout once and starts two looping
 * animations, one on the phone image and one on the arrow. The start button replaces this screen
 * with AuthingFragment. Both the on-screen back button and the system back event report a
 * user-cancel error and leave the auth flow. The animations are cancelled in onDestroy.
 */
package com.tencent.could.huiyansdk.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.could.huiyansdk.R;
import com.tencent.could.huiyansdk.manager.FragmentNavigator;
import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.utils.CommonUtils;
import com.tencent.cloud.ai.protobuf.ProtobufHelper;

import app.scanner.StringTable;

public class FarNearGuideFragment extends BaseFragment {

  /** 手机动画、指引动画集合 */
  public ObjectAnimator phoneAnimator;
  public AnimatorSet guideAnimatorSet;
  /** 返回、手机图片 */
  public ImageView arrowImage, phoneImage;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The inflated view is cached. A later call returns it without rebinding listeners or
    // restarting the animations.
    if (fragmentView == null) {
      fragmentView = inflater.inflate(R.layout.txy_hy_far_near_fragment_guide, container, false);
      // 开始检测按钮
      fragmentView.findViewById(R.id.txy_hy_far_near_start_check_btn)
              .setOnClickListener(FarNearGuideFragment::onStartCheckClick);
      // 返回按钮
      fragmentView.findViewById(R.id.txy_far_near_back_btn).setOnClickListener(this::onBackButtonClick);
      // 箭头
      arrowImage = fragmentView.findViewById(R.id.txy_far_near_arow_back);
      // 手机
      phoneImage = fragmentView.findViewById(R.id.txy_far_near_phone_image);

      // These are four keyframes from 0 to -180 in steps of -60. Over 3000 ms each step takes 1000
      // ms, and RESTART jumps back to 0 after every cycle.
      float[] arrowDegrees = new float[] {0f, -60f, -120f, -180f};

      // 开始图片动画
      if (phoneAnimator == null) {
        phoneAnimator = ObjectAnimator.ofFloat(phoneImage, StringTable.get(82671), arrowDegrees);
        phoneAnimator.setDuration(3000);
        phoneAnimator.setRepeatCount(ValueAnimator.INFINITE);
        phoneAnimator.setRepeatMode(ValueAnimator.RESTART);
      }
      phoneAnimator.start();

      // 开始指引动画
      if (guideAnimatorSet == null) {
        guideAnimatorSet = new AnimatorSet();
        // 箭头
        ObjectAnimator rotateArrowAnimator =
            ObjectAnimator.ofFloat(arrowImage, StringTable.get(82671), arrowDegrees);
        rotateArrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateArrowAnimator.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator zoomAnimator =
            ObjectAnimator.ofFloat(arrowImage, StringTable.get(82672), 0.3f, 1f);
        zoomAnimator.setRepeatCount(ValueAnimator.INFINITE);
        zoomAnimator.setRepeatMode(ValueAnimator.RESTART);

        guideAnimatorSet.playTogether(rotateArrowAnimator, zoomAnimator);
        // The set's duration of 3000 ms overrides the duration of each child, so both arrow
        // animators cycle together with the phone animator.
        guideAnimatorSet.setDuration(3000);
      }

      guideAnimatorSet.start();
    }
    return fragmentView;
  }

  /**
   * The replace allows state loss, so the switch to AuthingFragment still commits if the activity
   * has already saved its state.
   */
  public static void onStartCheckClick(View view) {
    LogManager.InstanceHolder.INSTANCE
        .log(2, StringTable.get(82669), StringTable.get(82670), true);
    FragmentNavigator.FragmentNavigatorHolder.INSTANCE.replaceFragmentAllowingStateLoss(new AuthingFragment());
  }

  /**
   * Uses the same cancel error code and message as backPopEvent, so both ways of going back end
   * the check identically.
   */
  private void onBackButtonClick(View v) {
    String errorMsg = getResString(R.string.txt_user_cancel_check);
    CommonUtils.sendErrorAndExitAuth(ProtobufHelper.getCancelErrorCode(),
        errorMsg);
  }

  @Override
  public void backPopEvent() {
    // The base handling runs first, then the cancel error is sent.
    super.backPopEvent();
    String errorMsg = getResString(R.string.txt_user_cancel_check);
    CommonUtils.sendErrorAndExitAuth(ProtobufHelper.getCancelErrorCode(), errorMsg);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Only running animators are cancelled. Both are set to repeat forever, so without this they
    // would keep running after the fragment is gone.
    if (phoneAnimator != null && phoneAnimator.isRunning()) {
      phoneAnimator.cancel();
    }
    if (guideAnimatorSet != null && guideAnimatorSet.isRunning()) {
      guideAnimatorSet.cancel();
    }
  }

}
