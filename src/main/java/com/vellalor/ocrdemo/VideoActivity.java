/*
 * Plays an instructional ID-card video picked by app language and card type, then offers buttons
 * to open an H5 page or replay the clip. The title bar is pushed below the translucent status bar.
 * The button row is hidden while a video plays and shown again through
 * VideoCallBackInterFace.refresh. Both H5 buttons start the page through an H5NebulaHeplerService
 * found by ServiceLoader and finish this activity a second later. Back is swallowed in both
 * onBackPressed and onKeyDown, so the screen closes itself only through the back icon or an H5
 * button, and playback is stopped on pause and on destroy.
 */
package com.vellalor.ocrdemo;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellalor.ocrdemo.views.CustomVideoView;
import com.mobile.mbank.common.api.activity.BaseMLActivity;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.common.api.utils.OpenUtil;
import com.mobile.mbank.common.api.utils.ScreenUtils;
import com.mobile.mbank.common.api.utils.WindowUtils;

import app.scanner.StringTable;
import scanner.WindowHelper;

import java.util.ServiceLoader;

public class VideoActivity extends BaseMLActivity {
    private RelativeLayout titleLayout;
    LinearLayout btnLayout;
    CustomVideoView videoView = null;
    TextView jumpBtn;
    Button videoButton;
    Button videoResetButton;
    ImageView backView;
    /**
     * Default value, replaced in onCreate by the intent extra, which is null when that extra is
     * absent.
     */
    String cardType = StringTable.get(119332);
    private String linkUrl;
    String extraParam = StringTable.get(119332);
    private int statusBarHeight;

    /**
     * Adds a query suffix to linkUrl in place. Nothing happens when the URL is null, empty or
     * already contains the first marker; otherwise one of two suffixes is chosen by whether the
     * URL contains a second string.
     */
    private void appendLinkParam() {
        if (!TextUtils.isEmpty(this.linkUrl)) {
            if (!this.linkUrl.contains(StringTable.get(119333))) {
                if (this.linkUrl.contains(StringTable.get(119334))) {
                    this.linkUrl = this.linkUrl + StringTable.get(119335);
                } else {
                    this.linkUrl = this.linkUrl + StringTable.get(119336);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar lets the layout draw under it, which is why the title's top
        // margin is set to the status bar height below.
        WindowHelper.setWindowFlags(getWindow(), WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_video);
        this.cardType = getIntent().getStringExtra(StringTable.get(119337));
        this.linkUrl = getIntent().getStringExtra(StringTable.get(119338));
        this.extraParam = getIntent().getStringExtra(StringTable.get(119339));
        this.titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        this.statusBarHeight = WindowUtils.getStatusBarHeight(this);
        // The cast requires the parent of rl_title to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleLayout.getLayoutParams();
        layoutParams.topMargin = this.statusBarHeight;
        this.titleLayout.setLayoutParams(layoutParams);
        this.btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
        this.videoView = (CustomVideoView) findViewById(R.id.mVideoView);
        this.jumpBtn = (TextView) findViewById(R.id.jumpBtn);
        this.backView = (ImageView) findViewById(R.id.goback);
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.finish();
            }
        });
        this.jumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app id is matched against the URL before appendLinkParam changes it, so it
                // comes from the bare link or from the fallback.
                String url = TextUtils.isEmpty(VideoActivity.this.linkUrl) ? StringTable.get(81886) : VideoActivity.this.linkUrl;
                Bundle bundle = new Bundle();
                bundle.putString(OpenUtil.APP_ID, OpenUtil.matchAppIdWithLinkUrl(url));
                VideoActivity.this.appendLinkParam();
                String longUrl = VideoActivity.this.linkUrl;
                // A separate fallback is used for the long URL when no link was passed in.
                if (TextUtils.isEmpty(VideoActivity.this.linkUrl)) {
                    longUrl = StringTable.get(81887);
                }
                bundle.putString(OpenUtil.LONG_URL, longUrl);
                // Only this button adds this extra key to the bundle; videoButton sends the same
                // data without it.
                bundle.putString(StringTable.get(81888), StringTable.get(81889));
                // iterator().next() throws NoSuchElementException when no H5NebulaHeplerService
                // implementation is registered; only the first one found is used.
                ServiceLoader.load(H5NebulaHeplerService.class).iterator().next().startH5Page(VideoActivity.this, bundle);
                // Finishing waits one second after the page is requested; the Handler posts to the
                // looper of the thread that created it, here the main thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        VideoActivity.this.finish();
                    }
                }, 1000);
            }
        });
        this.videoButton = (Button) findViewById(R.id.videoButton);
        this.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button row stays hidden until refresh() shows it again.
                VideoActivity.this.btnLayout.setVisibility(View.GONE);
                String url = TextUtils.isEmpty(VideoActivity.this.linkUrl) ? StringTable.get(82087) : VideoActivity.this.linkUrl;
                Bundle bundle = new Bundle();
                bundle.putString(OpenUtil.APP_ID, OpenUtil.matchAppIdWithLinkUrl(url));
                VideoActivity.this.appendLinkParam();
                String longUrl = VideoActivity.this.linkUrl;
                if (TextUtils.isEmpty(VideoActivity.this.linkUrl)) {
                    longUrl = StringTable.get(82088);
                }
                bundle.putString(OpenUtil.LONG_URL, longUrl);
                ServiceLoader.load(H5NebulaHeplerService.class).iterator().next().startH5Page(VideoActivity.this, bundle);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        VideoActivity.this.finish();
                    }
                }, 1000);
            }
        });
        this.videoResetButton = (Button) findViewById(R.id.videoResetButton);
        this.videoResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.btnLayout.setVisibility(View.GONE);
                // languageType 1, 2 and 3 select the en, cn and hk clips, new or old by card type;
                // any other value leaves the buttons hidden and plays nothing.
                int languageType = MultiLanguageUtil.getInstance().getLanguageType();
                boolean isNewCard = VideoActivity.this.cardType.equals(StringTable.get(82241));
                switch (languageType) {
                    case 1:
                        if (isNewCard) {
                            VideoActivity.this.videoView.showVideo(R.raw.idcard_new_en);
                            return;
                        } else {
                            VideoActivity.this.videoView.showVideo(R.raw.idcard_old_en);
                            return;
                        }
                    case 2:
                        if (isNewCard) {
                            VideoActivity.this.videoView.showVideo(R.raw.idcard_new_cn);
                            return;
                        } else {
                            VideoActivity.this.videoView.showVideo(R.raw.idcard_old_cn);
                            return;
                        }
                    case 3:
                        if (isNewCard) {
                            VideoActivity.this.videoView.showVideo(R.raw.idcard_new_hk);
                            return;
                        } else {
                            VideoActivity.this.videoView.showVideo(R.raw.idcard_old_hk);
                            return;
                        }
                    default:
                        return;
                }
            }
        });
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        // The view is given the full screen size before the first showVideo call.
        this.videoView.setWH(screenWidth, screenHeight);
        this.videoView.setVisibility(View.VISIBLE);
        // refresh() makes the button row visible again, undoing the GONE set by the video and
        // reset buttons.
        this.videoView.setVideoCallBackInterFace(new VideoCallBackInterFace() {
            @Override
            public void refresh() {
                VideoActivity.this.btnLayout.setVisibility(View.VISIBLE);
            }
        });
        // Same selection as the reset button; every branch returns, so choosing the clip is the
        // last step of onCreate.
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
        boolean isNewCard = this.cardType.equals(StringTable.get(119340));
        switch (languageType) {
            case 1:
                if (isNewCard) {
                    this.videoView.showVideo(R.raw.idcard_new_en);
                    return;
                } else {
                    this.videoView.showVideo(R.raw.idcard_old_en);
                    return;
                }
            case 2:
                if (isNewCard) {
                    this.videoView.showVideo(R.raw.idcard_new_cn);
                    return;
                } else {
                    this.videoView.showVideo(R.raw.idcard_old_cn);
                    return;
                }
            case 3:
                if (isNewCard) {
                    this.videoView.showVideo(R.raw.idcard_new_hk);
                    return;
                } else {
                    this.videoView.showVideo(R.raw.idcard_old_hk);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Empty override without super, so the system back action never finishes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before videoView was assigned.
        if (this.videoView != null) {
            this.videoView.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground; nothing in this class restarts
        // it on resume, and only the reset button replays a clip.
        if (this.videoView != null) {
            this.videoView.stopPlayback();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled here; together with the empty
        // onBackPressed, this keeps back from closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Implemented in onCreate to bring back the button row; the instance is handed to
     * CustomVideoView through setVideoCallBackInterFace.
     */
    public interface VideoCallBackInterFace {
        void refresh();
    }
}
