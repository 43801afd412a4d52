/*
 * Binds a checkable row that adds an info icon and a short info line to its CheckedTextView label,
 * rooted in a CheckedLayout. inflate builds the layout and passes it to bind. bind resolves the
 * three children one after another and stops at the first gap. The holder exists only when all
 * three are present; otherwise a NullPointerException names the missing one.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.ui.custom.CheckedLayout;
import com.mirizo.link2.R;

/**
 * Binding for item_single_selection_with_info: the checkable row with a short info line and an
 * info icon.
 */
public final class ItemSingleSelectionWithInfoBinding implements ViewBinding {
  @NonNull
  private final CheckedLayout rootView;

  @NonNull
  public final ImageView infoIcn;

  @NonNull
  public final CheckedTextView label;

  @NonNull
  public final TextView shortInfo;

  private ItemSingleSelectionWithInfoBinding(@NonNull CheckedLayout rootView, @NonNull ImageView infoIcn, @NonNull CheckedTextView label, @NonNull TextView shortInfo) {
    this.rootView = rootView;
    this.infoIcn = infoIcn;
    this.label = label;
    this.shortInfo = shortInfo;
  }

  @Override
  @NonNull
  public CheckedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleSelectionWithInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleSelectionWithInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the explicit addView below does it only on request
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_single_selection_with_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleSelectionWithInfoBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    // Order is infoIcn, label, shortInfo; if label and shortInfo are both missing, the message
    // names label because the block exits at the first failure.
    missingId: {
      id = R.id.infoIcn;
      ImageView infoIcn = ViewBindings.findChildViewById(rootView, id);
      if (infoIcn == null) {
        break missingId;
      }

      id = R.id.label;
      CheckedTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.shortInfo;
      TextView shortInfo = ViewBindings.findChildViewById(rootView, id);
      if (shortInfo == null) {
        break missingId;
      }

      // The root cast to CheckedLayout throws ClassCastException for any other root type.
      return new ItemSingleSelectionWithInfoBinding((CheckedLayout) rootView, infoIcn, label, shortInfo);
    }
    // id still holds the resource that was not found, so the message points at exactly one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
