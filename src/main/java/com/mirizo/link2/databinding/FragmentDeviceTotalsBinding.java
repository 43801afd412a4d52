/*
 * Gives typed access to the reset button, toolbar include and totals list of the
 * fragment_device_totals layout. Both inflate methods pass their root to bind. bind looks up each
 * view by id, wraps the toolbar include in its own binding, and throws, naming the first missing
 * id, instead of returning a partial binding.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for the totals of one device: the list of totals and the reset button.
 */
public final class FragmentDeviceTotalsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast requires a LinearLayout at the layout's top, else a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final RecyclerView totalsRecycler;

  /**
   * Private, so only bind creates instances, after all three parts are present.
   */
  private FragmentDeviceTotalsBinding(@NonNull LinearLayout rootView, @NonNull Button resetButton, @NonNull ToolbarBinding toolbar, @NonNull RecyclerView totalsRecycler) {
    this.rootView = rootView;
    this.resetButton = resetButton;
    this.toolbar = toolbar;
    this.totalsRecycler = totalsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceTotalsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.fragment_device_totals, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceTotalsBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      // The reset button is checked first, so it is the view named if it and later ones are all
      // missing.
      id = R.id.resetButton;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is built before totalsRecycler is checked; if that lookup then fails,
      // this binding is dropped with the exception.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.totalsRecycler;
      RecyclerView totalsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (totalsRecycler == null) {
        break missingId;
      }

      // Argument order here follows the constructor: button, toolbar binding, then list.
      return new FragmentDeviceTotalsBinding((LinearLayout) rootView, resetButton, binding_toolbar, totalsRecycler);
    }
    // Reached only by break; a missing list, for example, gives "Missing required view with ID:
    // <package>:id/totalsRecycler".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
