/*
 * Wraps a VideoView, inflated from a layout, inside a LinearLayout and plays one clip without
 * looping. showVideo registers error, prepared and completion listeners, builds a URI from two
 * table strings, the app's package name and the given id, then starts playback. Both an error and
 * normal completion stop playback and call refresh on the VideoActivity callback. That callback
 * must be set before showVideo. Once the first video frame renders, the view's background is made
 * transparent. setWH resizes the inner layout that holds the video.
 */
package com.vellalor.ocrdemo.views;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.vellalor.ocrdemo.R;
import com.vellalor.ocrdemo.VideoActivity;

import app.scanner.StringTable;

public class CustomVideoView extends LinearLayout {
    VideoView mVideoView;
    public Context mContext;
    RelativeLayout videoViewLayout;
    VideoActivity.VideoCallBackInterFace videoCallBackInterFace;

    /**
     * Runs on every showVideo call; each setter replaces the listener registered before.
     */
    private void initListeners() {
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not also call the completion listener; refresh runs once.
                mVideoView.stopPlayback();
                videoCallBackInterFace.refresh();
                return true;
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The background stays until the first frame is actually drawn, then
                        // clears to let the video show.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mVideoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
                mp.start();
                mp.setLooping(false);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // This class's stopPlayback: it pauses if still playing, then stops the VideoView.
                stopPlayback();
                videoCallBackInterFace.refresh();

            }
        });
    }

    public void showVideo(int videoId){
        initListeners();
        if(mVideoView != null){
            // The id is appended last, so each id maps to its own URI under this app's package
            // name.
            mVideoView.setVideoURI(Uri.parse(StringTable.get(8419)
                    + mContext.getPackageName() + StringTable.get(8420) + videoId));
            mVideoView.start();
        }
    }

    public void stopPlayback(){
        if(mVideoView != null) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
            mVideoView.stopPlayback();
        }
    }

    public CustomVideoView(Context context) {
        super(context);
        mContext = context;
        // Inflated with a null root, so the XML root's layout params are ignored and addView gives
        // it the default params.
        View view =  LayoutInflater.from(context).inflate(R.layout.za_video_view,null);
        mVideoView = (VideoView) view.findViewById(R.id.videoView);
        videoViewLayout = (RelativeLayout) view.findViewById(R.id.videoViewLayout);
        // Turned off so the video view does not take focus.
        mVideoView.setFocusable(false);
        mVideoView.setFocusableInTouchMode(false);
        addView(view);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view =  LayoutInflater.from(context).inflate(R.layout.za_video_view,null);
        mVideoView = (VideoView) view.findViewById(R.id.videoView);
        videoViewLayout = (RelativeLayout) view.findViewById(R.id.videoViewLayout);
        mVideoView.setFocusable(false);
        mVideoView.setFocusableInTouchMode(false);
        addView(view);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view =  LayoutInflater.from(context).inflate(R.layout.za_video_view,null);
        mVideoView = (VideoView) view.findViewById(R.id.videoView);
        videoViewLayout = (RelativeLayout) view.findViewById(R.id.videoViewLayout);
        mVideoView.setFocusable(false);
        mVideoView.setFocusableInTouchMode(false);
        addView(view);
    }

    public void setWH(int width,int height){
        // LayoutParams here is LinearLayout's nested class, inherited by this view; width and
        // height are in pixels or MATCH_PARENT/WRAP_CONTENT.
        videoViewLayout.setLayoutParams(new LayoutParams(width,height));
    }

    public void setVideoCallBackInterFace(VideoActivity.VideoCallBackInterFace videoCallBackInterFace) {
        this.videoCallBackInterFace = videoCallBackInterFace;
    }
}
