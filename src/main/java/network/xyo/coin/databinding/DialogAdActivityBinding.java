/*
 * Gives typed access to the views of the ad-activity dialog: a background layer, a graphic, two
 * text lines, stars and continue/resume buttons. inflate builds the tree from the layout resource,
 * may attach it to a parent, and passes it to bind. bind looks up eight children by id and aliases
 * the root as onboardingLayout, throwing a NullPointerException for the first missing id.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Only bind creates instances, so all nine child fields and the root are non-null in any instance.
 */
public final class DialogAdActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout blackground;

  @NonNull
  public final Button continueButtonBig;

  @NonNull
  public final ImageView graphic;

  /**
   * Not found by id: bind stores the root view here, so it is the same object as getRoot returns.
   */
  @NonNull
  public final RelativeLayout onboardingLayout;

  @NonNull
  public final Button resumeButton;

  @NonNull
  public final TextView textMiddle;

  @NonNull
  public final TextView textTop;

  @NonNull
  public final ImageView threeStars;

  @NonNull
  public final LinearLayout twoButtonLayout;

  private DialogAdActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout blackground, @NonNull Button continueButtonBig,
      @NonNull ImageView graphic, @NonNull RelativeLayout onboardingLayout,
      @NonNull Button resumeButton, @NonNull TextView textMiddle, @NonNull TextView textTop,
      @NonNull ImageView threeStars, @NonNull LinearLayout twoButtonLayout) {
    this.rootView = rootView;
    this.blackground = blackground;
    this.continueButtonBig = continueButtonBig;
    this.graphic = graphic;
    this.onboardingLayout = onboardingLayout;
    this.resumeButton = resumeButton;
    this.textMiddle = textMiddle;
    this.textTop = textTop;
    this.threeStars = threeStars;
    this.twoButtonLayout = twoButtonLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; when attachToParent is true, addView does the attaching afterward
   * and needs a non-null parent.
   */
  @NonNull
  public static DialogAdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ad_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, because it is cast both for onboardingLayout and for the
   * root field.
   */
  @NonNull
  public static DialogAdActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks here with id still naming that view; success falls through to the
    // return.
    missingId: {
      id = R.id.blackground;
      RelativeLayout blackground = ViewBindings.findChildViewById(rootView, id);
      if (blackground == null) {
        break missingId;
      }

      id = R.id.continue_button_big;
      Button continueButtonBig = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonBig == null) {
        break missingId;
      }

      id = R.id.graphic;
      ImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      // No lookup or check, so id still holds graphic's id, which is never reported because this
      // step cannot fail.
      RelativeLayout onboardingLayout = (RelativeLayout) rootView;

      id = R.id.resume_button;
      Button resumeButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeButton == null) {
        break missingId;
      }

      id = R.id.text_middle;
      TextView textMiddle = ViewBindings.findChildViewById(rootView, id);
      if (textMiddle == null) {
        break missingId;
      }

      id = R.id.text_top;
      TextView textTop = ViewBindings.findChildViewById(rootView, id);
      if (textTop == null) {
        break missingId;
      }

      id = R.id.three_stars;
      ImageView threeStars = ViewBindings.findChildViewById(rootView, id);
      if (threeStars == null) {
        break missingId;
      }

      id = R.id.two_button_layout;
      LinearLayout twoButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (twoButtonLayout == null) {
        break missingId;
      }

      // The root appears twice, once as rootView and once as onboardingLayout.
      return new DialogAdActivityBinding((RelativeLayout) rootView, blackground, continueButtonBig,
          graphic, onboardingLayout, resumeButton, textMiddle, textTop, threeStars,
          twoButtonLayout);
    }
    // Resolves the failing id to its resource name, such as one ending in id/three_stars, so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
