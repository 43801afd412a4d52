/*
 * Binds the mapmatching_bottom_sheet layout: a ConstraintLayout root holding a
 * MapMatchingOptionsLayout and a Button saveTrack. Inflate creates the tree and defers to bind,
 * which finds both children by id and returns the binding only if each is present. The options
 * view is returned as its concrete class, so the view under that id must be a
 * MapMatchingOptionsLayout, or the assignment fails with ClassCastException.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.mapmatching.MapMatchingOptionsLayout;

@SuppressWarnings("all")
public final class MapmatchingBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapMatchingOptionsLayout mapMatchingOptions;

  @NonNull
  public final Button saveTrack;

  private MapmatchingBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapMatchingOptionsLayout mapMatchingOptions, @NonNull Button saveTrack) {
    this.rootView = rootView;
    this.mapMatchingOptions = mapMatchingOptions;
    this.saveTrack = saveTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapmatchingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapmatchingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added to it. The addView below attaches it only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.mapmatching_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapmatchingBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.mapMatchingOptions;
      MapMatchingOptionsLayout mapMatchingOptions = ViewBindings.findChildViewById(rootView, id);
      if (mapMatchingOptions == null) {
        break missingId;
      }

      id = R.id.saveTrack;
      Button saveTrack = ViewBindings.findChildViewById(rootView, id);
      if (saveTrack == null) {
        break missingId;
      }

      return new MapmatchingBottomSheetBinding((ConstraintLayout) rootView, mapMatchingOptions,
          saveTrack);
    }
    // Reached only through a break, with id holding the first lookup that returned null. For
    // example, a layout that has mapMatchingOptions but lacks saveTrack reports the saveTrack
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
