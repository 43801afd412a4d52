/*
 * Binds an inflated item_inline_input_material LinearLayout that holds an EditText and a TextView.
 * inflate creates the layout and delegates to bind. bind finds input, then title, and builds an
 * immutable holder only when both are present; otherwise it throws, naming the first one missing.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for item_inline_input_material: a title above an input field.
 */
public final class ItemInlineInputMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EditText, so its editable text is reachable without casting.
   */
  @NonNull
  public final EditText input;

  @NonNull
  public final TextView title;

  private ItemInlineInputMaterialBinding(@NonNull LinearLayout rootView, @NonNull EditText input, @NonNull TextView title) {
    this.rootView = rootView;
    this.input = input;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInlineInputMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInlineInputMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root instead of parent; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.item_inline_input_material, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInlineInputMaterialBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemInlineInputMaterialBinding((LinearLayout) rootView, input, title);
    }
    // For example, a layout with input but no title leaves id at R.id.title, so the message names
    // title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
