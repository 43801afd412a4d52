/*
 * Binds the route-info bar, which has a cancel icon, a route icon and a route name, and also
 * exposes the root under a second field. The inflate overloads build it from
 * R.layout.item_live_route_info and pass the root to bind. bind checks the three child ids in turn
 * and then reuses the root for trainingStatusLayout without looking it up. A missing child throws
 * an error that names its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemLiveRouteInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView routeName;

  /**
   * trainingStatusLayout is the same object as rootView, so changes made through either field,
   * such as visibility or padding, affect the whole bar.
   */
  @NonNull
  public final ConstraintLayout trainingStatusLayout;

  private ItemLiveRouteInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelButton, @NonNull ImageView icon, @NonNull TextView routeName,
      @NonNull ConstraintLayout trainingStatusLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.icon = icon;
    this.routeName = routeName;
    this.trainingStatusLayout = trainingStatusLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveRouteInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveRouteInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that root is the bar itself; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_live_route_info, parent, false);
    if (attachToParent) {
      // The parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveRouteInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only three ids are searched, in the order cancelButton, icon, routeName; id always holds the
    // one being checked, so the message names the first that is absent.
    missingId: {
      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.routeName;
      TextView routeName = ViewBindings.findChildViewById(rootView, id);
      if (routeName == null) {
        break missingId;
      }

      // No lookup is needed here, because findChildViewById skips the root itself; the field is
      // filled by casting the root, so this step cannot break out of the block.
      ConstraintLayout trainingStatusLayout = (ConstraintLayout) rootView;

      // rootView is cast twice, once for the private root and once for trainingStatusLayout above,
      // and both casts need a ConstraintLayout root.
      return new ItemLiveRouteInfoBinding((ConstraintLayout) rootView, cancelButton, icon, routeName,
          trainingStatusLayout);
    }
    // Reached only from one of the three breaks, never from the trainingStatusLayout step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
