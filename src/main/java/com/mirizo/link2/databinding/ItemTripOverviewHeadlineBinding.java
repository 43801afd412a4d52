/*
 * Binds item_trip_overview_headline, the trip overview header, to fourteen typed fields. These
 * cover the trip title, date and placeholder text, the score group, the sport card and image, a
 * divider, a metadata group, a WeatherInfoView with its FrameLayout, and a nested
 * ItemTripOverviewMapValuesBinding for the main values. inflate and bind share one path: bind
 * looks up each id in field order, builds the nested map-values binding from its included view as
 * soon as it is found, and passes everything to the private constructor. Any missing id stops
 * construction with a NullPointerException that names it, so the layout and this class must keep
 * the same ids and view types.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.tripoverview.WeatherInfoView;

public final class ItemTripOverviewHeadlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Nested binding whose root is the view under R.id.mainValuesView; its children are reached
   * through it, not through this class.
   */
  @NonNull
  public final ItemTripOverviewMapValuesBinding mainValuesView;

  @NonNull
  public final RelativeLayout metaDataView;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final RelativeLayout score;

  @NonNull
  public final ImageView scoreIcon;

  @NonNull
  public final TextView scoreNumber;

  @NonNull
  public final TextView scoreText;

  /**
   * Typed as CardView, unlike the ImageView sportIcon of the list header binding; the image itself
   * is held in sportImage.
   */
  @NonNull
  public final CardView sportIcon;

  @NonNull
  public final ImageView sportImage;

  @NonNull
  public final TextView tripDate;

  @NonNull
  public final TextView tripTitle;

  /**
   * A custom view from the ui.tripoverview package. The layout must place this class or a subclass
   * under R.id.weatherInfos, or the lookup cast fails.
   */
  @NonNull
  public final WeatherInfoView weatherInfos;

  @NonNull
  public final FrameLayout weatherInfosFAL;

  private ItemTripOverviewHeadlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ItemTripOverviewMapValuesBinding mainValuesView,
      @NonNull RelativeLayout metaDataView, @NonNull TextView placeholder,
      @NonNull RelativeLayout score, @NonNull ImageView scoreIcon, @NonNull TextView scoreNumber,
      @NonNull TextView scoreText, @NonNull CardView sportIcon, @NonNull ImageView sportImage,
      @NonNull TextView tripDate, @NonNull TextView tripTitle, @NonNull WeatherInfoView weatherInfos,
      @NonNull FrameLayout weatherInfosFAL) {
    this.rootView = rootView;
    this.divider = divider;
    this.mainValuesView = mainValuesView;
    this.metaDataView = metaDataView;
    this.placeholder = placeholder;
    this.score = score;
    this.scoreIcon = scoreIcon;
    this.scoreNumber = scoreNumber;
    this.scoreText = scoreText;
    this.sportIcon = sportIcon;
    this.sportImage = sportImage;
    this.tripDate = tripDate;
    this.tripTitle = tripTitle;
    this.weatherInfos = weatherInfos;
    this.weatherInfosFAL = weatherInfosFAL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripOverviewHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripOverviewHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trip_overview_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripOverviewHeadlineBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the message after the labeled block names the one
    // that returned null.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.mainValuesView;
      // Found as plain View because it is the root of an included layout that is handed to the
      // nested bind.
      View mainValuesView = ViewBindings.findChildViewById(rootView, id);
      if (mainValuesView == null) {
        break missingId;
      }
      // The nested bind runs immediately. A map-values layout missing one of its own children
      // therefore throws with that child's id before metaDataView and the later ids are checked.
      ItemTripOverviewMapValuesBinding binding_mainValuesView = ItemTripOverviewMapValuesBinding.bind(mainValuesView);

      id = R.id.metaDataView;
      RelativeLayout metaDataView = ViewBindings.findChildViewById(rootView, id);
      if (metaDataView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      TextView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.score;
      RelativeLayout score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.scoreIcon;
      ImageView scoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (scoreIcon == null) {
        break missingId;
      }

      id = R.id.scoreNumber;
      TextView scoreNumber = ViewBindings.findChildViewById(rootView, id);
      if (scoreNumber == null) {
        break missingId;
      }

      id = R.id.scoreText;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.sportIcon;
      // The view under R.id.sportIcon must be a CardView; an ImageView there would fail the
      // implicit cast with a ClassCastException.
      CardView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.sportImage;
      ImageView sportImage = ViewBindings.findChildViewById(rootView, id);
      if (sportImage == null) {
        break missingId;
      }

      id = R.id.tripDate;
      TextView tripDate = ViewBindings.findChildViewById(rootView, id);
      if (tripDate == null) {
        break missingId;
      }

      id = R.id.tripTitle;
      TextView tripTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripTitle == null) {
        break missingId;
      }

      id = R.id.weatherInfos;
      // The implicit cast to WeatherInfoView happens here, so a layout using another class for
      // this id throws a ClassCastException, not a missing-id error.
      WeatherInfoView weatherInfos = ViewBindings.findChildViewById(rootView, id);
      if (weatherInfos == null) {
        break missingId;
      }

      id = R.id.weatherInfosFAL;
      FrameLayout weatherInfosFAL = ViewBindings.findChildViewById(rootView, id);
      if (weatherInfosFAL == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after every lookup has succeeded, so a
      // wrong root type shows up as a ClassCastException and never as a missing-id message.
      return new ItemTripOverviewHeadlineBinding((ConstraintLayout) rootView, divider,
          binding_mainValuesView, metaDataView, placeholder, score, scoreIcon, scoreNumber,
          scoreText, sportIcon, sportImage, tripDate, tripTitle, weatherInfos, weatherInfosFAL);
    }
    // Builds the message from the id left in id by the last lookup attempted, which is the one
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
