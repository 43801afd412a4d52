/*
 * Binds the sort-workouts screen layout to typed fields. inflate builds the tree from
 * R.layout.fragment_sort_workouts and hands its root to bind. bind looks up six radio buttons, a
 * scroll view, a title and a toolbar in a fixed order, and wraps the toolbar in a ToolbarBinding.
 * It passes them all to the private constructor, or throws a NullPointerException naming the first
 * id it could not find.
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

public final class FragmentSortWorkoutsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot. bind casts the root to
   * LinearLayout once every lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButtonAscending;

  @NonNull
  public final RadioButton radioButtonDate;

  @NonNull
  public final RadioButton radioButtonDescending;

  @NonNull
  public final RadioButton radioButtonDuration;

  @NonNull
  public final RadioButton radioButtonIsFavored;

  @NonNull
  public final RadioButton radioButtonName;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  /**
   * Typed binding for the included toolbar rather than the raw toolbar view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentSortWorkoutsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButtonAscending, @NonNull RadioButton radioButtonDate,
      @NonNull RadioButton radioButtonDescending, @NonNull RadioButton radioButtonDuration,
      @NonNull RadioButton radioButtonIsFavored, @NonNull RadioButton radioButtonName,
      @NonNull ScrollView scrollView, @NonNull TextView title, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.radioButtonAscending = radioButtonAscending;
    this.radioButtonDate = radioButtonDate;
    this.radioButtonDescending = radioButtonDescending;
    this.radioButtonDuration = radioButtonDuration;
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
  public static FragmentSortWorkoutsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so the root gets no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSortWorkoutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, so parent is used only for layout
    // params. The addView call below performs the attach, so a null parent with attachToParent
    // true would fail there.
    View root = inflater.inflate(R.layout.fragment_sort_workouts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSortWorkoutsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The labelled block makes every missing view exit to the same error path with id still
    // holding the failed lookup. For example, if radioButtonDuration is missing, the three lookups
    // before it succeed, the break fires with id = R.id.radioButtonDuration, and the five lookups
    // after it never run.
    missingId: {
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

      id = R.id.radioButtonDuration;
      RadioButton radioButtonDuration = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDuration == null) {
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
      // The nested toolbar is bound only once its view is known to exist.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only when all nine lookups returned a view.
      return new FragmentSortWorkoutsBinding((LinearLayout) rootView, radioButtonAscending,
          radioButtonDate, radioButtonDescending, radioButtonDuration, radioButtonIsFavored,
          radioButtonName, scrollView, title, binding_toolbar);
    }
    // Converts the failed id into its full resource name so the exception shows which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
