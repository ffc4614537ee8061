/*
 * Holds typed references to the prize wheel dialog: the wheel image and its layout, the pointer
 * image and its layout, and a message text. inflate builds dialog_prize_wheel and hands the root
 * to bind. bind resolves the five children in order and throws on the first missing id.
 * parentLayout is the root view itself, not a looked-up child.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogPrizeWheelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final ImageView wheel;

  @NonNull
  public final RelativeLayout wheelLayout;

  @NonNull
  public final TextView wheelMessage;

  @NonNull
  public final ImageView wheelPointer;

  @NonNull
  public final RelativeLayout wheelPointerLayout;

  /**
   * Private, so a binding exists only once bind has found every child.
   */
  private DialogPrizeWheelBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout parentLayout, @NonNull ImageView wheel,
      @NonNull RelativeLayout wheelLayout, @NonNull TextView wheelMessage,
      @NonNull ImageView wheelPointer, @NonNull RelativeLayout wheelPointerLayout) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.wheel = wheel;
    this.wheelLayout = wheelLayout;
    this.wheelMessage = wheelMessage;
    this.wheelPointer = wheelPointer;
    this.wheelPointerLayout = wheelPointerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrizeWheelBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached, so the caller must attach getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrizeWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToParent stays false, and the view is added
    // manually below. A null parent together with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_prize_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrizeWheelBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that failed to resolve.
    int id;
    missingId: {
      // The root is cast with no id assigned, so this step can fail only with ClassCastException,
      // before any child lookup.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      // Children are checked in the order wheel, wheel_layout, wheel_message, wheel_pointer,
      // wheel_pointer_layout; the first one absent is the one named in the exception.
      id = R.id.wheel;
      ImageView wheel = ViewBindings.findChildViewById(rootView, id);
      if (wheel == null) {
        break missingId;
      }

      id = R.id.wheel_layout;
      RelativeLayout wheelLayout = ViewBindings.findChildViewById(rootView, id);
      if (wheelLayout == null) {
        break missingId;
      }

      id = R.id.wheel_message;
      TextView wheelMessage = ViewBindings.findChildViewById(rootView, id);
      if (wheelMessage == null) {
        break missingId;
      }

      id = R.id.wheel_pointer;
      ImageView wheelPointer = ViewBindings.findChildViewById(rootView, id);
      if (wheelPointer == null) {
        break missingId;
      }

      id = R.id.wheel_pointer_layout;
      RelativeLayout wheelPointerLayout = ViewBindings.findChildViewById(rootView, id);
      if (wheelPointerLayout == null) {
        break missingId;
      }

      // rootView and parentLayout receive the same instance.
      return new DialogPrizeWheelBinding((RelativeLayout) rootView, parentLayout, wheel, wheelLayout, wheelMessage, wheelPointer, wheelPointerLayout);
    }
    // Reached only through a break, with id still holding the failed lookup; the resource name
    // makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
