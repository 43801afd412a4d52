/*
 * Wraps the item_workouts_footer layout: one image view plus two included value rows, bound with
 * ItemTripValueBinding, under a LinearLayout root. bind resolves sourceImageView, then value1,
 * then value2. Each row is handed to ItemTripValueBinding.bind right after its root is found. Any
 * absent view stops the process with a NullPointerException naming its id. The with-steps binding
 * uses this class for its footer.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemWorkoutsFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sourceImageView;

  @NonNull
  public final ItemTripValueBinding value1;

  @NonNull
  public final ItemTripValueBinding value2;

  private ItemWorkoutsFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView sourceImageView, @NonNull ItemTripValueBinding value1,
      @NonNull ItemTripValueBinding value2) {
    this.rootView = rootView;
    this.sourceImageView = sourceImageView;
    this.value1 = value1;
    this.value2 = value2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the footer root for bind. parent stays optional unless attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_workouts_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutsFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.sourceImageView;
      // The image view is checked first, so a layout without it fails before either value row is
      // bound.
      ImageView sourceImageView = ViewBindings.findChildViewById(rootView, id);
      if (sourceImageView == null) {
        break missingId;
      }

      id = R.id.value1;
      View value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }
      // These rows use ItemTripValueBinding, while the overview values layout uses
      // ItemTripMainValueBinding. The constructor accepts only the former, so the two types cannot
      // be swapped here.
      ItemTripValueBinding binding_value1 = ItemTripValueBinding.bind(value1);

      id = R.id.value2;
      View value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }
      ItemTripValueBinding binding_value2 = ItemTripValueBinding.bind(value2);

      // The cast requires a LinearLayout root, or ClassCastException is thrown.
      return new ItemWorkoutsFooterBinding((LinearLayout) rootView, sourceImageView, binding_value1,
          binding_value2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
