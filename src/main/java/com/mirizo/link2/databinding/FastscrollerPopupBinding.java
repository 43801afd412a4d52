/*
 * Wraps the fastscroller_popup layout, whose root is itself a TextView. That one view is exposed
 * both through getRoot and as fastScrollPopupTV, so no child lookup or missing-view error is
 * possible.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirizo.link2.R;

public final class FastscrollerPopupBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, because the layout's only bound view is its root.
   */
  @NonNull
  public final TextView fastScrollPopupTV;

  private FastscrollerPopupBinding(@NonNull TextView rootView,
      @NonNull TextView fastScrollPopupTV) {
    this.rootView = rootView;
    this.fastScrollPopupTV = fastScrollPopupTV;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FastscrollerPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastscrollerPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is the inflated TextView and not parent; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fastscroller_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastscrollerPopupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is the view itself; a root that is not a TextView
    // throws ClassCastException at this cast.
    TextView fastScrollPopupTV = (TextView) rootView;

    return new FastscrollerPopupBinding((TextView) rootView, fastScrollPopupTV);
  }
}
