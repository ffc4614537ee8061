/*
 * Gives typed access to the text and image children of the bigearn_item layout under a
 * RelativeLayout root. Either inflate overload builds the tree from that layout and forwards its
 * root to bind. bind looks up each child by id and passes them to the private constructor, or
 * throws naming the first id it cannot find. Every field is final and assigned once, so a binding
 * always points at the tree it was built from.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

@SuppressWarnings("all")
public final class BigearnItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView type;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView username;

  /**
   * Private, so a binding can only come from bind, after all six children have been found.
   */
  private BigearnItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount,
      @NonNull ImageView profilePicture, @NonNull TextView time, @NonNull TextView type,
      @NonNull ImageView typeIcon, @NonNull TextView username) {
    this.rootView = rootView;
    this.amount = amount;
    this.profilePicture = profilePicture;
    this.time = time;
    this.type = type;
    this.typeIcon = typeIcon;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigearnItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and is left detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigearnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches here, so bind always receives
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.bigearn_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; otherwise this call throws and no binding
      // is returned.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigearnItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    // For example, if amount and profilePicture are found but time is absent, the block exits with
    // id equal to R.id.time, and the remaining lookups are skipped.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.profilePicture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.typeIcon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout, such
      // as a root from another layout.
      return new BigearnItemBinding((RelativeLayout) rootView, amount, profilePicture, time, type,
          typeIcon, username);
    }
    // In the example above, the message reads "Missing required view with ID: " followed by the
    // package name and ":id/time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
