/*
 * Binds the views of the dialog_verify_business_info layout to typed fields so callers can reach
 * each child without calling findViewById themselves. Both inflate overloads inflate the layout
 * and then hand the root to bind. bind looks up every child id in a fixed order and stops at the
 * first id it cannot find. A fully resolved lookup becomes one immutable instance whose getRoot
 * returns the RelativeLayout root; a missing id ends in a NullPointerException that names the
 * resource.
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

/**
 * Every field is final and set once by the private constructor, so an instance always holds the
 * complete set of views found under one root, and never a partial set.
 */
public final class DialogVerifyBusinessInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts it to RelativeLayout, so the
   * layout's top-level element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These four are typed as the app's StandardButton, so the matching ids in the layout must be
   * StandardButton views or a subclass, otherwise the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final StandardButton buttonCancel;

  @NonNull
  public final StandardButton buttonNext1;

  @NonNull
  public final StandardButton buttonShutDown;

  @NonNull
  public final StandardButton buttonUpdate;

  /**
   * The checkbox_* ids are resolved as plain ImageView, so any behaviour tied to them is applied
   * by callers, not by this binding.
   */
  @NonNull
  public final ImageView checkboxAddress;

  @NonNull
  public final ImageView checkboxFriday;

  @NonNull
  public final ImageView checkboxMonday;

  @NonNull
  public final ImageView checkboxSaturday;

  @NonNull
  public final ImageView checkboxSunday;

  @NonNull
  public final ImageView checkboxThursday;

  @NonNull
  public final ImageView checkboxTuesday;

  @NonNull
  public final ImageView checkboxWednesday;

  /**
   * Unlike the four StandardButton fields, this one is bound as a plain android.widget.Button.
   */
  @NonNull
  public final Button closeButton;

  /**
   * Each weekday has a TextView for hours, an ImageView for its icon and a TextView for its name;
   * the same trio repeats for all seven days further down.
   */
  @NonNull
  public final TextView fridayHours;

  @NonNull
  public final ImageView fridayIcon;

  @NonNull
  public final TextView fridayName;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * The seven input_* EditText fields are read or filled by callers; the binding itself never
   * touches their text.
   */
  @NonNull
  public final EditText inputAddress;

  @NonNull
  public final EditText inputAddress2;

  @NonNull
  public final EditText inputCity;

  @NonNull
  public final EditText inputCountry;

  @NonNull
  public final EditText inputName;

  @NonNull
  public final EditText inputState;

  @NonNull
  public final EditText inputZip;

  @NonNull
  public final TextView mondayHours;

  @NonNull
  public final ImageView mondayIcon;

  @NonNull
  public final TextView mondayName;

  /**
   * The pencil_* ImageViews pair one-to-one by name with the checkbox_* ones: one for the address
   * and one per weekday.
   */
  @NonNull
  public final ImageView pencilAddress;

  @NonNull
  public final ImageView pencilFriday;

  @NonNull
  public final ImageView pencilMonday;

  @NonNull
  public final ImageView pencilSaturday;

  @NonNull
  public final ImageView pencilSunday;

  @NonNull
  public final ImageView pencilThursday;

  @NonNull
  public final ImageView pencilTuesday;

  @NonNull
  public final ImageView pencilWednesday;

  /**
   * Bound like any other child, so the layout must contain a ProgressBar with id progress_bar even
   * if it starts hidden.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView saturdayHours;

  @NonNull
  public final ImageView saturdayIcon;

  @NonNull
  public final TextView saturdayName;

  @NonNull
  public final TextView sundayHours;

  @NonNull
  public final ImageView sundayIcon;

  @NonNull
  public final TextView sundayName;

  @NonNull
  public final TextView thursdayHours;

  @NonNull
  public final ImageView thursdayIcon;

  @NonNull
  public final TextView thursdayName;

  @NonNull
  public final TextView tuesdayHours;

  @NonNull
  public final ImageView tuesdayIcon;

  @NonNull
  public final TextView tuesdayName;

  /**
   * verify_address, verify_address2 and verify_name are TextViews, distinct from the EditText
   * inputs with similar names.
   */
  @NonNull
  public final TextView verifyAddress;

  @NonNull
  public final TextView verifyAddress2;

  /**
   * verify_layout_one and verify_layout_two are LinearLayout containers; their children are also
   * bound individually, because lookup searches the whole tree under the root.
   */
  @NonNull
  public final LinearLayout verifyLayoutOne;

  @NonNull
  public final LinearLayout verifyLayoutTwo;

  @NonNull
  public final TextView verifyName;

  @NonNull
  public final TextView wednesdayHours;

  @NonNull
  public final ImageView wednesdayIcon;

  @NonNull
  public final TextView wednesdayName;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the long positional list must keep the same order as the call in bind, since many
   * neighbouring parameters share a type and a swap would compile silently.
   */
  private DialogVerifyBusinessInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull StandardButton buttonCancel, @NonNull StandardButton buttonNext1,
      @NonNull StandardButton buttonShutDown, @NonNull StandardButton buttonUpdate,
      @NonNull ImageView checkboxAddress, @NonNull ImageView checkboxFriday,
      @NonNull ImageView checkboxMonday, @NonNull ImageView checkboxSaturday,
      @NonNull ImageView checkboxSunday, @NonNull ImageView checkboxThursday,
      @NonNull ImageView checkboxTuesday, @NonNull ImageView checkboxWednesday,
      @NonNull Button closeButton, @NonNull TextView fridayHours, @NonNull ImageView fridayIcon,
      @NonNull TextView fridayName, @NonNull TextView header, @NonNull LinearLayout headerLayout,
      @NonNull EditText inputAddress, @NonNull EditText inputAddress2, @NonNull EditText inputCity,
      @NonNull EditText inputCountry, @NonNull EditText inputName, @NonNull EditText inputState,
      @NonNull EditText inputZip, @NonNull TextView mondayHours, @NonNull ImageView mondayIcon,
      @NonNull TextView mondayName, @NonNull ImageView pencilAddress,
      @NonNull ImageView pencilFriday, @NonNull ImageView pencilMonday,
      @NonNull ImageView pencilSaturday, @NonNull ImageView pencilSunday,
      @NonNull ImageView pencilThursday, @NonNull ImageView pencilTuesday,
      @NonNull ImageView pencilWednesday, @NonNull ProgressBar progressBar,
      @NonNull TextView saturdayHours, @NonNull ImageView saturdayIcon,
      @NonNull TextView saturdayName, @NonNull TextView sundayHours, @NonNull ImageView sundayIcon,
      @NonNull TextView sundayName, @NonNull TextView thursdayHours, @NonNull ImageView thursdayIcon,
      @NonNull TextView thursdayName, @NonNull TextView tuesdayHours,
      @NonNull ImageView tuesdayIcon, @NonNull TextView tuesdayName,
      @NonNull TextView verifyAddress, @NonNull TextView verifyAddress2,
      @NonNull LinearLayout verifyLayoutOne, @NonNull LinearLayout verifyLayoutTwo,
      @NonNull TextView verifyName, @NonNull TextView wednesdayHours,
      @NonNull ImageView wednesdayIcon, @NonNull TextView wednesdayName) {
    // Straight field copies with no checks; the non-null guarantee comes entirely from bind.
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonNext1 = buttonNext1;
    this.buttonShutDown = buttonShutDown;
    this.buttonUpdate = buttonUpdate;
    this.checkboxAddress = checkboxAddress;
    this.checkboxFriday = checkboxFriday;
    this.checkboxMonday = checkboxMonday;
    this.checkboxSaturday = checkboxSaturday;
    this.checkboxSunday = checkboxSunday;
    this.checkboxThursday = checkboxThursday;
    this.checkboxTuesday = checkboxTuesday;
    this.checkboxWednesday = checkboxWednesday;
    this.closeButton = closeButton;
    this.fridayHours = fridayHours;
    this.fridayIcon = fridayIcon;
    this.fridayName = fridayName;
    this.header = header;
    this.headerLayout = headerLayout;
    this.inputAddress = inputAddress;
    this.inputAddress2 = inputAddress2;
    this.inputCity = inputCity;
    this.inputCountry = inputCountry;
    this.inputName = inputName;
    this.inputState = inputState;
    this.inputZip = inputZip;
    this.mondayHours = mondayHours;
    this.mondayIcon = mondayIcon;
    this.mondayName = mondayName;
    this.pencilAddress = pencilAddress;
    this.pencilFriday = pencilFriday;
    this.pencilMonday = pencilMonday;
    this.pencilSaturday = pencilSaturday;
    this.pencilSunday = pencilSunday;
    this.pencilThursday = pencilThursday;
    this.pencilTuesday = pencilTuesday;
    this.pencilWednesday = pencilWednesday;
    this.progressBar = progressBar;
    this.saturdayHours = saturdayHours;
    this.saturdayIcon = saturdayIcon;
    this.saturdayName = saturdayName;
    this.sundayHours = sundayHours;
    this.sundayIcon = sundayIcon;
    this.sundayName = sundayName;
    this.thursdayHours = thursdayHours;
    this.thursdayIcon = thursdayIcon;
    this.thursdayName = thursdayName;
    this.tuesdayHours = tuesdayHours;
    this.tuesdayIcon = tuesdayIcon;
    this.tuesdayName = tuesdayName;
    this.verifyAddress = verifyAddress;
    this.verifyAddress2 = verifyAddress2;
    this.verifyLayoutOne = verifyLayoutOne;
    this.verifyLayoutTwo = verifyLayoutTwo;
    this.verifyName = verifyName;
    this.wednesdayHours = wednesdayHours;
    this.wednesdayIcon = wednesdayIcon;
    this.wednesdayName = wednesdayName;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, which is valid because bind cast the
   * root to that type when building the instance.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the view is inflated detached and without layout params from
   * a parent, and the caller must attach getRoot() itself.
   */
  @NonNull
  public static DialogVerifyBusinessInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static DialogVerifyBusinessInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attachment is
    // always false here; attaching is done by hand below so bind receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.dialog_verify_business_info, parent, false);
    // Adding only after a successful inflate keeps the parent untouched if inflation throws; bind
    // still runs afterwards, so a missing id can throw after root has already been added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding wraps the freshly inflated root, whether or not it was added to parent.
    return bind(root);
  }

  /**
   * Resolves all child ids under rootView in a fixed order; it succeeds only if every id is
   * present, and otherwise throws for the first one missing.
   */
  @NonNull
  public static DialogVerifyBusinessInfoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the error.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error path below with
    // one break, and keeps the locals scoped so they are used only when all lookups have
    // succeeded.
    missingId: {
      // Each step first stores the id in id, then looks it up; that order is what lets the error
      // path report exactly the id that failed.
      id = R.id.button_cancel;
      // findChildViewById is generic, so the declared local type sets the expected view class; a
      // view found with the right id but the wrong class fails with a ClassCastException here
      // rather than returning null.
      StandardButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view with this id exists under rootView; later ids are not checked
      // at all, so only the first missing one is ever reported.
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_next_1;
      StandardButton buttonNext1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext1 == null) {
        break missingId;
      }

      id = R.id.button_shut_down;
      StandardButton buttonShutDown = ViewBindings.findChildViewById(rootView, id);
      if (buttonShutDown == null) {
        break missingId;
      }

      id = R.id.button_update;
      StandardButton buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.checkbox_address;
      ImageView checkboxAddress = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAddress == null) {
        break missingId;
      }

      id = R.id.checkbox_friday;
      ImageView checkboxFriday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFriday == null) {
        break missingId;
      }

      id = R.id.checkbox_monday;
      ImageView checkboxMonday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMonday == null) {
        break missingId;
      }

      id = R.id.checkbox_saturday;
      ImageView checkboxSaturday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSaturday == null) {
        break missingId;
      }

      id = R.id.checkbox_sunday;
      ImageView checkboxSunday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSunday == null) {
        break missingId;
      }

      id = R.id.checkbox_thursday;
      ImageView checkboxThursday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxThursday == null) {
        break missingId;
      }

      id = R.id.checkbox_tuesday;
      ImageView checkboxTuesday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTuesday == null) {
        break missingId;
      }

      id = R.id.checkbox_wednesday;
      ImageView checkboxWednesday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWednesday == null) {
        break missingId;
      }

      // close_button is looked up as Button, not StandardButton, matching the field type.
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.friday_hours;
      TextView fridayHours = ViewBindings.findChildViewById(rootView, id);
      if (fridayHours == null) {
        break missingId;
      }

      id = R.id.friday_icon;
      ImageView fridayIcon = ViewBindings.findChildViewById(rootView, id);
      if (fridayIcon == null) {
        break missingId;
      }

      id = R.id.friday_name;
      TextView fridayName = ViewBindings.findChildViewById(rootView, id);
      if (fridayName == null) {
        break missingId;
      }

      // header and header_layout are separate ids: a TextView and its LinearLayout are both bound.
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.input_address;
      EditText inputAddress = ViewBindings.findChildViewById(rootView, id);
      if (inputAddress == null) {
        break missingId;
      }

      id = R.id.input_address2;
      EditText inputAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (inputAddress2 == null) {
        break missingId;
      }

      id = R.id.input_city;
      EditText inputCity = ViewBindings.findChildViewById(rootView, id);
      if (inputCity == null) {
        break missingId;
      }

      id = R.id.input_country;
      EditText inputCountry = ViewBindings.findChildViewById(rootView, id);
      if (inputCountry == null) {
        break missingId;
      }

      id = R.id.input_name;
      EditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.input_state;
      EditText inputState = ViewBindings.findChildViewById(rootView, id);
      if (inputState == null) {
        break missingId;
      }

      id = R.id.input_zip;
      EditText inputZip = ViewBindings.findChildViewById(rootView, id);
      if (inputZip == null) {
        break missingId;
      }

      // Weekday lookups follow the alphabetical order of the ids rather than calendar order, so
      // for example monday_* is checked after friday_* and the input_* fields.
      id = R.id.monday_hours;
      TextView mondayHours = ViewBindings.findChildViewById(rootView, id);
      if (mondayHours == null) {
        break missingId;
      }

      id = R.id.monday_icon;
      ImageView mondayIcon = ViewBindings.findChildViewById(rootView, id);
      if (mondayIcon == null) {
        break missingId;
      }

      id = R.id.monday_name;
      TextView mondayName = ViewBindings.findChildViewById(rootView, id);
      if (mondayName == null) {
        break missingId;
      }

      id = R.id.pencil_address;
      ImageView pencilAddress = ViewBindings.findChildViewById(rootView, id);
      if (pencilAddress == null) {
        break missingId;
      }

      id = R.id.pencil_friday;
      ImageView pencilFriday = ViewBindings.findChildViewById(rootView, id);
      if (pencilFriday == null) {
        break missingId;
      }

      id = R.id.pencil_monday;
      ImageView pencilMonday = ViewBindings.findChildViewById(rootView, id);
      if (pencilMonday == null) {
        break missingId;
      }

      id = R.id.pencil_saturday;
      ImageView pencilSaturday = ViewBindings.findChildViewById(rootView, id);
      if (pencilSaturday == null) {
        break missingId;
      }

      id = R.id.pencil_sunday;
      ImageView pencilSunday = ViewBindings.findChildViewById(rootView, id);
      if (pencilSunday == null) {
        break missingId;
      }

      id = R.id.pencil_thursday;
      ImageView pencilThursday = ViewBindings.findChildViewById(rootView, id);
      if (pencilThursday == null) {
        break missingId;
      }

      id = R.id.pencil_tuesday;
      ImageView pencilTuesday = ViewBindings.findChildViewById(rootView, id);
      if (pencilTuesday == null) {
        break missingId;
      }

      id = R.id.pencil_wednesday;
      ImageView pencilWednesday = ViewBindings.findChildViewById(rootView, id);
      if (pencilWednesday == null) {
        break missingId;
      }

      // Resolved like the others; a layout variant without progress_bar fails here even if every
      // earlier id is present.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saturday_hours;
      TextView saturdayHours = ViewBindings.findChildViewById(rootView, id);
      if (saturdayHours == null) {
        break missingId;
      }

      id = R.id.saturday_icon;
      ImageView saturdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (saturdayIcon == null) {
        break missingId;
      }

      id = R.id.saturday_name;
      TextView saturdayName = ViewBindings.findChildViewById(rootView, id);
      if (saturdayName == null) {
        break missingId;
      }

      id = R.id.sunday_hours;
      TextView sundayHours = ViewBindings.findChildViewById(rootView, id);
      if (sundayHours == null) {
        break missingId;
      }

      id = R.id.sunday_icon;
      ImageView sundayIcon = ViewBindings.findChildViewById(rootView, id);
      if (sundayIcon == null) {
        break missingId;
      }

      id = R.id.sunday_name;
      TextView sundayName = ViewBindings.findChildViewById(rootView, id);
      if (sundayName == null) {
        break missingId;
      }

      id = R.id.thursday_hours;
      TextView thursdayHours = ViewBindings.findChildViewById(rootView, id);
      if (thursdayHours == null) {
        break missingId;
      }

      id = R.id.thursday_icon;
      ImageView thursdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (thursdayIcon == null) {
        break missingId;
      }

      id = R.id.thursday_name;
      TextView thursdayName = ViewBindings.findChildViewById(rootView, id);
      if (thursdayName == null) {
        break missingId;
      }

      id = R.id.tuesday_hours;
      TextView tuesdayHours = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayHours == null) {
        break missingId;
      }

      id = R.id.tuesday_icon;
      ImageView tuesdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayIcon == null) {
        break missingId;
      }

      id = R.id.tuesday_name;
      TextView tuesdayName = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayName == null) {
        break missingId;
      }

      id = R.id.verify_address;
      TextView verifyAddress = ViewBindings.findChildViewById(rootView, id);
      if (verifyAddress == null) {
        break missingId;
      }

      id = R.id.verify_address2;
      TextView verifyAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (verifyAddress2 == null) {
        break missingId;
      }

      id = R.id.verify_layout_one;
      LinearLayout verifyLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (verifyLayoutOne == null) {
        break missingId;
      }

      id = R.id.verify_layout_two;
      LinearLayout verifyLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (verifyLayoutTwo == null) {
        break missingId;
      }

      id = R.id.verify_name;
      TextView verifyName = ViewBindings.findChildViewById(rootView, id);
      if (verifyName == null) {
        break missingId;
      }

      id = R.id.wednesday_hours;
      TextView wednesdayHours = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayHours == null) {
        break missingId;
      }

      id = R.id.wednesday_icon;
      ImageView wednesdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayIcon == null) {
        break missingId;
      }

      // The last lookup; reaching the line below means all 57 child views were found and are
      // non-null.
      id = R.id.wednesday_name;
      TextView wednesdayName = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayName == null) {
        break missingId;
      }

      // The cast is unchecked until runtime: if rootView is not a RelativeLayout this throws a
      // ClassCastException even though every child was found.
      return new DialogVerifyBusinessInfoBinding((RelativeLayout) rootView, buttonCancel,
          buttonNext1, buttonShutDown, buttonUpdate, checkboxAddress, checkboxFriday,
          checkboxMonday, checkboxSaturday, checkboxSunday, checkboxThursday, checkboxTuesday,
          checkboxWednesday, closeButton, fridayHours, fridayIcon, fridayName, header, headerLayout,
          inputAddress, inputAddress2, inputCity, inputCountry, inputName, inputState, inputZip,
          mondayHours, mondayIcon, mondayName, pencilAddress, pencilFriday, pencilMonday,
          pencilSaturday, pencilSunday, pencilThursday, pencilTuesday, pencilWednesday, progressBar,
          saturdayHours, saturdayIcon, saturdayName, sundayHours, sundayIcon, sundayName,
          thursdayHours, thursdayIcon, thursdayName, tuesdayHours, tuesdayIcon, tuesdayName,
          verifyAddress, verifyAddress2, verifyLayoutOne, verifyLayoutTwo, verifyName, wednesdayHours,
          wednesdayIcon, wednesdayName);
    }
    // Reached only through a break, so id still holds the id that failed; getResourceName turns it
    // into the "package:id/name" form, for example ending in id/button_next_1 when button_cancel
    // was found but button_next_1 was not.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so a broken layout fails at
    // bind time instead of later, when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
