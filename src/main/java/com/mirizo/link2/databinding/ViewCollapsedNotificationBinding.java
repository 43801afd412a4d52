/*
 * Wraps the view_collapsed_notification layout: a LinearLayout root with a device icon and title
 * and subtitle text views. Either inflate method or a direct call to bind yields the same kind of
 * object, since both inflate methods end in bind. bind looks up the icon, then the subtitle, then
 * the title, and throws NullPointerException naming the first one that is absent.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ViewCollapsedNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView serviceDeviceIcon;

  @NonNull
  public final TextView serviceDeviceSubtitle;

  @NonNull
  public final TextView serviceDeviceTitle;

  private ViewCollapsedNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView serviceDeviceIcon, @NonNull TextView serviceDeviceSubtitle,
      @NonNull TextView serviceDeviceTitle) {
    this.rootView = rootView;
    this.serviceDeviceIcon = serviceDeviceIcon;
    this.serviceDeviceSubtitle = serviceDeviceSubtitle;
    this.serviceDeviceTitle = serviceDeviceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCollapsedNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCollapsedNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching is left to the addView below,
    // which throws NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.view_collapsed_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCollapsedNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of the checks decides what is reported. If both subtitle and title are absent,
    // only service_device_subtitle appears in the message, because the block is left at the first
    // null.
    missingId: {
      id = R.id.service_device_icon;
      ImageView serviceDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (serviceDeviceIcon == null) {
        break missingId;
      }

      id = R.id.service_device_subtitle;
      TextView serviceDeviceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceDeviceSubtitle == null) {
        break missingId;
      }

      id = R.id.service_device_title;
      TextView serviceDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceDeviceTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups found views; the cast requires a LinearLayout root.
      return new ViewCollapsedNotificationBinding((LinearLayout) rootView, serviceDeviceIcon,
          serviceDeviceSubtitle, serviceDeviceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
