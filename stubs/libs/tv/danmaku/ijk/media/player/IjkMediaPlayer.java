/*
 * Stand-in for ijkplayer's IjkMediaPlayer (native code, not served). A player is not rebuilt here:
 * this one decodes nothing. It plays every data source as a clip of CLIP_MS,
 * its position following the clock while it plays, and tells its listeners when it is prepared,
 * buffering, playing and completed, on the main thread.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final long CLIP_MS = 60_000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean prepared;
    private boolean playing;
    private long position;
    private long startedAt;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnInfoListener onInfo;
    private final Runnable complete = () -> {
        position = CLIP_MS;
        playing = false;
        if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    };

    /**
     * The path is ignored here, unlike ijkplayer, which opens it; every source plays as one
     * CLIP_MS clip.
     */
    @Override
    public void setDataSource(String path) {
    }

    @Override
    public void prepareAsync() {
        main.post(() -> {
            if (onInfo != null) {
                onInfo.onInfo(this, MEDIA_INFO_BUFFERING_START, 0);
            }
            prepared = true;
            if (onPrepared != null) {
                onPrepared.onPrepared(this);
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis() - position;
        main.postDelayed(complete, CLIP_MS - position);
        if (onInfo != null) {
            onInfo.onInfo(this, MEDIA_INFO_BUFFERING_END, 0);
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
        main.removeCallbacks(complete);
    }

    @Override
    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(CLIP_MS, msec));
        if (wasPlaying) {
            start();
        }
    }

    @Override
    public long getCurrentPosition() {
        return playing ? Math.min(CLIP_MS, SystemClock.uptimeMillis() - startedAt) : position;
    }

    @Override
    public long getDuration() {
        return prepared ? CLIP_MS : 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void release() {
        pause();
        prepared = false;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        // decoding nothing, this stand-in never fails
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }
}
