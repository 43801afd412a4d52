/*
 * Gives typed access to the text, button and image of the
 * fragment_accessory_successfully_connected layout, whose root is a LinearLayout. The inflate
 * overloads produce the view tree and hand its root to bind. bind finds each required view and
 * builds the instance only when all of them are present.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentAccessorySuccessfullyConnectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accessorySuccessfullyConnected;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ImageView imageView;

  private FragmentAccessorySuccessfullyConnectedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accessorySuccessfullyConnected, @NonNull Button continueButton,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.accessorySuccessfullyConnected = accessorySuccessfullyConnected;
    this.continueButton = continueButton;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessorySuccessfullyConnectedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessorySuccessfullyConnectedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is always the layout root that bind
    // expects, never the parent.
    View root = inflater.inflate(R.layout.fragment_accessory_successfully_connected, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessorySuccessfullyConnectedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block with id set to the id that failed, which the code
    // after the block turns into an error.
    missingId: {
      id = R.id.accessorySuccessfullyConnected;
      TextView accessorySuccessfullyConnected = ViewBindings.findChildViewById(rootView, id);
      if (accessorySuccessfullyConnected == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another view type makes this
      // throw ClassCastException.
      return new FragmentAccessorySuccessfullyConnectedBinding((LinearLayout) rootView,
          accessorySuccessfullyConnected, continueButton, imageView);
    }
    // Converts the numeric id into its resource name so the exception names the view; the first
    // missing view in lookup order is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
