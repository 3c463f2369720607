/*
 * Turns shutter-button touches into focus-state reports using two delayed messages on this
 * handler. Message 200 switches to MODE_IMMEDIATE and reports focused; message 100 switches to
 * MODE_RELAXED and reports unfocused. Each report fires only when the mode actually changes. A
 * press cancels any pending 100 and sends 200, and a release schedules 100 after focusDelayMs, so
 * the false report comes that long after the last release. startFocus marks the handler active and
 * queues both messages, and stopFocus removes them and clears the flag.
 */
package com.oblalor.android.lib.camera;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

/**
 * 控制显示焦点的Handler.
 */
public final class FocusDelayHandler extends Handler {

    /**
     * 对焦时间.
     */
    private int focusDelayMs = 2800;

    /**
     * 对焦模式.
     */
    private int focusMode = FocusDelayHandler.MODE_RELAXED;

    /**
     * locked对焦.
     */
    private boolean locked = false;

    /**
     * touch对焦.
     */
    private boolean touching = false;

    /**
     * ACTIVE对焦.
     */
    private boolean active = false;

    /**
     * 焦点变更接口.
     */
    private FocusStateListener listener;

    /**
     * 对焦模式一 MODE_RELAXED.
     */
    private static final int MODE_RELAXED = 1;

    /**
     * 对焦模式二 MODE_IMMEDIATE.
     */
    private static final int MODE_IMMEDIATE = 0;

    /**
     * Handler事件.
     * 
     * @param msg 消息
     */
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 200: {
                // Message 200 cancels the pending relaxed timeout while touching and reports
                // focused only when the mode changes.
                if (touching) {
                    this.removeMessages(100);
                }
                if (focusMode != FocusDelayHandler.MODE_IMMEDIATE) {
                    focusMode = FocusDelayHandler.MODE_IMMEDIATE;
                    if (listener != null) {
                        listener.onFocusStateChanged(true);
                    }
                }
                break;
            }
            case 100: {
                // Any other queued 100 is removed, so one release produces one unfocused report.
                this.removeMessages(100);
                if (focusMode != FocusDelayHandler.MODE_RELAXED) {
                    focusMode = FocusDelayHandler.MODE_RELAXED;
                    if (listener != null) {
                        listener.onFocusStateChanged(false);
                    }
                }
                break;
            }
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 设定焦点变更接口.
     * 
     * @param listener 焦点变更接口
     */
    public final void setListener(final FocusStateListener listener) {
        this.listener = listener;
    }

    /**
     * 设定对焦时间(固定为800ms).
     * 
     * @param delay 时间
     */
    public final void setFocusDelay(final int delay) {
        focusDelayMs = 800;
    }

    /**
     * 起动对焦程序.
     */
    public final void startFocus() {
        // Sends 200 at once and 100 after focusDelayMs. With the 800 ms delay and no touch
        // following, it reports true and then false 800 ms later. A touch-down that comes right
        // after removes that 100.
        active = true;
        this.sendEmptyMessage(200);
        this.sendEmptyMessageDelayed(100, focusDelayMs);
    }

    /**
     * 终止对焦程序.
     */
    public final void stopFocus() {
        this.removeMessages(200);
        this.removeMessages(100);
        active = false;
    }

    /**
     * 判断是否正在对焦.
     * 
     * @return 如果正在对焦，则返回true
     */
    public final boolean isActive() {
        return active;
    }

    /**
     * 根据用户触屏控制对焦.
     * 
     * @param event 触屏事件
     * @return 始终返回false
     */
    public final boolean handleTouch(final MotionEvent event) {
        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Only the first down or move of a press cancels the pending timeout and sends
                // 200. Later moves just keep touching set.
                if (!touching) {
                    this.removeMessages(100);
                    this.sendEmptyMessage(200);
                }
                touching = true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                touching = false;
                // On release the timeout is restarted rather than added, so rapid taps leave a
                // single pending 100, due focusDelayMs after the last release.
                if (!locked) {
                    this.removeMessages(100);
                    this.sendEmptyMessageDelayed(100, focusDelayMs);
                }
                break;
            }
            default:
                break;
        }
        // This is always false, so the caller's touch handling continues.
        return ret;
    }
}
