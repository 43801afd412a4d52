/*
 * Wraps the item_crash_contact layout in one object with typed public fields: a RelativeLayout
 * root with clear and testButton images and name and number text views. inflate builds the tree
 * and passes its root to bind. bind resolves the four children in the order clear, name, number,
 * testButton and throws a NullPointerException naming the first missing one. Otherwise it returns
 * a holder created through the private constructor.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemCrashContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageView testButton;

  /**
   * Called only by bind, with all four views already checked for null.
   */
  private ItemCrashContactBinding(@NonNull RelativeLayout rootView, @NonNull ImageView clear,
      @NonNull TextView name, @NonNull TextView number, @NonNull ImageView testButton) {
    this.rootView = rootView;
    this.clear = clear;
    this.name = name;
    this.number = number;
    this.testButton = testButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrashContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null; the root is inflated unattached so that
   * bind receives the layout root, not parent.
   */
  @NonNull
  public static ItemCrashContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_crash_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCrashContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so the shared error path after a break names the view that
    // failed. If name and number are both missing, only name is reported.
    missingId: {
      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.testButton;
      ImageView testButton = ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ItemCrashContactBinding((RelativeLayout) rootView, clear, name, number,
          testButton);
    }
    // Resolves the failing id to its declared resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
