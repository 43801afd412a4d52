/*
 * Binds a sport profile row, rooted in a LinearLayout, that shows a sport image, a name and a
 * favorite icon. inflate creates the row and delegates to bind. bind resolves the three children
 * in order and returns the holder only when all exist. Otherwise it throws a NullPointerException
 * carrying the missing view's resource name.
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

/**
 * Binding for item_sportprofile: one sport profile row with the sport icon, the name and the
 * favorite star.
 */
public final class ItemSportprofileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView sportImage;

  private ItemSportprofileBinding(@NonNull LinearLayout rootView, @NonNull ImageView favoriteIcon, @NonNull TextView name, @NonNull ImageView sportImage) {
    this.rootView = rootView;
    this.favoriteIcon = favoriteIcon;
    this.name = name;
    this.sportImage = sportImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSportprofileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSportprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout parameters while the caller decides on
    // attaching through attachToParent.
    View root = inflater.inflate(R.layout.item_sportprofile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSportprofileBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    // Checks run favoriteIcon, name, sportImage; with name and sportImage both absent the error
    // reports name, the first gap.
    missingId: {
      id = R.id.favoriteIcon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sportImage;
      ImageView sportImage = ViewBindings.findChildViewById(rootView, id);
      if (sportImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the three children are stored as found and never
      // replaced.
      return new ItemSportprofileBinding((LinearLayout) rootView, favoriteIcon, name, sportImage);
    }
    // Resolves the failed ID to its full resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
