/*
 * Binds the reversetrack_bottom_sheet layout, whose ConstraintLayout root holds an ImageView, a
 * MapMatchingOptionsLayout and a Button. inflate hands the layout root to bind, which resolves the
 * three ids in order. It then either builds the binding or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.mapmatching.MapMatchingOptionsLayout;

public final class ReversetrackBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView grapple;

  @NonNull
  public final MapMatchingOptionsLayout mapMatchingOptions;

  @NonNull
  public final Button saveTrack;

  private ReversetrackBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView grapple, @NonNull MapMatchingOptionsLayout mapMatchingOptions,
      @NonNull Button saveTrack) {
    this.rootView = rootView;
    this.grapple = grapple;
    this.mapMatchingOptions = mapMatchingOptions;
    this.saveTrack = saveTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root is created detached and without layout params derived from a
   * parent.
   */
  @NonNull
  public static ReversetrackBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReversetrackBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that the returned view is the layout root, not parent.
    View root = inflater.inflate(R.layout.reversetrack_bottom_sheet, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReversetrackBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.grapple;
      ImageView grapple = ViewBindings.findChildViewById(rootView, id);
      if (grapple == null) {
        break missingId;
      }

      id = R.id.mapMatchingOptions;
      // The result is assigned as MapMatchingOptionsLayout, so the view with this id must be that
      // class or the assignment throws ClassCastException.
      MapMatchingOptionsLayout mapMatchingOptions = ViewBindings.findChildViewById(rootView, id);
      if (mapMatchingOptions == null) {
        break missingId;
      }

      id = R.id.saveTrack;
      Button saveTrack = ViewBindings.findChildViewById(rootView, id);
      if (saveTrack == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ReversetrackBottomSheetBinding((ConstraintLayout) rootView, grapple,
          mapMatchingOptions, saveTrack);
    }
    // If grapple were missing, neither later id would be checked, and only grapple's resource name
    // would appear in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
