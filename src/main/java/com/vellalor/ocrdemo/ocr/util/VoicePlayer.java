package com.vellalor.ocrdemo.ocr.util;

import android.content.Context;
import android.media.MediaActionSound;

/**
 * Plays the scan's step sound (a shutter click).
 */
public final class VoicePlayer {
    private static final VoicePlayer INSTANCE = new VoicePlayer();
    private MediaActionSound sound;

    private VoicePlayer() {
    }

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    public void initSoundPool(Context context) {
        if (sound == null) {
            sound = new MediaActionSound();
            sound.load(MediaActionSound.SHUTTER_CLICK);
        }
    }

    public void playSound(Context context, int soundId, int loop) {
        if (sound != null) {
            sound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    public void stopSound() {
        if (sound != null) {
            sound.release();
            sound = null;
        }
    }
}
