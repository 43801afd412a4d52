/*
 * Gives typed access to the views of the fragment_device_sportprofiles layout. inflate creates the
 * tree and passes its root to bind. bind finds six required children by id and wraps the tooltip
 * and toolbar includes in their own binding classes. The scroll view and the recycler are found by
 * separate lookups under the same root, so each must carry its own id in the layout. A missing
 * child aborts the whole bind with its name.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for the sport profile list of one device: an info text and the list in a scroll view,
 * the add button and the tooltip.
 */
public final class FragmentDeviceSportprofilesBinding implements ViewBinding {
  /**
   * Held for getRoot. This layout's top element must be a RelativeLayout, since bind casts
   * rootView to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageButton sportprofileAddButton;

  @NonNull
  public final RecyclerView sportprofilesRecycler;

  @NonNull
  public final TooltipBinding tooltip;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so only bind creates instances, after each of the six parts has been found.
   */
  private FragmentDeviceSportprofilesBinding(@NonNull RelativeLayout rootView, @NonNull TextView info, @NonNull NestedScrollView scrollView, @NonNull ImageButton sportprofileAddButton, @NonNull RecyclerView sportprofilesRecycler, @NonNull TooltipBinding tooltip, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.info = info;
    this.scrollView = scrollView;
    this.sportprofileAddButton = sportprofileAddButton;
    this.sportprofilesRecycler = sportprofilesRecycler;
    this.tooltip = tooltip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSportprofilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root's XML layout parameters are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSportprofilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind searches; attaching,
    // if asked for, follows by hand.
    View root = inflater.inflate(R.layout.fragment_device_sportprofiles, parent, false);
    // A true flag needs a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSportprofilesBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow this order, so with several views missing, the first one here is the one
      // named.
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The lookups cover the views below rootView, so the list is found here even if it sits
      // inside the scroll view.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sportprofileAddButton;
      ImageButton sportprofileAddButton = ViewBindings.findChildViewById(rootView, id);
      if (sportprofileAddButton == null) {
        break missingId;
      }

      id = R.id.sportprofilesRecycler;
      RecyclerView sportprofilesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sportprofilesRecycler == null) {
        break missingId;
      }

      // The tooltip is an included layout; the view found here is passed to its own binding
      // instead of being stored raw.
      id = R.id.tooltip;
      View tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }
      // The tooltip binding is built before the toolbar is checked, so a missing toolbar still
      // throws and this binding is dropped.
      TooltipBinding binding_tooltip = TooltipBinding.bind(tooltip);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast to RelativeLayout runs only after all six lookups succeed.
      return new FragmentDeviceSportprofilesBinding((RelativeLayout) rootView, info, scrollView, sportprofileAddButton, sportprofilesRecycler, binding_tooltip, binding_toolbar);
    }
    // Reached only by break; a missing tooltip, for example, yields "Missing required view with
    // ID: <package>:id/tooltip".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
