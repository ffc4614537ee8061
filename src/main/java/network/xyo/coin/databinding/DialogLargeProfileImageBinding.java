/*
 * Binds the dialog_large_profile_image layout, giving typed access to its RelativeLayout root and
 * one ImageView child. Both inflate overloads end in bind, which checks for the profile_picture
 * child and throws with its resource name if it is absent.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogLargeProfileImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout largeProfileImageLayout;

  @NonNull
  public final ImageView profilePicture;

  private DialogLargeProfileImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout largeProfileImageLayout, @NonNull ImageView profilePicture) {
    this.rootView = rootView;
    this.largeProfileImageLayout = largeProfileImageLayout;
    this.profilePicture = profilePicture;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLargeProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLargeProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of attachToParent, so root is the inflated layout and
    // not the parent.
    View root = inflater.inflate(R.layout.dialog_large_profile_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLargeProfileImageBinding bind(@NonNull View rootView) {
    // Leaves the block if the child view is missing, keeping its id for the error message.
    int id;
    missingId: {
      // The root itself serves as largeProfileImageLayout, so that field and getRoot() return the
      // same object. A root that is not a RelativeLayout throws ClassCastException here, before
      // the child lookup.
      RelativeLayout largeProfileImageLayout = (RelativeLayout) rootView;

      // This is the only required child. Its view must be an ImageView or a subclass, or the
      // assignment throws ClassCastException.
      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      return new DialogLargeProfileImageBinding((RelativeLayout) rootView, largeProfileImageLayout,
          profilePicture);
    }
    // Runs only after the break above, with id equal to R.id.profile_picture, so the message
    // always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
