/*
 * Binds the connected-device card, which has a battery readout, device controls, a connection
 * progress bar, a widget list, an update button, a visibility group and several sub-layouts. Both
 * inflate overloads inflate R.layout.item_live_device unattached and call bind. bind looks up
 * every child in field order under the root. Two kinds of child are resolved in two steps: the
 * current-sport block and the three dividers are found as plain views and then handed to the bind
 * methods of their own binding classes. The result is stored as a nested binding instead of a raw
 * view, and any missing id throws.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemLiveDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout batteryStatus;

  @NonNull
  public final ImageView batteryStatusIcon;

  @NonNull
  public final TextView batteryStatusUnit;

  @NonNull
  public final TextView batteryStatusValue;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ConstraintLayout changeDevice;

  @NonNull
  public final ImageView changeIcon;

  /**
   * currentSport holds a whole binding, so its icons and title are reached through this field, for
   * example currentSport.sportTitle, and not through fields of this class.
   */
  @NonNull
  public final ItemLiveCurrentSportBinding currentSport;

  @NonNull
  public final ImageView deviceSettings;

  /**
   * The three divider fields are separate DividerBinding objects built from three different ids,
   * even though they share one type.
   */
  @NonNull
  public final DividerBinding dividerNotConnected;

  @NonNull
  public final DividerBinding dividerWidgetsBottom;

  @NonNull
  public final DividerBinding dividerWidgetsTop;

  @NonNull
  public final TextView generalInfos;

  @NonNull
  public final LinearLayout headData;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressConnecting;

  @NonNull
  public final RecyclerView recyclerWidgets;

  @NonNull
  public final Button updateButton;

  /**
   * widgets is a ConstraintLayout Group, which sets the visibility of the views it references;
   * changing its visibility acts on those views and not on a container.
   */
  @NonNull
  public final Group widgets;

  private ItemLiveDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout batteryStatus, @NonNull ImageView batteryStatusIcon,
      @NonNull TextView batteryStatusUnit, @NonNull TextView batteryStatusValue,
      @NonNull TextView caption, @NonNull ConstraintLayout changeDevice,
      @NonNull ImageView changeIcon, @NonNull ItemLiveCurrentSportBinding currentSport,
      @NonNull ImageView deviceSettings, @NonNull DividerBinding dividerNotConnected,
      @NonNull DividerBinding dividerWidgetsBottom, @NonNull DividerBinding dividerWidgetsTop,
      @NonNull TextView generalInfos, @NonNull LinearLayout headData, @NonNull ImageView helpIcon,
      @NonNull ImageView imageView, @NonNull ProgressBar progressConnecting,
      @NonNull RecyclerView recyclerWidgets, @NonNull Button updateButton,
      @NonNull Group widgets) {
    this.rootView = rootView;
    this.batteryStatus = batteryStatus;
    this.batteryStatusIcon = batteryStatusIcon;
    this.batteryStatusUnit = batteryStatusUnit;
    this.batteryStatusValue = batteryStatusValue;
    this.caption = caption;
    this.changeDevice = changeDevice;
    this.changeIcon = changeIcon;
    this.currentSport = currentSport;
    this.deviceSettings = deviceSettings;
    this.dividerNotConnected = dividerNotConnected;
    this.dividerWidgetsBottom = dividerWidgetsBottom;
    this.dividerWidgetsTop = dividerWidgetsTop;
    this.generalInfos = generalInfos;
    this.headData = headData;
    this.helpIcon = helpIcon;
    this.imageView = imageView;
    this.progressConnecting = progressConnecting;
    this.recyclerWidgets = recyclerWidgets;
    this.updateButton = updateButton;
    this.widgets = widgets;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params; the root is not attached yet, so root is this
    // card's own top view.
    View root = inflater.inflate(R.layout.item_live_device, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the eighteen lookups sets id before searching, so a break leaves id holding the
    // first id that is absent, in the order the fields are declared.
    missingId: {
      id = R.id.batteryStatus;
      ConstraintLayout batteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatus == null) {
        break missingId;
      }

      id = R.id.batteryStatusIcon;
      ImageView batteryStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusIcon == null) {
        break missingId;
      }

      id = R.id.batteryStatusUnit;
      TextView batteryStatusUnit = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusUnit == null) {
        break missingId;
      }

      id = R.id.batteryStatusValue;
      TextView batteryStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusValue == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.changeDevice;
      ConstraintLayout changeDevice = ViewBindings.findChildViewById(rootView, id);
      if (changeDevice == null) {
        break missingId;
      }

      id = R.id.changeIcon;
      ImageView changeIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeIcon == null) {
        break missingId;
      }

      id = R.id.currentSport;
      // This view is typed as a plain View because only its id is checked here; its own structure
      // is checked by ItemLiveCurrentSportBinding.bind on the next step.
      View currentSport = ViewBindings.findChildViewById(rootView, id);
      if (currentSport == null) {
        break missingId;
      }
      // The nested bind can throw on its own, either for a missing inner view or a wrong root
      // type. That exception escapes directly instead of breaking out of the block, so the later
      // lookups never run.
      ItemLiveCurrentSportBinding binding_currentSport = ItemLiveCurrentSportBinding.bind(currentSport);

      id = R.id.deviceSettings;
      ImageView deviceSettings = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettings == null) {
        break missingId;
      }

      id = R.id.dividerNotConnected;
      View dividerNotConnected = ViewBindings.findChildViewById(rootView, id);
      if (dividerNotConnected == null) {
        break missingId;
      }
      // The divider views are found the same way as currentSport and then passed to
      // DividerBinding.bind; the object it returns, not the raw view, goes into the binding.
      DividerBinding binding_dividerNotConnected = DividerBinding.bind(dividerNotConnected);

      id = R.id.dividerWidgetsBottom;
      View dividerWidgetsBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerWidgetsBottom == null) {
        break missingId;
      }
      DividerBinding binding_dividerWidgetsBottom = DividerBinding.bind(dividerWidgetsBottom);

      id = R.id.dividerWidgetsTop;
      View dividerWidgetsTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerWidgetsTop == null) {
        break missingId;
      }
      DividerBinding binding_dividerWidgetsTop = DividerBinding.bind(dividerWidgetsTop);

      id = R.id.generalInfos;
      TextView generalInfos = ViewBindings.findChildViewById(rootView, id);
      if (generalInfos == null) {
        break missingId;
      }

      id = R.id.headData;
      LinearLayout headData = ViewBindings.findChildViewById(rootView, id);
      if (headData == null) {
        break missingId;
      }

      id = R.id.helpIcon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressConnecting;
      ProgressBar progressConnecting = ViewBindings.findChildViewById(rootView, id);
      if (progressConnecting == null) {
        break missingId;
      }

      id = R.id.recyclerWidgets;
      RecyclerView recyclerWidgets = ViewBindings.findChildViewById(rootView, id);
      if (recyclerWidgets == null) {
        break missingId;
      }

      id = R.id.updateButton;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.widgets;
      // findChildViewById returns a View typed to the variable, so if the view with this id is not
      // a Group, the assignment throws ClassCastException.
      Group widgets = ViewBindings.findChildViewById(rootView, id);
      if (widgets == null) {
        break missingId;
      }

      // The nested bindings take the place of their raw views in the constructor, and the root
      // must be a ConstraintLayout for the cast to succeed.
      return new ItemLiveDeviceBinding((ConstraintLayout) rootView, batteryStatus, batteryStatusIcon,
          batteryStatusUnit, batteryStatusValue, caption, changeDevice, changeIcon,
          binding_currentSport, deviceSettings, binding_dividerNotConnected, binding_dividerWidgetsBottom,
          binding_dividerWidgetsTop, generalInfos, headData, helpIcon, imageView, progressConnecting,
          recyclerWidgets, updateButton, widgets);
    }
    // Only reached from a break. A failure inside one of the nested binds ends the method before
    // this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
