/*
 * Binds the help and feedback layout. inflate builds it and bind resolves twelve required
 * children, wrapping group headers, list rows and the toolbar in their own nested bindings and
 * keeping bottom as a plain LinearLayout. Several rows share a binding type: four use
 * ItemSingleLineBinding, two use ItemSettingsBinding and one uses ItemSingleInfoLineBinding, each
 * a separate instance bound to its own row view. The first id that is missing, in field order,
 * stops binding with an exception naming it.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentHelpFeedbackBinding implements ViewBinding {
  /**
   * bind casts the passed root to RelativeLayout; any other root class fails with a
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only field held as a bare view; bind assigns it without a nested binding.
   */
  @NonNull
  public final LinearLayout bottom;

  /**
   * The three group headers share GroupHeaderBinding, but each field is a distinct instance built
   * from its own header view.
   */
  @NonNull
  public final GroupHeaderBinding groupBeta;

  @NonNull
  public final GroupHeaderBinding groupFeedback;

  @NonNull
  public final GroupHeaderBinding groupHelp;

  /**
   * This row uses a different item binding from the other single-line rows, so its field type must
   * follow the layout used for itemAppVersion.
   */
  @NonNull
  public final ItemSingleInfoLineBinding itemAppVersion;

  @NonNull
  public final ItemSingleLineBinding itemBetaTester;

  @NonNull
  public final ItemSingleLineBinding itemContact;

  /**
   * itemFacebook and itemInstagram both use ItemSettingsBinding, unlike the other rows.
   */
  @NonNull
  public final ItemSettingsBinding itemFacebook;

  @NonNull
  public final ItemSingleLineBinding itemHelp;

  @NonNull
  public final ItemSettingsBinding itemInstagram;

  @NonNull
  public final ItemSingleLineBinding itemVideos;

  /**
   * The toolbar's child views are reached through this nested binding, not through fields on this
   * class.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentHelpFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottom, @NonNull GroupHeaderBinding groupBeta,
      @NonNull GroupHeaderBinding groupFeedback, @NonNull GroupHeaderBinding groupHelp,
      @NonNull ItemSingleInfoLineBinding itemAppVersion,
      @NonNull ItemSingleLineBinding itemBetaTester, @NonNull ItemSingleLineBinding itemContact,
      @NonNull ItemSettingsBinding itemFacebook, @NonNull ItemSingleLineBinding itemHelp,
      @NonNull ItemSettingsBinding itemInstagram, @NonNull ItemSingleLineBinding itemVideos,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.groupBeta = groupBeta;
    this.groupFeedback = groupFeedback;
    this.groupHelp = groupHelp;
    this.itemAppVersion = itemAppVersion;
    this.itemBetaTester = itemBetaTester;
    this.itemContact = itemContact;
    this.itemFacebook = itemFacebook;
    this.itemHelp = itemHelp;
    this.itemInstagram = itemInstagram;
    this.itemVideos = itemVideos;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root given to bind, unchanged.
    return rootView;
  }

  @NonNull
  public static FragmentHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root; parent, if given, only supplies layout params
    // here.
    View root = inflater.inflate(R.layout.fragment_help_feedback, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpFeedbackBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception names the id that failed.
    int id;
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.groupBeta;
      // Taken as a plain View because GroupHeaderBinding.bind, not this class, decides what the
      // header must contain.
      View groupBeta = ViewBindings.findChildViewById(rootView, id);
      if (groupBeta == null) {
        break missingId;
      }
      // A nested bind can throw for its own missing children before any later id here is checked.
      GroupHeaderBinding binding_groupBeta = GroupHeaderBinding.bind(groupBeta);

      id = R.id.groupFeedback;
      View groupFeedback = ViewBindings.findChildViewById(rootView, id);
      if (groupFeedback == null) {
        break missingId;
      }
      GroupHeaderBinding binding_groupFeedback = GroupHeaderBinding.bind(groupFeedback);

      id = R.id.groupHelp;
      View groupHelp = ViewBindings.findChildViewById(rootView, id);
      if (groupHelp == null) {
        break missingId;
      }
      GroupHeaderBinding binding_groupHelp = GroupHeaderBinding.bind(groupHelp);

      id = R.id.itemAppVersion;
      View itemAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (itemAppVersion == null) {
        break missingId;
      }
      ItemSingleInfoLineBinding binding_itemAppVersion = ItemSingleInfoLineBinding.bind(itemAppVersion);

      id = R.id.itemBetaTester;
      View itemBetaTester = ViewBindings.findChildViewById(rootView, id);
      if (itemBetaTester == null) {
        break missingId;
      }
      ItemSingleLineBinding binding_itemBetaTester = ItemSingleLineBinding.bind(itemBetaTester);

      id = R.id.itemContact;
      View itemContact = ViewBindings.findChildViewById(rootView, id);
      if (itemContact == null) {
        break missingId;
      }
      ItemSingleLineBinding binding_itemContact = ItemSingleLineBinding.bind(itemContact);

      id = R.id.itemFacebook;
      View itemFacebook = ViewBindings.findChildViewById(rootView, id);
      if (itemFacebook == null) {
        break missingId;
      }
      ItemSettingsBinding binding_itemFacebook = ItemSettingsBinding.bind(itemFacebook);

      id = R.id.itemHelp;
      View itemHelp = ViewBindings.findChildViewById(rootView, id);
      if (itemHelp == null) {
        break missingId;
      }
      ItemSingleLineBinding binding_itemHelp = ItemSingleLineBinding.bind(itemHelp);

      id = R.id.itemInstagram;
      View itemInstagram = ViewBindings.findChildViewById(rootView, id);
      if (itemInstagram == null) {
        break missingId;
      }
      ItemSettingsBinding binding_itemInstagram = ItemSettingsBinding.bind(itemInstagram);

      id = R.id.itemVideos;
      View itemVideos = ViewBindings.findChildViewById(rootView, id);
      if (itemVideos == null) {
        break missingId;
      }
      ItemSingleLineBinding binding_itemVideos = ItemSingleLineBinding.bind(itemVideos);

      // Checked last, so a missing toolbar is reported only when every earlier id was found.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only after all twelve lookups and nested binds succeeded.
      return new FragmentHelpFeedbackBinding((RelativeLayout) rootView, bottom, binding_groupBeta,
          binding_groupFeedback, binding_groupHelp, binding_itemAppVersion, binding_itemBetaTester,
          binding_itemContact, binding_itemFacebook, binding_itemHelp, binding_itemInstagram,
          binding_itemVideos, binding_toolbar);
    }
    // For example, if everything up to itemContact is found and itemFacebook is absent, id is
    // R.id.itemFacebook and the message ends in id/itemFacebook.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
