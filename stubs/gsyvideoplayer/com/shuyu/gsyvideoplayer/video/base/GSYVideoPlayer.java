/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): a simple player view (title, back, lock and
 * fullscreen buttons, thumb) that plays through android.media.MediaPlayer and feeds the callbacks from it. */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.ActionBar;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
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
    private ImageView lockButton;
    private ImageView fullscreenButton;

    // options
    private String url;
    private String title = "";
    private boolean startAfterPrepared = true;
    private boolean needLockFull;
    private VideoAllCallBack videoAllCallBack;
    private LockClickListener lockClickListener;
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
    private boolean locked;
    private Activity fullscreenActivity;
    private boolean statusBarHiddenByUs;
    private ActionBar actionBarHiddenByUs;
    private boolean layoutParamsChanged;
    private int savedWidth;
    private int savedHeight;

    public GSYVideoPlayer(Context context) {
        super(context);
        initViews(context);
    }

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

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x66000000);
        int barHeight = dp(44);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backButton.setContentDescription("back");
        backButton.setOnClickListener(v -> quitWindowFullscreen());
        topBar.addView(backButton, new LinearLayout.LayoutParams(barHeight, barHeight));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(16);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setPadding(dp(8), 0, dp(8), 0);
        topBar.addView(titleTextView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));

        int buttonSize = dp(40);
        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_lock_idle_lock);
        lockButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        lockButton.setContentDescription("lock");
        lockButton.setVisibility(View.GONE);
        lockButton.setOnClickListener(this::onLockClick);
        LayoutParams lockParams = new LayoutParams(buttonSize, buttonSize, Gravity.START | Gravity.CENTER_VERTICAL);
        lockParams.leftMargin = dp(8);
        addView(lockButton, lockParams);

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        fullscreenButton.setContentDescription("fullscreen");
        fullscreenButton.setOnClickListener(v -> {
            if (windowFullscreen) {
                quitWindowFullscreen();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        LayoutParams fullParams = new LayoutParams(buttonSize, buttonSize, Gravity.END | Gravity.BOTTOM);
        fullParams.rightMargin = dp(4);
        fullParams.bottomMargin = dp(4);
        addView(fullscreenButton, fullParams);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    // ---- options (applied by GSYVideoOptionBuilder) ----

    /** Sets the url to play and the title shown in the top bar. */
    public void setUp(String url, String title) {
        this.url = url;
        this.title = title == null ? "" : title;
        titleTextView.setText(this.title);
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

    /** Shows the lock button while in window-fullscreen. */
    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        updateLockButton();
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        this.startAfterPrepared = startAfterPrepared;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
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
        Debuger.printfLog("startPlayLogic " + url + " title " + title
                + " options " + GSYVideoManager.instance().getOptionModelList());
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
            Debuger.printfLog("onPrepared " + url + " duration " + mp.getDuration());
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
            Debuger.printfLog("onAutoComplete " + url);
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

    // ---- lock ----

    private void onLockClick(View view) {
        locked = !locked;
        lockButton.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
        if (lockClickListener != null) {
            lockClickListener.onClick(view, locked);
        }
    }

    private void updateLockButton() {
        lockButton.setVisibility(needLockFull && windowFullscreen ? View.VISIBLE : View.GONE);
    }

    // ---- window-fullscreen ----

    /** The player shown in window-fullscreen (this player while it is fullscreen), or null. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return windowFullscreen ? this : null;
    }

    /** Fills the window with this player, hiding the action bar / status bar when asked. */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (windowFullscreen) {
            return this;
        }
        Activity activity = CommonUtil.scanForActivity(context != null ? context : getContext());
        fullscreenActivity = activity;
        statusBarHiddenByUs = false;
        actionBarHiddenByUs = null;
        if (activity != null) {
            Window window = activity.getWindow();
            if (statusBar && window != null
                    && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                statusBarHiddenByUs = true;
            }
            ActionBar bar = actionBar ? activity.getActionBar() : null;
            if (bar != null && bar.isShowing()) {
                bar.hide();
                actionBarHiddenByUs = bar;
            }
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            savedWidth = params.width;
            savedHeight = params.height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
            layoutParamsChanged = true;
        }
        windowFullscreen = true;
        updateLockButton();
        GSYVideoManager.instance().onWindowFullscreenChanged(this, true);
        Debuger.printfLog("onEnterFullscreen " + url);
        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterFullscreen(url, title, this);
        }
        return this;
    }

    /** Leaves window-fullscreen (restoring bars and size); returns false when not fullscreen. */
    public boolean quitWindowFullscreen() {
        if (!windowFullscreen) {
            return false;
        }
        windowFullscreen = false;
        if (fullscreenActivity != null && statusBarHiddenByUs && fullscreenActivity.getWindow() != null) {
            fullscreenActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBarHiddenByUs != null) {
            actionBarHiddenByUs.show();
        }
        fullscreenActivity = null;
        statusBarHiddenByUs = false;
        actionBarHiddenByUs = null;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (layoutParamsChanged && params != null) {
            params.width = savedWidth;
            params.height = savedHeight;
            setLayoutParams(params);
        }
        layoutParamsChanged = false;
        updateLockButton();
        GSYVideoManager.instance().onWindowFullscreenChanged(this, false);
        if (locked) {
            locked = false;
            lockButton.setImageResource(android.R.drawable.ic_lock_idle_lock);
            if (lockClickListener != null) {
                lockClickListener.onClick(lockButton, false);
            }
        }
        Debuger.printfLog("onQuitFullscreen " + url);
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
