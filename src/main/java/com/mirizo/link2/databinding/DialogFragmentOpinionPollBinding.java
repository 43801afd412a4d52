/*
 * Binds the dialog_fragment_opinion_poll layout: a close button, previous, next and send buttons,
 * a tab layout, a view pager, a thanks text and two ConstraintLayout Group helpers, all under a
 * ConstraintLayout root. The inflate overloads inflate the layout and finish in bind, which can
 * also be called on an existing root. bind looks up all nine ids in a fixed order. Only when all
 * of them are found does it call the private constructor, so each public field refers to a real
 * view. A missing id ends the lookups at once and is reported by its resource name.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mirizo.link2.R;

/**
 * A view binding class for the 'dialog_fragment_opinion_poll' layout file.
 */
public final class DialogFragmentOpinionPollBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; the Groups below only work inside a
   * ConstraintLayout parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * A ConstraintLayout Group changes the visibility of the views it references, so a set of views
   * can be shown or hidden together through one field.
   */
  @NonNull
  public final Group groupOpinionPoll;

  @NonNull
  public final Group groupThanks;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button prevButton;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView thanksText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private and reached only from bind after nine successful lookups.
   */
  private DialogFragmentOpinionPollBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton, @NonNull Group groupOpinionPoll, @NonNull Group groupThanks, @NonNull Button nextButton, @NonNull Button prevButton, @NonNull Button sendButton, @NonNull TabLayout tabLayout, @NonNull TextView thanksText, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.groupOpinionPoll = groupOpinionPoll;
    this.groupThanks = groupThanks;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.sendButton = sendButton;
    this.tabLayout = tabLayout;
    this.thanksText = thanksText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentOpinionPollBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentOpinionPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the dialog root is returned; parent.addView below needs a non-null
    // parent when attaching.
    View root = inflater.inflate(R.layout.dialog_fragment_opinion_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentOpinionPollBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Order is closeButton, groupOpinionPoll, groupThanks, nextButton, prevButton, sendButton,
    // tabLayout, thanksText, viewPager. Missing groupThanks and sendButton together reports only
    // groupThanks, the earlier one.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Group helpers are found by id like ordinary children, so a Group missing from the layout
      // fails the bind just as a missing button does.
      id = R.id.groupOpinionPoll;
      Group groupOpinionPoll = ViewBindings.findChildViewById(rootView, id);
      if (groupOpinionPoll == null) {
        break missingId;
      }

      id = R.id.groupThanks;
      Group groupThanks = ViewBindings.findChildViewById(rootView, id);
      if (groupThanks == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.prevButton;
      Button prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.thanksText;
      TextView thanksText = ViewBindings.findChildViewById(rootView, id);
      if (thanksText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new DialogFragmentOpinionPollBinding((ConstraintLayout) rootView, closeButton, groupOpinionPoll, groupThanks, nextButton, prevButton, sendButton, tabLayout, thanksText, viewPager);
    }
    // Turns the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
