/*
 * Wraps the item_route_source layout, giving typed access to two LinearLayout containers, a source
 * image and a source text. inflate builds the tree and passes it to bind. bind checks
 * directionsView, routingView, sourceImageView and sourceTextView in turn and constructs the
 * binding only when all four exist.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemRouteSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout directionsView;

  @NonNull
  public final LinearLayout routingView;

  @NonNull
  public final ImageView sourceImageView;

  @NonNull
  public final TextView sourceTextView;

  /**
   * Private so every instance comes from bind with all four views present.
   */
  private ItemRouteSourceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout directionsView, @NonNull LinearLayout routingView,
      @NonNull ImageView sourceImageView, @NonNull TextView sourceTextView) {
    this.rootView = rootView;
    this.directionsView = directionsView;
    this.routingView = routingView;
    this.sourceImageView = sourceImageView;
    this.sourceTextView = sourceTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView by hand keeps root as the new layout. When
    // attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.item_route_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteSourceBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it holding the first ID not found. For
    // example, a missing sourceImageView reports that ID even though both containers were found.
    missingId: {
      id = R.id.directionsView;
      // The lookup searches below rootView, and the generic result is cast to LinearLayout at this
      // assignment. A view of another type with this ID therefore throws ClassCastException rather
      // than returning null.
      LinearLayout directionsView = ViewBindings.findChildViewById(rootView, id);
      if (directionsView == null) {
        break missingId;
      }

      id = R.id.routingView;
      LinearLayout routingView = ViewBindings.findChildViewById(rootView, id);
      if (routingView == null) {
        break missingId;
      }

      id = R.id.sourceImageView;
      ImageView sourceImageView = ViewBindings.findChildViewById(rootView, id);
      if (sourceImageView == null) {
        break missingId;
      }

      id = R.id.sourceTextView;
      TextView sourceTextView = ViewBindings.findChildViewById(rootView, id);
      if (sourceTextView == null) {
        break missingId;
      }

      return new ItemRouteSourceBinding((LinearLayout) rootView, directionsView, routingView,
          sourceImageView, sourceTextView);
    }
    // getResourceName turns the numeric ID into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
