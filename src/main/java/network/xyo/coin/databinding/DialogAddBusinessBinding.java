/*
 * Binds the add-business dialog layout to typed final fields so callers can reach each child view
 * without looking it up themselves. Both inflate overloads lead into bind, and a caller can also
 * call bind directly on a root it has already inflated. bind looks up fifteen children by id in a
 * fixed order and builds an instance only when every one is found. The instance holds only these
 * view references, and getRoot returns the container they hang under.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class DialogAddBusinessBinding implements ViewBinding {
  /**
   * This field is reachable only through getRoot, and bind casts the incoming root to
   * RelativeLayout, so a root of another type fails with ClassCastException before any instance
   * exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addressLayout;

  @NonNull
  public final EditText businessAddress;

  @NonNull
  public final ImageView businessClosedCheckbox;

  @NonNull
  public final TextView businessClosedText;

  @NonNull
  public final EditText businessName;

  @NonNull
  public final StandardButton buttonBack;

  @NonNull
  public final StandardButton buttonSubmit;

  @NonNull
  public final LinearLayout cameraIcon;

  @NonNull
  public final TextView cityState;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout verifyLayoutTwo;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind has already
   * checked that every argument it passes is non-null.
   */
  private DialogAddBusinessBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addressLayout, @NonNull EditText businessAddress,
      @NonNull ImageView businessClosedCheckbox, @NonNull TextView businessClosedText,
      @NonNull EditText businessName, @NonNull StandardButton buttonBack,
      @NonNull StandardButton buttonSubmit, @NonNull LinearLayout cameraIcon,
      @NonNull TextView cityState, @NonNull Button closeButton, @NonNull LinearLayout headerLayout,
      @NonNull RelativeLayout nameLayout, @NonNull ImageView picture,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout verifyLayoutTwo) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.businessAddress = businessAddress;
    this.businessClosedCheckbox = businessClosedCheckbox;
    this.businessClosedText = businessClosedText;
    this.businessName = businessName;
    this.buttonBack = buttonBack;
    this.buttonSubmit = buttonSubmit;
    this.cameraIcon = cameraIcon;
    this.cityState = cityState;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
    this.nameLayout = nameLayout;
    this.picture = picture;
    this.progressBar = progressBar;
    this.verifyLayoutTwo = verifyLayoutTwo;
  }

  /**
   * This returns the same root view that was handed to bind, not a copy or a fresh inflation.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This inflates with no parent and no attachment, so the caller must place the returned root
   * itself, for example as a dialog's content view.
   */
  @NonNull
  public static DialogAddBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters can be generated from it.
    // Attaching is always left to the explicit addView below, because inflating with attach set to
    // true would return the parent, and bind needs the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_add_business, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddBusinessBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the view that was
    // missing. Because the steps run in this order, the first absent view is the one reported when
    // several are absent.
    missingId: {
      id = R.id.address_layout;
      RelativeLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.business_address;
      EditText businessAddress = ViewBindings.findChildViewById(rootView, id);
      if (businessAddress == null) {
        break missingId;
      }

      id = R.id.business_closed_checkbox;
      ImageView businessClosedCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (businessClosedCheckbox == null) {
        break missingId;
      }

      id = R.id.business_closed_text;
      TextView businessClosedText = ViewBindings.findChildViewById(rootView, id);
      if (businessClosedText == null) {
        break missingId;
      }

      id = R.id.business_name;
      EditText businessName = ViewBindings.findChildViewById(rootView, id);
      if (businessName == null) {
        break missingId;
      }

      id = R.id.button_back;
      StandardButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_submit;
      StandardButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.camera_icon;
      LinearLayout cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.city_state;
      TextView cityState = ViewBindings.findChildViewById(rootView, id);
      if (cityState == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.name_layout;
      RelativeLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.verify_layout_two;
      LinearLayout verifyLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (verifyLayoutTwo == null) {
        break missingId;
      }

      // This line is reached only after all fifteen lookups succeeded, so every argument is
      // non-null. The root cast matches the RelativeLayout type of getRoot.
      return new DialogAddBusinessBinding((RelativeLayout) rootView, addressLayout, businessAddress,
          businessClosedCheckbox, businessClosedText, businessName, buttonBack, buttonSubmit,
          cameraIcon, cityState, closeButton, headerLayout, nameLayout, picture, progressBar,
          verifyLayoutTwo);
    }
    // This turns the numeric id back into its resource name in package:type/entry form. For
    // example, a missing name field is reported by its id entry business_name rather than by a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
