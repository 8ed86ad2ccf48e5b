/* Stand-in for ExoPlayer 2's DefaultTrackSelector (a renderer, not rebuilt here): a type only. */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
