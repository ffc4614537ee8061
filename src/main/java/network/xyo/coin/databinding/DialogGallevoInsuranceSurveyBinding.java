/*
 * Wraps an inflated survey dialog layout and keeps direct references to its five survey TextViews
 * and its header LinearLayout. Both inflate overloads end in bind, and bind also accepts a view
 * that was inflated elsewhere. bind looks up each child by ID and either builds an instance or
 * throws before any field is set, so a returned object has every field filled.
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

/**
 * Binding for R.layout.dialog_gallevo_insurance_survey; the root is a RelativeLayout and also
 * serves as assetsLayout.
 */
public final class DialogGallevoInsuranceSurveyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, because bind takes it from the root cast rather than from a child
   * lookup.
   */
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
  public final LinearLayout header;

  private DialogGallevoInsuranceSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull TextView buttonSurvey1,
      @NonNull TextView buttonSurvey2, @NonNull TextView buttonSurvey3,
      @NonNull TextView buttonSurvey4, @NonNull TextView buttonSurvey5,
      @NonNull LinearLayout header) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.buttonSurvey1 = buttonSurvey1;
    this.buttonSurvey2 = buttonSurvey2;
    this.buttonSurvey3 = buttonSurvey3;
    this.buttonSurvey4 = buttonSurvey4;
    this.buttonSurvey5 = buttonSurvey5;
    this.header = header;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGallevoInsuranceSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGallevoInsuranceSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot fixed at false lets the inflater build layout params from
    // parent while still returning the layout's own root, which bind needs. Attaching, when asked
    // for, is done by hand below.
    View root = inflater.inflate(R.layout.dialog_gallevo_insurance_survey, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGallevoInsuranceSurveyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException instead of the missing-view error.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      // id is set before each lookup so that after a break it names the view that was not found.
      // Checks run in this order, and only the first missing view is reported.
      id = R.id.buttonSurvey1;
      TextView buttonSurvey1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey1 == null) {
        break missingId;
      }

      id = R.id.buttonSurvey2;
      TextView buttonSurvey2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey2 == null) {
        break missingId;
      }

      id = R.id.buttonSurvey3;
      TextView buttonSurvey3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey3 == null) {
        break missingId;
      }

      id = R.id.buttonSurvey4;
      TextView buttonSurvey4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey4 == null) {
        break missingId;
      }

      id = R.id.buttonSurvey5;
      TextView buttonSurvey5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurvey5 == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      return new DialogGallevoInsuranceSurveyBinding((RelativeLayout) rootView, assetsLayout,
          buttonSurvey1, buttonSurvey2, buttonSurvey3, buttonSurvey4, buttonSurvey5, header);
    }
    // For example, if buttonSurvey3 is absent, id still holds R.id.buttonSurvey3 and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
