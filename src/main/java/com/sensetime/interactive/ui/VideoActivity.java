/*
 * Plays a short intro video chosen by the app's language setting, then offers buttons to replay it
 * or open an H5 page. onCreate wires every view and listener, sizes the video to the display and
 * starts the first playback. When the video view calls back through refresh(), the button row
 * becomes visible, and either button hides it again. Both H5 buttons use gotoUrl, falling back to
 * built-in StringTable strings when it is empty, and close this screen once the page has been
 * launched.
 */
package com.sensetime.interactive.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mobile.mbank.common.api.activity.BaseMLActivity;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.common.api.utils.OpenUtil;
import com.sensetime.interactive.R;
import com.sensetime.interactive.widget.CustomVideoView;

import app.scanner.StringTable;

import java.util.ServiceLoader;

public class VideoActivity extends BaseMLActivity {

    CustomVideoView mVideoView = null;
    RelativeLayout videoRelayout;
    LinearLayout btnLayout;
    TextView jumpBtn;
    Button videoButton;
    Button videoResetButton;
    ImageView backBtn;
    /**
     * Its initial StringTable value is always replaced in onCreate by the intent extra, which may
     * be null.
     */
    private String gotoUrl = StringTable.get(9118);

    /**
     * Lets CustomVideoView tell the activity to show the button row; this activity's
     * implementation is set in onCreate.
     */
    public interface VideoCallBackInterFace {
        void refresh();
    }


    /**
     * A null longUrl adds no extra, so gotoUrl ends up null and the H5 buttons use their fallback
     * strings.
     */
    public static void startForResult(Activity srcActivity, int requestCode, @Nullable String longUrl) {
        Intent toLaunch = new Intent(srcActivity, VideoActivity.class);
        if (longUrl != null) {
            toLaunch.putExtra(StringTable.get(9119), longUrl);
        }
        srcActivity.startActivityForResult(toLaunch, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Marks a back-key exit as RESULT_OK for the caller; leaving through the back image only
        // calls finish(), so the caller gets Android's default RESULT_CANCELED.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_);
        gotoUrl = getIntent().getStringExtra(StringTable.get(9120));
        videoRelayout = (RelativeLayout) findViewById(R.id.videoRelayout);
        btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
        mVideoView = (CustomVideoView) findViewById(R.id.mVideoView);
        jumpBtn = (TextView) findViewById(R.id.jumpBtn);
        backBtn = (ImageView) findViewById(R.id.goback);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        jumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app id is derived from the same string that becomes LONG_URL, so the two
                // stay consistent, whether gotoUrl or the fallback is used.
                String appId = OpenUtil.matchAppIdWithLinkUrl(TextUtils.isEmpty(gotoUrl) ? StringTable.get(64762) : gotoUrl);
                Bundle opt = new Bundle();
                opt.putString(OpenUtil.APP_ID, appId);
                opt.putString(OpenUtil.LONG_URL, TextUtils.isEmpty(gotoUrl) ? StringTable.get(64763) : gotoUrl);
                // Takes the first registered provider; next() throws NoSuchElementException if
                // none is registered, before any page opens.
                H5NebulaHeplerService h5Service = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
                h5Service.startH5Page(VideoActivity.this, opt);
                // Closes the video screen once the H5 page has been requested, so back navigation
                // from the page skips the video.
                finish();
            }
        });

        videoButton = (Button) findViewById(R.id.videoButton);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLayout.setVisibility(View.GONE);

                String appId = OpenUtil.matchAppIdWithLinkUrl(TextUtils.isEmpty(gotoUrl) ? StringTable.get(64682) : gotoUrl);
                Bundle opt = new Bundle();
                opt.putString(OpenUtil.APP_ID, appId);
                opt.putString(OpenUtil.LONG_URL, TextUtils.isEmpty(gotoUrl) ? StringTable.get(64683) : gotoUrl);
                H5NebulaHeplerService h5Service = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
                h5Service.startH5Page(VideoActivity.this, opt);
                finish();
            }
        });
        videoResetButton = (Button) findViewById(R.id.videoResetButton);
        videoResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLayout.setVisibility(View.GONE);
                // The language is read again on each replay, so a change made while this screen is
                // open takes effect.
                int type = MultiLanguageUtil.getInstance().getLanguageType();
                switch (type) {
                    case 2:
                        mVideoView.showVideo(R.raw.face_cn);
                        break;
                    case 3:
                        mVideoView.showVideo(R.raw.face_hk);
                        break;
                    case 1:
                        mVideoView.showVideo(R.raw.face_en);
                        break;
                    // Any other language type plays nothing, yet the button row stays hidden.
                    default:
                        break;
                }
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        mVideoView.setVisibility(View.VISIBLE);
        // Passes the full display size so the custom view can scale the video to the screen.
        mVideoView.setWH(width, height);
        mVideoView.setVideoCallBackInterFace(new VideoCallBackInterFace() {
            @Override
            public void refresh() {
                // Runs whenever the video view invokes the callback, bringing back the row hidden
                // by a button press.
                btnLayout.setVisibility(View.VISIBLE);
            }
        });
        // Same mapping as the replay button: 1 gives English, 2 face_cn, 3 face_hk, anything else
        // no video.
        int type = MultiLanguageUtil.getInstance().getLanguageType();
        switch (type) {
            case 2:
                mVideoView.showVideo(R.raw.face_cn);
                break;
            case 3:
                mVideoView.showVideo(R.raw.face_hk);
                break;
            case 1:
                mVideoView.showVideo(R.raw.face_en);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Also stopped here in case the activity is destroyed without a preceding pause-time
            // stop taking effect.
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Playback stops when the screen leaves the foreground; nothing here restarts it on
            // resume.
            mVideoView.stopPlayback();
        }
    }
}
