package com.talvavex.mobile.Activities;

import android.os.Bundle;

import com.talvavex.mobile.R;

/**
 * The live player under the name its callers start. Its binding has no player view, so the
 * view is looked up here.
 */
public class NewVideoPlayer extends NewExoPlayer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerView = findViewById(R.id.player_exo);
    }
}
