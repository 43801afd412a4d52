/*
 * Binds the views of an inflated item_device_memory_synced_activity row: a LinearLayout holding an
 * ImageButton and two TextViews. Every construction path goes through bind. bind checks the three
 * children in the order ibtnTransferredFileStatus, syncedFileDate, syncedFileTime, and throws a
 * NullPointerException naming the first one that is absent. The fields are final and set once, so
 * a binding always refers to the same row views.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for one synced activity file: date, time and the transfer status button.
 */
public final class ItemDeviceMemorySyncedActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibtnTransferredFileStatus;

  @NonNull
  public final TextView syncedFileDate;

  @NonNull
  public final TextView syncedFileTime;

  private ItemDeviceMemorySyncedActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibtnTransferredFileStatus, @NonNull TextView syncedFileDate, @NonNull TextView syncedFileTime) {
    this.rootView = rootView;
    this.ibtnTransferredFileStatus = ibtnTransferredFileStatus;
    this.syncedFileDate = syncedFileDate;
    this.syncedFileTime = syncedFileTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceMemorySyncedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the row is created detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceMemorySyncedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflate would otherwise return the parent, and bind would
    // then search the parent instead of this row.
    View root = inflater.inflate(R.layout.item_device_memory_synced_activity, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceMemorySyncedActivityBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ibtnTransferredFileStatus;
      ImageButton ibtnTransferredFileStatus = ViewBindings.findChildViewById(rootView, id);
      if (ibtnTransferredFileStatus == null) {
        break missingId;
      }

      id = R.id.syncedFileDate;
      TextView syncedFileDate = ViewBindings.findChildViewById(rootView, id);
      if (syncedFileDate == null) {
        break missingId;
      }

      id = R.id.syncedFileTime;
      TextView syncedFileTime = ViewBindings.findChildViewById(rootView, id);
      if (syncedFileTime == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind was given a root that is not a
      // LinearLayout.
      return new ItemDeviceMemorySyncedActivityBinding((LinearLayout) rootView, ibtnTransferredFileStatus, syncedFileDate, syncedFileTime);
    }
    // Example: a row lacking syncedFileTime passes the first two checks and leaves id at
    // R.id.syncedFileTime. It then throws with a message ending in id/syncedFileTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
