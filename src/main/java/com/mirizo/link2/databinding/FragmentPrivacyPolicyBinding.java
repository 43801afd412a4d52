/*
 * Gives typed access to the fragment_privacy_policy layout: a LinearLayout container, an included
 * switch row and a PrivacyWebView under a RelativeLayout root. inflate passes the root to bind.
 * bind looks up the three children in order, wraps the switch row in
 * ItemSettingsMultipleLineSwitchBinding, and throws, naming the id, at the first one missing.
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
import com.mirizo.link2.ui.settings.privacypolicy.PrivacyWebView;

public final class FragmentPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout allowConstraintLayout;

  /**
   * Binding of an included settings-row layout, so the row's own switch and texts are reached
   * through this object.
   */
  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding privacyPolicyAllow;

  @NonNull
  public final PrivacyWebView webView;

  private FragmentPrivacyPolicyBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout allowConstraintLayout,
      @NonNull ItemSettingsMultipleLineSwitchBinding privacyPolicyAllow,
      @NonNull PrivacyWebView webView) {
    this.rootView = rootView;
    this.allowConstraintLayout = allowConstraintLayout;
    this.privacyPolicyAllow = privacyPolicyAllow;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind works on the bare root; attaching, when requested, happens just
    // below.
    View root = inflater.inflate(R.layout.fragment_privacy_policy, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id of the current lookup, so after a break it names the missing view. If
    // allowConstraintLayout is absent, the other two are never searched.
    missingId: {
      id = R.id.allowConstraintLayout;
      LinearLayout allowConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (allowConstraintLayout == null) {
        break missingId;
      }

      id = R.id.privacyPolicyAllow;
      View privacyPolicyAllow = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyAllow == null) {
        break missingId;
      }
      // The row is found as a plain View and bound through its own binding class, which can throw
      // for a child missing inside it.
      ItemSettingsMultipleLineSwitchBinding binding_privacyPolicyAllow = ItemSettingsMultipleLineSwitchBinding.bind(privacyPolicyAllow);

      id = R.id.webView;
      // The PrivacyWebView type comes from the assignment, so a view with this id of an unrelated
      // class fails with a ClassCastException.
      PrivacyWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast requires the layout's root to be a
      // RelativeLayout.
      return new FragmentPrivacyPolicyBinding((RelativeLayout) rootView, allowConstraintLayout,
          binding_privacyPolicyAllow, webView);
    }
    // The failing id is turned into its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
