/*
 * Wraps the alert_achievement layout so callers reach its title, message, image, share and button
 * text views, the ten dot images and the dots container through typed final fields instead of
 * repeated id lookups. Callers either inflate the layout through one of the inflate methods or
 * hand an already inflated view to bind. Both paths end in bind, which looks up every child by id
 * and passes them to the private constructor. A binding exists only when every listed view was
 * found, so each field is non-null; a missing view makes bind throw instead of returning a partial
 * object.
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

public final class AlertAchievementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomButton;

  @NonNull
  public final TextView done;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot10;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final ImageView dot4;

  @NonNull
  public final ImageView dot5;

  @NonNull
  public final ImageView dot6;

  @NonNull
  public final ImageView dot7;

  @NonNull
  public final ImageView dot8;

  @NonNull
  public final ImageView dot9;

  @NonNull
  public final LinearLayout dots;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView share;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found; the constructor only stores references and does no checks of its own.
   */
  private AlertAchievementBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomButton,
      @NonNull TextView done, @NonNull ImageView dot1, @NonNull ImageView dot10,
      @NonNull ImageView dot2, @NonNull ImageView dot3, @NonNull ImageView dot4,
      @NonNull ImageView dot5, @NonNull ImageView dot6, @NonNull ImageView dot7,
      @NonNull ImageView dot8, @NonNull ImageView dot9, @NonNull LinearLayout dots,
      @NonNull ImageView image, @NonNull TextView message, @NonNull TextView share,
      @NonNull LinearLayout shareLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.done = done;
    this.dot1 = dot1;
    this.dot10 = dot10;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.dot6 = dot6;
    this.dot7 = dot7;
    this.dot8 = dot8;
    this.dot9 = dot9;
    this.dots = dots;
    this.image = image;
    this.message = message;
    this.share = share;
    this.shareLayout = shareLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the top view of the layout, which the caller must show or attach itself after using
    // the one-argument inflate, since that form attaches nothing.
    return rootView;
  }

  @NonNull
  public static AlertAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout params are not built for any
    // container and the caller has to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand keeps root as the inflated view; with true,
    // LayoutInflater would return the parent instead, and bind would then search from the wrong
    // view. The parent is still passed so that the root's layout params are built for it.
    View root = inflater.inflate(R.layout.alert_achievement, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertAchievementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottomButton;
      // findChildViewById searches the descendants of rootView for the id; a null result jumps
      // straight to the exception below, with id still naming this view.
      TextView bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.dot1;
      ImageView dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      // dot10 is looked up right after dot1 and before dot2, so if both dot10 and dot2 are
      // missing, the error names dot10.
      id = R.id.dot10;
      ImageView dot10 = ViewBindings.findChildViewById(rootView, id);
      if (dot10 == null) {
        break missingId;
      }

      id = R.id.dot2;
      ImageView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      ImageView dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot4;
      ImageView dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.dot5;
      ImageView dot5 = ViewBindings.findChildViewById(rootView, id);
      if (dot5 == null) {
        break missingId;
      }

      id = R.id.dot6;
      ImageView dot6 = ViewBindings.findChildViewById(rootView, id);
      if (dot6 == null) {
        break missingId;
      }

      id = R.id.dot7;
      ImageView dot7 = ViewBindings.findChildViewById(rootView, id);
      if (dot7 == null) {
        break missingId;
      }

      id = R.id.dot8;
      ImageView dot8 = ViewBindings.findChildViewById(rootView, id);
      if (dot8 == null) {
        break missingId;
      }

      id = R.id.dot9;
      ImageView dot9 = ViewBindings.findChildViewById(rootView, id);
      if (dot9 == null) {
        break missingId;
      }

      id = R.id.dots;
      LinearLayout dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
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

      // The cast throws ClassCastException if the root view is not a LinearLayout, so bind accepts
      // only a root shaped like this layout's.
      return new AlertAchievementBinding((LinearLayout) rootView, bottomButton, done, dot1, dot10,
          dot2, dot3, dot4, dot5, dot6, dot7, dot8, dot9, dots, image, message, share, shareLayout,
          title);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the view rather than a number. For example, with dot5 and title both absent, the lookups
    // stop at dot5 and only dot5 is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers never receive a binding with an
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
