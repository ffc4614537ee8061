/*
 * Binds the activity_welcome layout, whose root must be a LinearLayout. The root carries seven
 * TextViews and one ImageView, found among its descendants. The inflate overloads create the tree
 * and delegate to bind, or a caller binds a tree it already has. bind checks the ids in field
 * order, stops at the first one that is absent and throws with its resource name. Otherwise the
 * views go to the private constructor as final fields, and the root appears twice, as rootView and
 * as welcomeLayout.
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

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonInfo;

  @NonNull
  public final TextView getSubscription;

  @NonNull
  public final TextView keepBleAwake;

  @NonNull
  public final TextView welcomeBody;

  @NonNull
  public final TextView welcomeHeader;

  @NonNull
  public final ImageView welcomeImage;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup, so it never
   * causes a missing-view error.
   */
  @NonNull
  public final LinearLayout welcomeLayout;

  @NonNull
  public final TextView welcomeTitle;

  /**
   * Arguments are passed by position, and eight of them are TextView or ImageView, so two swapped
   * in the call in bind would still compile.
   */
  private ActivityWelcomeBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonCancel,
      @NonNull TextView buttonInfo, @NonNull TextView getSubscription,
      @NonNull TextView keepBleAwake, @NonNull TextView welcomeBody, @NonNull TextView welcomeHeader,
      @NonNull ImageView welcomeImage, @NonNull LinearLayout welcomeLayout,
      @NonNull TextView welcomeTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonInfo = buttonInfo;
    this.getSubscription = getSubscription;
    this.keepBleAwake = keepBleAwake;
    this.welcomeBody = welcomeBody;
    this.welcomeHeader = welcomeHeader;
    this.welcomeImage = welcomeImage;
    this.welcomeLayout = welcomeLayout;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand only when attachToParent is true; parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // A break leaves id on the failed view. For example, with both button_info and welcome_title
    // absent, the block exits at button_info and only that name appears in the exception.
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_info;
      TextView buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.get_subscription;
      TextView getSubscription = ViewBindings.findChildViewById(rootView, id);
      if (getSubscription == null) {
        break missingId;
      }

      id = R.id.keep_ble_awake;
      TextView keepBleAwake = ViewBindings.findChildViewById(rootView, id);
      if (keepBleAwake == null) {
        break missingId;
      }

      id = R.id.welcome_body;
      TextView welcomeBody = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBody == null) {
        break missingId;
      }

      id = R.id.welcome_header;
      TextView welcomeHeader = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHeader == null) {
        break missingId;
      }

      id = R.id.welcome_image;
      ImageView welcomeImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeImage == null) {
        break missingId;
      }

      // This cast sits between two lookups: a root that is not a LinearLayout throws
      // ClassCastException here, after the seven checks above pass but before welcome_title is
      // looked up.
      LinearLayout welcomeLayout = (LinearLayout) rootView;

      id = R.id.welcome_title;
      TextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      return new ActivityWelcomeBinding((LinearLayout) rootView, buttonCancel, buttonInfo,
          getSubscription, keepBleAwake, welcomeBody, welcomeHeader, welcomeImage, welcomeLayout,
          welcomeTitle);
    }
    // Reached only by a break. The message gives the full resource name of the single failed id,
    // not the full list of absent views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
