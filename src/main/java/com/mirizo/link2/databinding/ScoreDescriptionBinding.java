/*
 * Holds typed references to the views of the score_description layout, so callers can reach them
 * without doing their own lookups. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated root to bind. Both paths end in bind, which looks up
 * every child id in a fixed order and builds the object only if all of them are present. The first
 * absent id stops the lookups and is reported by resource name in a NullPointerException. Every
 * view field is final and set once in the private constructor, so a binding never changes which
 * views it points to.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ScoreDescriptionBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the exact view that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout frame1;

  @NonNull
  public final RelativeLayout frame2;

  @NonNull
  public final RelativeLayout frame3;

  @NonNull
  public final RelativeLayout frame4;

  @NonNull
  public final TextView score1;

  @NonNull
  public final TextView score2;

  @NonNull
  public final TextView score3;

  @NonNull
  public final TextView score4;

  @NonNull
  public final ImageView scoreIcon1;

  @NonNull
  public final ImageView scoreIcon2;

  @NonNull
  public final ImageView scoreIcon3;

  @NonNull
  public final ImageView scoreIcon4;

  @NonNull
  public final RelativeLayout scoreLayout1;

  @NonNull
  public final RelativeLayout scoreLayout2;

  @NonNull
  public final RelativeLayout scoreLayout3;

  @NonNull
  public final RelativeLayout scoreLayout4;

  @NonNull
  public final TextView scoreNumber1;

  @NonNull
  public final TextView scoreNumber2;

  @NonNull
  public final TextView scoreNumber3;

  @NonNull
  public final TextView scoreNumber4;

  @NonNull
  public final TextView scoreTitle;

  @NonNull
  public final TextView textStart;

  /**
   * Only bind calls this, and only with views it has already found, so the constructor does no
   * checks of its own.
   */
  private ScoreDescriptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull RelativeLayout frame1, @NonNull RelativeLayout frame2,
      @NonNull RelativeLayout frame3, @NonNull RelativeLayout frame4, @NonNull TextView score1,
      @NonNull TextView score2, @NonNull TextView score3, @NonNull TextView score4,
      @NonNull ImageView scoreIcon1, @NonNull ImageView scoreIcon2, @NonNull ImageView scoreIcon3,
      @NonNull ImageView scoreIcon4, @NonNull RelativeLayout scoreLayout1,
      @NonNull RelativeLayout scoreLayout2, @NonNull RelativeLayout scoreLayout3,
      @NonNull RelativeLayout scoreLayout4, @NonNull TextView scoreNumber1,
      @NonNull TextView scoreNumber2, @NonNull TextView scoreNumber3,
      @NonNull TextView scoreNumber4, @NonNull TextView scoreTitle, @NonNull TextView textStart) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.frame3 = frame3;
    this.frame4 = frame4;
    this.score1 = score1;
    this.score2 = score2;
    this.score3 = score3;
    this.score4 = score4;
    this.scoreIcon1 = scoreIcon1;
    this.scoreIcon2 = scoreIcon2;
    this.scoreIcon3 = scoreIcon3;
    this.scoreIcon4 = scoreIcon4;
    this.scoreLayout1 = scoreLayout1;
    this.scoreLayout2 = scoreLayout2;
    this.scoreLayout3 = scoreLayout3;
    this.scoreLayout4 = scoreLayout4;
    this.scoreNumber1 = scoreNumber1;
    this.scoreNumber2 = scoreNumber2;
    this.scoreNumber3 = scoreNumber3;
    this.scoreNumber4 = scoreNumber4;
    this.scoreTitle = scoreTitle;
    this.textStart = textStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached; adding getRoot() to a view tree is left to the caller.
   */
  @NonNull
  public static ScoreDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent forced to false, so the parent is used only to build layout
   * parameters, then adds the root by hand when asked. With attachToParent true, parent must not
   * be null, or addView throws NullPointerException.
   */
  @NonNull
  public static ScoreDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.score_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so a layout missing any required id fails at inflation time
    // rather than on later use of a field.
    return bind(root);
  }

  /**
   * The ids are searched among the views under rootView, so rootView must be the root of this
   * layout for the lookups to succeed.
   */
  @NonNull
  public static ScoreDescriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so a break out of this block leaves it
    // naming the view that was absent. Checks run in the order below, and only the first missing
    // id is reported even if later ones are absent too.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.frame_1;
      RelativeLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = R.id.frame_2;
      RelativeLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = R.id.frame_3;
      RelativeLayout frame3 = ViewBindings.findChildViewById(rootView, id);
      if (frame3 == null) {
        break missingId;
      }

      id = R.id.frame_4;
      RelativeLayout frame4 = ViewBindings.findChildViewById(rootView, id);
      if (frame4 == null) {
        break missingId;
      }

      id = R.id.score_1;
      TextView score1 = ViewBindings.findChildViewById(rootView, id);
      if (score1 == null) {
        break missingId;
      }

      id = R.id.score_2;
      TextView score2 = ViewBindings.findChildViewById(rootView, id);
      if (score2 == null) {
        break missingId;
      }

      id = R.id.score_3;
      TextView score3 = ViewBindings.findChildViewById(rootView, id);
      if (score3 == null) {
        break missingId;
      }

      id = R.id.score_4;
      TextView score4 = ViewBindings.findChildViewById(rootView, id);
      if (score4 == null) {
        break missingId;
      }

      id = R.id.score_icon_1;
      ImageView scoreIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (scoreIcon1 == null) {
        break missingId;
      }

      id = R.id.score_icon_2;
      ImageView scoreIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (scoreIcon2 == null) {
        break missingId;
      }

      id = R.id.score_icon_3;
      ImageView scoreIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (scoreIcon3 == null) {
        break missingId;
      }

      id = R.id.score_icon_4;
      ImageView scoreIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (scoreIcon4 == null) {
        break missingId;
      }

      id = R.id.score_layout_1;
      RelativeLayout scoreLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout1 == null) {
        break missingId;
      }

      id = R.id.score_layout_2;
      RelativeLayout scoreLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout2 == null) {
        break missingId;
      }

      id = R.id.score_layout_3;
      RelativeLayout scoreLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout3 == null) {
        break missingId;
      }

      id = R.id.score_layout_4;
      RelativeLayout scoreLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout4 == null) {
        break missingId;
      }

      id = R.id.score_number_1;
      TextView scoreNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (scoreNumber1 == null) {
        break missingId;
      }

      id = R.id.score_number_2;
      TextView scoreNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (scoreNumber2 == null) {
        break missingId;
      }

      id = R.id.score_number_3;
      TextView scoreNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (scoreNumber3 == null) {
        break missingId;
      }

      id = R.id.score_number_4;
      TextView scoreNumber4 = ViewBindings.findChildViewById(rootView, id);
      if (scoreNumber4 == null) {
        break missingId;
      }

      id = R.id.score_title;
      TextView scoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (scoreTitle == null) {
        break missingId;
      }

      id = R.id.textStart;
      TextView textStart = ViewBindings.findChildViewById(rootView, id);
      if (textStart == null) {
        break missingId;
      }

      // Reached only when all 23 lookups found a view. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ScoreDescriptionBinding((LinearLayout) rootView, closeButton, frame1, frame2,
          frame3, frame4, score1, score2, score3, score4, scoreIcon1, scoreIcon2, scoreIcon3,
          scoreIcon4, scoreLayout1, scoreLayout2, scoreLayout3, scoreLayout4, scoreNumber1,
          scoreNumber2, scoreNumber3, scoreNumber4, scoreTitle, textStart);
    }
    // Example: if frame_3 is absent, closeButton, frame_1 and frame_2 are found first, then the
    // break leaves id at R.id.frame_3. getResourceName turns that into a name of the form
    // package:id/frame_3, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
