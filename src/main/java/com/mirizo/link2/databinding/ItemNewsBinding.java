/*
 * Binds a news row under a RelativeLayout root, holding date, description and title texts plus a
 * news image and a link icon. Both inflate overloads funnel into bind. bind checks the five ids in
 * a fixed order and throws a NullPointerException naming the first one absent, or else builds the
 * binding.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemNewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView newsDate;

  @NonNull
  public final TextView newsDescription;

  @NonNull
  public final ImageView newsImage;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final ImageView urlIcon;

  /**
   * Private; every argument comes from bind after a non-null lookup.
   */
  private ItemNewsBinding(@NonNull RelativeLayout rootView, @NonNull TextView newsDate,
      @NonNull TextView newsDescription, @NonNull ImageView newsImage,
      @NonNull TextView newsTitle, @NonNull ImageView urlIcon) {
    this.rootView = rootView;
    this.newsDate = newsDate;
    this.newsDescription = newsDescription;
    this.newsImage = newsImage;
    this.newsTitle = newsTitle;
    this.urlIcon = urlIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the row root, which bind requires. The optional attach
    // below calls addView and so needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    // Order matters for the error. If newsImage and urlIcon are both absent, the exception names
    // newsImage, and urlIcon is never checked.
    missingId: {
      id = R.id.newsDate;
      TextView newsDate = ViewBindings.findChildViewById(rootView, id);
      if (newsDate == null) {
        break missingId;
      }

      id = R.id.newsDescription;
      TextView newsDescription = ViewBindings.findChildViewById(rootView, id);
      if (newsDescription == null) {
        break missingId;
      }

      id = R.id.newsImage;
      ImageView newsImage = ViewBindings.findChildViewById(rootView, id);
      if (newsImage == null) {
        break missingId;
      }

      id = R.id.newsTitle;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.urlIcon;
      ImageView urlIcon = ViewBindings.findChildViewById(rootView, id);
      if (urlIcon == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, else this cast throws ClassCastException after all five
      // lookups succeed.
      return new ItemNewsBinding((RelativeLayout) rootView, newsDate, newsDescription, newsImage,
          newsTitle, urlIcon);
    }
    // id holds the lookup that returned null, rendered by getResourceName as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
