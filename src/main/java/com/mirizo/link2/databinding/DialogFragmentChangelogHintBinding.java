/*
 * Maps the dialog_fragment_changelog_hint layout to typed fields: a changelog text, a close image
 * button, a finish button, an image and a name text under a ConstraintLayout root. Both inflate
 * overloads end in bind, which also works on a root inflated elsewhere. bind finds the five
 * children in a fixed order and builds the binding only when all of them exist, and otherwise
 * raises a NullPointerException that names the first missing id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'dialog_fragment_changelog_hint' layout file.
 */
public final class DialogFragmentChangelogHintBinding implements ViewBinding {
  /**
   * The root behind getRoot; the five public fields are views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changelogText;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private DialogFragmentChangelogHintBinding(@NonNull ConstraintLayout rootView, @NonNull TextView changelogText, @NonNull ImageButton closeButton, @NonNull Button finishButton, @NonNull ImageView image, @NonNull TextView name) {
    this.rootView = rootView;
    this.changelogText = changelogText;
    this.closeButton = closeButton;
    this.finishButton = finishButton;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentChangelogHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentChangelogHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_changelog_hint, parent, false);
    // Attaching is done separately from inflation, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentChangelogHintBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups go changelogText, closeButton, finishButton, image, name. If image and name are both
    // absent, id holds R.id.image when the block exits, so image is the id reported.
    missingId: {
      id = R.id.changelogText;
      TextView changelogText = ViewBindings.findChildViewById(rootView, id);
      if (changelogText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.finishButton;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type throws ClassCastException at
      // this cast.
      return new DialogFragmentChangelogHintBinding((ConstraintLayout) rootView, changelogText, closeButton, finishButton, image, name);
    }
    // The numeric id becomes its resource name, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
