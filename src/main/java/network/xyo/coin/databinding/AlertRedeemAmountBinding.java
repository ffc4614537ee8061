package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Binds the views of alert_redeem_amount: the amount and its seek bar, the redeem method tabs, the
 * gas fee line and the cancel, done and close buttons.
 */
public final class AlertRedeemAmountBinding implements ViewBinding {
  /**
   * This layout's root is a RelativeLayout, unlike the LinearLayout roots of the other alerts.
   * Callers that cast getRoot must match it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final SeekBar amountSeekBar;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDone;

  /**
   * closeButton is a Button, while the cancel and done buttons are TextViews. Changing either type
   * in the layout must be mirrored here, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView gasFeeInfo;

  @NonNull
  public final LinearLayout gasFeeLayout;

  @NonNull
  public final TextView gasFeeText;

  @NonNull
  public final LinearLayout redeemMethodTabs;

  @NonNull
  public final TextView tabCoinbase;

  @NonNull
  public final TextView tabEthereum;

  @NonNull
  public final TextView xyoERC20amount;

  /**
   * Private, so that every instance comes from bind with all twelve views found.
   */
  private AlertRedeemAmountBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount,
      @NonNull SeekBar amountSeekBar, @NonNull TextView buttonCancel, @NonNull TextView buttonDone,
      @NonNull Button closeButton, @NonNull ImageView gasFeeInfo,
      @NonNull LinearLayout gasFeeLayout, @NonNull TextView gasFeeText,
      @NonNull LinearLayout redeemMethodTabs, @NonNull TextView tabCoinbase,
      @NonNull TextView tabEthereum, @NonNull TextView xyoERC20amount) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountSeekBar = amountSeekBar;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
    this.closeButton = closeButton;
    this.gasFeeInfo = gasFeeInfo;
    this.gasFeeLayout = gasFeeLayout;
    this.gasFeeText = gasFeeText;
    this.redeemMethodTabs = redeemMethodTabs;
    this.tabCoinbase = tabCoinbase;
    this.tabEthereum = tabEthereum;
    this.xyoERC20amount = xyoERC20amount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertRedeemAmountBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so no LayoutParams are built from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRedeemAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build LayoutParams. Inflating unattached makes the returned
    // view the layout root that bind expects. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.alert_redeem_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRedeemAmountBinding bind(@NonNull View rootView) {
    // The id of the lookup that failed names the missing view in the error below.
    int id;
    // Twelve lookups run in field order. Only the first missing view is reported, even if several
    // are absent.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_seek_bar;
      SeekBar amountSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (amountSeekBar == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_done;
      TextView buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.close_button;
      // The generic lookup is cast on assignment, so a wrong widget type throws ClassCastException
      // here, not the missing-view error.
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.gas_fee_info;
      ImageView gasFeeInfo = ViewBindings.findChildViewById(rootView, id);
      if (gasFeeInfo == null) {
        break missingId;
      }

      id = R.id.gas_fee_layout;
      LinearLayout gasFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (gasFeeLayout == null) {
        break missingId;
      }

      id = R.id.gas_fee_text;
      TextView gasFeeText = ViewBindings.findChildViewById(rootView, id);
      if (gasFeeText == null) {
        break missingId;
      }

      id = R.id.redeem_method_tabs;
      LinearLayout redeemMethodTabs = ViewBindings.findChildViewById(rootView, id);
      if (redeemMethodTabs == null) {
        break missingId;
      }

      id = R.id.tab_coinbase;
      TextView tabCoinbase = ViewBindings.findChildViewById(rootView, id);
      if (tabCoinbase == null) {
        break missingId;
      }

      id = R.id.tab_ethereum;
      TextView tabEthereum = ViewBindings.findChildViewById(rootView, id);
      if (tabEthereum == null) {
        break missingId;
      }

      id = R.id.xyoERC20amount;
      TextView xyoERC20amount = ViewBindings.findChildViewById(rootView, id);
      if (xyoERC20amount == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null. rootView must be the RelativeLayout
      // root itself.
      return new AlertRedeemAmountBinding((RelativeLayout) rootView, amount, amountSeekBar,
          buttonCancel, buttonDone, closeButton, gasFeeInfo, gasFeeLayout, gasFeeText,
          redeemMethodTabs, tabCoinbase, tabEthereum, xyoERC20amount);
    }
    // For example "network.xyo.coin:id/gas_fee_text" when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
