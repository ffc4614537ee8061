/*
 * Binds the intro_survey layout to its root LinearLayout and three TextViews found by id.
 * Inflation and binding are split: the inflate overloads produce the view tree, and bind does all
 * the lookups, failing fast on the first missing child.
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

public final class IntroSurveyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonLater;

  @NonNull
  public final TextView buttonStart;

  @NonNull
  public final TextView text1;

  private IntroSurveyBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonLater,
      @NonNull TextView buttonStart, @NonNull TextView text1) {
    this.rootView = rootView;
    this.buttonLater = buttonLater;
    this.buttonStart = buttonStart;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is left detached and has no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that attaching happens only in the step below. A true
    // attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.intro_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroSurveyBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which missing view gets reported. Here button_later is checked
    // first, then button_start, then text1.
    missingId: {
      id = R.id.button_later;
      TextView buttonLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonLater == null) {
        break missingId;
      }

      id = R.id.button_start;
      TextView buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type throws
      // ClassCastException.
      return new IntroSurveyBinding((LinearLayout) rootView, buttonLater, buttonStart, text1);
    }
    // This is reached only through a break, and id then holds the first unresolved id. That id is
    // turned into its resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
