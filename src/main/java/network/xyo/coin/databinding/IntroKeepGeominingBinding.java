/*
 * Binds the intro_keep_geomining layout to its root LinearLayout, three TextViews and one
 * ImageView. The inflate overloads inflate the layout and then call bind, which resolves each
 * child by id in a fixed order. A binding is created only when all four children are found;
 * otherwise bind throws and names the first one missing.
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

public final class IntroKeepGeominingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView introButtonRight;

  @NonNull
  public final ImageView introImage;

  @NonNull
  public final TextView introText;

  @NonNull
  public final TextView introTitle;

  private IntroKeepGeominingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView introButtonRight, @NonNull ImageView introImage,
      @NonNull TextView introText, @NonNull TextView introTitle) {
    this.rootView = rootView;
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
  public static IntroKeepGeominingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root is neither attached nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroKeepGeominingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent. Calling this with attachToParent true requires a non-null parent, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.intro_keep_geomining, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroKeepGeominingBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order button, image, text, title. For example, if both intro_image
    // and intro_title are absent, the break happens at intro_image, and only intro_image appears
    // in the exception message.
    missingId: {
      id = R.id.intro_button_right;
      TextView introButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (introButtonRight == null) {
        break missingId;
      }

      id = R.id.intro_image;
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

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new IntroKeepGeominingBinding((LinearLayout) rootView, introButtonRight, introImage,
          introText, introTitle);
    }
    // The numeric id is converted to its resource name to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
