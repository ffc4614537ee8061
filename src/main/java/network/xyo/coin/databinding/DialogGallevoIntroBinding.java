/*
 * Holds the views of an intro dialog: a title, a message, an image and a bottom row with left,
 * right and single buttons. inflate builds the layout and hands its root to bind, and bind can
 * also take a root inflated elsewhere. bind finds the seven children one by one and throws if any
 * is absent, so an instance exists only when all seven were found.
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
 * Binding for R.layout.dialog_gallevo_intro; all seven children are required, including all three
 * buttons, even if only some are shown at a time.
 */
public final class DialogGallevoIntroBinding implements ViewBinding {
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
  public final TextView title;

  private DialogGallevoIntroBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomButtons, @NonNull TextView buttonLeft,
      @NonNull TextView buttonRight, @NonNull TextView buttonSingle, @NonNull ImageView image,
      @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.buttonSingle = buttonSingle;
    this.image = image;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGallevoIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGallevoIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout root rather than parent.
    // Here parent only supplies layout params, and attaching is done by hand next.
    View root = inflater.inflate(R.layout.dialog_gallevo_intro, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGallevoIntroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, starting with bottom_buttons. id keeps the ID of the view
      // being sought so the code after the block can report it.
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens only after every lookup passes, so a root that is not a LinearLayout
      // raises ClassCastException here.
      return new DialogGallevoIntroBinding((LinearLayout) rootView, bottomButtons, buttonLeft,
          buttonRight, buttonSingle, image, message, title);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message. For
    // example, a layout without the image view yields a name ending in id/image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
