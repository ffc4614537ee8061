/*
 * Binds the alert_rewarded_visit_preroll layout, whose root is a RelativeLayout, to six child
 * views: four TextViews (buttonCancel, buttonOff, buttonOk, message) and two LinearLayouts (top,
 * twoButtons). inflate builds the view tree and hands its root to bind. bind resolves the children
 * one by one in the order the fields are declared. It stops at the first missing one with a
 * NullPointerException naming it, so a returned binding never holds a null view.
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

public final class AlertRewardedVisitPrerollBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonOff;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final LinearLayout twoButtons;

  /**
   * Takes views that bind has already checked are non-null; because it is private, no other path
   * can build a partial binding.
   */
  private AlertRewardedVisitPrerollBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonOff, @NonNull TextView buttonOk,
      @NonNull TextView message, @NonNull LinearLayout top, @NonNull LinearLayout twoButtons) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOff = buttonOff;
    this.buttonOk = buttonOk;
    this.message = message;
    this.top = top;
    this.twoButtons = twoButtons;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertRewardedVisitPrerollBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRewardedVisitPrerollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_rewarded_visit_preroll, parent, false);
    // Adding the root here, rather than passing true to the inflater, keeps root pointing at the
    // layout's own RelativeLayout, which bind casts. attachToParent true with a null parent throws
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRewardedVisitPrerollBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_off;
      TextView buttonOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonOff == null) {
        break missingId;
      }

      id = R.id.button_ok;
      TextView buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.top;
      // The type of the local decides the cast applied to the looked-up view. A view with id top
      // that is not a LinearLayout throws ClassCastException here rather than reaching the error
      // path below.
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.two_buttons;
      LinearLayout twoButtons = ViewBindings.findChildViewById(rootView, id);
      if (twoButtons == null) {
        break missingId;
      }

      return new AlertRewardedVisitPrerollBinding((RelativeLayout) rootView, buttonCancel,
          buttonOff, buttonOk, message, top, twoButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
