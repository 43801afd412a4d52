/*
 * Binds the fragment_search_for_accessory layout, whose root is a RelativeLayout holding text
 * views, a divider view, a progress bar, a RecyclerView, a SwipeRefreshLayout and the shared
 * toolbar. Inflation goes through bind, which finds eight children in order and wraps the toolbar
 * in its own binding. It throws an exception naming the first ID it cannot find.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentSearchForAccessoryBinding implements ViewBinding {
  /**
   * Private; reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView groupHeader;

  @NonNull
  public final TextView headline;

  /**
   * Held as a plain View, so any view type that carries this ID is accepted without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView noSensors;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * A nested binding rather than a View, built from the toolbar view inside bind.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, which has checked every argument for null.
   */
  private FragmentSearchForAccessoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView groupHeader, @NonNull TextView headline, @NonNull View line,
      @NonNull TextView noSensors, @NonNull ProgressBar progressbar,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.groupHeader = groupHeader;
    this.headline = headline;
    this.line = line;
    this.noSensors = noSensors;
    this.progressbar = progressbar;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given container layout params.
   */
  @NonNull
  public static FragmentSearchForAccessoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchForAccessoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; addView attaches the root when
    // requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_search_for_accessory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order and stops at the first that is absent, so only that one
   * is reported.
   */
  @NonNull
  public static FragmentSearchForAccessoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break exits this labelled block past the return and reaches the error path, with id naming
    // the failed lookup.
    missingId: {
      id = R.id.groupHeader;
      TextView groupHeader = ViewBindings.findChildViewById(rootView, id);
      if (groupHeader == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.noSensors;
      TextView noSensors = ViewBindings.findChildViewById(rootView, id);
      if (noSensors == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View and then passed to ToolbarBinding.bind, which can throw if the
      // toolbar's inner views are missing.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast only after every lookup has succeeded, so a root that is not a
      // RelativeLayout fails here with a ClassCastException.
      return new FragmentSearchForAccessoryBinding((RelativeLayout) rootView, groupHeader, headline,
          line, noSensors, progressbar, recyclerView, swipeRefreshLayout, binding_toolbar);
    }
    // For example, if noSensors is absent, id still holds R.id.noSensors when the block breaks,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
