/*
 * Binds the alert_background_rewards_into_revised layout, whose LinearLayout root holds two
 * TextViews exposed as buttonAccept and buttonDeny. Both inflate overloads end in bind, and a
 * caller may also call bind directly on a root it inflated itself. bind resolves each child by ID
 * and throws a NullPointerException naming the first ID it cannot find. The constructor is private
 * and only stores the views, so every instance has all three references resolved.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class AlertBackgroundRewardsIntoRevisedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonAccept;

  @NonNull
  public final TextView buttonDeny;

  private AlertBackgroundRewardsIntoRevisedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonAccept, @NonNull TextView buttonDeny) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonDeny = buttonDeny;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBackgroundRewardsIntoRevisedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root is built with no container to supply layout parameters, and it
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBackgroundRewardsIntoRevisedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach: the parent, when given, only supplies layout
    // parameters, and addView below does the attaching. When attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.alert_background_rewards_into_revised, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBackgroundRewardsIntoRevisedBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_accept;
      TextView buttonAccept = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_deny;
      TextView buttonDeny = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeny == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new AlertBackgroundRewardsIntoRevisedBinding((LinearLayout) rootView, buttonAccept,
          buttonDeny);
    }
    // This is reached only through a break, so id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
