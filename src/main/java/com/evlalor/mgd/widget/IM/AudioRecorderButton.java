/*
 * Turns a press-and-hold on the button into a voice recording. ACTION_DOWN starts a MediaRecorder
 * writing a new AMR file, moves switch between the recording and want-to-cancel states, and
 * release or cancel either finishes the file or discards it. A main-thread Handler drives two
 * runnables: one polls the amplitude every 100 ms into a level bar in a lazily built dialog, and
 * the other ends the recording at the time limit. Each stop path checks isRecording first.
 * mCurState drives both the button text and the dialog hint.
 */
package com.evlalor.mgd.widget.IM;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.config.FileAccessor;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.ToastUtil;

import java.io.File;
import java.util.UUID;

/**
 * 按住说话：按下开始录音（MediaRecorder，AMR），松开结束并回调 onFinish(时长秒, 文件路径)；
 * 上滑后松开取消，不足 1 秒不发送，满 60 秒自动结束。
 */
public class AudioRecorderButton extends AppCompatButton {

    /**
     * Three touch states; changeState ignores a request for the current state, so a stream of
     * moves only updates text on a transition.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    private static final long MIN_DURATION_MS = 1000;
    private static final long MAX_DURATION_MS = 60 * 1000;

    private int mCurState = STATE_NORMAL;
    private boolean isRecording = false;
    private long mStartTime;
    private String mFilePath;
    private MediaRecorder mMediaRecorder;
    private AudioFinishRecorderListener mListener;
    /**
     * Bound to the main looper so both runnables run on the UI thread, where the recorder, dialog
     * and views are touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Dialog mDialog;
    private ProgressBar mLevelBar;
    private TextView mHintView;

    private final Runnable mMaxTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // The isRecording check makes a late run harmless if the recording has already ended.
            if (isRecording) {
                finishRecord();
            }
        }
    };

    private final Runnable mLevelRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording && mMediaRecorder != null && mLevelBar != null) {
                try {
                    // getMaxAmplitude 取值 0 ~ 32767，映射到 1 ~ 7 格
                    mLevelBar.setProgress(7 * mMediaRecorder.getMaxAmplitude() / 32768 + 1);
                } catch (Exception e) {
                    mLevelBar.setProgress(1);
                }
                // Reschedules itself every 100 ms only while recording; stopRecorder removes any
                // pending run.
                mHandler.postDelayed(this, 100);
            }
        }
    };

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Every event returns true so the button keeps receiving the rest of the gesture; super is
        // never called, so normal click handling does not run.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If startRecord fails, isRecording stays false and the rest of the gesture only
                // resets the state.
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isRecording) {
                    if (mCurState == STATE_WANT_TO_CANCEL) {
                        cancelRecord();
                    } else {
                        finishRecord();
                    }
                }
                // Restores the normal text even when no recording started; after finishRecord this
                // repeat is a no-op because the state is already normal.
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    cancelRecord();
                }
                reset();
                break;
        }
        return true;
    }

    private boolean wantToCancel(int x, int y) {
        int distance = (int) (50 * getResources().getDisplayMetrics().density);
        // A finger outside horizontally, or more than 50 dp above or below, counts as cancel; at
        // density 2 a finger at y = -101 px cancels while y = -100 does not.
        return x < 0 || x > getWidth() || y < -distance || y > getHeight() + distance;
    }

    private void startRecord() {
        File dir = FileAccessor.getVoicePathName();
        // Without a voice directory the press is ignored and no recorder is created.
        if (dir == null) {
            return;
        }
        // A random UUID name gives each recording its own file.
        mFilePath = new File(dir, UUID.randomUUID().toString() + ".amr").getAbsolutePath();
        // MediaRecorder needs this order: source, then format, then encoder and output file, then
        // prepare and start. Any failure releases the recorder and deletes the partial file.
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            LogUtil.e("--- 录音启动失败：" + e.getMessage());
            releaseRecorder();
            deleteFile();
            ToastUtil.showMessage("录音失败，请检查麦克风权限");
            return;
        }
        // State is set only after start succeeded, so the touch handler never stops a recorder
        // that did not start.
        isRecording = true;
        mStartTime = System.currentTimeMillis();
        showDialog();
        changeState(STATE_RECORDING);
        mHandler.post(mLevelRunnable);
        // After 60 000 ms the timer calls finishRecord while the finger may still be down; the
        // later UP then sees isRecording false and only resets.
        mHandler.postDelayed(mMaxTimeRunnable, MAX_DURATION_MS);
    }

    /**
     * 正常结束：时长足够则回调，否则删除文件并提示
     */
    private void finishRecord() {
        long durationMs = System.currentTimeMillis() - mStartTime;
        boolean stopped = stopRecorder();
        dismissDialog();
        isRecording = false;
        // A failed stop or a duration under one second both delete the file and show the
        // short-recording toast; 800 ms gives no callback.
        if (!stopped || durationMs < MIN_DURATION_MS) {
            deleteFile();
            ToastUtil.showMessage("录音时间过短");
        } else if (mListener != null) {
            // Seconds are capped at 60 and passed as a float, so 2350 ms gives 2.35.
            mListener.onFinish(Math.min(durationMs, MAX_DURATION_MS) / 1000f, mFilePath);
        }
        reset();
    }

    private void cancelRecord() {
        // Unlike finishRecord, a failed stop is ignored because the file is deleted anyway, and no
        // toast or callback follows.
        stopRecorder();
        dismissDialog();
        isRecording = false;
        deleteFile();
    }

    private boolean stopRecorder() {
        // Pending runnables are removed first so neither fires against a recorder that is being
        // released.
        mHandler.removeCallbacks(mMaxTimeRunnable);
        mHandler.removeCallbacks(mLevelRunnable);
        boolean stopped = true;
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                // 录音时间太短时 stop 会抛出异常，文件无效
                stopped = false;
            }
        }
        // Released whether or not stop threw, so the recorder is let go on every path.
        releaseRecorder();
        return stopped;
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void deleteFile() {
        if (mFilePath != null) {
            File file = new File(mFilePath);
            if (file.exists()) {
                // The delete result is not checked.
                file.delete();
            }
        }
    }

    private void reset() {
        changeState(STATE_NORMAL);
    }

    private void changeState(int state) {
        if (mCurState == state) {
            return;
        }
        mCurState = state;
        switch (state) {
            case STATE_NORMAL:
                setText("按住 说话");
                break;
            case STATE_RECORDING:
                setText("松开 结束");
                if (mHintView != null) {
                    mHintView.setText("手指上滑，取消发送");
                }
                break;
            case STATE_WANT_TO_CANCEL:
                setText("松开手指，取消发送");
                if (mHintView != null) {
                    mHintView.setText("松开手指，取消发送");
                }
                break;
        }
    }

    /**
     * The dialog and its views are built on first use and reused for later recordings; the level
     * bar and hint are reset each time it is shown.
     */
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(getContext(), R.style.WidgetDialogStyle);
            mDialog.setContentView(R.layout.widget_dialog_recorder);
            mDialog.setCancelable(false);
            mLevelBar = (ProgressBar) mDialog.findViewById(R.id.recorder_level);
            mHintView = (TextView) mDialog.findViewById(R.id.recorder_hint);
        }
        mLevelBar.setProgress(1);
        mHintView.setText("手指上滑，取消发送");
        // If showing fails, the error is logged and the recording goes on without the dialog.
        try {
            mDialog.show();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window mid-recording discards the file and releases the recorder.
        if (isRecording) {
            cancelRecord();
        }
        dismissDialog();
    }

    public interface AudioFinishRecorderListener {
        /**
         * seconds is between 1 and 60, and filePath names the AMR file kept on disk.
         */
        void onFinish(float seconds, String filePath);
    }
}
