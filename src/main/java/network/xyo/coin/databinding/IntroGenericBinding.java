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
 * Binds the views of intro_generic, the feature intro with an image, a title, a text and a left and
 * right button.
 */
public final class IntroGenericBinding implements ViewBinding {
  /**
   * Private and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView introButtonLeft;

  @NonNull
  public final TextView introButtonRight;

  @NonNull
  public final ImageView introImage;

  @NonNull
  public final TextView introText;

  @NonNull
  public final TextView introTitle;

  /**
   * Private, so every field has passed a null check in bind before an instance exists.
   */
  private IntroGenericBinding(@NonNull LinearLayout rootView, @NonNull TextView introButtonLeft,
      @NonNull TextView introButtonRight, @NonNull ImageView introImage,
      @NonNull TextView introText, @NonNull TextView introTitle) {
    this.rootView = rootView;
    this.introButtonLeft = introButtonLeft;
    this.introButtonRight = introButtonRight;
    this.introImage = introImage;
    this.introText = introText;
    this.introTitle = introTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes get no LayoutParams until the view is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Inflating unattached makes the returned view the
    // layout root bind needs. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.intro_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroGenericBinding bind(@NonNull View rootView) {
    // The id of the lookup that failed names the missing view in the error below.
    int id;
    // Lookups run in field order, and only the first missing view is reported. The search covers
    // views below the root, not the root itself.
    missingId: {
      id = R.id.intro_button_left;
      TextView introButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (introButtonLeft == null) {
        break missingId;
      }

      id = R.id.intro_button_right;
      TextView introButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (introButtonRight == null) {
        break missingId;
      }

      id = R.id.intro_image;
      // introImage is the only ImageView. A different view type with this id throws
      // ClassCastException here instead of the missing-view error.
      ImageView introImage = ViewBindings.findChildViewById(rootView, id);
      if (introImage == null) {
        break missingId;
      }

      id = R.id.intro_text;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.intro_title;
      TextView introTitle = ViewBindings.findChildViewById(rootView, id);
      if (introTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. rootView must be the LinearLayout root
      // itself.
      return new IntroGenericBinding((LinearLayout) rootView, introButtonLeft, introButtonRight,
          introImage, introText, introTitle);
    }
    // For example "network.xyo.coin:id/intro_title" when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
