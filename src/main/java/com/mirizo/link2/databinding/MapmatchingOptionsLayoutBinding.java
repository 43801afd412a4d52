/*
 * Binds mapmatching_options_layout, a ConstraintLayout holding two groups: addRouting and
 * noRouting. Each group is a RadioButton, a title TextView and an info TextView. Alongside them
 * sits a variance section made of an info ImageView, a label TextView, a Material Slider and a
 * ConstraintLayout Barrier. The inflate overloads create the tree and pass it to bind, which
 * resolves all ten children by id and only then constructs the binding. Every field is final and
 * set once in the private constructor, so a binding instance either holds all ten references or
 * was never created.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.mirizo.link2.R;

@SuppressWarnings("all")
public final class MapmatchingOptionsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addRoutingInfo;

  @NonNull
  public final RadioButton addRoutingRadio;

  @NonNull
  public final TextView addRoutingTitle;

  /**
   * Barrier is a ConstraintLayout helper that positions other children rather than drawing
   * anything. It is still required here, so removing it from the layout breaks bind just like
   * removing a visible view.
   */
  @NonNull
  public final Barrier barrierVariance;

  @NonNull
  public final TextView noRoutingInfo;

  @NonNull
  public final RadioButton noRoutingRadio;

  @NonNull
  public final TextView noRoutingTitle;

  @NonNull
  public final ImageView varianceInfo;

  @NonNull
  public final TextView varianceLabel;

  /**
   * The view with id varianceSeekbar must be a Slider or a subclass of it; any other type fails
   * the assignment in bind.
   */
  @NonNull
  public final Slider varianceSeekbar;

  private MapmatchingOptionsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addRoutingInfo, @NonNull RadioButton addRoutingRadio,
      @NonNull TextView addRoutingTitle, @NonNull Barrier barrierVariance,
      @NonNull TextView noRoutingInfo, @NonNull RadioButton noRoutingRadio,
      @NonNull TextView noRoutingTitle, @NonNull ImageView varianceInfo,
      @NonNull TextView varianceLabel, @NonNull Slider varianceSeekbar) {
    this.rootView = rootView;
    this.addRoutingInfo = addRoutingInfo;
    this.addRoutingRadio = addRoutingRadio;
    this.addRoutingTitle = addRoutingTitle;
    this.barrierVariance = barrierVariance;
    this.noRoutingInfo = noRoutingInfo;
    this.noRoutingRadio = noRoutingRadio;
    this.noRoutingTitle = noRoutingTitle;
    this.varianceInfo = varianceInfo;
    this.varianceLabel = varianceLabel;
    this.varianceSeekbar = varianceSeekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapmatchingOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapmatchingOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the binding rather than the inflater decides
    // whether to add it. Calling with attachToParent true and a null parent throws at addView.
    View root = inflater.inflate(R.layout.mapmatching_options_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapmatchingOptionsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The labelled block is left by break at the first null lookup, which skips the constructor
    // while id still holds that child's id. The ten lookups happen in field order, so for a layout
    // missing both noRoutingRadio and varianceLabel, the exception names noRoutingRadio.
    missingId: {
      id = R.id.addRoutingInfo;
      TextView addRoutingInfo = ViewBindings.findChildViewById(rootView, id);
      if (addRoutingInfo == null) {
        break missingId;
      }

      id = R.id.addRoutingRadio;
      RadioButton addRoutingRadio = ViewBindings.findChildViewById(rootView, id);
      if (addRoutingRadio == null) {
        break missingId;
      }

      id = R.id.addRoutingTitle;
      TextView addRoutingTitle = ViewBindings.findChildViewById(rootView, id);
      if (addRoutingTitle == null) {
        break missingId;
      }

      id = R.id.barrierVariance;
      Barrier barrierVariance = ViewBindings.findChildViewById(rootView, id);
      if (barrierVariance == null) {
        break missingId;
      }

      id = R.id.noRoutingInfo;
      TextView noRoutingInfo = ViewBindings.findChildViewById(rootView, id);
      if (noRoutingInfo == null) {
        break missingId;
      }

      id = R.id.noRoutingRadio;
      RadioButton noRoutingRadio = ViewBindings.findChildViewById(rootView, id);
      if (noRoutingRadio == null) {
        break missingId;
      }

      id = R.id.noRoutingTitle;
      TextView noRoutingTitle = ViewBindings.findChildViewById(rootView, id);
      if (noRoutingTitle == null) {
        break missingId;
      }

      id = R.id.varianceInfo;
      ImageView varianceInfo = ViewBindings.findChildViewById(rootView, id);
      if (varianceInfo == null) {
        break missingId;
      }

      id = R.id.varianceLabel;
      TextView varianceLabel = ViewBindings.findChildViewById(rootView, id);
      if (varianceLabel == null) {
        break missingId;
      }

      id = R.id.varianceSeekbar;
      Slider varianceSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (varianceSeekbar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's top view must be a
      // ConstraintLayout.
      return new MapmatchingOptionsLayoutBinding((ConstraintLayout) rootView, addRoutingInfo,
          addRoutingRadio, addRoutingTitle, barrierVariance, noRoutingInfo, noRoutingRadio,
          noRoutingTitle, varianceInfo, varianceLabel, varianceSeekbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
