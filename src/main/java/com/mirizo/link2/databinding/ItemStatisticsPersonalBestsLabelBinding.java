/*
 * Binds the item_statistics_personal_bests_label layout, a RelativeLayout root holding one
 * TextView, and fails with a NullPointerException naming the id when that TextView is missing.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemStatisticsPersonalBestsLabelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView personalBests;

  private ItemStatisticsPersonalBestsLabelBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView personalBests) {
    this.rootView = rootView;
    this.personalBests = personalBests;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsPersonalBestsLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsPersonalBestsLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that addView below is the only attach. Passing true for
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.item_statistics_personal_bests_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsPersonalBestsLabelBinding bind(@NonNull View rootView) {
    // With a single required view no labeled block is needed, and the check throws directly.
    int id = R.id.personalBests;
    TextView personalBests = ViewBindings.findChildViewById(rootView, id);
    if (personalBests == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast comes last, so a root that is not a RelativeLayout surfaces as
    // ClassCastException only after personalBests was found.
    return new ItemStatisticsPersonalBestsLabelBinding((RelativeLayout) rootView, personalBests);
  }
}
