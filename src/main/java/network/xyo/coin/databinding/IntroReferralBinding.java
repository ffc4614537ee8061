/*
 * Binds the intro_referral layout to its root LinearLayout and three TextViews located by id. Both
 * inflate methods end in bind, which checks each required child in turn. bind constructs the
 * binding only when every lookup returns a view; otherwise it throws naming the missing id.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class IntroReferralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertButtonInvite;

  @NonNull
  public final TextView alertButtonNotNow;

  @NonNull
  public final TextView text1;

  private IntroReferralBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertButtonInvite, @NonNull TextView alertButtonNotNow,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.alertButtonInvite = alertButtonInvite;
    this.alertButtonNotNow = alertButtonNotNow;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is the same as calling the three-argument inflate with no parent and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred at this call and done explicitly below, so a parent is needed
    // whenever attachToParent is true. The parent is still passed so the root gets matching layout
    // params.
    View root = inflater.inflate(R.layout.intro_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroReferralBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned just before its lookup, so a break out of this block carries the id of
    // the first view not found. Views after it are not checked.
    missingId: {
      id = R.id.alert_button_invite;
      TextView alertButtonInvite = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonInvite == null) {
        break missingId;
      }

      id = R.id.alert_button_not_now;
      TextView alertButtonNotNow = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonNotNow == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new IntroReferralBinding((LinearLayout) rootView, alertButtonInvite, alertButtonNotNow,
          text1);
    }
    // The message uses the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
