/*
 * Wraps the dialog_modes layout in a typed holder whose LinearLayout root and five child views,
 * four LinearLayout entries and one ImageView, are exposed as final fields. Callers either use
 * inflate, which inflates the layout and passes its root to bind, or call bind on a view they
 * already hold. bind looks up each child by ID and builds the instance through the private
 * constructor only when all five are found; otherwise it throws. The holder keeps nothing but
 * these view references.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogModesBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given view to LinearLayout, so a root of any other
   * class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout modeGamifiedTravel;

  @NonNull
  public final LinearLayout modeMentalExercize;

  @NonNull
  public final LinearLayout modeOpenExploration;

  @NonNull
  public final LinearLayout modePhysicalExercize;

  @NonNull
  public final ImageView settingsButton;

  private DialogModesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout modeGamifiedTravel, @NonNull LinearLayout modeMentalExercize,
      @NonNull LinearLayout modeOpenExploration, @NonNull LinearLayout modePhysicalExercize,
      @NonNull ImageView settingsButton) {
    this.rootView = rootView;
    this.modeGamifiedTravel = modeGamifiedTravel;
    this.modeMentalExercize = modeMentalExercize;
    this.modeOpenExploration = modeOpenExploration;
    this.modePhysicalExercize = modePhysicalExercize;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view by hand, so bind gets the layout's own root
    // rather than the parent. A non-null parent still supplies layout params.
    final View root = inflater.inflate(R.layout.dialog_modes, parent, false);
    // True requires a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModesBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order, so with mode_gamified_travel and settings_button both absent
      // the message names only mode_gamified_travel.
      id = R.id.mode_gamified_travel;
      LinearLayout modeGamifiedTravel = ViewBindings.findChildViewById(rootView, id);
      if (modeGamifiedTravel == null) {
        break missingId;
      }

      id = R.id.mode_mental_exercize;
      LinearLayout modeMentalExercize = ViewBindings.findChildViewById(rootView, id);
      if (modeMentalExercize == null) {
        break missingId;
      }

      id = R.id.mode_open_exploration;
      LinearLayout modeOpenExploration = ViewBindings.findChildViewById(rootView, id);
      if (modeOpenExploration == null) {
        break missingId;
      }

      id = R.id.mode_physical_exercize;
      LinearLayout modePhysicalExercize = ViewBindings.findChildViewById(rootView, id);
      if (modePhysicalExercize == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views.
      return new DialogModesBinding((LinearLayout) rootView, modeGamifiedTravel,
          modeMentalExercize, modeOpenExploration, modePhysicalExercize, settingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
