/*
 * Wraps the menu_navigation layout in an object whose final fields point at its seven named child
 * views plus the ConstraintLayout root, so callers reach them without repeated lookups. Both
 * inflate overloads only build the view tree and hand its root to bind, which resolves every child
 * by id and calls the private constructor. bind fails fast: the first child it cannot find stops
 * the lookups and raises a NullPointerException naming that id, so a binding it returns never
 * holds a null field.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirizo.link2.R;

public final class MenuNavigationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton bringMeToButton;

  @NonNull
  public final LinearLayout bringMeToButtonLayout;

  @NonNull
  public final TextView bringMeToTextView;

  @NonNull
  public final ExtendedFloatingActionButton mapFab;

  @NonNull
  public final FloatingActionButton myTracksButton;

  @NonNull
  public final LinearLayout myTracksButtonLayout;

  @NonNull
  public final TextView myTracksTextView;

  private MenuNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton bringMeToButton,
      @NonNull LinearLayout bringMeToButtonLayout, @NonNull TextView bringMeToTextView,
      @NonNull ExtendedFloatingActionButton mapFab, @NonNull FloatingActionButton myTracksButton,
      @NonNull LinearLayout myTracksButtonLayout, @NonNull TextView myTracksTextView) {
    this.rootView = rootView;
    this.bringMeToButton = bringMeToButton;
    this.bringMeToButtonLayout = bringMeToButtonLayout;
    this.bringMeToTextView = bringMeToTextView;
    this.mapFab = mapFab;
    this.myTracksButton = myTracksButton;
    this.myTracksButtonLayout = myTracksButtonLayout;
    this.myTracksTextView = myTracksTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_* attributes get no parent to produce layout params, and
   * the root is not attached; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static MenuNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // parent, which is what bind needs; a non-null parent still supplies the layout params for
    // that root.
    View root = inflater.inflate(R.layout.menu_navigation, parent, false);
    // Attaching is done by hand afterwards, which needs a non-null parent because addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuNavigationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break jumps past the return straight to the throw below, with id still holding the
    // lookup that failed.
    missingId: {
      id = R.id.bringMeToButton;
      // findChildViewById searches the views under rootView and returns null when none carries the
      // id.
      FloatingActionButton bringMeToButton = ViewBindings.findChildViewById(rootView, id);
      if (bringMeToButton == null) {
        break missingId;
      }

      id = R.id.bringMeToButtonLayout;
      LinearLayout bringMeToButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (bringMeToButtonLayout == null) {
        break missingId;
      }

      id = R.id.bringMeToTextView;
      TextView bringMeToTextView = ViewBindings.findChildViewById(rootView, id);
      if (bringMeToTextView == null) {
        break missingId;
      }

      id = R.id.mapFab;
      ExtendedFloatingActionButton mapFab = ViewBindings.findChildViewById(rootView, id);
      if (mapFab == null) {
        break missingId;
      }

      id = R.id.myTracksButton;
      FloatingActionButton myTracksButton = ViewBindings.findChildViewById(rootView, id);
      if (myTracksButton == null) {
        break missingId;
      }

      id = R.id.myTracksButtonLayout;
      LinearLayout myTracksButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (myTracksButtonLayout == null) {
        break missingId;
      }

      id = R.id.myTracksTextView;
      TextView myTracksTextView = ViewBindings.findChildViewById(rootView, id);
      if (myTracksTextView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new MenuNavigationBinding((ConstraintLayout) rootView, bringMeToButton,
          bringMeToButtonLayout, bringMeToTextView, mapFab, myTracksButton, myTracksButtonLayout,
          myTracksTextView);
    }
    // getResourceName turns the int id into its package:type/entry name; if mapFab were missing,
    // the message would end with a name such as package:id/mapFab. The lookups run in field order
    // and stop at the first gap, so only the earliest missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
