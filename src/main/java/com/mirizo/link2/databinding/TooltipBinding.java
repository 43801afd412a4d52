/*
 * Wraps the tooltip layout, whose root RelativeLayout is exposed both through getRoot and as the
 * tooltip field, along with one required TextView, tooltipHint. Both inflate methods end in bind,
 * which throws NullPointerException naming the tooltipHint id when that view is absent.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class TooltipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind fills it from the root, not from a lookup.
   */
  @NonNull
  public final RelativeLayout tooltip;

  @NonNull
  public final TextView tooltipHint;

  private TooltipBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout tooltip,
      @NonNull TextView tooltipHint) {
    this.rootView = rootView;
    this.tooltip = tooltip;
    this.tooltipHint = tooltipHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The optional addView below is the only attach step, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // ahead of the missing-id check.
      RelativeLayout tooltip = (RelativeLayout) rootView;

      id = R.id.tooltipHint;
      TextView tooltipHint = ViewBindings.findChildViewById(rootView, id);
      if (tooltipHint == null) {
        break missingId;
      }

      return new TooltipBinding((RelativeLayout) rootView, tooltip, tooltipHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
