package com.talvavex.mobile.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.google.android.exoplayer2.util.Util;
import com.talvavex.mobile.R;

/**
 * Plays the "mediaUrl" extra in a platform VideoView with a MediaController. Back always leads to
 * the main screen.
 */
public class CustomExoPlayer extends AppCompatActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {
    boolean isPlaying = false;
    Bundle bundle;
    ImageView errorImage;
    private MediaController mcontroller;
    String mediaUrl;
    ProgressBar progressBar;
    /**
     * Returning true marks the error as handled, so no completion callback follows, and reset
     * returns the player to idle. The no-signal image appears only if playback had not started.
     */
    MediaPlayer.OnErrorListener secondaryFailListener = new MediaPlayer.OnErrorListener() {
        @Override // android.media.MediaPlayer.OnErrorListener
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (!mp.isPlaying()) {
                CustomExoPlayer.this.errorImage.setImageResource(R.drawable.no_signal);
                CustomExoPlayer.this.errorImage.setVisibility(View.VISIBLE);
            }
            mp.reset();
            return true;
        }
    };
    private VideoView videoView;

    @Override // android.support.v7.app.AppCompatActivity, android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_exo_player);
        this.errorImage = (ImageView) findViewById(R.id.error_image);
        // Only the error listener makes the image visible.
        this.errorImage.setVisibility(View.GONE);
        this.videoView = (VideoView) findViewById(R.id.player_native);
        this.videoView.setOnErrorListener(this.secondaryFailListener);
        // The controller consumes key events while it is showing, so back (key code 4) is caught
        // here on key down and routed to onBackPressed, as onKeyDown does below; its key up goes to
        // the controller.
        this.mcontroller = new MediaController(this) {
            @Override // android.widget.MediaController, android.view.KeyEvent.Callback
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    CustomExoPlayer.this.onBackPressed();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        this.videoView.setMediaController(this.mcontroller);
        this.videoView.setOnInfoListener(this);
        this.progressBar = (ProgressBar) findViewById(R.id.buff_prog);
        this.progressBar.setIndeterminate(true);
        // Tints the spinner with the app colour by multiplying it over the drawable.
        this.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.leo_yellow), PorterDuff.Mode.MULTIPLY);
        // The extras are kept here, but the URL is read from them on every resume.
        this.bundle = getIntent().getExtras();
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // android.app.Activity
    public boolean onTouchEvent(MotionEvent event) {
        this.mcontroller.show();
        return true;
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 5894 is 0x1706: it hides the status and navigation bars, lays out behind them and keeps
        // immersive sticky mode. It is re-applied whenever focus returns.
        if (hasFocus) {
            // immersive full screen
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // Playback is released on pause or stop, so each resume reloads the URL and starts from
        // the beginning. A missing extra gives an empty path.
        this.mediaUrl = this.bundle.getString("mediaUrl", "");
        this.videoView.setVideoPath(this.mediaUrl);
        this.videoView.start();
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        // Up to API 23 a paused activity is hidden, so release here. From API 24, multi-window can
        // keep a paused activity visible, so release waits for onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    private void releasePlayer() {
        this.videoView.stopPlayback();
    }

    @Override // android.media.MediaPlayer.OnBufferingUpdateListener
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        Intent intent = new Intent(this, MobileMainActivity.class);
        intent.putExtra("player", true);
        startActivity(intent);
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The spinner is hidden on the first info event seen while playing and is never shown
        // again. Returning false leaves the event unhandled.
        if (mp.isPlaying()) {
            this.progressBar.setVisibility(View.GONE);
        }
        return false;
    }
}
