/*
 * Holds typed references to the views of the linechart_marker layout: a ConstraintLayout root, a
 * LinearLayout divider, and the TextViews valueLeft, valueRight and valueTop. Both inflate
 * overloads create the view tree and hand it to bind, which looks up each child by id. Bind builds
 * the binding only when all four children are found. A caller that already has the inflated view
 * can call bind directly, and a view lacking any of the ids makes bind throw rather than return a
 * partly filled binding.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

@SuppressWarnings("all")
public final class LinechartMarkerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final TextView valueLeft;

  @NonNull
  public final TextView valueRight;

  @NonNull
  public final TextView valueTop;

  private LinechartMarkerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout divider, @NonNull TextView valueLeft, @NonNull TextView valueRight,
      @NonNull TextView valueTop) {
    this.rootView = rootView;
    this.divider = divider;
    this.valueLeft = valueLeft;
    this.valueRight = valueRight;
    this.valueTop = valueTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinechartMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is created detached and gets no layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinechartMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done separately below. Calling with attachToParent true and a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.linechart_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinechartMarkerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.divider;
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.valueLeft;
      TextView valueLeft = ViewBindings.findChildViewById(rootView, id);
      if (valueLeft == null) {
        break missingId;
      }

      id = R.id.valueRight;
      TextView valueRight = ViewBindings.findChildViewById(rootView, id);
      if (valueRight == null) {
        break missingId;
      }

      id = R.id.valueTop;
      TextView valueTop = ViewBindings.findChildViewById(rootView, id);
      if (valueTop == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LinechartMarkerBinding((ConstraintLayout) rootView, divider, valueLeft, valueRight,
          valueTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
