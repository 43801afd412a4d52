/*
 * Wraps a layout whose root is itself a RecyclerView, so no child lookup is needed. Inflation
 * flows into bind, which checks for null and then casts the root once for each of the two fields.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_routing_searchlist' layout file.
 */
public final class ItemRoutingSearchlistBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * bind assigns the root itself to this field, so it is the same object as rootView.
   */
  @NonNull
  public final RecyclerView searchRecyclerView;

  private ItemRoutingSearchlistBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView searchRecyclerView) {
    this.rootView = rootView;
    this.searchRecyclerView = searchRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoutingSearchlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoutingSearchlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only provides layout parameters. addView below
    // attaches it when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_routing_searchlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoutingSearchlistBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so this check makes a null root fail here with a named
    // exception. Otherwise the binding would hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemRoutingSearchlistBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
