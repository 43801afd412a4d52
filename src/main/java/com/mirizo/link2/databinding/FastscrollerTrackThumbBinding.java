/*
 * Binds a thumb ImageView and a track LinearLayout from the fastscroller_track_thumb layout. The
 * layout is inflated straight into a caller-supplied parent, and that parent becomes the binding's
 * root. inflate therefore requires a real parent, and bind then finds both views under whatever
 * root it is given, throwing if either is absent.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FastscrollerTrackThumbBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever parent the caller passed, not a view created
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView thumbIV;

  @NonNull
  public final LinearLayout trackView;

  private FastscrollerTrackThumbBinding(@NonNull View rootView, @NonNull ImageView thumbIV,
      @NonNull LinearLayout trackView) {
    this.rootView = rootView;
    this.thumbIV = thumbIV;
    this.trackView = trackView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FastscrollerTrackThumbBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's content to parent and returns parent, so bind
    // is handed parent rather than a separate root.
    inflater.inflate(R.layout.fastscroller_track_thumb, parent);
    return bind(parent);
  }

  @NonNull
  public static FastscrollerTrackThumbBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.thumbIV;
      ImageView thumbIV = ViewBindings.findChildViewById(rootView, id);
      if (thumbIV == null) {
        break missingId;
      }

      id = R.id.trackView;
      LinearLayout trackView = ViewBindings.findChildViewById(rootView, id);
      if (trackView == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any parent type that contains both ids is accepted.
      return new FastscrollerTrackThumbBinding(rootView, thumbIV, trackView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
