/*
 * Binds the advanced drop-collect layout: a title, an amount, a message, a drop image, a sponsored
 * icon, and done and learn-more buttons under a LinearLayout root. inflate creates the views and
 * passes the root to bind. bind checks the seven child IDs in a fixed order and either builds the
 * binding or throws with the resource name of the first missing one. The returned object only
 * holds references and does not fill in any text or images.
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

/**
 * Built only through bind, and all fields are final and set once.
 */
public final class DropCollectAdvancedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advancedTitle;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final ImageView dropImage;

  @NonNull
  public final TextView learnMoreButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView sponsoredIcon;

  private DropCollectAdvancedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView advancedTitle, @NonNull TextView amount, @NonNull TextView doneButton,
      @NonNull ImageView dropImage, @NonNull TextView learnMoreButton, @NonNull TextView message,
      @NonNull ImageView sponsoredIcon) {
    this.rootView = rootView;
    this.advancedTitle = advancedTitle;
    this.amount = amount;
    this.doneButton = doneButton;
    this.dropImage = dropImage;
    this.learnMoreButton = learnMoreButton;
    this.message = message;
    this.sponsoredIcon = sponsoredIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropCollectAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropCollectAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the return value is the layout root that bind expects.
    // parent, when given, supplies layout params.
    View root = inflater.inflate(R.layout.drop_collect_advanced, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropCollectAdvancedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is advanced_title, amount, done_button, drop_image, learn_more_button,
      // message, sponsored_icon. id is updated first each time so the error names the right view.
      id = R.id.advanced_title;
      TextView advancedTitle = ViewBindings.findChildViewById(rootView, id);
      if (advancedTitle == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // drop_image and sponsored_icon are resolved as ImageView. A view of another type causes
      // ClassCastException at the assignment.
      id = R.id.drop_image;
      ImageView dropImage = ViewBindings.findChildViewById(rootView, id);
      if (dropImage == null) {
        break missingId;
      }

      id = R.id.learn_more_button;
      TextView learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.sponsored_icon;
      ImageView sponsoredIcon = ViewBindings.findChildViewById(rootView, id);
      if (sponsoredIcon == null) {
        break missingId;
      }

      return new DropCollectAdvancedBinding((LinearLayout) rootView, advancedTitle, amount,
          doneButton, dropImage, learnMoreButton, message, sponsoredIcon);
    }
    // For example, a layout with no amount view stops at the second check. id is then R.id.amount,
    // and the message ends with its name, id/amount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
