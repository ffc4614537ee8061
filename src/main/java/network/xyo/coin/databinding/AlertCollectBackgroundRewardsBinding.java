/*
 * Binds the alert_collect_background_rewards layout: a LinearLayout root with six TextViews
 * (reward amount, reward text, upsell, collect, white collect and info) and a RelativeLayout that
 * holds the bottom buttons. Callers obtain a binding from an inflate overload or by passing a
 * ready root to bind. bind performs seven lookups, each bound to the type of the field it fills,
 * and aborts at the first null with a NullPointerException naming that view's resource ID.
 * Instances are built only by the private constructor at the end of bind, so every field refers to
 * a resolved view.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class AlertCollectBackgroundRewardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backgroundRewardAmount;

  @NonNull
  public final TextView backgroundRewardText;

  @NonNull
  public final TextView backgroundRewardsUpsell;

  @NonNull
  public final RelativeLayout bottomButtonsLayout;

  @NonNull
  public final TextView collectButton;

  @NonNull
  public final TextView collectButtonWhite;

  @NonNull
  public final TextView infoButton;

  private AlertCollectBackgroundRewardsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backgroundRewardAmount, @NonNull TextView backgroundRewardText,
      @NonNull TextView backgroundRewardsUpsell, @NonNull RelativeLayout bottomButtonsLayout,
      @NonNull TextView collectButton, @NonNull TextView collectButtonWhite,
      @NonNull TextView infoButton) {
    this.rootView = rootView;
    this.backgroundRewardAmount = backgroundRewardAmount;
    this.backgroundRewardText = backgroundRewardText;
    this.backgroundRewardsUpsell = backgroundRewardsUpsell;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.collectButton = collectButton;
    this.collectButtonWhite = collectButtonWhite;
    this.infoButton = infoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertCollectBackgroundRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; callers that need it in a container must add it themselves or use
    // the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertCollectBackgroundRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the view handed to bind is always the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.alert_collect_background_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertCollectBackgroundRewardsBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // Lookups follow field order, which decides which ID is reported when several are missing. For
    // example, with collect_button and info_button both absent, the message names collect_button
    // because its lookup runs earlier.
    missingId: {
      id = R.id.background_reward_amount;
      TextView backgroundRewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRewardAmount == null) {
        break missingId;
      }

      id = R.id.background_reward_text;
      TextView backgroundRewardText = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRewardText == null) {
        break missingId;
      }

      id = R.id.background_rewards_upsell;
      TextView backgroundRewardsUpsell = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRewardsUpsell == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      // The generic lookup's result is assigned to a RelativeLayout, so a view with this ID of
      // another type fails with ClassCastException instead of reaching the null check.
      RelativeLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.collect_button;
      TextView collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.collect_button_white;
      TextView collectButtonWhite = ViewBindings.findChildViewById(rootView, id);
      if (collectButtonWhite == null) {
        break missingId;
      }

      // info_button is the last lookup; reaching past its check means all seven children were
      // found.
      id = R.id.info_button;
      TextView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      // rootView is cast for the root field, so a root of any other type throws ClassCastException
      // here after the lookups have run.
      return new AlertCollectBackgroundRewardsBinding((LinearLayout) rootView,
          backgroundRewardAmount, backgroundRewardText, backgroundRewardsUpsell, bottomButtonsLayout,
          collectButton, collectButtonWhite, infoButton);
    }
    // Only a break reaches this point, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
