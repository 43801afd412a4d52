/*
 * Gives typed access to the sport-profile add layout: a RecyclerView for sport types and the
 * included toolbar, wrapped in its own binding. inflate builds the views without attaching them
 * and hands the root to bind. bind checks both ids in order and builds the instance only when both
 * are found; otherwise it throws and names the first missing id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentDeviceSportprofileAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView sportTypeRecycler;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentDeviceSportprofileAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView sportTypeRecycler, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.sportTypeRecycler = sportTypeRecycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSportprofileAddBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout width and height attributes are not applied at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSportprofileAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so the parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_device_sportprofile_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSportprofileAddBinding bind(@NonNull View rootView) {
    // id always holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.sportTypeRecycler;
      // The generic result is assigned to RecyclerView, so a view of another class under this id
      // throws ClassCastException instead of reaching the missing-view error.
      RecyclerView sportTypeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sportTypeRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception from the nested toolbar binding propagates out of this method unchanged.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentDeviceSportprofileAddBinding((ConstraintLayout) rootView,
          sportTypeRecycler, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only the toolbar is absent, the message ends in id/toolbar, since sportTypeRecycler was
    // found first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
