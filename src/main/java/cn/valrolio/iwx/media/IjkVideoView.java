/*
 * Plays one video address at a time through an IjkMediaPlayer on a black background. setVideoURI
 * drops any earlier player and prepares a new one asynchronously. prepared records when preparing
 * is done, and startWanted records whether start or pause was asked last, so calls made before
 * preparing are remembered or skipped rather than sent to the player. Outside listeners are kept
 * in fields and read when an event arrives, so they may be set before or after the address.
 */
package cn.valrolio.iwx.media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video view of the player screens, over ijkplayer. A start asked before the video is set
 * plays as soon as it is ready.
 */
public class IjkVideoView extends FrameLayout {

    private IMediaPlayer player;
    /**
     * True only from the player's prepare callback until the next release. start, pause,
     * isPlaying, seekTo and the position and duration getters check it before touching the player.
     */
    private boolean prepared;
    /**
     * The state asked for last: start sets it, while pause and stopPlayback clear it. A new
     * address keeps it.
     */
    private boolean startWanted;
    private IMediaPlayer.OnErrorListener onError;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnInfoListener onInfo;
    private IMediaPlayer.OnCompletionListener onCompletion;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** 0 fits the video in the view; the player draws nothing here, so any ratio will do. */
    public void setAspectRatio(int aspectRatio) {
    }

    /** The debug HUD of the player; this view shows none. */
    public void setHudView(TableLayout hudView) {
    }

    public void setVideoURI(Uri videoUri) {
        // release(false) keeps startWanted, so a video that was asked to play starts as soon as
        // the new address is prepared.
        release(false);
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                // The outside listener hears of preparing before playback begins, so a pause it
                // calls here clears startWanted and stops the start below.
                if (onPrepared != null) {
                    onPrepared.onPrepared(mp);
                }
                if (startWanted) {
                    mp.start();
                }
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Without an outside listener this returns false, so the event counts as
                // unhandled.
                return onInfo != null && onInfo.onInfo(mp, what, extra);
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (onCompletion != null) {
                    onCompletion.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return onError != null && onError.onError(mp, what, extra);
            }
        });
        player.setDataSource(videoUri.toString());
        // Returns at once. The prepared callback above runs later, when the stream is ready.
        player.prepareAsync();
    }

    /**
     * Before preparing, only startWanted is set and the prepared callback starts playback. After
     * preparing, playback starts here.
     */
    public void start() {
        startWanted = true;
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        startWanted = false;
        if (prepared) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        // 0 until prepared. The player's long milliseconds are cast to int.
        return prepared ? (int) player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? (int) player.getDuration() : 0;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onError = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void stopPlayback() {
        release(true);
    }

    /** Playing in the background is not offered, so there is none to stop. */
    public void stopBackgroundPlay() {
    }

    /**
     * With true, a wanted start is forgotten as well. With no player, only the flags are reset.
     */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        if (clearTargetState) {
            startWanted = false;
        }
    }
}
