/*
 * Binds the intro_team_lift layout to its root LinearLayout and three TextViews looked up by id.
 * Each inflate overload inflates the layout and delegates to bind. bind returns a binding whose
 * final fields are all non-null, or it throws.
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

public final class IntroTeamLiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertButtonDone;

  @NonNull
  public final TextView alertButtonInfo;

  @NonNull
  public final TextView text1;

  private IntroTeamLiftBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertButtonDone, @NonNull TextView alertButtonInfo,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.alertButtonDone = alertButtonDone;
    this.alertButtonInfo = alertButtonInfo;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroTeamLiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent and no attachment leaves the root standalone, with default
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroTeamLiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent while passing false gives the root that parent's layout params but
    // defers attaching to the explicit addView. A true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.intro_team_lift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroTeamLiftBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each lookup, breaking out leaves it pointing at the view that
    // failed. Only the first missing view is ever reported.
    missingId: {
      id = R.id.alert_button_done;
      TextView alertButtonDone = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonDone == null) {
        break missingId;
      }

      id = R.id.alert_button_info;
      TextView alertButtonInfo = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonInfo == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the layout root is a LinearLayout.
      return new IntroTeamLiftBinding((LinearLayout) rootView, alertButtonDone, alertButtonInfo,
          text1);
    }
    // The resource name of the failing id makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
