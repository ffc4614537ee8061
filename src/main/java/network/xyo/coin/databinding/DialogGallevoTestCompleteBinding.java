/*
 * Gives typed access to a test-complete dialog's views: title, message, score, image, and a bottom
 * row with left, right and single buttons. inflate inflates the layout and delegates to bind. bind
 * walks the eight children by ID, and any absent one stops the walk and becomes a
 * NullPointerException that names it. The fields are final and set only by the private
 * constructor, which bind calls once all eight are found, so no instance holds a null view.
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
 * Binding for R.layout.dialog_gallevo_test_complete; the intro binding's fields plus score, all
 * eight children required under a LinearLayout root.
 */
public final class DialogGallevoTestCompleteBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as the layout's LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final TextView buttonLeft;

  @NonNull
  public final TextView buttonRight;

  @NonNull
  public final TextView buttonSingle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView title;

  private DialogGallevoTestCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomButtons, @NonNull TextView buttonLeft,
      @NonNull TextView buttonRight, @NonNull TextView buttonSingle, @NonNull ImageView image,
      @NonNull TextView message, @NonNull TextView score, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.buttonSingle = buttonSingle;
    this.image = image;
    this.message = message;
    this.score = score;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGallevoTestCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGallevoTestCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the result is the layout
    // root. Attaching, if asked for, is done by addView below.
    View root = inflater.inflate(R.layout.dialog_gallevo_test_complete, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGallevoTestCompleteBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error. The id
    // variable carries which lookup failed.
    missingId: {
      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.buttonLeft;
      TextView buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.buttonRight;
      TextView buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = R.id.buttonSingle;
      TextView buttonSingle = ViewBindings.findChildViewById(rootView, id);
      if (buttonSingle == null) {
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

      // score is checked after message and before title, so if both score and title are missing,
      // the message names score.
      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all lookups succeed. A root of another type
      // throws ClassCastException at this point.
      return new DialogGallevoTestCompleteBinding((LinearLayout) rootView, bottomButtons,
          buttonLeft, buttonRight, buttonSingle, image, message, score, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
