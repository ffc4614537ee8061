/*
 * Binds the activity_splash layout, whose root must be a RelativeLayout with a descendant whose id
 * is login_logo. inflate builds the tree and passes it to bind. bind checks that single view and
 * wraps it together with the root, or throws an exception naming the absent id.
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

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView loginLogo;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView loginLogo) {
    this.rootView = rootView;
    this.loginLogo = loginLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches through addView only when attachToParent is true, in which case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.login_logo;
      // The search covers the views below the root at any depth, but never matches the root
      // itself.
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new ActivitySplashBinding((RelativeLayout) rootView, loginLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
