/*
 * Gives typed access to the fragment_accessories layout. It holds a RelativeLayout root with a
 * FloatingActionButton, a RecyclerView, a NestedScrollView and an included toolbar, which is
 * exposed as a nested ToolbarBinding. Every inflate path ends in bind, which checks the four
 * children in order and stops at the first missing one, so a returned instance has every field
 * set.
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

public final class FragmentAccessoriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton accessoryAddButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Stores the nested binding rather than the raw view, so callers reach the toolbar's own
   * children through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentAccessoriesBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton accessoryAddButton, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.accessoryAddButton = accessoryAddButton;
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
  public static FragmentAccessoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the result is the layout's root, which bind needs; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_accessories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.accessoryAddButton;
      FloatingActionButton accessoryAddButton = ViewBindings.findChildViewById(rootView, id);
      if (accessoryAddButton == null) {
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
      // Looked up as a plain View because it is only handed on to ToolbarBinding.bind. Any
      // exception that call throws propagates out of this method instead of reaching the message
      // below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new FragmentAccessoriesBinding((RelativeLayout) rootView, accessoryAddButton,
          recyclerView, scrollView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
