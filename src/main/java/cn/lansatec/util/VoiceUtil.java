/*
 * Plays one sound at a time through a single static MediaPlayer that every method shares. Starting
 * a sound releases any previous player first, and stopVoice stops and releases whichever player is
 * current.
 */
package cn.lansatec.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.scanner.StringTable;

import java.io.File;
import java.io.IOException;

public class VoiceUtil {

    private static MediaPlayer mediaPlayer = null;

    /**
     * A null context or a zero resource id returns without touching the current player.
     */
    public static void playVoice(Context ctx, int resource_id) {
        if (ctx == null || resource_id == 0)
            return;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // MediaPlayer.create returns null on failure, so the static field can be left null with
        // nothing playing.
        mediaPlayer = MediaPlayer.create(ctx, resource_id);
        if (mediaPlayer != null)
            mediaPlayer.start();

    }

    /**
     * The previous player is released before the asset is opened, so a failed open still stops the
     * earlier sound.
     */
    public static void playVoice(Context ctx, String path) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        AssetFileDescriptor fd = null;
        try {
            fd = ctx.getAssets().openFd(StringTable.get(48887) + File.separator + path + StringTable.get(48888));
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The stream type is set before prepare, which prepares synchronously on the calling
            // thread.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The asset descriptor is closed in every case once the player has been set up or has
            // failed.
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void stopVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
