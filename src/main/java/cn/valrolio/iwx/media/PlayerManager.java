/*
 * Finds the activity's IjkVideoView and turns its events into calls on one PlayerStateListener:
 * prepared and buffering end become onPlay, buffering start becomes onLoading, and completion
 * becomes onComplete. The activity's layout must already be set, or the lookup finds no view. The
 * listener field is read when each event arrives, so it may be set after construction, and events
 * that come while it is null are dropped.
 */
package cn.valrolio.iwx.media;

import android.app.Activity;

import cn.valrolio.iwx.R;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Drives the screen's video view (R.id.video_content) and tells the screen when the video is
 * loading, playing or complete.
 */
public class PlayerManager {

    public interface PlayerStateListener {
        void onComplete();

        void onError();

        void onLoading();

        void onPlay();
    }

    private final IjkVideoView videoView;
    private PlayerStateListener listener;

    public PlayerManager(Activity activity) {
        videoView = activity.findViewById(R.id.video_content);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (listener != null) {
                    listener.onPlay();
                }
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (listener != null && what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onLoading();
                } else if (listener != null && what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onPlay();
                }
                // Always reports the info as handled, including kinds other than buffering.
                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /** Whether the video is a live stream: the video view plays either alike. */
    public void live(boolean isLive) {
    }

    /** "fitXY" or "16:9": the video view draws no picture to scale. */
    public void setScaleType(String type) {
    }

    public void setPlayerStateListener(PlayerStateListener stateListener) {
        listener = stateListener;
    }

    public void start() {
        // Plays now if the video is prepared, otherwise as soon as it is.
        videoView.start();
    }

    public void stop() {
        // Releases the player and forgets a wanted start. After this, the view plays only once a
        // new address is set on it.
        videoView.stopPlayback();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }
}
