/*
 * Holds the views of the fragment_device_guidance layout, including a GuidanceLayout, a
 * NavigationBar and the ConstraintLayouts that hold the bottom-sheet texts. The inflate overloads
 * inflate the layout and pass its root to bind. bind resolves the seven required ids in order and
 * either returns a fully populated instance or throws on the first one absent.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.NavigationBar;
import com.mirizo.link2.ui.setupwizard.GuidanceLayout;

public final class FragmentDeviceGuidanceBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, so getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomSheetDescription;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final ConstraintLayout descriptionBottomSheetLayout;

  @NonNull
  public final ConstraintLayout guidanceContainer;

  /**
   * These are app-specific view classes. The lookup's result is cast on assignment, so a layout
   * placing another class under these ids fails with ClassCastException.
   */
  @NonNull
  public final GuidanceLayout guidanceLayout;

  @NonNull
  public final NavigationBar guidanceNavigationBar;

  @NonNull
  public final View navigationBarShadow;

  private FragmentDeviceGuidanceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomSheetDescription, @NonNull TextView bottomSheetTitle,
      @NonNull ConstraintLayout descriptionBottomSheetLayout,
      @NonNull ConstraintLayout guidanceContainer, @NonNull GuidanceLayout guidanceLayout,
      @NonNull NavigationBar guidanceNavigationBar, @NonNull View navigationBarShadow) {
    this.rootView = rootView;
    this.bottomSheetDescription = bottomSheetDescription;
    this.bottomSheetTitle = bottomSheetTitle;
    this.descriptionBottomSheetLayout = descriptionBottomSheetLayout;
    this.guidanceContainer = guidanceContainer;
    this.guidanceLayout = guidanceLayout;
    this.guidanceNavigationBar = guidanceNavigationBar;
    this.navigationBarShadow = navigationBarShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach: the root is inflated without container layout params.
   */
  @NonNull
  public static FragmentDeviceGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs; parent only
    // shapes layout params.
    View root = inflater.inflate(R.layout.fragment_device_guidance, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceGuidanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup leaves id on the view being checked and breaks out, so only the first
    // missing view in this order is reported.
    missingId: {
      id = R.id.bottomSheetDescription;
      TextView bottomSheetDescription = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDescription == null) {
        break missingId;
      }

      id = R.id.bottomSheetTitle;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.descriptionBottomSheetLayout;
      ConstraintLayout descriptionBottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.guidanceContainer;
      ConstraintLayout guidanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (guidanceContainer == null) {
        break missingId;
      }

      id = R.id.guidanceLayout;
      GuidanceLayout guidanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (guidanceLayout == null) {
        break missingId;
      }

      id = R.id.guidanceNavigationBar;
      NavigationBar guidanceNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (guidanceNavigationBar == null) {
        break missingId;
      }

      // The resource id is navigation_bar_shadow while the field is navigationBarShadow. Renaming
      // the id in the layout requires changing this lookup as well.
      id = R.id.navigation_bar_shadow;
      View navigationBarShadow = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarShadow == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new FragmentDeviceGuidanceBinding((LinearLayout) rootView, bottomSheetDescription,
          bottomSheetTitle, descriptionBottomSheetLayout, guidanceContainer, guidanceLayout,
          guidanceNavigationBar, navigationBarShadow);
    }
    // For example, a missing R.id.guidanceLayout yields a message ending in ":id/guidanceLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
