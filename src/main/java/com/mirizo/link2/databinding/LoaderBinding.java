/*
 * Binds the loader layout, whose root is a single RelativeLayout that also serves as the
 * connectDialog reference. No child lookups happen, so bind succeeds for any non-null
 * RelativeLayout passed to it.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirizo.link2.R;

@SuppressWarnings("all")
public final class LoaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout connectDialog;

  private LoaderBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout connectDialog) {
    this.rootView = rootView;
    this.connectDialog = connectDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderBinding bind(@NonNull View rootView) {
    // With no child lookups there is no id to name, so a null root gets its own
    // NullPointerException carrying the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // connectDialog and rootView end up as the same object, and a root that is not a
    // RelativeLayout throws ClassCastException here.
    RelativeLayout connectDialog = (RelativeLayout) rootView;

    return new LoaderBinding((RelativeLayout) rootView, connectDialog);
  }
}
