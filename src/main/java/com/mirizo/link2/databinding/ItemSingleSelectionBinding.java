/*
 * Binds a checkable row whose root is the CheckedLayout and whose one child is a CheckedTextView
 * label. inflate creates the row and hands it to bind. bind resolves the label, and a missing
 * label ends in a NullPointerException that names its resource.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.ui.custom.CheckedLayout;
import com.mirizo.link2.R;

/**
 * Binding for item_single_selection: the checkable row; the label holds the checked state.
 */
public final class ItemSingleSelectionBinding implements ViewBinding {
  @NonNull
  private final CheckedLayout rootView;

  @NonNull
  public final CheckedTextView label;

  private ItemSingleSelectionBinding(@NonNull CheckedLayout rootView, @NonNull CheckedTextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public CheckedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; the view joins parent through addView, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_single_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleSelectionBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.label;
      CheckedTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast to CheckedLayout, so binding a view tree with another root type throws
      // ClassCastException.
      return new ItemSingleSelectionBinding((CheckedLayout) rootView, label);
    }
    // Only the label can be missing at this point, so id always holds its resource ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
