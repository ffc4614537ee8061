/*
 * Connects the special-devices dialog layout to typed references for its two device sections
 * (labelled ble and nfc), the bonus area, the info area and the buttons. inflate builds the view
 * tree and passes it to bind. bind looks up each of the twenty required children by ID, stops at
 * the first one that is missing, and either throws or passes all of them to the private
 * constructor. The root view is cast only when the binding is built, after every lookup has
 * succeeded.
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
import network.xyo.coin.util.StandardButton;

/**
 * Pairs the RelativeLayout root with twenty final child references. The two device sections mirror
 * each other: each has a buy-now text, a have-one text, a layout, a pin click area and a pin
 * image.
 */
public final class DialogSpecialDevicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bleBuyNow;

  @NonNull
  public final TextView bleHaveOne;

  @NonNull
  public final RelativeLayout bleLayout;

  @NonNull
  public final TextView blePinClickArea;

  @NonNull
  public final ImageView blePinImage;

  @NonNull
  public final ImageView bonusIndicator;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final Button closeButton;

  /**
   * Declared as the project's StandardButton type. The lookup in bind is assigned to this type, so
   * a view with this ID of any other class fails with a ClassCastException at that assignment
   * instead of being bound.
   */
  @NonNull
  public final StandardButton doneButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final StandardButton infoButton;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView nfcBuyNow;

  @NonNull
  public final TextView nfcHaveOne;

  @NonNull
  public final RelativeLayout nfcLayout;

  @NonNull
  public final TextView nfcPinClickArea;

  @NonNull
  public final ImageView nfcPinImage;

  @NonNull
  public final RelativeLayout virtualSentinelBonusLayout;

  @NonNull
  public final ImageView virtualSentinelInfo;

  /**
   * Private and only called from bind, which has already rejected null for every argument, so
   * every public field here is non-null.
   */
  private DialogSpecialDevicesBinding(@NonNull RelativeLayout rootView, @NonNull TextView bleBuyNow,
      @NonNull TextView bleHaveOne, @NonNull RelativeLayout bleLayout,
      @NonNull TextView blePinClickArea, @NonNull ImageView blePinImage,
      @NonNull ImageView bonusIndicator, @NonNull LinearLayout bottomButtonsLayout,
      @NonNull Button closeButton, @NonNull StandardButton doneButton,
      @NonNull LinearLayout headerLayout, @NonNull StandardButton infoButton,
      @NonNull LinearLayout infoLayout, @NonNull TextView infoText, @NonNull TextView nfcBuyNow,
      @NonNull TextView nfcHaveOne, @NonNull RelativeLayout nfcLayout,
      @NonNull TextView nfcPinClickArea, @NonNull ImageView nfcPinImage,
      @NonNull RelativeLayout virtualSentinelBonusLayout, @NonNull ImageView virtualSentinelInfo) {
    this.rootView = rootView;
    this.bleBuyNow = bleBuyNow;
    this.bleHaveOne = bleHaveOne;
    this.bleLayout = bleLayout;
    this.blePinClickArea = blePinClickArea;
    this.blePinImage = blePinImage;
    this.bonusIndicator = bonusIndicator;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.closeButton = closeButton;
    this.doneButton = doneButton;
    this.headerLayout = headerLayout;
    this.infoButton = infoButton;
    this.infoLayout = infoLayout;
    this.infoText = infoText;
    this.nfcBuyNow = nfcBuyNow;
    this.nfcHaveOne = nfcHaveOne;
    this.nfcLayout = nfcLayout;
    this.nfcPinClickArea = nfcPinClickArea;
    this.nfcPinImage = nfcPinImage;
    this.virtualSentinelBonusLayout = virtualSentinelBonusLayout;
    this.virtualSentinelInfo = virtualSentinelInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the returned root is detached and has no parent
   * layout params.
   */
  @NonNull
  public static DialogSpecialDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false, because the attach step calls
   * parent.addView.
   */
  @NonNull
  public static DialogSpecialDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. The parent, if given, only supplies layout
    // params, and this keeps root pointing at the inflated view for bind.
    View root = inflater.inflate(R.layout.dialog_special_devices, parent, false);
    // Attaches after inflation, so the view is already in the parent when bind runs; bind searches
    // only below root, so the result is the same either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the shipping dialog, this layout has no child that aliases the root, so every field
   * except the root comes from an ID lookup.
   */
  @NonNull
  public static DialogSpecialDevicesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. Breaking out of this block on a null therefore leaves
    // id set to the first missing view, in the order listed here.
    missingId: {
      // ViewBindings.findChildViewById searches the root's child views and their descendants, so a
      // match on the root view itself is not returned.
      id = R.id.ble_buy_now;
      TextView bleBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (bleBuyNow == null) {
        break missingId;
      }

      id = R.id.ble_have_one;
      TextView bleHaveOne = ViewBindings.findChildViewById(rootView, id);
      if (bleHaveOne == null) {
        break missingId;
      }

      id = R.id.ble_layout;
      RelativeLayout bleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bleLayout == null) {
        break missingId;
      }

      id = R.id.ble_pin_click_area;
      TextView blePinClickArea = ViewBindings.findChildViewById(rootView, id);
      if (blePinClickArea == null) {
        break missingId;
      }

      id = R.id.ble_pin_image;
      ImageView blePinImage = ViewBindings.findChildViewById(rootView, id);
      if (blePinImage == null) {
        break missingId;
      }

      id = R.id.bonus_indicator;
      ImageView bonusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bonusIndicator == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // done_button and info_button are both typed as StandardButton, while close_button above is
      // a plain Button.
      id = R.id.done_button;
      StandardButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.info_button;
      StandardButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.nfc_buy_now;
      TextView nfcBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (nfcBuyNow == null) {
        break missingId;
      }

      id = R.id.nfc_have_one;
      TextView nfcHaveOne = ViewBindings.findChildViewById(rootView, id);
      if (nfcHaveOne == null) {
        break missingId;
      }

      id = R.id.nfc_layout;
      RelativeLayout nfcLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcLayout == null) {
        break missingId;
      }

      id = R.id.nfc_pin_click_area;
      TextView nfcPinClickArea = ViewBindings.findChildViewById(rootView, id);
      if (nfcPinClickArea == null) {
        break missingId;
      }

      id = R.id.nfc_pin_image;
      ImageView nfcPinImage = ViewBindings.findChildViewById(rootView, id);
      if (nfcPinImage == null) {
        break missingId;
      }

      id = R.id.virtual_sentinel_bonus_layout;
      RelativeLayout virtualSentinelBonusLayout = ViewBindings.findChildViewById(rootView, id);
      if (virtualSentinelBonusLayout == null) {
        break missingId;
      }

      id = R.id.virtual_sentinel_info;
      ImageView virtualSentinelInfo = ViewBindings.findChildViewById(rootView, id);
      if (virtualSentinelInfo == null) {
        break missingId;
      }

      // Only here is rootView cast to RelativeLayout, so a root of another type is caught only
      // after all twenty children have been found.
      return new DialogSpecialDevicesBinding((RelativeLayout) rootView, bleBuyNow, bleHaveOne,
          bleLayout, blePinClickArea, blePinImage, bonusIndicator, bottomButtonsLayout, closeButton,
          doneButton, headerLayout, infoButton, infoLayout, infoText, nfcBuyNow, nfcHaveOne,
          nfcLayout, nfcPinClickArea, nfcPinImage, virtualSentinelBonusLayout, virtualSentinelInfo);
    }
    // getResourceName maps the numeric ID to its full package-qualified name, so the exception
    // names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
