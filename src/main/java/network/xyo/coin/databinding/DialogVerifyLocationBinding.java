/*
 * Holds typed, non-null references to the views of the dialog_verify_location layout, so callers
 * can reach them without doing their own lookups. Callers get an instance through inflate, which
 * inflates the layout and passes its root to bind, or by calling bind directly on a view tree
 * inflated elsewhere. bind looks up each child id in a fixed alphabetical order and either builds
 * the instance from all of them or throws on the first id it cannot find, so no field of a
 * returned binding is null. Every reference is final and fixed at construction, and getRoot
 * returns the RelativeLayout at the top of the tree.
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
 * Binding class for {@link R.layout#dialog_verify_location}.
 */
public final class DialogVerifyLocationBinding implements ViewBinding {
  /**
   * Top of the view tree that bind was given, kept as a RelativeLayout because bind casts it to
   * that type before calling the constructor; it is returned by getRoot rather than exposed as a
   * public field.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and set once by the private constructor, which only bind
   * calls after its null checks, so a caller can use any of them without checking for null.
   */
  @NonNull
  public final TextView bonusPhoneNumber;

  @NonNull
  public final TextView bonusWebsite;

  /**
   * The four StandardButton fields are looked up with that type, so the view found under each id
   * must be a StandardButton or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final StandardButton buttonBack1;

  @NonNull
  public final StandardButton buttonHelp;

  @NonNull
  public final StandardButton buttonNext1;

  @NonNull
  public final StandardButton buttonVerify;

  /**
   * Held as a LinearLayout container, not an ImageView, despite its name; bind expects that type
   * at the camera_icon id.
   */
  @NonNull
  public final LinearLayout cameraIcon;

  /**
   * The address row has a checkbox and a pencil image just as each weekday does, but it has no
   * hours, icon or name views.
   */
  @NonNull
  public final ImageView checkboxAddress;

  /**
   * The weekday views come in seven matching sets, one per day from Monday to Sunday, each with
   * hours and name TextViews plus icon, checkbox and pencil ImageViews; changing one day's layout
   * usually means changing the other six the same way.
   */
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
   * A plain Button, unlike the four StandardButton fields, so bind does not require the
   * close_button view to be a StandardButton.
   */
  @NonNull
  public final Button closeButton;

  /**
   * Hours and name are TextViews, so a caller sets their text in code; they are not editable
   * fields like phoneNumber and website.
   */
  @NonNull
  public final TextView fridayHours;

  @NonNull
  public final ImageView fridayIcon;

  @NonNull
  public final TextView fridayName;

  /**
   * Container reference, useful for showing, hiding or laying out the header as a whole rather
   * than its children one at a time.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView mondayHours;

  @NonNull
  public final ImageView mondayIcon;

  @NonNull
  public final TextView mondayName;

  /**
   * Pencil images are plain ImageViews; any click handling on them has to be attached by the code
   * that uses this binding.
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
   * One of only two EditText fields here, the other being website; they are the only views in this
   * binding that hold user-typed text.
   */
  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final ImageView phoneNumberIcon;

  @NonNull
  public final ImageView picture;

  /**
   * Returned in whatever visibility the layout XML gives it; the binding itself never shows or
   * hides it.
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

  @NonNull
  public final TextView verifyAddress;

  /**
   * Second address line, separate from verifyAddress, so a caller can fill in or hide the two
   * lines independently.
   */
  @NonNull
  public final TextView verifyAddress2;

  /**
   * The two verify layouts are separate LinearLayout groups that a caller can switch between by
   * changing their visibility.
   */
  @NonNull
  public final LinearLayout verifyLayoutOne;

  @NonNull
  public final LinearLayout verifyLayoutTwo;

  @NonNull
  public final TextView verifyName;

  @NonNull
  public final EditText website;

  @NonNull
  public final ImageView websiteIcon;

  @NonNull
  public final TextView wednesdayHours;

  @NonNull
  public final ImageView wednesdayIcon;

  @NonNull
  public final TextView wednesdayName;

  /**
   * Private so that bind is the only way to create a binding; this ties each instance to a set of
   * lookups that all succeeded. The parameters must stay in the same order as the arguments in
   * bind, because many of them share a type and a swap would still compile.
   */
  private DialogVerifyLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bonusPhoneNumber, @NonNull TextView bonusWebsite,
      @NonNull StandardButton buttonBack1, @NonNull StandardButton buttonHelp,
      @NonNull StandardButton buttonNext1, @NonNull StandardButton buttonVerify,
      @NonNull LinearLayout cameraIcon, @NonNull ImageView checkboxAddress,
      @NonNull ImageView checkboxFriday, @NonNull ImageView checkboxMonday,
      @NonNull ImageView checkboxSaturday, @NonNull ImageView checkboxSunday,
      @NonNull ImageView checkboxThursday, @NonNull ImageView checkboxTuesday,
      @NonNull ImageView checkboxWednesday, @NonNull Button closeButton,
      @NonNull TextView fridayHours, @NonNull ImageView fridayIcon, @NonNull TextView fridayName,
      @NonNull LinearLayout headerLayout, @NonNull TextView mondayHours,
      @NonNull ImageView mondayIcon, @NonNull TextView mondayName, @NonNull ImageView pencilAddress,
      @NonNull ImageView pencilFriday, @NonNull ImageView pencilMonday,
      @NonNull ImageView pencilSaturday, @NonNull ImageView pencilSunday,
      @NonNull ImageView pencilThursday, @NonNull ImageView pencilTuesday,
      @NonNull ImageView pencilWednesday, @NonNull EditText phoneNumber,
      @NonNull ImageView phoneNumberIcon, @NonNull ImageView picture,
      @NonNull ProgressBar progressBar, @NonNull TextView saturdayHours,
      @NonNull ImageView saturdayIcon, @NonNull TextView saturdayName,
      @NonNull TextView sundayHours, @NonNull ImageView sundayIcon, @NonNull TextView sundayName,
      @NonNull TextView thursdayHours, @NonNull ImageView thursdayIcon,
      @NonNull TextView thursdayName, @NonNull TextView tuesdayHours,
      @NonNull ImageView tuesdayIcon, @NonNull TextView tuesdayName, @NonNull TextView verifyAddress,
      @NonNull TextView verifyAddress2, @NonNull LinearLayout verifyLayoutOne,
      @NonNull LinearLayout verifyLayoutTwo, @NonNull TextView verifyName, @NonNull EditText website,
      @NonNull ImageView websiteIcon, @NonNull TextView wednesdayHours,
      @NonNull ImageView wednesdayIcon, @NonNull TextView wednesdayName) {
    // Plain field assignments with no copying, so each field refers to the same view object that
    // is in the inflated tree.
    this.rootView = rootView;
    this.bonusPhoneNumber = bonusPhoneNumber;
    this.bonusWebsite = bonusWebsite;
    this.buttonBack1 = buttonBack1;
    this.buttonHelp = buttonHelp;
    this.buttonNext1 = buttonNext1;
    this.buttonVerify = buttonVerify;
    this.cameraIcon = cameraIcon;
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
    this.headerLayout = headerLayout;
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
    this.phoneNumber = phoneNumber;
    this.phoneNumberIcon = phoneNumberIcon;
    this.picture = picture;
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
    this.website = website;
    this.websiteIcon = websiteIcon;
    this.wednesdayHours = wednesdayHours;
    this.wednesdayIcon = wednesdayIcon;
    this.wednesdayName = wednesdayName;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the layout's root type
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience for cases with no parent, such as a dialog's content view; the root is returned
   * detached.
   */
  @NonNull
  public static DialogVerifyLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot take layout params from a container, so root-level
    // layout_width and layout_height may be replaced by whatever container the caller later adds
    // the root to.
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build the root's layout params for that container type
   * even when attachToParent is false; passing attachToParent true with a null parent throws a
   * NullPointerException at addView.
   */
  @NonNull
  public static DialogVerifyLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so that inflate returns the inflated root itself rather than
    // the parent; attaching is then done by hand, which keeps the view handed to bind the layout's
    // own root.
    View root = inflater.inflate(R.layout.dialog_verify_location, parent, false);
    // Attaching happens before bind, so a missing id throws only after the root has already been
    // added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child view makes bind throw, so this overload either returns a complete binding
    // or throws after inflating.
    return bind(root);
  }

  /**
   * Works on any view tree made from this layout, for example one inflated by a dialog or a list
   * adapter. rootView must be a RelativeLayout that contains every id listed below; otherwise a
   * NullPointerException reports the first absent id, or a ClassCastException is thrown if every
   * id is present but the root has a different type.
   */
  @NonNull
  public static DialogVerifyLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A labeled block used as a single error exit: each failed lookup breaks out of it, and the
    // only way to leave it normally is the return at its end, so the code after the block runs
    // only when a view is missing. The label and the later String share a name, which Java allows
    // because labels and variables live in separate namespaces.
    missingId: {
      // Ids are checked in alphabetical order of field name, and the first missing one stops the
      // search. For example, if both close_button and website are absent, only close_button is
      // reported because it is checked first.
      id = R.id.bonus_phone_number;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so a root that carries one of these ids does not satisfy the lookup. The generic return
      // type is inferred from the variable, so a view of the wrong type fails here with a
      // ClassCastException rather than the missing-view error.
      TextView bonusPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      // This null check and break repeat for every id below; a view added to the layout must get
      // the same lookup, check, constructor parameter, assignment and field, or it will not be
      // reachable through the binding.
      if (bonusPhoneNumber == null) {
        break missingId;
      }

      id = R.id.bonus_website;
      TextView bonusWebsite = ViewBindings.findChildViewById(rootView, id);
      if (bonusWebsite == null) {
        break missingId;
      }

      id = R.id.button_back_1;
      StandardButton buttonBack1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack1 == null) {
        break missingId;
      }

      id = R.id.button_help;
      StandardButton buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.button_next_1;
      StandardButton buttonNext1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext1 == null) {
        break missingId;
      }

      id = R.id.button_verify;
      StandardButton buttonVerify = ViewBindings.findChildViewById(rootView, id);
      if (buttonVerify == null) {
        break missingId;
      }

      id = R.id.camera_icon;
      LinearLayout cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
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

      // The only lookup typed as a plain Button, so any Button subclass in the layout is accepted
      // at this id.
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

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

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

      // Checked as an EditText, so the layout must put an EditText or a subclass at phone_number;
      // a TextView there fails the cast.
      id = R.id.phone_number;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_number_icon;
      ImageView phoneNumberIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberIcon == null) {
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

      id = R.id.website;
      EditText website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      id = R.id.website_icon;
      ImageView websiteIcon = ViewBindings.findChildViewById(rootView, id);
      if (websiteIcon == null) {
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

      // Last lookup in the order; reaching the return below means all fifty-seven child ids were
      // found.
      id = R.id.wednesday_name;
      TextView wednesdayName = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayName == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after every lookup has passed, so a wrongly typed
      // root fails with a ClassCastException, never with the missing-view message. Arguments
      // follow the constructor's parameter order exactly.
      return new DialogVerifyLocationBinding((RelativeLayout) rootView, bonusPhoneNumber,
          bonusWebsite, buttonBack1, buttonHelp, buttonNext1, buttonVerify, cameraIcon,
          checkboxAddress, checkboxFriday, checkboxMonday, checkboxSaturday, checkboxSunday,
          checkboxThursday, checkboxTuesday, checkboxWednesday, closeButton, fridayHours, fridayIcon,
          fridayName, headerLayout, mondayHours, mondayIcon, mondayName, pencilAddress, pencilFriday,
          pencilMonday, pencilSaturday, pencilSunday, pencilThursday, pencilTuesday, pencilWednesday,
          phoneNumber, phoneNumberIcon, picture, progressBar, saturdayHours, saturdayIcon,
          saturdayName, sundayHours, sundayIcon, sundayName, thursdayHours, thursdayIcon, thursdayName,
          tuesdayHours, tuesdayIcon, tuesdayName, verifyAddress, verifyAddress2, verifyLayoutOne,
          verifyLayoutTwo, verifyName, website, websiteIcon, wednesdayHours, wednesdayIcon, wednesdayName);
    }
    // Reached only through a break, when id holds the value that failed. getResourceName turns it
    // into a full name of the form package:type/entry, such as network.xyo.coin:id/close_button,
    // which is more useful in a crash report than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name, so a layout that has lost or renamed a
    // view fails as soon as it is bound instead of when a field is later used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
