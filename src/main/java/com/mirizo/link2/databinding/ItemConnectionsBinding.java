/*
 * Binds the item_connections layout, a RelativeLayout with an image, a title, a subtitle and a
 * SwitchCompat, into typed fields. The inflate methods build the view tree and hand the root to
 * bind. bind resolves the four children in order and creates the holder only when all of them
 * exist; otherwise it throws a NullPointerException carrying the resource name of the first
 * missing id.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemConnectionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subtitle;

  /**
   * Typed as SwitchCompat, so the view found under R.id.switchValue must be that class or a
   * subclass; the generic lookup result is cast on assignment.
   */
  @NonNull
  public final SwitchCompat switchValue;

  @NonNull
  public final TextView title;

  private ItemConnectionsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView subtitle, @NonNull SwitchCompat switchValue, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.subtitle = subtitle;
    this.switchValue = switchValue;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false, since the attach step calls
   * parent.addView.
   */
  @NonNull
  public static ItemConnectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_connections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order imageView, subtitle, switchValue, title. Each break leaves id at
    // the failing lookup, so only the first missing view is reported even when several are absent.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.switchValue;
      SwitchCompat switchValue = ViewBindings.findChildViewById(rootView, id);
      if (switchValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ItemConnectionsBinding((RelativeLayout) rootView, imageView, subtitle, switchValue,
          title);
    }
    // getResourceName gives the id's declared name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
