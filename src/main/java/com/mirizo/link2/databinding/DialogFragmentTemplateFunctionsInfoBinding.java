/*
 * Wraps the root ConstraintLayout of the dialog_fragment_template_functions_info layout with its
 * four required children: a close ImageView, a finish Button and two TextViews. Callers reach
 * these views as fields instead of looking each one up. Both inflate overloads end in bind, which
 * finds each child by id in a fixed order and throws if any is absent, so a built instance always
 * holds non-null views.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class DialogFragmentTemplateFunctionsInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView textView;

  private DialogFragmentTemplateFunctionsInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull Button finishButton, @NonNull TextView name,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.finishButton = finishButton;
    this.name = name;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTemplateFunctionsInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root is built without a parent's layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTemplateFunctionsInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root rather than parent; parent is
    // used here only to build layout params. The attach step below is separate, and when
    // attachToParent is true parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_fragment_template_functions_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTemplateFunctionsInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the block name the exact view that
      // failed. For example, if closeButton is found but finishButton is not, the message ends
      // with finishButton's resource name, in the form package:id/finishButton.
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.finishButton;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout, so a root of another type throws
      // ClassCastException.
      return new DialogFragmentTemplateFunctionsInfoBinding((ConstraintLayout) rootView,
          closeButton, finishButton, name, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
