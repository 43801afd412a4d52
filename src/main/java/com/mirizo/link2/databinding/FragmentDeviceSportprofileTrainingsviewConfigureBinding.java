/*
 * Binds the layout for configuring a training view: twelve views looked up directly, among them
 * the app's own NavigationBar and ColorChooserSheet classes, plus the included toolbar wrapped in
 * its own binding. inflate creates the tree unattached and passes its root to bind. bind checks
 * the thirteen ids in the order the fields are declared, so the first one absent decides the error
 * message. When all thirteen are present, they go to the private constructor in that same order,
 * and every public field is non-null afterwards.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.NavigationBar;
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.util.ColorChooserSheet;

public final class FragmentDeviceSportprofileTrainingsviewConfigureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Several ids in the layout use underscores, for example box_container, while the fields use the
   * camel-case names. bind reads the underscore constants, so renaming an id in the layout changes
   * which R.id constant is read.
   */
  @NonNull
  public final FrameLayout boxContainer;

  @NonNull
  public final NavigationBar changeTemplateButton;

  /**
   * ColorChooserSheet is bound as an ordinary view of the layout, which requires it to extend
   * View.
   */
  @NonNull
  public final ColorChooserSheet colorChooser;

  @NonNull
  public final TextView descriptionColor;

  @NonNull
  public final ImageView deviceImageView;

  /**
   * divider is typed plain View, so any view class under that id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout hintView;

  @NonNull
  public final RelativeLayout layoutContainer;

  @NonNull
  public final ImageButton nextPage;

  @NonNull
  public final ImageButton previousPage;

  /**
   * SwitchCompat comes from appcompat; a platform Switch under this id fails the typed lookup
   * unless it is a SwitchCompat subclass.
   */
  @NonNull
  public final SwitchCompat switchValue;

  @NonNull
  public final EditText title;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentDeviceSportprofileTrainingsviewConfigureBinding(
      @NonNull ConstraintLayout rootView, @NonNull FrameLayout boxContainer,
      @NonNull NavigationBar changeTemplateButton, @NonNull ColorChooserSheet colorChooser,
      @NonNull TextView descriptionColor, @NonNull ImageView deviceImageView,
      @NonNull View divider, @NonNull LinearLayout hintView,
      @NonNull RelativeLayout layoutContainer, @NonNull ImageButton nextPage,
      @NonNull ImageButton previousPage, @NonNull SwitchCompat switchValue, @NonNull EditText title,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.boxContainer = boxContainer;
    this.changeTemplateButton = changeTemplateButton;
    this.colorChooser = colorChooser;
    this.descriptionColor = descriptionColor;
    this.deviceImageView = deviceImageView;
    this.divider = divider;
    this.hintView = hintView;
    this.layoutContainer = layoutContainer;
    this.nextPage = nextPage;
    this.previousPage = previousPage;
    this.switchValue = switchValue;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSportprofileTrainingsviewConfigureBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout width and height attributes are not applied during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSportprofileTrainingsviewConfigureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. Attaching happens below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device_sportprofile_trainingsview_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSportprofileTrainingsviewConfigureBinding bind(@NonNull View rootView) {
    // id always holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.box_container;
      // The lookup result is assigned as a FrameLayout, so a different view class under
      // box_container throws ClassCastException rather than the missing-view error.
      FrameLayout boxContainer = ViewBindings.findChildViewById(rootView, id);
      if (boxContainer == null) {
        break missingId;
      }

      id = R.id.changeTemplateButton;
      NavigationBar changeTemplateButton = ViewBindings.findChildViewById(rootView, id);
      if (changeTemplateButton == null) {
        break missingId;
      }

      id = R.id.color_chooser;
      ColorChooserSheet colorChooser = ViewBindings.findChildViewById(rootView, id);
      if (colorChooser == null) {
        break missingId;
      }

      id = R.id.descriptionColor;
      TextView descriptionColor = ViewBindings.findChildViewById(rootView, id);
      if (descriptionColor == null) {
        break missingId;
      }

      id = R.id.deviceImageView;
      ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
        break missingId;
      }

      id = R.id.divider;
      // Because the declared type is View, this lookup can only fail by the id being absent, never
      // by a class mismatch.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.hintView;
      LinearLayout hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.layout_container;
      RelativeLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.next_page;
      ImageButton nextPage = ViewBindings.findChildViewById(rootView, id);
      if (nextPage == null) {
        break missingId;
      }

      id = R.id.previous_page;
      // next_page is checked before previous_page, so with both missing the error names next_page.
      ImageButton previousPage = ViewBindings.findChildViewById(rootView, id);
      if (previousPage == null) {
        break missingId;
      }

      id = R.id.switchValue;
      SwitchCompat switchValue = ViewBindings.findChildViewById(rootView, id);
      if (switchValue == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is the last and only nested binding, so an exception from ToolbarBinding.bind
      // comes only after all twelve direct views were found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The fourteen arguments must match the constructor's parameter order. nextPage and
      // previousPage are both ImageButton, so swapping them would compile but exchange the two
      // buttons.
      return new FragmentDeviceSportprofileTrainingsviewConfigureBinding(
          (ConstraintLayout) rootView, boxContainer, changeTemplateButton, colorChooser,
          descriptionColor, deviceImageView, divider, hintView, layoutContainer, nextPage,
          previousPage, switchValue, title, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives a package:id/name string for the last id tried. For example, a missing
    // switchValue yields a message ending in id/switchValue, and title and toolbar are never
    // checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
