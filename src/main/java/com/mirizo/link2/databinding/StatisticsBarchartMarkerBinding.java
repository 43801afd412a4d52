/*
 * Wraps the statistics_barchart_marker layout, whose root is a RelativeLayout holding one required
 * TextView named value. Both inflate methods end in bind, which throws NullPointerException with
 * the resource name of R.id.value when that view is absent.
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

public final class StatisticsBarchartMarkerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView value;

  private StatisticsBarchartMarkerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsBarchartMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsBarchartMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters because attaching is done by hand below.
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.statistics_barchart_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsBarchartMarkerBinding bind(@NonNull View rootView) {
    // With only one required view, the check is a plain if. The cast on the return line throws
    // ClassCastException if the root is not a RelativeLayout.
    int id = R.id.value;
    TextView value = ViewBindings.findChildViewById(rootView, id);
    if (value == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new StatisticsBarchartMarkerBinding((RelativeLayout) rootView, value);
  }
}
