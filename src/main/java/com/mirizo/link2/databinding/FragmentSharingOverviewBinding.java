/*
 * Collects typed references to every required view in the fragment_sharing_overview layout. These
 * are text and image views, a CustomMapView, an overlay, a grid, and seven included rows, each
 * wrapped in its own ItemSharingBinding. Control runs from inflate to bind to the private
 * constructor, and bind checks every id before anything is built. A returned binding has all
 * fields set and never changes them. A missing view ends in a NullPointerException whose message
 * names the first absent id in lookup order.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomMapView;

public final class FragmentSharingOverviewBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the inflated layout, returned by getRoot. bind obtains it by casting
   * its argument, so a root of another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ImageView deviceImageView;

  @NonNull
  public final TextView deviceTextView;

  @NonNull
  public final TextView distanceDescriptionText;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ConstraintLayout mapOverlay;

  /**
   * Typed as CustomMapView, so the layout must declare that class, or a subclass of it, for this
   * id; any other view class fails the cast in bind.
   */
  @NonNull
  public final CustomMapView mapView;

  /**
   * The seven sharing fields are distinct ItemSharingBinding instances, one per included row.
   * Because each was bound on its own subtree, identical inner ids in those rows resolve to
   * different views.
   */
  @NonNull
  public final ItemSharingBinding sharingItemHealthConnect;

  @NonNull
  public final ItemSharingBinding sharingItemImage;

  @NonNull
  public final ItemSharingBinding sharingItemKomoot;

  @NonNull
  public final ItemSharingBinding sharingItemMore;

  @NonNull
  public final ItemSharingBinding sharingItemSamsungHealth;

  @NonNull
  public final ItemSharingBinding sharingItemStrava;

  @NonNull
  public final ItemSharingBinding sharingItemTrainingPeaks;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView timeDescriptionText;

  @NonNull
  public final TextView timeTextView;

  /**
   * Called only from bind, once all twenty lookups have succeeded.
   */
  private FragmentSharingOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView2, @NonNull ImageView deviceImageView,
      @NonNull TextView deviceTextView, @NonNull TextView distanceDescriptionText,
      @NonNull TextView distanceTextView, @NonNull GridLayout gridLayout,
      @NonNull LinearLayout linearLayout, @NonNull ImageView logoImageView,
      @NonNull ConstraintLayout mapOverlay, @NonNull CustomMapView mapView,
      @NonNull ItemSharingBinding sharingItemHealthConnect,
      @NonNull ItemSharingBinding sharingItemImage, @NonNull ItemSharingBinding sharingItemKomoot,
      @NonNull ItemSharingBinding sharingItemMore,
      @NonNull ItemSharingBinding sharingItemSamsungHealth,
      @NonNull ItemSharingBinding sharingItemStrava,
      @NonNull ItemSharingBinding sharingItemTrainingPeaks, @NonNull TextView textView,
      @NonNull TextView timeDescriptionText, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.cardView2 = cardView2;
    this.deviceImageView = deviceImageView;
    this.deviceTextView = deviceTextView;
    this.distanceDescriptionText = distanceDescriptionText;
    this.distanceTextView = distanceTextView;
    this.gridLayout = gridLayout;
    this.linearLayout = linearLayout;
    this.logoImageView = logoImageView;
    this.mapOverlay = mapOverlay;
    this.mapView = mapView;
    this.sharingItemHealthConnect = sharingItemHealthConnect;
    this.sharingItemImage = sharingItemImage;
    this.sharingItemKomoot = sharingItemKomoot;
    this.sharingItemMore = sharingItemMore;
    this.sharingItemSamsungHealth = sharingItemSamsungHealth;
    this.sharingItemStrava = sharingItemStrava;
    this.sharingItemTrainingPeaks = sharingItemTrainingPeaks;
    this.textView = textView;
    this.timeDescriptionText = timeDescriptionText;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharingOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML width and height are not converted into LayoutParams. Use
    // the three-argument overload with a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharingOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This returns the layout root rather than the parent because attachToParent is false here. A
    // true argument is honoured only by the addView call below, after inflation.
    View root = inflater.inflate(R.layout.fragment_sharing_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharingOverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the first missing view.
    int id;
    // Every check below breaks out of this block on failure, and only the final return exits
    // normally, so reaching the code after the block means id holds the failed lookup. For
    // example, if every view is present except sharingItemImage, the first eleven lookups succeed.
    // One ItemSharingBinding has already been built and is discarded, and id is
    // R.id.sharingItemImage at the break.
    missingId: {
      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.deviceImageView;
      ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
        break missingId;
      }

      id = R.id.deviceTextView;
      TextView deviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTextView == null) {
        break missingId;
      }

      id = R.id.distanceDescriptionText;
      TextView distanceDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (distanceDescriptionText == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.gridLayout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.mapOverlay;
      ConstraintLayout mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.mapView;
      // The result is cast to CustomMapView on assignment. A view with this id but of another
      // class throws ClassCastException here rather than being reported as missing.
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.sharingItemHealthConnect;
      View sharingItemHealthConnect = ViewBindings.findChildViewById(rootView, id);
      if (sharingItemHealthConnect == null) {
        break missingId;
      }
      // Each child bind runs as soon as its include is found. If the row layout lacks an inner
      // required view, that child's exception, naming the inner id, is thrown before any later
      // outer lookup runs.
      ItemSharingBinding binding_sharingItemHealthConnect = ItemSharingBinding.bind(sharingItemHealthConnect);

      id = R.id.sharingItemImage;
      View sharingItemImage = ViewBindings.findChildViewById(rootView, id);
      if (sharingItemImage == null) {
        break missingId;
      }
      ItemSharingBinding binding_sharingItemImage = ItemSharingBinding.bind(sharingItemImage);

      id = R.id.sharingItemKomoot;
      View sharingItemKomoot = ViewBindings.findChildViewById(rootView, id);
      if (sharingItemKomoot == null) {
        break missingId;
      }
      ItemSharingBinding binding_sharingItemKomoot = ItemSharingBinding.bind(sharingItemKomoot);

      id = R.id.sharingItemMore;
      View sharingItemMore = ViewBindings.findChildViewById(rootView, id);
      if (sharingItemMore == null) {
        break missingId;
      }
      ItemSharingBinding binding_sharingItemMore = ItemSharingBinding.bind(sharingItemMore);

      id = R.id.sharingItemSamsungHealth;
      View sharingItemSamsungHealth = ViewBindings.findChildViewById(rootView, id);
      if (sharingItemSamsungHealth == null) {
        break missingId;
      }
      ItemSharingBinding binding_sharingItemSamsungHealth = ItemSharingBinding.bind(sharingItemSamsungHealth);

      id = R.id.sharingItemStrava;
      View sharingItemStrava = ViewBindings.findChildViewById(rootView, id);
      if (sharingItemStrava == null) {
        break missingId;
      }
      ItemSharingBinding binding_sharingItemStrava = ItemSharingBinding.bind(sharingItemStrava);

      id = R.id.sharingItemTrainingPeaks;
      View sharingItemTrainingPeaks = ViewBindings.findChildViewById(rootView, id);
      if (sharingItemTrainingPeaks == null) {
        break missingId;
      }
      ItemSharingBinding binding_sharingItemTrainingPeaks = ItemSharingBinding.bind(sharingItemTrainingPeaks);

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.timeDescriptionText;
      TextView timeDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (timeDescriptionText == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Several share a type (TextView,
      // ItemSharingBinding), so a swapped pair here would still compile and bind the wrong views
      // to fields.
      return new FragmentSharingOverviewBinding((LinearLayout) rootView, cardView2, deviceImageView,
          deviceTextView, distanceDescriptionText, distanceTextView, gridLayout, linearLayout,
          logoImageView, mapOverlay, mapView, binding_sharingItemHealthConnect,
          binding_sharingItemImage, binding_sharingItemKomoot, binding_sharingItemMore,
          binding_sharingItemSamsungHealth, binding_sharingItemStrava,
          binding_sharingItemTrainingPeaks, textView, timeDescriptionText, timeTextView);
    }
    // The int id from the failed lookup is converted into its readable package:type/entry resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
