/*
 * Binds the layout for changing a sport profile's template: two ImageButtons, a RecyclerView and
 * the included toolbar, each exposed as a final field. Callers either inflate the layout, which
 * creates the tree and forwards the root to bind, or bind an existing root directly. bind looks
 * the four ids up in the order the fields are declared and stops at the first one absent. Only the
 * toolbar goes through a nested binding class; the other three are used as found.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentDeviceSportprofileChangeTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both gridLayout fields are typed ImageButton, so the layout must place an ImageButton or a
   * subclass under each id.
   */
  @NonNull
  public final ImageButton gridLayout4;

  @NonNull
  public final ImageButton gridLayout9;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentDeviceSportprofileChangeTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton gridLayout4, @NonNull ImageButton gridLayout9,
      @NonNull RecyclerView recyclerView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.gridLayout4 = gridLayout4;
    this.gridLayout9 = gridLayout9;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSportprofileChangeTemplateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout width and height attributes are not applied when it
    // is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSportprofileChangeTemplateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; when attachToParent is true the parent, which must
    // then be non-null, receives it below.
    View root = inflater.inflate(R.layout.fragment_device_sportprofile_change_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSportprofileChangeTemplateBinding bind(@NonNull View rootView) {
    // id always holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow field order, so with gridLayout4 and recyclerView both missing, the error
      // names gridLayout4.
      id = R.id.gridLayout4;
      ImageButton gridLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout4 == null) {
        break missingId;
      }

      id = R.id.gridLayout9;
      ImageButton gridLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout9 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown for the toolbar's own children passes straight out of this method.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast fails with ClassCastException unless the layout's root is a ConstraintLayout.
      return new FragmentDeviceSportprofileChangeTemplateBinding((ConstraintLayout) rootView,
          gridLayout4, gridLayout9, recyclerView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the id that failed, such as one ending in
    // id/recyclerView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
