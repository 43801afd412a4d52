/*
 * Binds the fragment_connection_healthconnect layout: a last-upload date text, a custom
 * NavigationBar, and two included sub-layouts, a multi-line switch row and a toolbar. bind looks
 * up the ids in a fixed order and wraps each include's root in that layout's own binding class. It
 * creates this binding only after every lookup succeeds, and otherwise throws a
 * NullPointerException that names the first missing id. Both inflate overloads inflate the layout
 * and end in bind.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.ui.custom.NavigationBar;
import com.mirizo.link2.R;

/**
 * Binding for the Health Connect connection screen: the share-automatically switch, the date of the last
 * upload and the logout bar.
 */
public final class FragmentConnectionHealthconnectBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lastUploadDate;

  @NonNull
  public final NavigationBar logoutHealthConnectBar;

  /**
   * A nested binding for the included switch row; its root is the view found under
   * R.id.shareAutomatically.
   */
  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding shareAutomatically;

  /**
   * A nested binding for the included toolbar, built from the view under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentConnectionHealthconnectBinding(@NonNull LinearLayout rootView, @NonNull TextView lastUploadDate, @NonNull NavigationBar logoutHealthConnectBar, @NonNull ItemSettingsMultipleLineSwitchBinding shareAutomatically, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.lastUploadDate = lastUploadDate;
    this.logoutHealthConnectBar = logoutHealthConnectBar;
    this.shareAutomatically = shareAutomatically;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectionHealthconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionHealthconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is this layout's root; a requested
    // attach needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_connection_healthconnect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectionHealthconnectBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    // The order is lastUploadDate, logoutHealthConnectBar, shareAutomatically, toolbar. If
    // logoutHealthConnectBar is missing, the block exits with id set to
    // R.id.logoutHealthConnectBar and that id is named.
    missingId: {
      id = R.id.lastUploadDate;
      TextView lastUploadDate = ViewBindings.findChildViewById(rootView, id);
      if (lastUploadDate == null) {
        break missingId;
      }

      id = R.id.logoutHealthConnectBar;
      NavigationBar logoutHealthConnectBar = ViewBindings.findChildViewById(rootView, id);
      if (logoutHealthConnectBar == null) {
        break missingId;
      }

      id = R.id.shareAutomatically;
      // Looked up as a plain View, because the included layout's binding decides its concrete
      // type.
      View shareAutomatically = ViewBindings.findChildViewById(rootView, id);
      if (shareAutomatically == null) {
        break missingId;
      }
      // Bound before the toolbar lookup, so any failure raised by
      // ItemSettingsMultipleLineSwitchBinding.bind happens before the toolbar is checked.
      ItemSettingsMultipleLineSwitchBinding binding_shareAutomatically = ItemSettingsMultipleLineSwitchBinding.bind(shareAutomatically);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The last step: the toolbar include is bound only after every other child has been found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast to LinearLayout; any other root type throws ClassCastException here.
      return new FragmentConnectionHealthconnectBinding((LinearLayout) rootView, lastUploadDate, logoutHealthConnectBar, binding_shareAutomatically, binding_toolbar);
    }
    // Resolves the id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
