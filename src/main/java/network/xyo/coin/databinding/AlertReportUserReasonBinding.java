/*
 * Gives typed access to the nine required child views of the alert_report_user_reason layout: an
 * image, a container, a title and message, four reason entries and a cancel entry, all under a
 * LinearLayout root. The inflate overloads and direct callers all pass through bind, which
 * resolves every id and throws a NullPointerException naming the first missing one. Fields are
 * final and set once, so a binding that exists is complete.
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

public final class AlertReportUserReasonBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so another root type throws a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertGenericImage;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView reasonCancel;

  /**
   * The four reason fields are separate TextViews; bind resolves them in the order four, one,
   * three, two, not in numeric order.
   */
  @NonNull
  public final TextView reasonFour;

  @NonNull
  public final TextView reasonOne;

  @NonNull
  public final TextView reasonThree;

  @NonNull
  public final TextView reasonTwo;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind, after all nine lookups succeed, can create an instance.
   */
  private AlertReportUserReasonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertGenericImage, @NonNull LinearLayout bottomButtonsLayout,
      @NonNull TextView message, @NonNull TextView reasonCancel, @NonNull TextView reasonFour,
      @NonNull TextView reasonOne, @NonNull TextView reasonThree, @NonNull TextView reasonTwo,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.alertGenericImage = alertGenericImage;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.message = message;
    this.reasonCancel = reasonCancel;
    this.reasonFour = reasonFour;
    this.reasonOne = reasonOne;
    this.reasonThree = reasonThree;
    this.reasonTwo = reasonTwo;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertReportUserReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertReportUserReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true the view is added below, which
    // throws if parent is null.
    View root = inflater.inflate(R.layout.alert_report_user_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertReportUserReasonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the alphabetical order of the id names, so with both reason_one and
    // reason_two missing, reason_one is reached first and is the one named; id keeps that value
    // when the break leaves the block.
    missingId: {
      id = R.id.alert_generic_image;
      ImageView alertGenericImage = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericImage == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.reason_cancel;
      TextView reasonCancel = ViewBindings.findChildViewById(rootView, id);
      if (reasonCancel == null) {
        break missingId;
      }

      id = R.id.reason_four;
      TextView reasonFour = ViewBindings.findChildViewById(rootView, id);
      if (reasonFour == null) {
        break missingId;
      }

      id = R.id.reason_one;
      TextView reasonOne = ViewBindings.findChildViewById(rootView, id);
      if (reasonOne == null) {
        break missingId;
      }

      id = R.id.reason_three;
      TextView reasonThree = ViewBindings.findChildViewById(rootView, id);
      if (reasonThree == null) {
        break missingId;
      }

      id = R.id.reason_two;
      TextView reasonTwo = ViewBindings.findChildViewById(rootView, id);
      if (reasonTwo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when none of the nine lookups returned null.
      return new AlertReportUserReasonBinding((LinearLayout) rootView, alertGenericImage,
          bottomButtonsLayout, message, reasonCancel, reasonFour, reasonOne, reasonThree, reasonTwo,
          title);
    }
    // Converts the numeric id left by the failed lookup into a name of the form package:id/entry
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
