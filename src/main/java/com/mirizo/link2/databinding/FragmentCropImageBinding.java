/*
 * Gives typed access to the layout inflated from R.layout.fragment_crop_image. inflate loads that
 * layout, and bind then finds the crop view and the toolbar and wraps the toolbar in its own
 * binding. Both results go to the private constructor, and a missing id makes bind throw a
 * NullPointerException naming it.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.backend.cropImage.CropImageView;

public final class FragmentCropImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as the project's CropImageView; the generic lookup in bind is assigned straight to this
   * type with no separate cast.
   */
  @NonNull
  public final CropImageView cropView;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentCropImageBinding(@NonNull RelativeLayout rootView, @NonNull CropImageView cropView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cropView = cropView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, with the parent only shaping layout parameters; addView below attaches
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_crop_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cropView;
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      // The crop view is checked before the toolbar, so if both are missing the error names the
      // crop view's id.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the layout's root to be a RelativeLayout.
      return new FragmentCropImageBinding((RelativeLayout) rootView, cropView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
