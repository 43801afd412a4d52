/*
 * Binds the fragment_accessory_menu layout: a ConstraintLayout root, a RecyclerView and four
 * included layouts. Each included layout is exposed as a nested binding: one GroupHeaderBinding,
 * two ItemSingleLineBinding fields and a ToolbarBinding. bind finds each included layout's root by
 * id and passes it to that layout's own bind, so all nested bindings are built in one pass over
 * this binding's view tree. A missing id stops the pass and throws with that id's resource name.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentAccessoryMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GroupHeaderBinding helpGroupHeader;

  /**
   * itemGuidance and itemProductInfo share one binding type; they are told apart only by the id
   * each root was found under.
   */
  @NonNull
  public final ItemSingleLineBinding itemGuidance;

  @NonNull
  public final ItemSingleLineBinding itemProductInfo;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentAccessoryMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull GroupHeaderBinding helpGroupHeader, @NonNull ItemSingleLineBinding itemGuidance,
      @NonNull ItemSingleLineBinding itemProductInfo, @NonNull RecyclerView recycler,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.helpGroupHeader = helpGroupHeader;
    this.itemGuidance = itemGuidance;
    this.itemProductInfo = itemProductInfo;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessoryMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessoryMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attach happens during inflation, so bind receives the layout's own root; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_accessory_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessoryMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.helpGroupHeader;
      View helpGroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (helpGroupHeader == null) {
        break missingId;
      }
      // Each included root is wrapped right after its lookup, so an exception from
      // GroupHeaderBinding.bind propagates before itemGuidance is ever looked up and is not turned
      // into the missing-view message below.
      GroupHeaderBinding binding_helpGroupHeader = GroupHeaderBinding.bind(helpGroupHeader);

      id = R.id.itemGuidance;
      View itemGuidance = ViewBindings.findChildViewById(rootView, id);
      if (itemGuidance == null) {
        break missingId;
      }
      // The same ItemSingleLineBinding.bind is applied to two different roots: the itemGuidance
      // view here and the itemProductInfo view below. Each call's result is stored in the matching
      // field.
      ItemSingleLineBinding binding_itemGuidance = ItemSingleLineBinding.bind(itemGuidance);

      id = R.id.itemProductInfo;
      View itemProductInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemProductInfo == null) {
        break missingId;
      }
      ItemSingleLineBinding binding_itemProductInfo = ItemSingleLineBinding.bind(itemProductInfo);

      id = R.id.recycler;
      // RecyclerView is the only direct child view kept unwrapped; the other four found views are
      // replaced by their nested bindings.
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires a ConstraintLayout root, otherwise ClassCastException is thrown. Only
      // nested bindings, never the raw included views, are passed to the constructor.
      return new FragmentAccessoryMenuBinding((ConstraintLayout) rootView,
          binding_helpGroupHeader, binding_itemGuidance, binding_itemProductInfo, recycler,
          binding_toolbar);
    }
    // Only a break reaches this point, with id set to the first missing view's id, such as
    // R.id.recycler when every included layout was found but the RecyclerView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
