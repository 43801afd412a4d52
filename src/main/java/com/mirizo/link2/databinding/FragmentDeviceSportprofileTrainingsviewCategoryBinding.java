/*
 * Exposes the two views of the category screen for sport-profile training views: the
 * addCategoryRecycler list and the included toolbar. inflate creates the view tree without
 * attaching it and passes the root to bind. bind looks up both ids in turn, binds the toolbar
 * through its own binding class and builds the instance only if both lookups succeed.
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

public final class FragmentDeviceSportprofileTrainingsviewCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView addCategoryRecycler;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentDeviceSportprofileTrainingsviewCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView addCategoryRecycler, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addCategoryRecycler = addCategoryRecycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSportprofileTrainingsviewCategoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Using a null parent means the root's layout width and height attributes are not applied
    // until it is placed in a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSportprofileTrainingsviewCategoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_sportprofile_trainingsview_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSportprofileTrainingsviewCategoryBinding bind(@NonNull View rootView) {
    // id always holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addCategoryRecycler;
      // The result is assigned as a RecyclerView, so a view of another class under this id throws
      // ClassCastException.
      RecyclerView addCategoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (addCategoryRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding runs only after both lookups succeed, and any exception it throws
      // passes through unchanged.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root must be a ConstraintLayout or this cast throws.
      return new FragmentDeviceSportprofileTrainingsviewCategoryBinding((ConstraintLayout) rootView,
          addCategoryRecycler, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If addCategoryRecycler is missing, the message names it, and the toolbar id is never tried.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
