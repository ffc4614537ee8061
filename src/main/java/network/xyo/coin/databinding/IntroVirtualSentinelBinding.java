/*
 * Binds the intro_virtual_sentinel layout to its root LinearLayout, three TextViews and one
 * ImageView. The inflate overloads create the view tree and call bind, which looks up each child
 * by id and requires all four. On the first missing child, bind throws with that child's resource
 * name; otherwise it returns a binding whose final fields are all set.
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

public final class IntroVirtualSentinelBinding implements ViewBinding {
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

  private IntroVirtualSentinelBinding(@NonNull LinearLayout rootView,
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
  public static IntroVirtualSentinelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the inflated root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroVirtualSentinelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here defers attaching while the parent still supplies layout params. If
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.intro_virtual_sentinel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroVirtualSentinelBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in a fixed order, and id is updated before each one. For example, with
    // intro_button_right present but intro_image absent, the block exits at the second lookup, and
    // intro_image is the view reported.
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

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new IntroVirtualSentinelBinding((LinearLayout) rootView, introButtonRight, introImage,
          introText, introTitle);
    }
    // getResourceName maps the id left by the break to the name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
