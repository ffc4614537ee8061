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
 * Binds the views of drop_collect_generic: the collected drop's title, message, amount and image,
 * the next, upsell and share buttons, and shareLayout, the part shared as a screenshot.
 */
public final class DropCollectGenericBinding implements ViewBinding {
  /**
   * Private and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView shareButton;

  /**
   * shareLayout is a LinearLayout inside the root, found by searching below the root. An id set on
   * the root itself would not be found.
   */
  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView upsellButton;

  private DropCollectGenericBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull ImageView image, @NonNull TextView message, @NonNull TextView nextButton,
      @NonNull TextView shareButton, @NonNull LinearLayout shareLayout, @NonNull TextView title,
      @NonNull TextView upsellButton) {
    this.rootView = rootView;
    this.amount = amount;
    this.image = image;
    this.message = message;
    this.nextButton = nextButton;
    this.shareButton = shareButton;
    this.shareLayout = shareLayout;
    this.title = title;
    this.upsellButton = upsellButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropCollectGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropCollectGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root that bind needs. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.drop_collect_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropCollectGenericBinding bind(@NonNull View rootView) {
    // The id of the lookup that failed names the missing view in the error below.
    int id;
    // Lookups follow field order, and the first missing view ends the search. When an id repeats
    // below the root, the first child subtree holding it wins.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.image;
      // image is the one ImageView. Any other view type with this id throws ClassCastException on
      // assignment.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upsellButton;
      TextView upsellButton = ViewBindings.findChildViewById(rootView, id);
      if (upsellButton == null) {
        break missingId;
      }

      // Every field is non-null here. Throws ClassCastException if rootView is not a LinearLayout.
      return new DropCollectGenericBinding((LinearLayout) rootView, amount, image, message,
          nextButton, shareButton, shareLayout, title, upsellButton);
    }
    // For example "network.xyo.coin:id/share_layout" when only the share layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
