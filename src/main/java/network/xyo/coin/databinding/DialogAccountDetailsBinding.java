/*
 * Gives typed access to the views of the account-details dialog layout. Either inflate overload
 * builds the view tree from the layout resource, attaches it to a parent if asked, and hands the
 * root to bind. bind finds each required child by id and throws a NullPointerException naming the
 * first id it cannot find. A successful bind yields an object holding final references to the root
 * and sixteen child views, with no other state, so callers just read its public fields.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Instances come only from bind through the private constructor, so every field is non-null
 * whenever an instance exists.
 */
public final class DialogAccountDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object that bind stores in
   * assetsLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout assetsHeader;

  /**
   * Filled without any id lookup: bind assigns the root view itself here, so this field and
   * getRoot always refer to one object.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final ImageView coinbaseEmailEdit;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final ImageView ethEdit;

  @NonNull
  public final TextView infoButton;

  @NonNull
  public final ImageView phoneNumberEdit;

  @NonNull
  public final Button settingsCloseButton;

  @NonNull
  public final TextView settingsCoinbaseEmail;

  @NonNull
  public final TextView settingsEthAddress;

  @NonNull
  public final TextView settingsPhoneNumber;

  @NonNull
  public final TextView settingsPhoneNumberTitle;

  @NonNull
  public final ProgressBar settingsProgress;

  @NonNull
  public final TextView settingsShipping;

  @NonNull
  public final ImageView shippingEdit;

  /**
   * Private so that the only way in is bind, which calls it after every lookup has succeeded.
   */
  private DialogAccountDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout assetsHeader, @NonNull RelativeLayout assetsLayout,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull ImageView coinbaseEmailEdit,
      @NonNull TextView doneButton, @NonNull ImageView ethEdit, @NonNull TextView infoButton,
      @NonNull ImageView phoneNumberEdit, @NonNull Button settingsCloseButton,
      @NonNull TextView settingsCoinbaseEmail, @NonNull TextView settingsEthAddress,
      @NonNull TextView settingsPhoneNumber, @NonNull TextView settingsPhoneNumberTitle,
      @NonNull ProgressBar settingsProgress, @NonNull TextView settingsShipping,
      @NonNull ImageView shippingEdit) {
    this.rootView = rootView;
    this.assetsHeader = assetsHeader;
    this.assetsLayout = assetsLayout;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.coinbaseEmailEdit = coinbaseEmailEdit;
    this.doneButton = doneButton;
    this.ethEdit = ethEdit;
    this.infoButton = infoButton;
    this.phoneNumberEdit = phoneNumberEdit;
    this.settingsCloseButton = settingsCloseButton;
    this.settingsCoinbaseEmail = settingsCoinbaseEmail;
    this.settingsEthAddress = settingsEthAddress;
    this.settingsPhoneNumber = settingsPhoneNumber;
    this.settingsPhoneNumberTitle = settingsPhoneNumberTitle;
    this.settingsProgress = settingsProgress;
    this.settingsShipping = settingsShipping;
    this.shippingEdit = shippingEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent false, so the root gets
   * no layout params from a container and is left detached.
   */
  @NonNull
  public static DialogAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a parent, when given, only supplies layout
    // params. Attaching separately below means the returned root is the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.dialog_account_details, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids, not only one from inflate, but rootView must be a
   * RelativeLayout or the casts throw ClassCastException.
   */
  @NonNull
  public static DialogAccountDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below while id still holds
    // the failing id. Reaching the return means every lookup found a view.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the exception names the
      // earliest one in this sequence.
      id = R.id.assets_header;
      // The generic result takes the local variable's type, so a view with this id but of another
      // class fails with ClassCastException rather than returning null.
      LinearLayout assetsHeader = ViewBindings.findChildViewById(rootView, id);
      if (assetsHeader == null) {
        break missingId;
      }

      // No lookup and no null check here, so id keeps the previous value; that does no harm
      // because this step cannot fail.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.coinbase_email_edit;
      ImageView coinbaseEmailEdit = ViewBindings.findChildViewById(rootView, id);
      if (coinbaseEmailEdit == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.eth_edit;
      ImageView ethEdit = ViewBindings.findChildViewById(rootView, id);
      if (ethEdit == null) {
        break missingId;
      }

      id = R.id.info_button;
      TextView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.phone_number_edit;
      ImageView phoneNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEdit == null) {
        break missingId;
      }

      id = R.id.settings_close_button;
      Button settingsCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsCloseButton == null) {
        break missingId;
      }

      id = R.id.settings_coinbase_email;
      TextView settingsCoinbaseEmail = ViewBindings.findChildViewById(rootView, id);
      if (settingsCoinbaseEmail == null) {
        break missingId;
      }

      id = R.id.settings_eth_address;
      TextView settingsEthAddress = ViewBindings.findChildViewById(rootView, id);
      if (settingsEthAddress == null) {
        break missingId;
      }

      id = R.id.settings_phoneNumber;
      TextView settingsPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (settingsPhoneNumber == null) {
        break missingId;
      }

      id = R.id.settings_phoneNumber_title;
      TextView settingsPhoneNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsPhoneNumberTitle == null) {
        break missingId;
      }

      id = R.id.settingsProgress;
      ProgressBar settingsProgress = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgress == null) {
        break missingId;
      }

      id = R.id.settings_shipping;
      TextView settingsShipping = ViewBindings.findChildViewById(rootView, id);
      if (settingsShipping == null) {
        break missingId;
      }

      id = R.id.shipping_edit;
      ImageView shippingEdit = ViewBindings.findChildViewById(rootView, id);
      if (shippingEdit == null) {
        break missingId;
      }

      // rootView is passed twice: once as the root and once as assetsLayout.
      return new DialogAccountDetailsBinding((RelativeLayout) rootView, assetsHeader, assetsLayout,
          bottomButtonsLayout, coinbaseEmailEdit, doneButton, ethEdit, infoButton, phoneNumberEdit,
          settingsCloseButton, settingsCoinbaseEmail, settingsEthAddress, settingsPhoneNumber,
          settingsPhoneNumberTitle, settingsProgress, settingsShipping, shippingEdit);
    }
    // getResourceName turns the numeric id into its package-qualified name, for example ending in
    // id/settings_shipping when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully bound instance or an
    // exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
