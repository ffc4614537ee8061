/*
 * Wraps the dialog_pro_activated layout as a root LinearLayout plus three child views looked up by
 * id. inflate builds the view tree and hands its root to bind. bind can also be called on an
 * existing tree, and it resolves every child before the private constructor runs, so no field is
 * ever null.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogProActivatedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonClose;

  @NonNull
  public final ImageView buttonStart;

  @NonNull
  public final TextView infoButton;

  private DialogProActivatedBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonClose,
      @NonNull ImageView buttonStart, @NonNull TextView infoButton) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonStart = buttonStart;
    this.infoButton = infoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProActivatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProActivatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_pro_activated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProActivatedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_close;
      TextView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_start;
      ImageView buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.info_button;
      TextView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      // If button_start were absent, id would hold R.id.button_start at the break, info_button
      // would not be searched, and the exception would name button_start. A root that isn't a
      // LinearLayout throws ClassCastException at this cast.
      return new DialogProActivatedBinding((LinearLayout) rootView, buttonClose, buttonStart,
          infoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
