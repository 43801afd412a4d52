/*
 * Holds typed references to the live_trip_accessory_bottom_sheet layout: a ConstraintLayout root
 * with an ImageView grapple, a RecyclerView and a TextView title. The inflate overloads build the
 * tree and pass it to bind, which resolves the three children by id in the order grapple,
 * recyclerView, title. Bind returns a binding only when all three are present; otherwise it throws
 * a NullPointerException naming the first id it could not find.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

@SuppressWarnings("all")
public final class LiveTripAccessoryBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView grapple;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private LiveTripAccessoryBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView grapple, @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.grapple = grapple;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTripAccessoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached view: there is no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveTripAccessoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_trip_accessory_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTripAccessoryBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Lookups run in field order, so if both recyclerView and title were absent, the message would
    // name recyclerView, the first one reached.
    missingId: {
      id = R.id.grapple;
      ImageView grapple = ViewBindings.findChildViewById(rootView, id);
      if (grapple == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All three children exist at this point. The root itself is cast rather than looked up, so
      // it must be a ConstraintLayout.
      return new LiveTripAccessoryBottomSheetBinding((ConstraintLayout) rootView, grapple,
          recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
