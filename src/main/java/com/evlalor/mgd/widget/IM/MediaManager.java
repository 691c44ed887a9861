/*
 * Plays one audio source at a time through a single static MediaPlayer. The player is created on
 * first use and reset before each new source, which stops whatever was playing. playSound prepares
 * synchronously, so for a network address it blocks the calling thread until the player is ready.
 * release frees the player, so the next call builds a new one.
 */
package com.evlalor.mgd.widget.IM;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evlalor.mgd.utils.LogUtil;

/**
 * 播放语音（本地文件或网络地址），同一时间只播放一条。
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    /**
     * 播放声音；地址无效或出错时返回 false
     */
    public static boolean playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // On a playback error the player is reset to idle for the next playSound;
                        // returning false also lets the completion listener be called.
                        mp.reset();
                        return false;
                    }
                });
            } else {
                // Reset returns a reused player to idle, which setDataSource requires.
                mMediaPlayer.reset();
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            return true;
        } catch (Exception e) {
            LogUtil.e("--- 语音播放失败：" + e.getMessage());
            if (mMediaPlayer != null) {
                // Resetting after a failure leaves the player reusable for the next call.
                mMediaPlayer.reset();
            }
            return false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                // 未准备好的播放器不能 stop
            }
            // The field is cleared so a later playSound creates a fresh player instead of using a
            // released one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
