/*
 * Holds the drag handle image and the title of a reorderable row whose root is a LinearLayout.
 * inflate creates the layout from resources and bind resolves both children against the root, so a
 * caller can also bind a view it inflated elsewhere. Either path ends in the private constructor,
 * and the fields are fixed after that.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for item_single_reorder_line: a title and the drag handle.
 */
public final class ItemSingleReorderLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icReorder;

  @NonNull
  public final TextView title;

  private ItemSingleReorderLineBinding(@NonNull LinearLayout rootView, @NonNull ImageView icReorder, @NonNull TextView title) {
    this.rootView = rootView;
    this.icReorder = icReorder;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleReorderLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleReorderLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent the inflated root gets no parent layout parameters; attaching is done
    // separately below so the inflater never attaches it itself.
    View root = inflater.inflate(R.layout.item_single_reorder_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleReorderLineBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, icReorder before title, so when both views are absent the
    // error names icReorder.
    missingId: {
      id = R.id.icReorder;
      ImageView icReorder = ViewBindings.findChildViewById(rootView, id);
      if (icReorder == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new ItemSingleReorderLineBinding((LinearLayout) rootView, icReorder, title);
    }
    // Turns the last tried ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
