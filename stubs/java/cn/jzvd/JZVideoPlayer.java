// Stand-in for JiaoZiVideoPlayer (cn.jzvd; the served 6.0.1 lacks autoPlay()/getVideoUrl() and
// needs android.support): a plain player view that keeps its video URL, shows a thumbnail
// (thumbImageView) until playback starts, and plays the URL with android.media.MediaPlayer on a
// SurfaceView. One player plays at a time; the statics act on that current player.
package cn.jzvd;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class JZVideoPlayer extends FrameLayout {
    /** Screen type for a player shown in its own place in the layout (the only one here). */
    public static final int SCREEN_WINDOW_NORMAL = 0;

    private static final String TAG = "JZVideoPlayer";
    /** The player that owns the playing (or loading) video, or null. */
    private static JZVideoPlayer current;

    public ImageView thumbImageView;
    private final SurfaceView surfaceView;
    private SurfaceHolder surface;
    private String url;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A tap plays a stopped video, or pauses / resumes the playing one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null) {
                    autoPlay();
                } else if (playWhenReady) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            }
        });
    }

    /**
     * Sets the video to play; screenType is SCREEN_WINDOW_NORMAL, the only kind here. A different
     * URL stops this player's current video and shows the thumbnail again.
     */
    public void setUp(String url, int screenType) {
        if (mediaPlayer != null && (url == null || !url.equals(this.url))) {
            release();
        }
        this.url = url;
    }

    public String getVideoUrl() {
        return url;
    }

    /** True if this player holds the video now playing or loading. */
    public boolean isCurrentJzvd() {
        return current == this;
    }

    /**
     * Plays the URL given to setUp, stopping any other player first; the thumbnail hides once
     * the video starts. Does nothing without a URL. A video that cannot be loaded is logged and
     * the thumbnail stays.
     */
    public void autoPlay() {
        if (url == null) {
            return;
        }
        if (current != null && current != this) {
            current.release();
        }
        current = this;
        if (mediaPlayer != null) {
            resumePlayback();
            return;
        }
        playWhenReady = true;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                if (playWhenReady) {
                    resumePlayback();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    release();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "Cannot play " + url + " (error " + what + ", " + extra + ")");
                if (mp == mediaPlayer) {
                    release();
                }
                return true;
            }
        });
        try {
            player.setDataSource(url);
            if (surface != null) {
                player.setDisplay(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "Cannot play " + url, e);
            release();
        }
    }

    /** Stops and frees the current player's video, showing its thumbnail again. */
    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    /** Pauses the current player's video (it stays loaded, a tap resumes it). */
    public static void goOnPlayOnPause() {
        if (current != null) {
            current.pausePlayback();
        }
    }

    /**
     * Handles the back key for a player that took over the screen. These players never leave
     * their place in the layout, so there is nothing to close: always false.
     */
    public static boolean backPress() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A player scrolled out of a list must not keep playing unseen.
        if (mediaPlayer != null) {
            release();
        }
        super.onDetachedFromWindow();
    }

    /** Plays now if loaded, else as soon as loading ends. */
    private void resumePlayback() {
        playWhenReady = true;
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            thumbImageView.setVisibility(GONE);
        }
    }

    private void pausePlayback() {
        playWhenReady = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
        prepared = false;
        playWhenReady = false;
        thumbImageView.setVisibility(VISIBLE);
        if (current == this) {
            current = null;
        }
    }
}
