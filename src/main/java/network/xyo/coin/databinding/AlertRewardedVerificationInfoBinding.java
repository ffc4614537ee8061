/*
 * Holds the views of the alert_rewarded_verification_info layout: a LinearLayout root and two
 * TextViews, infoSupportArticle and infoUsageHistory. Both inflate overloads end in bind, and bind
 * can also be called on a root inflated elsewhere. bind finds each child by id in field order and
 * throws at the first one absent, so any instance it returns carries only non-null views.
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

public final class AlertRewardedVerificationInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoSupportArticle;

  @NonNull
  public final TextView infoUsageHistory;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private AlertRewardedVerificationInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoSupportArticle, @NonNull TextView infoUsageHistory) {
    this.rootView = rootView;
    this.infoSupportArticle = infoSupportArticle;
    this.infoUsageHistory = infoUsageHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertRewardedVerificationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root unattached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRewardedVerificationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. Attaching is done by hand below, so bind still receives that root.
    View root = inflater.inflate(R.layout.alert_rewarded_verification_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRewardedVerificationInfoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.info_support_article;
      TextView infoSupportArticle = ViewBindings.findChildViewById(rootView, id);
      if (infoSupportArticle == null) {
        break missingId;
      }

      id = R.id.info_usage_history;
      TextView infoUsageHistory = ViewBindings.findChildViewById(rootView, id);
      if (infoUsageHistory == null) {
        break missingId;
      }

      return new AlertRewardedVerificationInfoBinding((LinearLayout) rootView, infoSupportArticle,
          infoUsageHistory);
    }
    // getResourceName turns the numeric id into its resource name for the message; only the first
    // absent view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
