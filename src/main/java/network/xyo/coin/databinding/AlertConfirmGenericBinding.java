/*
 * Binds the alert_confirm_generic layout's LinearLayout root to a nested LinearLayout and four
 * TextViews found by id. Callers go through inflate or bind: inflate builds the view tree and
 * delegates to bind, which checks each view before calling the private constructor. As a result, a
 * partial instance is never made.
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

public final class AlertConfirmGenericBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView genericConfirmNo;

  @NonNull
  public final TextView genericConfirmText;

  @NonNull
  public final TextView genericConfirmTitle;

  @NonNull
  public final TextView genericConfirmYes;

  private AlertConfirmGenericBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView genericConfirmNo,
      @NonNull TextView genericConfirmText, @NonNull TextView genericConfirmTitle,
      @NonNull TextView genericConfirmYes) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.genericConfirmNo = genericConfirmNo;
    this.genericConfirmText = genericConfirmText;
    this.genericConfirmTitle = genericConfirmTitle;
    this.genericConfirmYes = genericConfirmYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertConfirmGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, so the caller decides later
    // where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertConfirmGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters for the root, while false keeps the
    // returned view the inflated root instead of the parent.
    View root = inflater.inflate(R.layout.alert_confirm_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertConfirmGenericBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Five lookups run in field order; each null jumps past the return to the throw, with id
    // naming that view. For example, a layout lacking generic_confirm_title and
    // generic_confirm_yes fails at the fourth lookup and reports generic_confirm_title.
    missingId: {
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.generic_confirm_no;
      TextView genericConfirmNo = ViewBindings.findChildViewById(rootView, id);
      if (genericConfirmNo == null) {
        break missingId;
      }

      id = R.id.generic_confirm_text;
      TextView genericConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (genericConfirmText == null) {
        break missingId;
      }

      id = R.id.generic_confirm_title;
      TextView genericConfirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (genericConfirmTitle == null) {
        break missingId;
      }

      id = R.id.generic_confirm_yes;
      TextView genericConfirmYes = ViewBindings.findChildViewById(rootView, id);
      if (genericConfirmYes == null) {
        break missingId;
      }

      // All five views were found; the cast to LinearLayout throws ClassCastException for any
      // other root type.
      return new AlertConfirmGenericBinding((LinearLayout) rootView, bottomButtonsLayout,
          genericConfirmNo, genericConfirmText, genericConfirmTitle, genericConfirmYes);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
