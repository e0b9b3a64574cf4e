/*
 * Shows the screen that comes before a liveness check. A back arrow cancels the check, and a start
 * button opens the capture activity for the configured orientation and then finishes the hosting
 * activity.
 */
package cn.lansatec.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveActivity;
import cn.lansatec.libproject.LiveActivityLandscape;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.util.NoDoubleClickListener;

public class CwLiveStartFragment extends CwBaseFragment {
   @RequiresApi(
      api = 16
   )
   private void initView(View view) {
      View actionBar = view.findViewById(R.id.cw_live_action_bar);
      ImageView backImage = (ImageView)actionBar.findViewById(R.id.cw_action_bar_left_image);
      // -16777216 is 0xFF000000, opaque black, which tints the back arrow whatever its drawable
      // is.
      backImage.setColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP);
      backImage.setOnClickListener(new NoDoubleClickListener() {
         public void onNoDoubleClick(View v) {
            CwLiveStartFragment.this.onBackPressed();
         }
      });
      View startButton = view.findViewById(R.id.cw_start_live_button);
      int btnBackColor = Builder.getCwLiveConfig().getCwBaseUiConfig().getBtnBackColor();
      // -1 is the unset button color, so the layout's own background is kept.
      if (-1 != btnBackColor) {
         startButton.setBackgroundColor(btnBackColor);
      }

      startButton.setOnClickListener(new NoDoubleClickListener() {
         public void onNoDoubleClick(View v) {
            // A click after the fragment has been detached has no activity to start from and is
            // ignored.
            Activity activity = CwLiveStartFragment.this.getActivity();
            if (activity == null) {
               return;
            }

            if (Builder.getCwLiveConfig().isLandscape()) {
               CwLiveStartFragment.this.startActivity(new Intent(activity, LiveActivityLandscape.class));
            } else {
               CwLiveStartFragment.this.startActivity(new Intent(activity, LiveActivity.class));
            }

            activity.finish();
         }
      });
   }

   /**
    * Tells the front-detect callback, when one is configured, that the user cancelled with code
    * 711; the base class handles its own back behavior first.
    */
   public void onBackPressed() {
      super.onBackPressed();
      if (Builder.getCwLiveConfig().getFrontDetectCallback() != null) {
         Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessCancel(711);
      }

   }

   /**
    * Inflates without attaching to group; the caller attaches the returned view.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      View view = inflater.inflate(R.layout.cw_fragment_live_start, group, false);
      this.initView(view);
      return view;
   }
}
