/*
 * Connects the shipping-change dialog layout to typed view references so callers can use its
 * address fields, buttons and progress bar without their own lookups. Either inflate overload
 * builds the view tree and passes it to bind, which resolves every required child by ID and hands
 * them all to the private constructor. If any child is missing, bind throws instead of returning a
 * partly filled object. Once built, each reference stays fixed for the life of the binding.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Holds one reference per required view in the layout. The root has its own field, and
 * assetsLayout also points to it.
 */
public final class DialogShippingChangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by ID: bind casts the root view itself into this field, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonUpdate;

  @NonNull
  public final EditText city;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final EditText country;

  @NonNull
  public final EditText fullName;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView pendingButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final EditText state;

  @NonNull
  public final EditText streetAddress;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText zipcode;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed a
   * null check there.
   */
  private DialogShippingChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull TextView buttonCancel,
      @NonNull TextView buttonUpdate, @NonNull EditText city, @NonNull TextView clearButton,
      @NonNull Button closeButton, @NonNull EditText country, @NonNull EditText fullName,
      @NonNull LinearLayout header, @NonNull TextView pendingButton, @NonNull ProgressBar progress,
      @NonNull EditText state, @NonNull EditText streetAddress, @NonNull TextView title,
      @NonNull EditText zipcode) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.buttonCancel = buttonCancel;
    this.buttonUpdate = buttonUpdate;
    this.city = city;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.country = country;
    this.fullName = fullName;
    this.header = header;
    this.pendingButton = pendingButton;
    this.progress = progress;
    this.state = state;
    this.streetAddress = streetAddress;
    this.title = title;
    this.zipcode = zipcode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no parent container; the result is detached, and the root gets no layout
   * params from a parent.
   */
  @NonNull
  public static DialogShippingChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the add step calls
   * parent.addView.
   */
  @NonNull
  public static DialogShippingChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. Passing the parent still lets the inflater build
    // layout params from it, and attaching is done by the explicit addView below so that root is
    // the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.dialog_shipping_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child under rootView and returns a complete binding, or throws if the
   * layout lacks one of them.
   */
  @NonNull
  public static DialogShippingChangeBinding bind(@NonNull View rootView) {
    int id;
    // On a missing view, break leaves this labeled block and skips the return. Because id is
    // assigned before each lookup, id then holds the ID that failed.
    missingId: {
      // The root must be a RelativeLayout; any other type fails here with a ClassCastException
      // before any child is looked up.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      // Lookups run in this fixed order, so if several views are missing, only the first one in
      // this order is reported.
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_update;
      TextView buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.clear_button;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.country;
      EditText country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.fullName;
      EditText fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.pending_button;
      TextView pendingButton = ViewBindings.findChildViewById(rootView, id);
      if (pendingButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.state;
      EditText state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.streetAddress;
      EditText streetAddress = ViewBindings.findChildViewById(rootView, id);
      if (streetAddress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.zipcode;
      EditText zipcode = ViewBindings.findChildViewById(rootView, id);
      if (zipcode == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups return non-null.
      return new DialogShippingChangeBinding((RelativeLayout) rootView, assetsLayout, buttonCancel,
          buttonUpdate, city, clearButton, closeButton, country, fullName, header, pendingButton,
          progress, state, streetAddress, title, zipcode);
    }
    // Turns the failing numeric ID into its full resource name, for example a package-qualified
    // form such as "network.xyo.coin:id/zipcode", so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
