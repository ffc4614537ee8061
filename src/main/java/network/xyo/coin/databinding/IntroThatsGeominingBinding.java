/*
 * Binds the intro_thats_geomining layout to its root LinearLayout, three TextViews and one
 * ImageView. The inflate overloads inflate the layout and pass the root to bind, which finds each
 * child by id in a fixed sequence. A binding is built only after all four lookups succeed; the
 * first failure ends the sequence with an exception.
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

public final class IntroThatsGeominingBinding implements ViewBinding {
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

  private IntroThatsGeominingBinding(@NonNull LinearLayout rootView,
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
  public static IntroThatsGeominingBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and without attaching the result anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroThatsGeominingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only shapes the root's layout params because attach is false here. The
    // explicit addView below therefore needs parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.intro_thats_geomining, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroThatsGeominingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order intro_button_right, intro_image, intro_text, intro_title. For
    // example, if only intro_text is missing, the first two lookups succeed and the break occurs
    // with id equal to intro_text, so intro_title is never checked.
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

      // Any root other than a LinearLayout fails this cast with ClassCastException.
      return new IntroThatsGeominingBinding((LinearLayout) rootView, introButtonRight, introImage,
          introText, introTitle);
    }
    // The exception names the missing view by resource name, derived from the id held at the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
