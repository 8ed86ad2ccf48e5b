/*
 * Binds seven view fields of a NewExoPlayer to views looked up by id under a source view, and
 * later clears them. The constructor fills the fields through Butter Knife's Utils, which finds
 * each view and casts it to the given class. unbind nulls every field and then drops the target,
 * so each binding can be unbound only once.
 */
package com.talvavex.mobile.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.talvavex.mobile.R;

public class NewExoPlayer_ViewBinding<T extends NewExoPlayer> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; unbind checks it to detect a second call.
   */
  protected T target;

  @UiThread
  public NewExoPlayer_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source, so the inflated layout must contain all
    // seven ids; the quoted string only names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarPlayer, "field 'progressBar'", ProgressBar.class);
    target.textLayout = Utils.findRequiredViewAsType(source, R.id.textLayout, "field 'textLayout'", LinearLayout.class);
    target.greenButtonText = Utils.findRequiredViewAsType(source, R.id.green_button_text, "field 'greenButtonText'", TextView.class);
    target.redButtonText = Utils.findRequiredViewAsType(source, R.id.red_button_text, "field 'redButtonText'", TextView.class);
    target.radioImage = Utils.findRequiredViewAsType(source, R.id.radio_image, "field 'radioImage'", ImageView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_exo, "field 'playerView'", SimpleExoPlayerView.class);
    target.epgLayout = Utils.findRequiredViewAsType(source, R.id.epg, "field 'epgLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.textLayout = null;
    target.greenButtonText = null;
    target.redButtonText = null;
    target.radioImage = null;
    target.playerView = null;
    target.epgLayout = null;

    this.target = null;
  }
}
