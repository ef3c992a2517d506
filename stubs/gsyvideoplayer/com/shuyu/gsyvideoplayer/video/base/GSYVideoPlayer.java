/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): a simple player view (fullscreen button, thumb) that
 * plays through android.media.MediaPlayer and feeds the callbacks from it; window-fullscreen just resizes the view. */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.IOException;

public abstract class GSYVideoPlayer extends FrameLayout {

    private static final String TAG = "GSYVideoPlayer";
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            tickProgress();
        }
    };
    private final PlayerListener playerListener = new PlayerListener();

    // views
    private TextureView textureView;
    private Surface surface;
    private FrameLayout thumbContainer;
    private ImageView backButton;
    private TextView titleTextView;
    private ImageView fullscreenButton;

    // options
    private String url;
    private String title = "";
    private boolean startAfterPrepared = true;
    private VideoAllCallBack videoAllCallBack;
    private GSYVideoProgressListener progressListener;

    // playback state
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean paused;
    private int pausedPosition;
    private long pendingSeek = -1;
    private int bufferPercent;
    private boolean progressRunning;

    // window-fullscreen state
    private boolean windowFullscreen;
    private int savedWidth;
    private int savedHeight;

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.BLACK);

        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new SurfaceListener());
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // the title and back views are only there for callers to hide: the stand-in has no top bar
        backButton = new ImageView(context);
        titleTextView = new TextView(context);

        int buttonSize = dp(40);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams fullParams = new LayoutParams(buttonSize, buttonSize, Gravity.END | Gravity.BOTTOM);
        fullParams.rightMargin = dp(4);
        fullParams.bottomMargin = dp(4);
        addView(fullscreenButton, fullParams);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    // ---- options (applied by GSYVideoOptionBuilder) ----

    /** Sets the url to play and the title passed to the callbacks. */
    public void setUp(String url, String title) {
        this.url = url;
        this.title = title == null ? "" : title;
    }

    /** Shows the view over the picture until playback starts. */
    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        this.startAfterPrepared = startAfterPrepared;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    // ---- views ----

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    // ---- playback ----

    /** Creates a MediaPlayer for the url and prepares it asynchronously. */
    public void startPlayLogic() {
        release();
        bufferPercent = 0;
        pendingSeek = -1;
        thumbContainer.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "startPlayLogic without url");
            notifyStartError();
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(playerListener);
        player.setOnCompletionListener(playerListener);
        player.setOnErrorListener(playerListener);
        player.setOnBufferingUpdateListener(playerListener);
        try {
            player.setDataSource(url);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + url, e);
            release();
            notifyStartError();
        }
    }

    /** Seeks to the position in ms (applied once prepared when called earlier). */
    public void seekTo(long ms) {
        int target = (int) Math.max(0, Math.min(ms, Integer.MAX_VALUE));
        if (mediaPlayer != null && prepared) {
            try {
                mediaPlayer.seekTo(target);
            } catch (IllegalStateException e) {
                Log.w(TAG, "seekTo failed", e);
            }
            if (paused) {
                pausedPosition = target;
            }
        } else {
            pendingSeek = target;
        }
    }

    /** Pauses playback (or the start after preparing) and remembers the position. */
    public void onVideoPause() {
        if (mediaPlayer == null || paused) {
            return;
        }
        if (!prepared) {
            // still preparing: do not start when prepared, start on resume instead
            paused = startAfterPrepared;
            pausedPosition = (int) Math.max(0, pendingSeek);
            return;
        }
        if (isPlaying()) {
            try {
                pausedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                paused = true;
            } catch (IllegalStateException e) {
                Log.w(TAG, "pause failed", e);
            }
            stopProgress();
            setKeepScreenOn(false);
        }
    }

    /** Resumes playback paused by {@link #onVideoPause()}, seeking back to the paused position when asked. */
    public void onVideoResume(boolean seek) {
        if (!paused) {
            return;
        }
        paused = false;
        if (mediaPlayer == null || !prepared) {
            return;
        }
        try {
            if (seek) {
                mediaPlayer.seekTo(pausedPosition);
            }
        } catch (IllegalStateException e) {
            Log.w(TAG, "seek on resume failed", e);
        }
        startPlayback();
    }

    /** Stops the progress updates and releases the MediaPlayer. */
    public void release() {
        stopProgress();
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        paused = false;
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException e) {
                Log.w(TAG, "release failed", e);
            }
        }
        setKeepScreenOn(false);
    }

    private void startPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            Log.w(TAG, "start failed", e);
            return;
        }
        thumbContainer.setVisibility(View.GONE);
        setKeepScreenOn(true);
        startProgress();
    }

    private boolean isPlaying() {
        try {
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private void startProgress() {
        mainHandler.removeCallbacks(progressTask);
        progressRunning = true;
        mainHandler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    private void stopProgress() {
        progressRunning = false;
        mainHandler.removeCallbacks(progressTask);
    }

    private void tickProgress() {
        if (!progressRunning || !isPlaying()) {
            progressRunning = false;
            return;
        }
        int position;
        int duration;
        try {
            position = mediaPlayer.getCurrentPosition();
            duration = mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            progressRunning = false;
            return;
        }
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        if (progressListener != null) {
            progressListener.onProgress(progress, bufferPercent, position, duration);
        }
        if (progressRunning && isPlaying()) {
            mainHandler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
        } else {
            progressRunning = false;
        }
    }

    private void notifyStartError() {
        if (videoAllCallBack != null) {
            videoAllCallBack.onClickStartError(url, title, this);
        }
    }

    private class PlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != mediaPlayer) {
                return;
            }
            prepared = true;
            if (pendingSeek >= 0) {
                try {
                    mp.seekTo((int) pendingSeek);
                } catch (IllegalStateException e) {
                    Log.w(TAG, "pending seek failed", e);
                }
                pendingSeek = -1;
            }
            if (startAfterPrepared && !paused) {
                startPlayback();
            }
            if (videoAllCallBack != null) {
                videoAllCallBack.onPrepared(url, title, GSYVideoPlayer.this);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != mediaPlayer) {
                return;
            }
            stopProgress();
            setKeepScreenOn(false);
            if (videoAllCallBack != null) {
                videoAllCallBack.onAutoComplete(url, title, GSYVideoPlayer.this);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp != mediaPlayer) {
                return true;
            }
            Log.e(TAG, "MediaPlayer error " + what + "/" + extra + " for " + url);
            release();
            notifyStartError();
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mp == mediaPlayer) {
                bufferPercent = percent;
            }
        }
    }

    private class SurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            surface = new Surface(texture);
            setPlayerSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            setPlayerSurface(null);
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }

        private void setPlayerSurface(Surface target) {
            if (mediaPlayer == null) {
                return;
            }
            try {
                mediaPlayer.setSurface(target);
            } catch (IllegalStateException e) {
                Log.w(TAG, "setSurface failed", e);
            }
        }
    }

    // ---- window-fullscreen ----

    /** The player shown in window-fullscreen (this player while it is fullscreen), or null. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return windowFullscreen ? this : null;
    }

    /** Makes this player fill its parent; the stand-in leaves the action bar and status bar as they are. */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (windowFullscreen) {
            return this;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        savedWidth = params.width;
        savedHeight = params.height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        windowFullscreen = true;
        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterFullscreen(url, title, this);
        }
        return this;
    }

    /** Leaves window-fullscreen (restoring the size); returns false when not fullscreen. */
    public boolean quitWindowFullscreen() {
        if (!windowFullscreen) {
            return false;
        }
        windowFullscreen = false;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = savedWidth;
        params.height = savedHeight;
        setLayoutParams(params);
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitFullscreen(url, title, this);
        }
        return true;
    }

    /** Enters window-fullscreen on landscape and leaves it on portrait. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!windowFullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (windowFullscreen) {
                quitWindowFullscreen();
            }
        }
    }
}
