/*
 * Binds a page layout whose only named view is its FrameLayout root, which serves both as getRoot
 * and as templateContainer. With no children to find, bind only rejects a null root and casts it,
 * so no missing-id path exists here.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirizo.link2.R;

public final class ItemLiveTripVbcPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout templateContainer;

  private ItemLiveTripVbcPageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout templateContainer) {
    this.rootView = rootView;
    this.templateContainer = templateContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTripVbcPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTripVbcPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the page root rather than the parent, and the explicit addView
    // below attaches it when asked. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_live_trip_vbc_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTripVbcPageBinding bind(@NonNull View rootView) {
    // The only failure check here: a null root throws with the message rootView before the cast is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the container; both fields receive this same instance. Any root other
    // than a FrameLayout throws ClassCastException.
    FrameLayout templateContainer = (FrameLayout) rootView;

    return new ItemLiveTripVbcPageBinding((FrameLayout) rootView, templateContainer);
  }
}
