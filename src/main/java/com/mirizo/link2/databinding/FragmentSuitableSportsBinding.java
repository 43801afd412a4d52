/*
 * Binds the suitable-sports layout to its root, a sportItems LinearLayout and a nested
 * ToolbarBinding. bind finds sportItems, then the toolbar, and throws a NullPointerException
 * naming the first id that is missing.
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

public final class FragmentSuitableSportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Child LinearLayout container found by id beneath the root, separate from rootView.
   */
  @NonNull
  public final LinearLayout sportItems;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentSuitableSportsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sportItems, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.sportItems = sportItems;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuitableSportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuitableSportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout params. When attachToParent is
    // true the explicit addView attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_suitable_sports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuitableSportsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Two lookups in order. If sportItems is missing, the break fires with id = R.id.sportItems
    // and the toolbar is never searched for.
    missingId: {
      id = R.id.sportItems;
      LinearLayout sportItems = ViewBindings.findChildViewById(rootView, id);
      if (sportItems == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new FragmentSuitableSportsBinding((LinearLayout) rootView, sportItems, binding_toolbar);
    }
    // Reports the failed id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
