/*
 * Binds four view fields of a NewNativeVideoPlayer: a text layout, a progress bar, an image and an
 * EPG layout. The constructor finds each view by id under source and casts it, and unbind later
 * nulls all four and the target.
 */
package com.talvavex.mobile.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvavex.mobile.R;

public class NewNativeVideoPlayer_ViewBinding<T extends NewNativeVideoPlayer> implements Unbinder {
  protected T target;

  @UiThread
  public NewNativeVideoPlayer_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if any of these ids is absent from the layout; the string is used only in that
    // message.
    target.textLayout = Utils.findRequiredViewAsType(source, R.id.textLayout, "field 'textLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarPlayer, "field 'progressBar'", ProgressBar.class);
    target.radioImage = Utils.findRequiredViewAsType(source, R.id.radio_image, "field 'radioImage'", ImageView.class);
    target.epgLayout = Utils.findRequiredViewAsType(source, R.id.epg, "field 'epgLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textLayout = null;
    target.progressBar = null;
    target.radioImage = null;
    target.epgLayout = null;

    this.target = null;
  }
}
