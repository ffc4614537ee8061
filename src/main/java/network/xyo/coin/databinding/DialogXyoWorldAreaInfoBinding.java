/*
 * Holds the views of an area info dialog: title, message, image, a close button and a learn-more
 * button, all under a LinearLayout root. Both inflate overloads inflate the layout and call bind.
 * bind looks each child up by ID, in order, and returns an instance only if all five are present;
 * otherwise it throws, naming the first ID it failed on.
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
 * Instances come only from bind, because the constructor is private. The fields are final and are
 * never null after construction.
 */
public final class DialogXyoWorldAreaInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here the view with ID close_button is resolved as a TextView, while the webview dialog binding
   * resolves the same ID as a Button.
   */
  @NonNull
  public final TextView closeButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView learnMoreButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private DialogXyoWorldAreaInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closeButton, @NonNull ImageView image, @NonNull TextView learnMoreButton,
      @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.image = image;
    this.learnMoreButton = learnMoreButton;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogXyoWorldAreaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogXyoWorldAreaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root for bind. parent is used only
    // for layout params.
    View root = inflater.inflate(R.layout.dialog_xyo_world_area_info, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogXyoWorldAreaInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup, so a break leaves it naming the missing view.
      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens last, so a root of another type raises ClassCastException here.
      return new DialogXyoWorldAreaInfoBinding((LinearLayout) rootView, closeButton, image,
          learnMoreButton, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
