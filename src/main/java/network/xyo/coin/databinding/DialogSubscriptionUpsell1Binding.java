/*
 * Gives typed access to the RelativeLayout root of the dialog_subscription_upsell_1 layout and to
 * 21 children, including backgrounds, dot images, links, buttons and texts. As in the other
 * bindings, inflate builds the tree and bind looks up every child by id in a fixed order. It
 * constructs the binding only when all of them are present, so callers can use any field without
 * null checks. A missing child aborts with a NullPointerException naming the first id that was not
 * found.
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

public final class DialogSubscriptionUpsell1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout blueCityBackground;

  @NonNull
  public final LinearLayout blueOrbsUpsell;

  @NonNull
  public final ImageView bottomDot1;

  @NonNull
  public final ImageView bottomDot2;

  @NonNull
  public final ImageView bottomDot3;

  @NonNull
  public final ImageView bottomDot4;

  @NonNull
  public final LinearLayout bottomDots;

  @NonNull
  public final RelativeLayout bottomLinks;

  /**
   * Ids are shared across layouts. R.id.button_start is bound as a TextView here but as an
   * ImageView in the simple menu binding, so each type holds only for its own layout.
   */
  @NonNull
  public final TextView buttonStart;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout dunesUpsell;

  @NonNull
  public final ImageView header;

  @NonNull
  public final LinearLayout mountainsUpsell;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final LinearLayout redOrbsUpsell;

  /**
   * Bound as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View spacerLine;

  @NonNull
  public final RelativeLayout swipeArea;

  @NonNull
  public final TextView termsLink;

  @NonNull
  public final TextView textBody;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so only bind can create an instance, and only once every lookup has succeeded.
   * Arguments are positional and many share a type (five LinearLayouts, five ImageViews, six
   * TextViews). Swapping two same-typed arguments here or in the call in bind still compiles but
   * wires the wrong view to a field.
   */
  private DialogSubscriptionUpsell1Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout blueCityBackground, @NonNull LinearLayout blueOrbsUpsell,
      @NonNull ImageView bottomDot1, @NonNull ImageView bottomDot2, @NonNull ImageView bottomDot3,
      @NonNull ImageView bottomDot4, @NonNull LinearLayout bottomDots,
      @NonNull RelativeLayout bottomLinks, @NonNull TextView buttonStart,
      @NonNull Button closeButton, @NonNull LinearLayout dunesUpsell, @NonNull ImageView header,
      @NonNull LinearLayout mountainsUpsell, @NonNull TextView privacyLink,
      @NonNull LinearLayout redOrbsUpsell, @NonNull View spacerLine,
      @NonNull RelativeLayout swipeArea, @NonNull TextView termsLink, @NonNull TextView textBody,
      @NonNull TextView textPrice, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.blueCityBackground = blueCityBackground;
    this.blueOrbsUpsell = blueOrbsUpsell;
    this.bottomDot1 = bottomDot1;
    this.bottomDot2 = bottomDot2;
    this.bottomDot3 = bottomDot3;
    this.bottomDot4 = bottomDot4;
    this.bottomDots = bottomDots;
    this.bottomLinks = bottomLinks;
    this.buttonStart = buttonStart;
    this.closeButton = closeButton;
    this.dunesUpsell = dunesUpsell;
    this.header = header;
    this.mountainsUpsell = mountainsUpsell;
    this.privacyLink = privacyLink;
    this.redOrbsUpsell = redOrbsUpsell;
    this.spacerLine = spacerLine;
    this.swipeArea = swipeArea;
    this.termsLink = termsLink;
    this.textBody = textBody;
    this.textPrice = textPrice;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type narrows the interface's View to RelativeLayout, so callers can use
    // RelativeLayout methods without casting.
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionUpsell1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionUpsell1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent if one is given. Attachment happens only through the
    // explicit addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_subscription_upsell_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionUpsell1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the same order as the fields. If several views are absent, only the earliest
    // is reported: with both header and text_title missing, the message names header.
    missingId: {
      id = R.id.blueCityBackground;
      LinearLayout blueCityBackground = ViewBindings.findChildViewById(rootView, id);
      if (blueCityBackground == null) {
        break missingId;
      }

      id = R.id.blueOrbsUpsell;
      LinearLayout blueOrbsUpsell = ViewBindings.findChildViewById(rootView, id);
      if (blueOrbsUpsell == null) {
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

      id = R.id.bottom_dot_4;
      ImageView bottomDot4 = ViewBindings.findChildViewById(rootView, id);
      if (bottomDot4 == null) {
        break missingId;
      }

      id = R.id.bottom_dots;
      LinearLayout bottomDots = ViewBindings.findChildViewById(rootView, id);
      if (bottomDots == null) {
        break missingId;
      }

      id = R.id.bottom_links;
      RelativeLayout bottomLinks = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinks == null) {
        break missingId;
      }

      id = R.id.button_start;
      TextView buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.close_button;
      // The generic lookup infers Button from the declared variable. If the layout's view under
      // close_button were not a Button, the assignment would throw ClassCastException instead of
      // taking the null path.
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dunesUpsell;
      LinearLayout dunesUpsell = ViewBindings.findChildViewById(rootView, id);
      if (dunesUpsell == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mountainsUpsell;
      LinearLayout mountainsUpsell = ViewBindings.findChildViewById(rootView, id);
      if (mountainsUpsell == null) {
        break missingId;
      }

      id = R.id.privacy_link;
      TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.redOrbsUpsell;
      LinearLayout redOrbsUpsell = ViewBindings.findChildViewById(rootView, id);
      if (redOrbsUpsell == null) {
        break missingId;
      }

      id = R.id.spacer_line;
      View spacerLine = ViewBindings.findChildViewById(rootView, id);
      if (spacerLine == null) {
        break missingId;
      }

      id = R.id.swipe_area;
      RelativeLayout swipeArea = ViewBindings.findChildViewById(rootView, id);
      if (swipeArea == null) {
        break missingId;
      }

      id = R.id.terms_link;
      TextView termsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsLink == null) {
        break missingId;
      }

      id = R.id.text_body;
      TextView textBody = ViewBindings.findChildViewById(rootView, id);
      if (textBody == null) {
        break missingId;
      }

      id = R.id.text_price;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeed. The argument order must follow the
      // constructor's parameter order, and the cast requires a RelativeLayout root.
      return new DialogSubscriptionUpsell1Binding((RelativeLayout) rootView, blueCityBackground,
          blueOrbsUpsell, bottomDot1, bottomDot2, bottomDot3, bottomDot4, bottomDots, bottomLinks,
          buttonStart, closeButton, dunesUpsell, header, mountainsUpsell, privacyLink, redOrbsUpsell,
          spacerLine, swipeArea, termsLink, textBody, textPrice, textTitle);
    }
    // id holds the first failing lookup. getResourceName turns it into a package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
