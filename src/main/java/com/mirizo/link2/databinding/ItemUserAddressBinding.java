/*
 * Binds the item_user_address layout, a RelativeLayout root with two images and a title text.
 * inflate creates the tree and forwards its root to bind. bind resolves iconAction, iconType and
 * title in that order and builds the holder only when all three exist; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_user_address' layout file.
 */
public final class ItemUserAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both icons are ImageView fields told apart only by their IDs; in the lookup order, iconAction
   * comes before iconType.
   */
  @NonNull
  public final ImageView iconAction;

  @NonNull
  public final ImageView iconType;

  @NonNull
  public final TextView title;

  private ItemUserAddressBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconAction,
      @NonNull ImageView iconType, @NonNull TextView title) {
    this.rootView = rootView;
    this.iconAction = iconAction;
    this.iconType = iconType;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no container is passed, so the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when a parent is given, so attaching stays under the
    // flag below.
    View root = inflater.inflate(R.layout.item_user_address, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserAddressBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.iconAction;
      ImageView iconAction = ViewBindings.findChildViewById(rootView, id);
      if (iconAction == null) {
        break missingId;
      }

      id = R.id.iconType;
      ImageView iconType = ViewBindings.findChildViewById(rootView, id);
      if (iconType == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root requires a RelativeLayout; all three children are checked before the cast
      // runs.
      return new ItemUserAddressBinding((RelativeLayout) rootView, iconAction, iconType, title);
    }
    // Only the first missing ID is named, for example "com.mirizo.link2:id/iconType" when
    // iconAction is present and iconType is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
