/*
 * Gives typed access to the views of the ambilwarna_dialog layout. Both inflate overloads build
 * the tree from that layout and end in bind. bind finds each required child by id and passes them
 * all to the private constructor, or throws before any binding exists. The fields are final and
 * set once, and getRoot returns the same FrameLayout that ambilwarnaDialogView refers to.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.colorpicker.AmbilWarnaSquare;

@SuppressWarnings("all")
public final class AmbilwarnaDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ambilwarnaCursor;

  @NonNull
  public final FrameLayout ambilwarnaDialogView;

  @NonNull
  public final View ambilwarnaNewColor;

  @NonNull
  public final ImageView ambilwarnaTarget;

  @NonNull
  public final RelativeLayout ambilwarnaViewContainer;

  @NonNull
  public final ImageView ambilwarnaViewHue;

  @NonNull
  public final AmbilWarnaSquare ambilwarnaViewSatBri;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private AmbilwarnaDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ambilwarnaCursor, @NonNull FrameLayout ambilwarnaDialogView,
      @NonNull View ambilwarnaNewColor, @NonNull ImageView ambilwarnaTarget,
      @NonNull RelativeLayout ambilwarnaViewContainer, @NonNull ImageView ambilwarnaViewHue,
      @NonNull AmbilWarnaSquare ambilwarnaViewSatBri) {
    this.rootView = rootView;
    this.ambilwarnaCursor = ambilwarnaCursor;
    this.ambilwarnaDialogView = ambilwarnaDialogView;
    this.ambilwarnaNewColor = ambilwarnaNewColor;
    this.ambilwarnaTarget = ambilwarnaTarget;
    this.ambilwarnaViewContainer = ambilwarnaViewContainer;
    this.ambilwarnaViewHue = ambilwarnaViewHue;
    this.ambilwarnaViewSatBri = ambilwarnaViewSatBri;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmbilwarnaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmbilwarnaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params be resolved against it, while attach stays
    // false so the inflater returns the layout root rather than the parent, and that root is what
    // bind needs.
    View root = inflater.inflate(R.layout.ambilwarna_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with null, this call throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmbilwarnaDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    // Children are checked in this fixed order, so when several are missing only the earliest in
    // this order is reported.
    missingId: {
      id = R.id.ambilwarna_cursor;
      ImageView ambilwarnaCursor = ViewBindings.findChildViewById(rootView, id);
      if (ambilwarnaCursor == null) {
        break missingId;
      }

      // The root itself stands for the dialog view instead of being searched for among the
      // children; the cast throws ClassCastException if bind is handed a root that is not a
      // FrameLayout.
      FrameLayout ambilwarnaDialogView = (FrameLayout) rootView;

      id = R.id.ambilwarna_newColor;
      View ambilwarnaNewColor = ViewBindings.findChildViewById(rootView, id);
      if (ambilwarnaNewColor == null) {
        break missingId;
      }

      id = R.id.ambilwarna_target;
      ImageView ambilwarnaTarget = ViewBindings.findChildViewById(rootView, id);
      if (ambilwarnaTarget == null) {
        break missingId;
      }

      id = R.id.ambilwarna_viewContainer;
      RelativeLayout ambilwarnaViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (ambilwarnaViewContainer == null) {
        break missingId;
      }

      id = R.id.ambilwarna_viewHue;
      ImageView ambilwarnaViewHue = ViewBindings.findChildViewById(rootView, id);
      if (ambilwarnaViewHue == null) {
        break missingId;
      }

      id = R.id.ambilwarna_viewSatBri;
      AmbilWarnaSquare ambilwarnaViewSatBri = ViewBindings.findChildViewById(rootView, id);
      if (ambilwarnaViewSatBri == null) {
        break missingId;
      }

      return new AmbilwarnaDialogBinding((FrameLayout) rootView, ambilwarnaCursor,
          ambilwarnaDialogView, ambilwarnaNewColor, ambilwarnaTarget, ambilwarnaViewContainer,
          ambilwarnaViewHue, ambilwarnaViewSatBri);
    }
    // getResourceName returns the package:type/entry form, so a missing cursor gives a message
    // ending in ":id/ambilwarna_cursor".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
