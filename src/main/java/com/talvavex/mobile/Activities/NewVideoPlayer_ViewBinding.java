/*
 * Binds six view fields of a NewVideoPlayer to views under a source view: a progress bar, a text
 * layout, green and red button labels, an image and an EPG layout. The constructor looks each one
 * up by id and casts it, and unbind nulls them all and then the target, so the object can be
 * unbound once.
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

import com.talvavex.mobile.R;

public class NewVideoPlayer_ViewBinding<T extends NewVideoPlayer> implements Unbinder {
  protected T target;

  @UiThread
  public NewVideoPlayer_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when its id is missing or the view has another type, so the
    // layout must provide all six.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarPlayer, "field 'progressBar'", ProgressBar.class);
    target.textLayout = Utils.findRequiredViewAsType(source, R.id.textLayout, "field 'textLayout'", LinearLayout.class);
    target.greenButtonText = Utils.findRequiredViewAsType(source, R.id.green_button_text, "field 'greenButtonText'", TextView.class);
    target.redButtonText = Utils.findRequiredViewAsType(source, R.id.red_button_text, "field 'redButtonText'", TextView.class);
    target.radioImage = Utils.findRequiredViewAsType(source, R.id.radio_image, "field 'radioImage'", ImageView.class);
    target.epgLayout = Utils.findRequiredViewAsType(source, R.id.epg, "field 'epgLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call reaches this with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.textLayout = null;
    target.greenButtonText = null;
    target.redButtonText = null;
    target.radioImage = null;
    target.epgLayout = null;

    // Dropping the reference here also marks the binding as spent for the check above.
    this.target = null;
  }
}
