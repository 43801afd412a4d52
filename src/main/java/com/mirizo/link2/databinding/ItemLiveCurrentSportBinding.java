/*
 * Binds the small current-sport layout, which holds an edit icon, a sport icon and a title. The
 * root comes either from the inflate overloads, which use R.layout.item_live_current_sport, or
 * from a view that the caller passes straight to bind. ItemLiveDeviceBinding.bind uses the second
 * route for its currentSport child, so this class also checks that nested layout.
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

public final class ItemLiveCurrentSportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView editSport;

  @NonNull
  public final ImageView sportIcon;

  @NonNull
  public final TextView sportTitle;

  private ItemLiveCurrentSportBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView editSport, @NonNull ImageView sportIcon, @NonNull TextView sportTitle) {
    this.rootView = rootView;
    this.editSport = editSport;
    this.sportIcon = sportIcon;
    this.sportTitle = sportTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveCurrentSportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveCurrentSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the sport row itself; attachment, if asked for,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.item_live_current_sport, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveCurrentSportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order editSport, sportIcon, sportTitle, and id tracks the current one, so
    // the error names the first view that is absent.
    missingId: {
      id = R.id.editSport;
      ImageView editSport = ViewBindings.findChildViewById(rootView, id);
      if (editSport == null) {
        break missingId;
      }

      id = R.id.sportIcon;
      ImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.sportTitle;
      TextView sportTitle = ViewBindings.findChildViewById(rootView, id);
      if (sportTitle == null) {
        break missingId;
      }

      // When ItemLiveDeviceBinding passes the view found under its currentSport id, that view is
      // cast here, so it must be a RelativeLayout that carries all three ids below it.
      return new ItemLiveCurrentSportBinding((RelativeLayout) rootView, editSport, sportIcon,
          sportTitle);
    }
    // This exception is not caught by the enclosing device binding, so a missing inner view
    // surfaces under the inner view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
