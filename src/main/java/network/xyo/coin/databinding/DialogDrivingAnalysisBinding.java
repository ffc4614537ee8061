/*
 * Binds the dialog_driving_analysis layout to typed, non-null references to its 25 child views
 * plus the RelativeLayout at its root. The two inflate overloads inflate the layout and hand the
 * root to bind, and bind can also be called on a root that was inflated elsewhere. bind searches
 * the root's children for each ID in a fixed order. It stops at the first absent ID and throws
 * with that ID's resource name; otherwise it passes every view to the private constructor. The
 * fields are final, so a binding always refers to the one view tree it was built from.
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
import network.xyo.coin.util.StandardButton;

public final class DialogDrivingAnalysisBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root it was given to RelativeLayout, so getRoot
   * returns that same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView attentiveDrivingStars;

  @NonNull
  public final TextView attentiveDrivingValue;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  /**
   * Typed as a plain Button, while doneButton and infoButton use StandardButton. The view the
   * layout holds under each of these IDs must be assignable to the declared type, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView daysLeftAmount;

  @NonNull
  public final ProgressBar daysLeftBar;

  @NonNull
  public final StandardButton doneButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final StandardButton infoButton;

  @NonNull
  public final TextView overallScoreAmount;

  @NonNull
  public final ProgressBar overallScoreBar;

  /**
   * A third ProgressBar, kept apart from daysLeftBar and overallScoreBar and resolved by its own
   * ID in bind.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView safeBrakingStars;

  @NonNull
  public final TextView safeBrakingValue;

  @NonNull
  public final ImageView safeTurningStars;

  @NonNull
  public final TextView safeTurningValue;

  @NonNull
  public final ImageView speedControlStars;

  @NonNull
  public final TextView speedControlValue;

  @NonNull
  public final ImageView toggleSwitch;

  @NonNull
  public final TextView toggleSwitchText;

  @NonNull
  public final ImageView totalCollectedIcon;

  @NonNull
  public final ImageView totalCollectedInfo;

  @NonNull
  public final TextView totalCollectedText;

  @NonNull
  public final TextView traveledText;

  @NonNull
  public final TextView tripCountText;

  /**
   * Private, so a binding only comes from bind, which passes each argument after checking it is
   * non-null. Many parameters share a type, so a swapped argument in bind's call would still
   * compile; the order there must match this list.
   */
  private DialogDrivingAnalysisBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView attentiveDrivingStars, @NonNull TextView attentiveDrivingValue,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull Button closeButton,
      @NonNull TextView daysLeftAmount, @NonNull ProgressBar daysLeftBar,
      @NonNull StandardButton doneButton, @NonNull LinearLayout header,
      @NonNull StandardButton infoButton, @NonNull TextView overallScoreAmount,
      @NonNull ProgressBar overallScoreBar, @NonNull ProgressBar progressBar,
      @NonNull ImageView safeBrakingStars, @NonNull TextView safeBrakingValue,
      @NonNull ImageView safeTurningStars, @NonNull TextView safeTurningValue,
      @NonNull ImageView speedControlStars, @NonNull TextView speedControlValue,
      @NonNull ImageView toggleSwitch, @NonNull TextView toggleSwitchText,
      @NonNull ImageView totalCollectedIcon, @NonNull ImageView totalCollectedInfo,
      @NonNull TextView totalCollectedText, @NonNull TextView traveledText,
      @NonNull TextView tripCountText) {
    this.rootView = rootView;
    this.attentiveDrivingStars = attentiveDrivingStars;
    this.attentiveDrivingValue = attentiveDrivingValue;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.closeButton = closeButton;
    this.daysLeftAmount = daysLeftAmount;
    this.daysLeftBar = daysLeftBar;
    this.doneButton = doneButton;
    this.header = header;
    this.infoButton = infoButton;
    this.overallScoreAmount = overallScoreAmount;
    this.overallScoreBar = overallScoreBar;
    this.progressBar = progressBar;
    this.safeBrakingStars = safeBrakingStars;
    this.safeBrakingValue = safeBrakingValue;
    this.safeTurningStars = safeTurningStars;
    this.safeTurningValue = safeTurningValue;
    this.speedControlStars = speedControlStars;
    this.speedControlValue = speedControlValue;
    this.toggleSwitch = toggleSwitch;
    this.toggleSwitchText = toggleSwitchText;
    this.totalCollectedIcon = totalCollectedIcon;
    this.totalCollectedInfo = totalCollectedInfo;
    this.totalCollectedText = totalCollectedText;
    this.traveledText = traveledText;
    this.tripCountText = tripCountText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDrivingAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDrivingAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root and
    // not the parent. The parent only supplies layout parameters, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_driving_analysis, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDrivingAnalysisBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup. When a break leaves this block, id holds the ID of
    // the first view that was not found, and no later ID is checked.
    missingId: {
      id = R.id.attentiveDrivingStars;
      // The type argument of findChildViewById is taken from the variable it is assigned to. A
      // view of an unrelated class under this ID therefore fails with ClassCastException rather
      // than null.
      ImageView attentiveDrivingStars = ViewBindings.findChildViewById(rootView, id);
      if (attentiveDrivingStars == null) {
        break missingId;
      }

      id = R.id.attentiveDrivingValue;
      TextView attentiveDrivingValue = ViewBindings.findChildViewById(rootView, id);
      if (attentiveDrivingValue == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.daysLeftAmount;
      TextView daysLeftAmount = ViewBindings.findChildViewById(rootView, id);
      if (daysLeftAmount == null) {
        break missingId;
      }

      id = R.id.daysLeftBar;
      ProgressBar daysLeftBar = ViewBindings.findChildViewById(rootView, id);
      if (daysLeftBar == null) {
        break missingId;
      }

      id = R.id.doneButton;
      StandardButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.infoButton;
      StandardButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.overallScoreAmount;
      TextView overallScoreAmount = ViewBindings.findChildViewById(rootView, id);
      if (overallScoreAmount == null) {
        break missingId;
      }

      id = R.id.overallScoreBar;
      ProgressBar overallScoreBar = ViewBindings.findChildViewById(rootView, id);
      if (overallScoreBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.safeBrakingStars;
      ImageView safeBrakingStars = ViewBindings.findChildViewById(rootView, id);
      if (safeBrakingStars == null) {
        break missingId;
      }

      id = R.id.safeBrakingValue;
      TextView safeBrakingValue = ViewBindings.findChildViewById(rootView, id);
      if (safeBrakingValue == null) {
        break missingId;
      }

      id = R.id.safeTurningStars;
      ImageView safeTurningStars = ViewBindings.findChildViewById(rootView, id);
      if (safeTurningStars == null) {
        break missingId;
      }

      id = R.id.safeTurningValue;
      TextView safeTurningValue = ViewBindings.findChildViewById(rootView, id);
      if (safeTurningValue == null) {
        break missingId;
      }

      id = R.id.speedControlStars;
      ImageView speedControlStars = ViewBindings.findChildViewById(rootView, id);
      if (speedControlStars == null) {
        break missingId;
      }

      id = R.id.speedControlValue;
      TextView speedControlValue = ViewBindings.findChildViewById(rootView, id);
      if (speedControlValue == null) {
        break missingId;
      }

      // Looked up as an ImageView, so the layout must keep an ImageView or a subclass of it under
      // this ID for the assignment to succeed.
      id = R.id.toggleSwitch;
      ImageView toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.toggleSwitchText;
      TextView toggleSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitchText == null) {
        break missingId;
      }

      // Each R.id constant exists only if some resource declares that ID. Renaming an ID in the
      // layout, in either naming style used here, breaks compilation at its lookup.
      id = R.id.total_collected_icon;
      ImageView totalCollectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (totalCollectedIcon == null) {
        break missingId;
      }

      id = R.id.total_collected_info;
      ImageView totalCollectedInfo = ViewBindings.findChildViewById(rootView, id);
      if (totalCollectedInfo == null) {
        break missingId;
      }

      id = R.id.total_collected_text;
      TextView totalCollectedText = ViewBindings.findChildViewById(rootView, id);
      if (totalCollectedText == null) {
        break missingId;
      }

      id = R.id.traveled_text;
      TextView traveledText = ViewBindings.findChildViewById(rootView, id);
      if (traveledText == null) {
        break missingId;
      }

      id = R.id.trip_count_text;
      TextView tripCountText = ViewBindings.findChildViewById(rootView, id);
      if (tripCountText == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded. The root is cast to RelativeLayout only now,
      // so a root of another type throws ClassCastException after the searches instead of the
      // missing-view error.
      return new DialogDrivingAnalysisBinding((RelativeLayout) rootView, attentiveDrivingStars,
          attentiveDrivingValue, bottomButtonsLayout, closeButton, daysLeftAmount, daysLeftBar,
          doneButton, header, infoButton, overallScoreAmount, overallScoreBar, progressBar,
          safeBrakingStars, safeBrakingValue, safeTurningStars, safeTurningValue, speedControlStars,
          speedControlValue, toggleSwitch, toggleSwitchText, totalCollectedIcon, totalCollectedInfo,
          totalCollectedText, traveledText, tripCountText);
    }
    // If, say, doneButton were absent, the block is left with id equal to R.id.doneButton.
    // getResourceName then gives a name of the form package:id/doneButton, and the message reads
    // Missing required view with ID: followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
