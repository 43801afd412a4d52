/*
 * Binds the fragment_connection_cloud layout, including two included sub-layouts, to typed fields.
 * bind looks up, in this order, the check-again include, the custom NavigationBar, the status and
 * sync text views, and the toolbar include. For each include it finds the include's root view and
 * wraps it in that layout's own binding class, so callers reach the include's children through
 * checkAgain and toolbar. The inflate overloads inflate the layout and end in bind.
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
 * Binding for the SIGMA cloud connection screen: sync status, sync info, the sync-again row and
 * the logout bar.
 */
public final class FragmentConnectionCloudBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a plain view; its root is the view found under R.id.checkAgain.
   */
  @NonNull
  public final ItemCheckAgainBinding checkAgain;

  @NonNull
  public final NavigationBar logoutCloudBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView syncInfo;

  /**
   * Also a nested binding, built from the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentConnectionCloudBinding(@NonNull LinearLayout rootView, @NonNull ItemCheckAgainBinding checkAgain, @NonNull NavigationBar logoutCloudBar, @NonNull TextView statusText, @NonNull TextView syncInfo, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.checkAgain = checkAgain;
    this.logoutCloudBar = logoutCloudBar;
    this.statusText = statusText;
    this.syncInfo = syncInfo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectionCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only on request, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_connection_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectionCloudBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    // The sequence is checkAgain, logoutCloudBar, statusText, syncInfo, toolbar. With statusText
    // missing, id is R.id.statusText when the block exits, and that id is named.
    missingId: {
      id = R.id.checkAgain;
      // Found as a plain View, because its concrete type is left to the included layout's binding.
      View checkAgain = ViewBindings.findChildViewById(rootView, id);
      if (checkAgain == null) {
        break missingId;
      }
      // The include is bound immediately, before logoutCloudBar and the later ids are checked, so
      // any failure raised inside ItemCheckAgainBinding.bind comes before those checks.
      ItemCheckAgainBinding binding_checkAgain = ItemCheckAgainBinding.bind(checkAgain);

      id = R.id.logoutCloudBar;
      NavigationBar logoutCloudBar = ViewBindings.findChildViewById(rootView, id);
      if (logoutCloudBar == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.syncInfo;
      TextView syncInfo = ViewBindings.findChildViewById(rootView, id);
      if (syncInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is the last lookup, so its nested bind runs only after every other child of
      // this layout has been found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast to LinearLayout; any other root type throws ClassCastException here.
      return new FragmentConnectionCloudBinding((LinearLayout) rootView, binding_checkAgain, logoutCloudBar, statusText, syncInfo, binding_toolbar);
    }
    // Converts the last assigned id into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
