/*
 * Binds R.layout.fragment_debug_icon_test without looking up any child by id, so the binding holds
 * only its LinearLayout root, and bind just checks and casts the view it is given.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirizo.link2.R;

public final class FragmentDebugIconTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentDebugIconTestBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugIconTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugIconTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_debug_icon_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugIconTestBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root would pass through the cast unnoticed and yield a binding
    // whose root is null, so it is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentDebugIconTestBinding((LinearLayout) rootView);
  }
}
