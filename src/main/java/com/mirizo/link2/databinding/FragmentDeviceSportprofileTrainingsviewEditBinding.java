/*
 * Gives typed access to the add button and list of the
 * fragment_device_sportprofile_trainingsview_edit layout. Both inflate methods pass their root to
 * bind, which finds both views by id. It throws, naming the first one it misses, instead of
 * returning a partial binding.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirizo.link2.R;

/**
 * Binding for fragment_device_sportprofile_trainingsview_edit: the add button and the list of
 * templates to reorder.
 */
public final class FragmentDeviceSportprofileTrainingsviewEditBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts it to LinearLayout, so the layout must have one at the top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton trainingAddButton;

  @NonNull
  public final RecyclerView trainingsEditRecycler;

  /**
   * Called only from bind, once both lookups have returned non-null views.
   */
  private FragmentDeviceSportprofileTrainingsviewEditBinding(@NonNull LinearLayout rootView, @NonNull FloatingActionButton trainingAddButton, @NonNull RecyclerView trainingsEditRecycler) {
    this.rootView = rootView;
    this.trainingAddButton = trainingAddButton;
    this.trainingsEditRecycler = trainingsEditRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSportprofileTrainingsviewEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; placing getRoot in a container is up to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSportprofileTrainingsviewEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, comes back for bind; the parent
    // only shapes layout parameters.
    View root = inflater.inflate(R.layout.fragment_device_sportprofile_trainingsview_edit, parent, false);
    // Requires a non-null parent when true; addView on null would throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSportprofileTrainingsviewEditBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      // The button is checked before the list, so if both are absent the button's id is the one
      // reported.
      id = R.id.trainingAddButton;
      FloatingActionButton trainingAddButton = ViewBindings.findChildViewById(rootView, id);
      if (trainingAddButton == null) {
        break missingId;
      }

      id = R.id.trainingsEditRecycler;
      RecyclerView trainingsEditRecycler = ViewBindings.findChildViewById(rootView, id);
      if (trainingsEditRecycler == null) {
        break missingId;
      }

      // Both views were found, so the instance can be built with no further checks.
      return new FragmentDeviceSportprofileTrainingsviewEditBinding((LinearLayout) rootView, trainingAddButton, trainingsEditRecycler);
    }
    // Reached only by break; a missing list, for example, gives "Missing required view with ID:
    // <package>:id/trainingsEditRecycler".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
