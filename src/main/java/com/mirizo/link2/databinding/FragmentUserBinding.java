/*
 * Holds typed references to the views of the fragment_user layout so callers reach them without
 * repeated lookups. inflate builds the tree from R.layout.fragment_user and hands its root to
 * bind, which can also be called on a tree inflated elsewhere. bind requires twelve children in a
 * fixed order, wraps six rows in ItemTwoLineBinding and one in ItemSubheaderBinding, and stops at
 * the first missing ID. All references are final and set once, so they reflect the tree as it was
 * when bind ran.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.SimpleDoneEditText;

public final class FragmentUserBinding implements ViewBinding {
  /**
   * Root of the tree; kept private and exposed only through getRoot, whose return type is narrowed
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView addressRecyclerView;

  /**
   * Nested binding over the view found under R.id.birthYear; the other ItemTwoLineBinding fields
   * follow the same pattern, so a row's inner views are reached through these rather than by
   * searching the root.
   */
  @NonNull
  public final ItemTwoLineBinding birthYear;

  @NonNull
  public final ItemTwoLineBinding bodyHeight;

  @NonNull
  public final ItemTwoLineBinding bodyWeight;

  @NonNull
  public final ImageView deviceImageEdit;

  @NonNull
  public final ItemTwoLineBinding gender;

  @NonNull
  public final ItemTwoLineBinding hrMaxValue;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SimpleDoneEditText nameEditText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ItemSubheaderBinding subheaderAddresses;

  @NonNull
  public final ItemTwoLineBinding userHRMax;

  private FragmentUserBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView addressRecyclerView, @NonNull ItemTwoLineBinding birthYear,
      @NonNull ItemTwoLineBinding bodyHeight, @NonNull ItemTwoLineBinding bodyWeight,
      @NonNull ImageView deviceImageEdit, @NonNull ItemTwoLineBinding gender,
      @NonNull ItemTwoLineBinding hrMaxValue, @NonNull ImageView imageView,
      @NonNull SimpleDoneEditText nameEditText, @NonNull NestedScrollView scrollView,
      @NonNull ItemSubheaderBinding subheaderAddresses, @NonNull ItemTwoLineBinding userHRMax) {
    this.rootView = rootView;
    this.addressRecyclerView = addressRecyclerView;
    this.birthYear = birthYear;
    this.bodyHeight = bodyHeight;
    this.bodyWeight = bodyWeight;
    this.deviceImageEdit = deviceImageEdit;
    this.gender = gender;
    this.hrMaxValue = hrMaxValue;
    this.imageView = imageView;
    this.nameEditText = nameEditText;
    this.scrollView = scrollView;
    this.subheaderAddresses = subheaderAddresses;
    this.userHRMax = userHRMax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached to anything.
   */
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching is always deferred to the next step, and attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already inflated tree whose root must be a LinearLayout; any other root type
   * throws ClassCastException at the final cast, after all lookups succeed.
   */
  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the failed ID; for example, if hrMaxValue and userHRMax are both absent, hrMaxValue
    // breaks first and only its ID is reported.
    missingId: {
      id = R.id.addressRecyclerView;
      // ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns
      // null when no descendant has the ID.
      RecyclerView addressRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addressRecyclerView == null) {
        break missingId;
      }

      id = R.id.birthYear;
      View birthYear = ViewBindings.findChildViewById(rootView, id);
      if (birthYear == null) {
        break missingId;
      }
      // The row is wrapped only after its own null check, so ItemTwoLineBinding.bind never
      // receives null from this method.
      ItemTwoLineBinding binding_birthYear = ItemTwoLineBinding.bind(birthYear);

      id = R.id.bodyHeight;
      View bodyHeight = ViewBindings.findChildViewById(rootView, id);
      if (bodyHeight == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_bodyHeight = ItemTwoLineBinding.bind(bodyHeight);

      id = R.id.bodyWeight;
      View bodyWeight = ViewBindings.findChildViewById(rootView, id);
      if (bodyWeight == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_bodyWeight = ItemTwoLineBinding.bind(bodyWeight);

      id = R.id.deviceImageEdit;
      ImageView deviceImageEdit = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageEdit == null) {
        break missingId;
      }

      id = R.id.gender;
      View gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_gender = ItemTwoLineBinding.bind(gender);

      id = R.id.hrMaxValue;
      View hrMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (hrMaxValue == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_hrMaxValue = ItemTwoLineBinding.bind(hrMaxValue);

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      SimpleDoneEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subheaderAddresses;
      View subheaderAddresses = ViewBindings.findChildViewById(rootView, id);
      if (subheaderAddresses == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderAddresses = ItemSubheaderBinding.bind(subheaderAddresses);

      id = R.id.userHRMax;
      View userHRMax = ViewBindings.findChildViewById(rootView, id);
      if (userHRMax == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_userHRMax = ItemTwoLineBinding.bind(userHRMax);

      return new FragmentUserBinding((LinearLayout) rootView, addressRecyclerView,
          binding_birthYear, binding_bodyHeight, binding_bodyWeight, deviceImageEdit,
          binding_gender, binding_hrMaxValue, imageView, nameEditText, scrollView,
          binding_subheaderAddresses, binding_userHRMax);
    }
    // Reached only through a break; getResourceName expands the numeric ID into its
    // package:type/entry name, so the message names the element, e.g. ending in id/hrMaxValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
