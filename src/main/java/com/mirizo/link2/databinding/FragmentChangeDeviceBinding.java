/*
 * Binds the fragment_change_device layout, a RelativeLayout holding a floating add button, a
 * RecyclerView inside a NestedScrollView and an included toolbar. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks up each view in turn and either builds the
 * instance or throws a NullPointerException naming the first view it could not find.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirizo.link2.R;

public final class FragmentChangeDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton deviceAddButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The included toolbar is exposed through ToolbarBinding, so its own views are reached through
   * that binding's fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentChangeDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton deviceAddButton, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.deviceAddButton = deviceAddButton;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root itself; a non-null parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_change_device, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup jumps past the return to the error code, leaving id set to the view that
    // was missing.
    missingId: {
      id = R.id.deviceAddButton;
      FloatingActionButton deviceAddButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind validates the toolbar's inner views and may throw before this binding
      // exists.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new FragmentChangeDeviceBinding((RelativeLayout) rootView, deviceAddButton, recyclerView,
          scrollView, binding_toolbar);
    }
    // Turns the stored id into a resource name, for example ending in id/recyclerView when the
    // list is absent, so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
