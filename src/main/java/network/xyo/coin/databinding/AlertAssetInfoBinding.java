/*
 * Exposes the alert_asset_info layout's done and learn-more text, icon, message and title as typed
 * fields on one object. The inflate methods produce a root view and delegate to bind. bind checks
 * the five children in order and builds the binding only when all of them are present; a missing
 * one ends in an exception naming its id.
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

public final class AlertAssetInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView done;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView learnMore;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * Private, so the only way to obtain an instance is through bind, which never passes null.
   */
  private AlertAssetInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView done,
      @NonNull ImageView icon, @NonNull TextView learnMore, @NonNull TextView message,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.done = done;
    this.icon = icon;
    this.learnMore = learnMore;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertAssetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertAssetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation so that the value returned and bound is the layout
    // root, not the parent.
    View root = inflater.inflate(R.layout.alert_asset_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertAssetInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The id is learnMore in camel case; a layout that names this view differently fails here,
      // with learnMore in the message.
      id = R.id.learnMore;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AlertAssetInfoBinding((LinearLayout) rootView, done, icon, learnMore, message,
          title);
    }
    // If done is present but icon and message are both missing, icon is reported, because the
    // lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
