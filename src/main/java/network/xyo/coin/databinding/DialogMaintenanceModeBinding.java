/*
 * Gathers the views of the dialog_maintenance_mode layout into final fields so callers do not look
 * them up by id. inflate builds the view tree and hands its root to bind. bind finds each required
 * child, fails with an exception naming the first id it cannot find, and otherwise calls the
 * private constructor. The root RelativeLayout fills two roles: getRoot returns it, and it is also
 * stored as onboardingLayout.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Maps to a layout XML file.
 */
public final class DialogMaintenanceModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout blackground;

  @NonNull
  public final ImageView graphic;

  /**
   * Holds the same object as rootView, not a separate child, so changes made through it apply to
   * the whole layout root.
   */
  @NonNull
  public final RelativeLayout onboardingLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button resumeButton;

  @NonNull
  public final TextView textMiddle;

  @NonNull
  public final TextView textTop;

  @NonNull
  public final ImageView threeStars;

  @NonNull
  public final LinearLayout twoButtonLayout;

  /**
   * Argument order must match the call in bind; several arguments share a type, so a swap would
   * still compile and bind views to the wrong fields.
   */
  private DialogMaintenanceModeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout blackground, @NonNull ImageView graphic,
      @NonNull RelativeLayout onboardingLayout, @NonNull ProgressBar progressBar,
      @NonNull Button resumeButton, @NonNull TextView textMiddle, @NonNull TextView textTop,
      @NonNull ImageView threeStars, @NonNull LinearLayout twoButtonLayout) {
    this.rootView = rootView;
    this.blackground = blackground;
    this.graphic = graphic;
    this.onboardingLayout = onboardingLayout;
    this.progressBar = progressBar;
    this.resumeButton = resumeButton;
    this.textMiddle = textMiddle;
    this.textTop = textTop;
    this.threeStars = threeStars;
    this.twoButtonLayout = twoButtonLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaintenanceModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent can be null only with attachToParent false. With true, the root is added through
   * parent.addView after inflation, and bind then runs on the attached root.
   */
  @NonNull
  public static DialogMaintenanceModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_maintenance_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaintenanceModeBinding bind(@NonNull View rootView) {
    // The first child that is not found leaves the block with its id for the error below.
    int id;
    // id holds the current lookup's resource id, so a break leaves it set to the child that was
    // not found.
    missingId: {
      id = R.id.blackground;
      RelativeLayout blackground = ViewBindings.findChildViewById(rootView, id);
      if (blackground == null) {
        break missingId;
      }

      id = R.id.graphic;
      ImageView graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      // The root view fills this field directly without a lookup, so no id is set for it and it
      // can never trigger the missing-view error.
      RelativeLayout onboardingLayout = (RelativeLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resume_button;
      Button resumeButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeButton == null) {
        break missingId;
      }

      id = R.id.text_middle;
      TextView textMiddle = ViewBindings.findChildViewById(rootView, id);
      if (textMiddle == null) {
        break missingId;
      }

      id = R.id.text_top;
      TextView textTop = ViewBindings.findChildViewById(rootView, id);
      if (textTop == null) {
        break missingId;
      }

      id = R.id.three_stars;
      ImageView threeStars = ViewBindings.findChildViewById(rootView, id);
      if (threeStars == null) {
        break missingId;
      }

      id = R.id.two_button_layout;
      LinearLayout twoButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (twoButtonLayout == null) {
        break missingId;
      }

      // This cast and the earlier one for onboardingLayout both require the layout's root to be a
      // RelativeLayout; the earlier cast would already have thrown otherwise.
      return new DialogMaintenanceModeBinding((RelativeLayout) rootView, blackground, graphic,
          onboardingLayout, progressBar, resumeButton, textMiddle, textTop, threeStars,
          twoButtonLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The full resource name returned by getResourceName makes the absent XML id visible in the
    // stack trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
