/*
 * Shows the guide screen of the overseas check and routes the user from it. The layout is inflated
 * once and cached in fragmentView, and its two buttons are wired at that time. The start button
 * logs and then swaps the screen for AuthingFragment through the shared FragmentNavigator. Both
 * the on-screen back button and the system back event go through doUserCancelEvent, which ends the
 * authentication with the cancel error code and a localized message.
 */
package com.tencent.could.huiyansdk.overseas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.cloud.ai.protobuf.ProtobufHelper;
import com.tencent.could.huiyansdk.R;
import com.tencent.could.huiyansdk.fragments.AuthingFragment;
import com.tencent.could.huiyansdk.fragments.BaseFragment;
import com.tencent.could.huiyansdk.manager.FragmentNavigator;
import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.utils.CommonUtils;

import app.scanner.StringTable;

public class GuideFragment extends BaseFragment {
    public static final String TAG = null;

    static {
        StringTable.register(GuideFragment.class, 3316);
    }

    @Override
    public void backPopEvent() {
        super.backPopEvent();
        doUserCancelEvent();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The view is built and its listeners attached only on the first call; later calls return
        // the same cached view.
        if (this.fragmentView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            this.fragmentView = layoutInflater.inflate(com.tencent.cloud.overseas.R.layout.hy_overseas_fragment_guide, viewGroup, false);
            this.fragmentView.findViewById(com.tencent.cloud.overseas.R.id.hy_oversea_start_check_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // onStartCheckClick is static, so this listener does not use the fragment
                    // instance.
                    GuideFragment.onStartCheckClick(view);
                }
            });
            this.fragmentView.findViewById(com.tencent.cloud.overseas.R.id.txy_hy_overseas_btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    GuideFragment.this.onBackClick(view);
                }
            });
        }
        return this.fragmentView;
    }

    private void doUserCancelEvent() {
        // The cancel text is resolved from the SDK's resources before the authentication is ended.
        String resString = getResString(R.string.txt_user_cancel_check);
        // Both back paths end here, reporting the protobuf cancel error code with the localized
        // text and exiting the authentication.
        CommonUtils.sendErrorAndExitAuth(ProtobufHelper.getCancelErrorCode(), resString);
    }

    public static void onStartCheckClick(View view) {
        LogManager.InstanceHolder.INSTANCE.log(2, StringTable.getString(27927), StringTable.getString(27928), true);
        // Replacing the fragment moves the flow from the guide to the authing step.
        FragmentNavigator.FragmentNavigatorHolder.INSTANCE.replaceFragment(new AuthingFragment());
    }

    private void onBackClick(View view) {
        doUserCancelEvent();
    }
}
