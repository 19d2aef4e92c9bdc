/*
 * VideoView that plays a clip muted and repeats one stretch of it. onPrepared starts playback and
 * a Handler loop. Every 16ms the loop records the position in whole seconds, and on the next tick
 * it seeks back to startSeconds once that second has reached durationSeconds. onCompletion also
 * restarts playback from startSeconds. The handler holds the view through a WeakReference, and its
 * messages are removed on detach.
 */
package com.tools.gifapp.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

/**
 * 可视频区间播放的视频View
 */

public class DurationVideoView extends VideoView {

    /**
     * The loop check treats durationSeconds as the second at which to jump back, not as a length.
     * Until setLoopRange sets it, onPrepared sets it to the clip length in whole seconds.
     */
    private int startSeconds;
    private int durationSeconds = -1;

    /**
     * Handler is built with the view, bound to the Looper of the thread that constructs it.
     */
    private LoopHandler loopHandler = new LoopHandler(new WeakReference<>(this));

    public DurationVideoView(Context context) {
        this(context, null);
    }

    public DurationVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DurationVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Plays muted and starts the polling loop, dropping the tick of a loop started by
                // an earlier prepare.
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.start();
                Message message = Message.obtain();
                message.what = 0x123;
                loopHandler.removeMessages(0x123);
                loopHandler.sendMessage(message);
                if (durationSeconds < 0) {
                    // Filled only when setLoopRange has not set a value. Example: a clip of
                    // 12,500ms gives 12.
                    durationSeconds = mediaPlayer.getDuration() / 1000;
                }
            }
        });

        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                // Restarts playback, then jumps to the loop start, so the stretch repeats even
                // when it runs to the end of the clip.
                mediaPlayer.seekTo(startSeconds * 1000);
            }
        });
    }

    /**
     * Values set before prepare take precedence over the clip length that onPrepared would
     * otherwise store.
     */
    public void setLoopRange(int startSeconds, int durationSeconds) {
        this.startSeconds = startSeconds;
        this.durationSeconds = durationSeconds;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loopHandler.removeMessages(0x123);
    }

    private static class LoopHandler extends Handler {
        private WeakReference<DurationVideoView> owner;

        public LoopHandler(WeakReference<DurationVideoView> owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 holds the position recorded when this message was posted. The first message,
            // sent from onPrepared, carries 0.
            int sec = msg.arg1;
            if (owner.get() == null) return;
            // Example: with a range from 3 to 8, once a tick records second 8, the next tick seeks
            // to 3000ms.
            if (sec >= owner.get().durationSeconds) {
                owner.get().seekTo(owner.get().startSeconds * 1000);
            }
            Message message = Message.obtain();
            message.what = 0x123;
            message.arg1 = owner.get().getCurrentPosition() / 1000;
            // Reposts itself with no end, until its messages are removed or the view is no longer
            // reachable.
            sendMessageDelayed(message, 16);
        }
    }
}
