// Plain stand-in for an AVChatKit outgoing call (the call service itself is not rebuilt): no media and nothing
// outside the app. start() reports CALLING and then CONNECTED (the peer answers at once); hangUp() reports
// ENDED. States reach the listener on the main thread.
package com.netease.nim.avchatkit;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class AVChatCall {
    public static final int TYPE_VIDEO = 2;

    public enum State { CALLING, CONNECTED, ENDED }

    public interface StateListener {
        void onStateChanged(AVChatCall call, State state);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private StateListener listener;
    private State state;
    private long connectedAt;
    private long duration;

    public AVChatCall(String account, int callType) {
    }

    public void start(StateListener listener) {
        this.listener = listener;
        report(State.CALLING);
        main.post(() -> {
            if (state == State.CALLING) {
                connectedAt = SystemClock.elapsedRealtime();
                report(State.CONNECTED);
            }
        });
    }

    public void hangUp() {
        if (state == null || state == State.ENDED) return;
        if (state == State.CONNECTED) duration = SystemClock.elapsedRealtime() - connectedAt;
        report(State.ENDED);
    }

    private void report(final State s) {
        state = s;
        main.post(() -> {
            if (listener != null) listener.onStateChanged(this, s);
        });
    }

    /** How long the call was connected, in milliseconds (0 if it never connected). */
    public long getDuration() {
        return duration;
    }
}
