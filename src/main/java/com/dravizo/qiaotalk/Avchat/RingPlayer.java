/*
 * Plays call tones through a single ToneGenerator owned by a lazily created singleton. play always
 * stops and releases the previous generator first, so at most one exists at a time. stop may be
 * called at any time, even when nothing is playing. Both methods are synchronized on the instance.
 */
package com.dravizo.qiaotalk.Avchat;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 通话提示音：来电铃声、呼出等待音、对方忙音（系统音调，不用音频文件）
 */
public class RingPlayer {

    public enum RingType {
        RING, CONNECTING, PEER_BUSY
    }

    private static RingPlayer instance;

    private ToneGenerator toneGenerator;

    public static synchronized RingPlayer getInstance() {
        if (instance == null) {
            instance = new RingPlayer();
        }
        return instance;
    }

    public synchronized void play(RingType type) {
        // Releasing the old generator first keeps two tones from overlapping and frees its native
        // resources.
        stop();
        try {
            if (type == RingType.RING) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_RING, ToneGenerator.MAX_VOLUME);
                // RING and CONNECTING play the same tone, on the ring stream and the voice-call
                // stream respectively, until stop is called.
                toneGenerator.startTone(ToneGenerator.TONE_SUP_RINGTONE);
            } else if (type == RingType.CONNECTING) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
                toneGenerator.startTone(ToneGenerator.TONE_SUP_RINGTONE);
            } else {
                // 忙音只响 3 秒
                toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
                // If the generator cannot be created, the catch leaves the field null, so a later
                // stop does nothing.
                toneGenerator.startTone(ToneGenerator.TONE_SUP_BUSY, 3000);
            }
        } catch (RuntimeException e) {
            // 音频设备不可用时不响铃
            toneGenerator = null;
        }
    }

    public synchronized void stop() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
