/*
 * Binds the navigationbar layout's two buttons by inflating the layout straight into a parent that
 * the caller supplies. Here the root is the parent itself: inflate adds the layout's content to
 * parent and then binds against parent. For that reason getRoot returns a plain View and bind
 * makes no cast.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class NavigationbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button navigationBarButton;

  @NonNull
  public final Button navigationBarButtonOptional;

  private NavigationbarBinding(@NonNull View rootView, @NonNull Button navigationBarButton,
      @NonNull Button navigationBarButtonOptional) {
    this.rootView = rootView;
    this.navigationBarButton = navigationBarButton;
    this.navigationBarButtonOptional = navigationBarButtonOptional;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at runtime, so a null parent is rejected explicitly
    // before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a root and no attach flag, the inflater attaches the content to parent. bind therefore
    // receives parent and searches its children for the button ids.
    inflater.inflate(R.layout.navigationbar, parent);
    return bind(parent);
  }

  @NonNull
  public static NavigationbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.navigationBarButton;
      Button navigationBarButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarButton == null) {
        break missingId;
      }

      id = R.id.navigationBarButtonOptional;
      Button navigationBarButtonOptional = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarButtonOptional == null) {
        break missingId;
      }

      return new NavigationbarBinding(rootView, navigationBarButton, navigationBarButtonOptional);
    }
    // Both buttons are required. If navigationBarButton is absent, navigationBarButtonOptional is
    // never looked up, and the message names only the first id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
