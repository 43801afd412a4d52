/*
 * Wraps the layout_color_chooser layout. Its LinearLayout root holds a close image, ten numbered
 * color swatches, a clear swatch, a selection image and an inner ConstraintLayout, fourteen views
 * in all. bind looks each one up in a fixed order and returns only once every view is present.
 * Otherwise it throws with the first missing id. Each view is exposed as a final field with its
 * concrete type, so no further lookups or casts are needed.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class LayoutColorChooserBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it typed as LinearLayout so callers get the
   * concrete type without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView color1;

  /**
   * Field names drop the underscore of the resource ids, so color_10 becomes color10. Fields are
   * ordered by name, which places color10 right after color1.
   */
  @NonNull
  public final ImageView color10;

  @NonNull
  public final ImageView color2;

  @NonNull
  public final ImageView color3;

  @NonNull
  public final ImageView color4;

  @NonNull
  public final ImageView color5;

  @NonNull
  public final ImageView color6;

  @NonNull
  public final ImageView color7;

  @NonNull
  public final ImageView color8;

  @NonNull
  public final ImageView color9;

  @NonNull
  public final ImageView colorClear;

  @NonNull
  public final ImageView colorSelection;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Parameters follow the same name order as the fields. A new swatch must go in the matching
   * position here and in bind's final constructor call.
   */
  private LayoutColorChooserBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull ImageView color1, @NonNull ImageView color10, @NonNull ImageView color2,
      @NonNull ImageView color3, @NonNull ImageView color4, @NonNull ImageView color5,
      @NonNull ImageView color6, @NonNull ImageView color7, @NonNull ImageView color8,
      @NonNull ImageView color9, @NonNull ImageView colorClear, @NonNull ImageView colorSelection,
      @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.close = close;
    this.color1 = color1;
    this.color10 = color10;
    this.color2 = color2;
    this.color3 = color3;
    this.color4 = color4;
    this.color5 = color5;
    this.color6 = color6;
    this.color7 = color7;
    this.color8 = color8;
    this.color9 = color9;
    this.colorClear = colorClear;
    this.colorSelection = colorSelection;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the chooser root as the returned view. It is attached afterwards only if
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_color_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorChooserBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Resource ids use underscores, e.g. color_1, while the matching Java field is color1.
      id = R.id.color_1;
      ImageView color1 = ViewBindings.findChildViewById(rootView, id);
      if (color1 == null) {
        break missingId;
      }

      // color_10 is checked right after color_1. If both color_10 and color_2 are absent, the
      // error names color_10.
      id = R.id.color_10;
      ImageView color10 = ViewBindings.findChildViewById(rootView, id);
      if (color10 == null) {
        break missingId;
      }

      id = R.id.color_2;
      ImageView color2 = ViewBindings.findChildViewById(rootView, id);
      if (color2 == null) {
        break missingId;
      }

      id = R.id.color_3;
      ImageView color3 = ViewBindings.findChildViewById(rootView, id);
      if (color3 == null) {
        break missingId;
      }

      id = R.id.color_4;
      ImageView color4 = ViewBindings.findChildViewById(rootView, id);
      if (color4 == null) {
        break missingId;
      }

      id = R.id.color_5;
      ImageView color5 = ViewBindings.findChildViewById(rootView, id);
      if (color5 == null) {
        break missingId;
      }

      id = R.id.color_6;
      ImageView color6 = ViewBindings.findChildViewById(rootView, id);
      if (color6 == null) {
        break missingId;
      }

      id = R.id.color_7;
      ImageView color7 = ViewBindings.findChildViewById(rootView, id);
      if (color7 == null) {
        break missingId;
      }

      id = R.id.color_8;
      ImageView color8 = ViewBindings.findChildViewById(rootView, id);
      if (color8 == null) {
        break missingId;
      }

      id = R.id.color_9;
      ImageView color9 = ViewBindings.findChildViewById(rootView, id);
      if (color9 == null) {
        break missingId;
      }

      id = R.id.color_clear;
      ImageView colorClear = ViewBindings.findChildViewById(rootView, id);
      if (colorClear == null) {
        break missingId;
      }

      id = R.id.color_selection;
      ImageView colorSelection = ViewBindings.findChildViewById(rootView, id);
      if (colorSelection == null) {
        break missingId;
      }

      // The inner ConstraintLayout is checked last. A view of another class under this id throws
      // ClassCastException at the assignment, before the null test.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // Arguments are positional and twelve of them share the type ImageView. Swapping two still
      // compiles but binds the wrong swatch to a field.
      return new LayoutColorChooserBinding((LinearLayout) rootView, close, color1, color10, color2,
          color3, color4, color5, color6, color7, color8, color9, colorClear, colorSelection,
          constraintLayout);
    }
    // getResourceName yields the full resource name of the missing id, such as the one for
    // color_selection, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
