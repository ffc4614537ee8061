/*
 * Binds the golden-ticket subscription dialog layout, whose root is a LinearLayout, to five typed
 * view fields. The inflate methods inflate the layout and pass the root to bind, which finds each
 * required child by id in order and throws on the first one absent, naming its resource.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogSubscriptionMenuGoldenTicketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonStart;

  @NonNull
  public final TextView moreInfoButton;

  @NonNull
  public final TextView noThanksButton;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final TextView termsLink;

  /**
   * Only bind calls this, and only after all five lookups have succeeded.
   */
  private DialogSubscriptionMenuGoldenTicketBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonStart, @NonNull TextView moreInfoButton,
      @NonNull TextView noThanksButton, @NonNull TextView privacyLink, @NonNull TextView termsLink) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.moreInfoButton = moreInfoButton;
    this.noThanksButton = noThanksButton;
    this.privacyLink = privacyLink;
    this.termsLink = termsLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionMenuGoldenTicketBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionMenuGoldenTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root; parent, when given, only shapes its
    // layout params until the optional addView below.
    View root = inflater.inflate(R.layout.dialog_subscription_menu_golden_ticket, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionMenuGoldenTicketBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // No field is taken from the root itself; all five views are looked up, and the first null
    // leaves this block with id set to that view's id.
    missingId: {
      id = R.id.button_start;
      ImageView buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.more_info_button;
      TextView moreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoButton == null) {
        break missingId;
      }

      id = R.id.no_thanks_button;
      TextView noThanksButton = ViewBindings.findChildViewById(rootView, id);
      if (noThanksButton == null) {
        break missingId;
      }

      id = R.id.privacy_link;
      TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.terms_link;
      TextView termsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsLink == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException here,
      // even after every child was found.
      return new DialogSubscriptionMenuGoldenTicketBinding((LinearLayout) rootView, buttonStart,
          moreInfoButton, noThanksButton, privacyLink, termsLink);
    }
    // Resolves the failed id to its resource name for the message; e.g. a root with the four
    // earlier views but no terms_link reports the terms_link entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
