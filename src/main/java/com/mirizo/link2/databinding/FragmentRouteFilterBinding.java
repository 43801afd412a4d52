/*
 * Binds the fragment_route_filter layout. inflate builds the view tree and hands its root to bind,
 * which finds the sourceItems container and the toolbar by id, wraps the toolbar in its own nested
 * binding, and returns both inside an immutable holder whose getRoot returns the LinearLayout
 * root.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentRouteFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout sourceItems;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentRouteFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sourceItems, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.sourceItems = sourceItems;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the returned view is the layout root rather than
    // parent; attaching happens only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_route_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteFilterBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.sourceItems;
      LinearLayout sourceItems = ViewBindings.findChildViewById(rootView, id);
      if (sourceItems == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because it is the root of an included layout, which ToolbarBinding
      // then wraps.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentRouteFilterBinding((LinearLayout) rootView, sourceItems, bindingToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
