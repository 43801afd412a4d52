/*
 * Gives typed access to the fragment_portal_info layout: title and description texts, a more-info
 * text, two images, a divider, a NavigationBar and an included toolbar under a RelativeLayout
 * root. inflate passes the root to bind. bind searches for the eight children in declaration
 * order, wraps the toolbar in ToolbarBinding, and calls the private constructor only when all are
 * present. The first missing id produces an exception naming it, so every field of a returned
 * object is non-null.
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
import com.mirizo.link2.ui.custom.NavigationBar;

public final class FragmentPortalInfoBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts it to RelativeLayout, so the layout's top element must be
   * that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Kept as a plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView infoDescription;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView moreInfos;

  /**
   * A NavigationBar from the ui.custom package, looked up like any other child.
   */
  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final ImageView portalIcon;

  @NonNull
  public final ImageView portalImage;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentPortalInfoBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull TextView infoDescription, @NonNull TextView infoTitle, @NonNull TextView moreInfos,
      @NonNull NavigationBar navigationBar, @NonNull ImageView portalIcon,
      @NonNull ImageView portalImage, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.infoDescription = infoDescription;
    this.infoTitle = infoTitle;
    this.moreInfos = moreInfos;
    this.navigationBar = navigationBar;
    this.portalIcon = portalIcon;
    this.portalImage = portalImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPortalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is detached and built without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPortalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the optional parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_portal_info, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPortalInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every search, so a break leaves it on the first view not found. If
    // moreInfos is absent, navigationBar, both images and the toolbar are skipped.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.infoDescription;
      // The TextView type is taken from the assignment, so a view with this id of another class
      // throws a ClassCastException rather than returning null.
      TextView infoDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoDescription == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.moreInfos;
      TextView moreInfos = ViewBindings.findChildViewById(rootView, id);
      if (moreInfos == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.portalIcon;
      ImageView portalIcon = ViewBindings.findChildViewById(rootView, id);
      if (portalIcon == null) {
        break missingId;
      }

      id = R.id.portalImage;
      ImageView portalImage = ViewBindings.findChildViewById(rootView, id);
      if (portalImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included toolbar is wrapped by its own bind, which may throw for a missing child
      // inside that layout.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only after all eight lookups and the toolbar bind have succeeded.
      return new FragmentPortalInfoBinding((RelativeLayout) rootView, divider, infoDescription,
          infoTitle, moreInfos, navigationBar, portalIcon, portalImage, binding_toolbar);
    }
    // The message uses the id's resource name, so it points at the layout entry rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
