/*
 * Binds the dialog_intro_survey layout, whose root is itself the assetsLayout RelativeLayout, to
 * typed references for seven survey TextViews and a header. The inflate overloads inflate the
 * layout and call bind. bind casts the root, then looks up the eight children in order and throws
 * with the name of the first missing id. The resulting object's fields are final and it only
 * exposes these views.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogIntroSurveyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final TextView buttonSurvey1;

  @NonNull
  public final TextView buttonSurvey2;

  @NonNull
  public final TextView buttonSurvey3;

  @NonNull
  public final TextView buttonSurvey4;

  @NonNull
  public final TextView buttonSurvey5;

  @NonNull
  public final TextView buttonSurvey6;

  @NonNull
  public final TextView buttonSurvey7;

  @NonNull
  public final LinearLayout header;

  private DialogIntroSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull TextView buttonSurvey1,
      @NonNull TextView buttonSurvey2, @NonNull TextView buttonSurvey3,
      @NonNull TextView buttonSurvey4, @NonNull TextView buttonSurvey5,
      @NonNull TextView buttonSurvey6, @NonNull TextView buttonSurvey7,
      @NonNull LinearLayout header) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.buttonSurvey1 = buttonSurvey1;
    this.buttonSurvey2 = buttonSurvey2;
    this.buttonSurvey3 = buttonSurvey3;
    this.buttonSurvey4 = buttonSurvey4;
    this.buttonSurvey5 = buttonSurvey5;
    this.buttonSurvey6 = buttonSurvey6;
    this.buttonSurvey7 = buttonSurvey7;
    this.header = header;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntroSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntroSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the returned view is the layout root.
    // Attaching happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_intro_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntroSurveyBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view, keeping its id for the error message.
    int id;
    missingId: {
      // The root doubles as assetsLayout, so assetsLayout and getRoot() are the same object. This
      // cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException even when children are also missing.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      // Lookups go from button_survey_1 through button_survey_7 and then header; the first one
      // absent is the id named in the error.
      id = R.id.button_survey_1;
      TextView buttonSurvey1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey1 == null) {
        break missingId;
      }

      id = R.id.button_survey_2;
      TextView buttonSurvey2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey2 == null) {
        break missingId;
      }

      id = R.id.button_survey_3;
      TextView buttonSurvey3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey3 == null) {
        break missingId;
      }

      id = R.id.button_survey_4;
      TextView buttonSurvey4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey4 == null) {
        break missingId;
      }

      id = R.id.button_survey_5;
      TextView buttonSurvey5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey5 == null) {
        break missingId;
      }

      id = R.id.button_survey_6;
      TextView buttonSurvey6 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey6 == null) {
        break missingId;
      }

      id = R.id.button_survey_7;
      TextView buttonSurvey7 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey7 == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object already held in assetsLayout.
      return new DialogIntroSurveyBinding((RelativeLayout) rootView, assetsLayout, buttonSurvey1,
          buttonSurvey2, buttonSurvey3, buttonSurvey4, buttonSurvey5, buttonSurvey6, buttonSurvey7,
          header);
    }
    // Reached only through a break, with id holding the first missing child's id. getResourceName
    // gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
