/*
 * Binds eighteen view fields of a NewMainScreenActivity to views looked up by id under a source
 * view, and clears them again on unbind. The views cover a category list, live TV and settings
 * panels with their buttons, titles and frames, a search box, four coloured button labels, a
 * channel name and a video preview. The constructor must run on a fully inflated layout. unbind
 * nulls each field and then drops the target, after which the binding cannot be reused.
 */
package com.talvavex.mobile.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvavex.mobile.R;

public class NewMainScreenActivity_ViewBinding<T extends NewMainScreenActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; null marks a binding that has already been cleared.
   */
  protected T target;

  @UiThread
  public NewMainScreenActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup throws if its id is missing under source, so one absent id in the layout stops
    // the whole binding; the string only labels that error.
    target.categoryListView = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryListView'", ListView.class);
    target.liveTvButton = Utils.findRequiredViewAsType(source, R.id.live_tv_button, "field 'liveTvButton'", RelativeLayout.class);
    target.settingsButton = Utils.findRequiredViewAsType(source, R.id.settings_button, "field 'settingsButton'", RelativeLayout.class);
    target.liveTvLayout = Utils.findRequiredViewAsType(source, R.id.live_tv_layout, "field 'liveTvLayout'", LinearLayout.class);
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchBox'", EditText.class);
    // The channel_grid id is cast to ListView, so the view under that id must be a ListView or a
    // subclass of it, whatever its id suggests.
    target.channelGridView = Utils.findRequiredViewAsType(source, R.id.channel_grid, "field 'channelGridView'", ListView.class);
    target.settingsGridView = Utils.findRequiredViewAsType(source, R.id.settings_grid, "field 'settingsGridView'", GridView.class);
    target.liveTvTitle = Utils.findRequiredViewAsType(source, R.id.live_tv_title, "field 'liveTvTitle'", TextView.class);
    target.settingsTitle = Utils.findRequiredViewAsType(source, R.id.settings_title, "field 'settingsTitle'", TextView.class);
    target.buttonText = Utils.findRequiredViewAsType(source, R.id.button_text, "field 'buttonText'", TextView.class);
    target.redButtonText = Utils.findRequiredViewAsType(source, R.id.red_button_text, "field 'redButtonText'", TextView.class);
    target.greenButtonText = Utils.findRequiredViewAsType(source, R.id.green_button_text, "field 'greenButtonText'", TextView.class);
    target.blueButtonText = Utils.findRequiredViewAsType(source, R.id.blue_button_text, "field 'blueButtonText'", TextView.class);
    target.yellowButtonText = Utils.findRequiredViewAsType(source, R.id.yellow_button_text, "field 'yellowButtonText'", TextView.class);
    target.channelNameView = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelNameView'", TextView.class);
    // The view under bottom_player must be a VideoView for this cast to succeed.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.bottom_player, "field 'previewView'", VideoView.class);
    target.liveTvFL = Utils.findRequiredViewAsType(source, R.id.live_tv_fl, "field 'liveTvFL'", FrameLayout.class);
    target.settingsFL = Utils.findRequiredViewAsType(source, R.id.settings_fl, "field 'settingsFL'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise write into an object that is no longer
    // bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.categoryListView = null;
    target.liveTvButton = null;
    target.settingsButton = null;
    target.liveTvLayout = null;
    target.searchBox = null;
    target.channelGridView = null;
    target.settingsGridView = null;
    target.liveTvTitle = null;
    target.settingsTitle = null;
    target.buttonText = null;
    target.redButtonText = null;
    target.greenButtonText = null;
    target.blueButtonText = null;
    target.yellowButtonText = null;
    target.channelNameView = null;
    target.previewView = null;
    target.liveTvFL = null;
    target.settingsFL = null;

    // Cleared last, after the fields, so the null check above sees this binding as finished only
    // once every view reference is gone.
    this.target = null;
  }
}
