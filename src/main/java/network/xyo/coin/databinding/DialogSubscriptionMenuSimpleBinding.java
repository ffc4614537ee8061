/*
 * Gives typed access to the views of the dialog_subscription_menu_simple layout: a start image,
 * more-info and no-thanks texts, and privacy and terms links under a LinearLayout root. Both
 * inflate overloads build the view tree and pass it to bind. bind finds each child by id and only
 * then calls the private constructor, so every field is set once and is never null. A missing
 * child stops binding with a NullPointerException that names its id.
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

public final class DialogSubscriptionMenuSimpleBinding implements ViewBinding {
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

  private DialogSubscriptionMenuSimpleBinding(@NonNull LinearLayout rootView,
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
  public static DialogSubscriptionMenuSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // the view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionMenuSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_subscription_menu_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionMenuSimpleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      // Reached only after all five lookups succeed. The cast assumes the layout's root is a
      // LinearLayout; any other root type throws ClassCastException.
      return new DialogSubscriptionMenuSimpleBinding((LinearLayout) rootView, buttonStart,
          moreInfoButton, noThanksButton, privacyLink, termsLink);
    }
    // id still holds the failing lookup. For example, if both privacy_link and terms_link are
    // absent, the message names privacy_link. getResourceName returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
