/*
 * Binds the fragment_selection_list layout: a ConstraintLayout root holding one RecyclerView and
 * the included toolbar. Both inflate methods route through bind, which checks the two children in
 * order and throws an exception naming the first one missing.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentSelectionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView selectionListView;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind once both children have been found.
   */
  private FragmentSelectionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView selectionListView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.selectionListView = selectionListView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_selection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectionListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup. For example, if selectionListView is found but the toolbar is
    // not, id holds R.id.toolbar when the block breaks.
    missingId: {
      id = R.id.selectionListView;
      RecyclerView selectionListView = ViewBindings.findChildViewById(rootView, id);
      if (selectionListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind resolves the toolbar's inner views and can throw its own missing-view
      // exception.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast only after both lookups succeed, so a root that is not a ConstraintLayout
      // fails here with a ClassCastException.
      return new FragmentSelectionListBinding((ConstraintLayout) rootView, selectionListView,
          binding_toolbar);
    }
    // Turns the failed numeric ID into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
