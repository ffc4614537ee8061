/*
 * Gives typed access to the onboarding dialog's views: back and continue buttons, three indicator
 * dots and the row that holds them, the top and middle texts, a graphic and a star image. inflate
 * builds dialog_onboarding and passes the root to bind. bind looks up each child by id in a fixed
 * order and either returns a binding with every field filled or throws, naming the first id it
 * could not find. The binding only holds references and sets no listeners or content.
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

public final class DialogOnboardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button backButtonSmall;

  @NonNull
  public final ImageView bottomDot1;

  @NonNull
  public final ImageView bottomDot2;

  @NonNull
  public final ImageView bottomDot3;

  @NonNull
  public final LinearLayout bottomDots;

  @NonNull
  public final Button continueButtonBig;

  @NonNull
  public final Button continueButtonSmall;

  @NonNull
  public final ImageView graphic;

  /**
   * This field is not found by id; it is the root view itself, the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout onboardingLayout;

  @NonNull
  public final TextView textMiddle;

  @NonNull
  public final TextView textTop;

  @NonNull
  public final ImageView threeStars;

  @NonNull
  public final LinearLayout twoButtonLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogOnboardingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button backButtonSmall, @NonNull ImageView bottomDot1,
      @NonNull ImageView bottomDot2, @NonNull ImageView bottomDot3,
      @NonNull LinearLayout bottomDots, @NonNull Button continueButtonBig,
      @NonNull Button continueButtonSmall, @NonNull ImageView graphic,
      @NonNull RelativeLayout onboardingLayout, @NonNull TextView textMiddle,
      @NonNull TextView textTop, @NonNull ImageView threeStars,
      @NonNull LinearLayout twoButtonLayout) {
    this.rootView = rootView;
    this.backButtonSmall = backButtonSmall;
    this.bottomDot1 = bottomDot1;
    this.bottomDot2 = bottomDot2;
    this.bottomDot3 = bottomDot3;
    this.bottomDots = bottomDots;
    this.continueButtonBig = continueButtonBig;
    this.continueButtonSmall = continueButtonSmall;
    this.graphic = graphic;
    this.onboardingLayout = onboardingLayout;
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
  public static DialogOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached; the caller must place getRoot() in a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given and attachToParent false, the inflater can still derive layout params from
    // parent while adding the view is left to the next step. If attachToParent is true, parent
    // must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOnboardingBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that failed to resolve.
    int id;
    // Each step sets id before its lookup, so a break leaves id at the resource that failed. For
    // example, if bottom_dot_2 is absent, bottom_dot_3 and later ids are never searched and the
    // message names bottom_dot_2.
    missingId: {
      id = R.id.back_button_small;
      Button backButtonSmall = ViewBindings.findChildViewById(rootView, id);
      if (backButtonSmall == null) {
        break missingId;
      }

      id = R.id.bottom_dot_1;
      ImageView bottomDot1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomDot1 == null) {
        break missingId;
      }

      id = R.id.bottom_dot_2;
      ImageView bottomDot2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomDot2 == null) {
        break missingId;
      }

      id = R.id.bottom_dot_3;
      ImageView bottomDot3 = ViewBindings.findChildViewById(rootView, id);
      if (bottomDot3 == null) {
        break missingId;
      }

      id = R.id.bottom_dots;
      LinearLayout bottomDots = ViewBindings.findChildViewById(rootView, id);
      if (bottomDots == null) {
        break missingId;
      }

      // The big and small continue buttons are separate required children; both must exist even if
      // only one is shown at a time.
      id = R.id.continue_button_big;
      Button continueButtonBig = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonBig == null) {
        break missingId;
      }

      id = R.id.continue_button_small;
      Button continueButtonSmall = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonSmall == null) {
        break missingId;
      }

      id = R.id.graphic;
      ImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      // This step assigns no id and cannot break, since the root is always present. A root that is
      // not a RelativeLayout throws ClassCastException here, partway through the lookups.
      RelativeLayout onboardingLayout = (RelativeLayout) rootView;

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

      // rootView and onboardingLayout receive the same object.
      return new DialogOnboardingBinding((RelativeLayout) rootView, backButtonSmall, bottomDot1,
          bottomDot2, bottomDot3, bottomDots, continueButtonBig, continueButtonSmall, graphic,
          onboardingLayout, textMiddle, textTop, threeStars, twoButtonLayout);
    }
    // Reached only through a break. getResourceName turns the integer id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
