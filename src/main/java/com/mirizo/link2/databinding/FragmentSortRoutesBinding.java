/*
 * Binds the sort-routes screen layout to typed fields. inflate builds the view tree from
 * R.layout.fragment_sort_routes, then bind looks up each required child by id and passes them to
 * the private constructor. The seven radio buttons, the scroll view, the title and the toolbar are
 * looked up in a fixed order. The toolbar view is wrapped in its own ToolbarBinding. The first id
 * that cannot be found stops the lookup and raises a NullPointerException naming that id, so an
 * instance is only built once every lookup has returned a view.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentSortRoutesBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, kept private and exposed through getRoot. bind casts
   * the given root to LinearLayout only after all lookups succeed, so a root of another type fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButtonAltUp;

  @NonNull
  public final RadioButton radioButtonAscending;

  @NonNull
  public final RadioButton radioButtonDate;

  @NonNull
  public final RadioButton radioButtonDescending;

  @NonNull
  public final RadioButton radioButtonDistance;

  @NonNull
  public final RadioButton radioButtonIsFavored;

  @NonNull
  public final RadioButton radioButtonName;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  /**
   * Holds the nested toolbar's binding rather than its raw view, so callers reach the toolbar's
   * children through that binding's own fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentSortRoutesBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButtonAltUp, @NonNull RadioButton radioButtonAscending,
      @NonNull RadioButton radioButtonDate, @NonNull RadioButton radioButtonDescending,
      @NonNull RadioButton radioButtonDistance, @NonNull RadioButton radioButtonIsFavored,
      @NonNull RadioButton radioButtonName, @NonNull ScrollView scrollView,
      @NonNull TextView title, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.radioButtonAltUp = radioButtonAltUp;
    this.radioButtonAscending = radioButtonAscending;
    this.radioButtonDate = radioButtonDate;
    this.radioButtonDescending = radioButtonDescending;
    this.radioButtonDistance = radioButtonDistance;
    this.radioButtonIsFavored = radioButtonIsFavored;
    this.radioButtonName = radioButtonName;
    this.scrollView = scrollView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSortRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSortRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. Attaching is done
    // by the explicit addView below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sort_routes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSortRoutesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each step stores its id before the lookup and breaks out of this labelled block at the first
    // null. The code after the block therefore runs only on failure and reports that single id,
    // and later views are never looked up. For example, if radioButtonDate is absent, id still
    // equals R.id.radioButtonDate at the break, and the message ends with that id's resource name.
    missingId: {
      id = R.id.radioButtonAltUp;
      RadioButton radioButtonAltUp = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAltUp == null) {
        break missingId;
      }

      id = R.id.radioButtonAscending;
      RadioButton radioButtonAscending = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAscending == null) {
        break missingId;
      }

      id = R.id.radioButtonDate;
      RadioButton radioButtonDate = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDate == null) {
        break missingId;
      }

      id = R.id.radioButtonDescending;
      RadioButton radioButtonDescending = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDescending == null) {
        break missingId;
      }

      id = R.id.radioButtonDistance;
      RadioButton radioButtonDistance = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDistance == null) {
        break missingId;
      }

      id = R.id.radioButtonIsFavored;
      RadioButton radioButtonIsFavored = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonIsFavored == null) {
        break missingId;
      }

      id = R.id.radioButtonName;
      RadioButton radioButtonName = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonName == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's own children are bound only after the toolbar view itself has been found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new FragmentSortRoutesBinding((LinearLayout) rootView, radioButtonAltUp,
          radioButtonAscending, radioButtonDate, radioButtonDescending, radioButtonDistance,
          radioButtonIsFavored, radioButtonName, scrollView, title, binding_toolbar);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
