/*
 * Shows the outcome screen of a liveness check. onCreateView reads the result code and the
 * best-face image from the fragment arguments, treats code 618 as success, inflates the matching
 * layout and hands it to initView, which wires the buttons, picks a sound and, on success, shows
 * the face with a bounce animation. The mediaPlayer field is shared by initView, the click
 * handlers and onDestroyView. Each exit reports to the configured ResultPageCallback through
 * onResultPageFinish, with a page code and the stored result code.
 */
package cn.lansatec.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.LiveStartActivityLandscape;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.callback.ResultPageCallback;
import cn.lansatec.libproject.view.RoundImageView;
import cn.lansatec.util.NoDoubleClickListener;

import app.scanner.StringTable;

public class CwLiveResultFragment extends CwBaseFragment {
   /**
    * Set only on the success path; onDestroyView ends it if it is still running.
    */
   private AnimatorSet animatorSet;
   private byte[] bestFace;
   private boolean isSuccess;
   /**
    * Set to null by whichever path releases it, so a later path does not release it a second time.
    */
   private MediaPlayer mediaPlayer;
   /**
    * Read from the arguments in onCreateView and forwarded unchanged with every page code.
    */
   private int resultCode;

   /**
    * Must run after resultCode and bestFace are read, since the success branch falls back to
    * bestFace and the click handlers forward resultCode.
    */
   private void initView(boolean success, View view) {
      if (success) {
         View passButton = view.findViewById(R.id.cw_live_result_pass);
         int btnBackColor = Builder.getCwLiveConfig().getCwBaseUiConfig().getBtnBackColor();
         // -1 means no custom button color, the same value CwLiveUiConfig starts with, so the
         // layout's own background stays.
         if (-1 != btnBackColor) {
            passButton.setBackgroundColor(btnBackColor);
         }

         passButton.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
               // Released before leaving so the sound does not keep playing after the activity
               // finishes.
               if (CwLiveResultFragment.this.mediaPlayer != null) {
                  CwLiveResultFragment.this.mediaPlayer.stop();
                  CwLiveResultFragment.this.mediaPlayer.reset();
                  CwLiveResultFragment.this.mediaPlayer.release();
                  CwLiveResultFragment.this.mediaPlayer = null;
               }

               Activity activity = CwLiveResultFragment.this.getActivity();
               if (activity == null) {
                  return;
               }

               // 722 is also the page code onBackPressed reports on success, so both exits look
               // alike to the callback.
               CwLiveResultFragment.this.onResultPageFinish(722);
               activity.finish();
            }
         });
         RoundImageView faceImage = (RoundImageView)view.findViewById(R.id.cw_live_success_imageview);
         ViewGroup.LayoutParams maskParams = view.findViewById(R.id.cw_live_success_mask).getLayoutParams();
         ViewGroup.LayoutParams imageParams = faceImage.getLayoutParams();
         // Keeps the face image 50 pixels narrower and shorter than its mask; for example, a 300
         // by 300 mask gives a 250 by 250 image.
         imageParams.width = maskParams.width - 50;
         imageParams.height = maskParams.height - 50;
         faceImage.setLayoutParams(imageParams);
         // An image in Builder.serverBestFace wins over the one passed in the arguments; bestFace
         // is used only when the server copy is null.
         byte[] serverBestFace = Builder.serverBestFace;
         byte[] face = serverBestFace;
         if (serverBestFace == null) {
            face = this.bestFace;
         }

         // A missing image and bytes that BitmapFactory cannot decode both fall back to a plain
         // white drawable.
         if (face != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(face, 0, face.length);
            if (bitmap != null) {
               faceImage.setImageBitmap(bitmap);
            } else {
               faceImage.setImageDrawable(this.getResources().getDrawable(R.color.cw_white));
            }
         } else {
            faceImage.setImageDrawable(this.getResources().getDrawable(R.color.cw_white));
         }

         View successView = view.findViewById(R.id.cw_live_success_view);
         // Two 0-to-1 animators on successView run together for 1500 ms under a bounce
         // interpolator; their property names come from StringTable.
         this.animatorSet = new AnimatorSet();
         ObjectAnimator animator = ObjectAnimator.ofFloat(successView, StringTable.get(4285), new float[]{0.0F, 1.0F}).setDuration(1500L);
         ObjectAnimator animator1 = ObjectAnimator.ofFloat(successView, StringTable.get(4286), new float[]{0.0F, 1.0F}).setDuration(1500L);
         this.animatorSet.setInterpolator(new BounceInterpolator());
         this.animatorSet.play(animator).with(animator1);
         this.animatorSet.start();
         this.mediaPlayer = MediaPlayer.create(this.getContext(), R.raw.lansatec_success);
      } else {
         View restartButton = view.findViewById(R.id.cw_live_restart);
         int btnBackColor = Builder.getCwLiveConfig().getCwBaseUiConfig().getBtnBackColor();
         if (-1 != btnBackColor) {
            restartButton.setBackgroundColor(btnBackColor);
         }

         restartButton.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
               if (CwLiveResultFragment.this.mediaPlayer != null) {
                  CwLiveResultFragment.this.mediaPlayer.stop();
                  CwLiveResultFragment.this.mediaPlayer.reset();
                  CwLiveResultFragment.this.mediaPlayer.release();
                  CwLiveResultFragment.this.mediaPlayer = null;
               }

               Activity activity = CwLiveResultFragment.this.getActivity();
               if (activity == null) {
                  return;
               }

               // 720 tells the callback that the user chose to retry, which is distinct from the
               // 721 and 722 that onBackPressed reports.
               CwLiveResultFragment.this.onResultPageFinish(720);
               Class startActivityClass;
               // Restarts from the start activity that matches the configured orientation, then
               // finishes this activity.
               if (Builder.getCwLiveConfig().isLandscape()) {
                  startActivityClass = LiveStartActivityLandscape.class;
               } else {
                  startActivityClass = LiveStartActivity.class;
               }

               Builder.startActivity(activity, startActivityClass);
               activity.finish();
            }
         });
         // Selects the failure sound: 703, 706 and 713 have their own clips, and every other code,
         // including 707 to 712, gets the generic failure clip.
         int failCode = this.getArguments().getInt(StringTable.get(4287));
         MediaPlayer player;
         switch(failCode) {
         case 703:
            player = MediaPlayer.create(this.getContext(), R.raw.lansatec_failed_timeout);
            break;
         case 706:
            player = MediaPlayer.create(this.getContext(), R.raw.lansatec_verfy_fail);
            break;
         case 707:
         case 708:
         case 709:
         case 710:
         case 711:
         case 712:
         default:
            player = MediaPlayer.create(this.getContext(), R.raw.lansatec_failed);
            break;
         case 713:
            player = MediaPlayer.create(this.getContext(), R.raw.lansatec_net_fail);
         }

         this.mediaPlayer = player;
         int backColor = this.getResources().getColor(R.color.cw_black);
         ImageView backImage = (ImageView)view.findViewById(R.id.cw_live_back);
         backImage.setColorFilter(backColor, PorterDuff.Mode.SRC_ATOP);
         backImage.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
               CwLiveResultFragment.this.onBackPressed();
            }
         });
      }

      // Playback comes last so it covers whichever player either branch created; with sound off,
      // the player is still created and is later released.
      if (Builder.getCwLiveConfig().isPlaySound()) {
         this.mediaPlayer.start();
      }

   }

   /**
    * Does nothing when no ResultPageCallback is configured.
    */
   private void onResultPageFinish(int pageCode) {
      ResultPageCallback resultPageCallback = Builder.getCwLiveConfig().getResultPageCallback();
      if (resultPageCallback == null) {
         return;
      }

      resultPageCallback.onResultPageFinish(pageCode, this.resultCode);
   }

   /**
    * Reports 722 or 721, depending on whether the shown result was a success.
    */
   public void onBackPressed() {
      super.onBackPressed();
      int pageCode;
      if (this.isSuccess) {
         pageCode = 722;
      } else {
         pageCode = 721;
      }

      this.onResultPageFinish(pageCode);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      this.resultCode = this.getArguments().getInt(StringTable.get(4288));
      this.bestFace = this.getArguments().getByteArray(StringTable.get(4289));
      boolean success;
      if (this.resultCode == 618) {
         success = true;
      } else {
         success = false;
      }

      this.isSuccess = success;
      int layoutId;
      if (success) {
         layoutId = R.layout.cw_fragment_live_result_success;
      } else {
         layoutId = R.layout.cw_fragment_live_result_fail;
      }

      View view = inflater.inflate(layoutId, group, false);
      this.initView(this.isSuccess, view);
      return view;
   }

   /**
    * Releases the player if a click handler has not already done so, and ends a still-running
    * animation, which moves it to its final values.
    */
   public void onDestroyView() {
      super.onDestroyView();
      if (this.mediaPlayer != null) {
         this.mediaPlayer.stop();
         this.mediaPlayer.release();
         this.mediaPlayer = null;
      }

      if (this.animatorSet != null && this.animatorSet.isRunning()) {
         this.animatorSet.end();
      }

   }
}
