/*
 * Gives typed field access to the views of the dialog_update_business_hours layout, so callers use
 * fields instead of looking views up by ID. Control enters through either inflate overload, which
 * builds the view tree from the layout and passes its root to bind, or through bind directly on a
 * tree inflated elsewhere. bind resolves each required child ID under that root. It then either
 * hands every view to the private constructor or throws a NullPointerException naming the first ID
 * it could not find. A binding keeps no state beyond these final references, and getRoot gives
 * back the top RelativeLayout for the caller to show or attach.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

/**
 * Each instance is fixed to the single tree it was bound to. Inflating the layout again yields a
 * new binding whose fields point at different view objects, so a binding should not be reused
 * after its tree is replaced.
 */
public final class DialogUpdateBusinessHoursBinding implements ViewBinding {
  /**
   * The top of the bound tree, reachable only through getRoot, unlike the child views, which are
   * public fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bottomText;

  /**
   * buttonCancel and buttonUpdate are typed as the app's StandardButton, while closeButton is a
   * plain Button. The layout must give these IDs views of matching classes, because bind casts
   * whatever view it finds to the field's type.
   */
  @NonNull
  public final StandardButton buttonCancel;

  @NonNull
  public final StandardButton buttonUpdate;

  @NonNull
  public final Button closeButton;

  /**
   * The numeric suffix matches the ID suffix, so closeHours1 to closeHours4 bind close_hours_1 to
   * close_hours_4. The same four-slot numbering runs through closeLayout, closeName, closeSign,
   * openHours, openLayout, openName, openSign, removeIcon and timeLayout. Code that walks the
   * slots has to pick fields by name, since there is no array.
   */
  @NonNull
  public final TextView closeHours1;

  @NonNull
  public final TextView closeHours2;

  @NonNull
  public final TextView closeHours3;

  @NonNull
  public final TextView closeHours4;

  @NonNull
  public final RelativeLayout closeLayout1;

  @NonNull
  public final RelativeLayout closeLayout2;

  @NonNull
  public final RelativeLayout closeLayout3;

  @NonNull
  public final RelativeLayout closeLayout4;

  @NonNull
  public final TextView closeName1;

  @NonNull
  public final TextView closeName2;

  @NonNull
  public final TextView closeName3;

  @NonNull
  public final TextView closeName4;

  @NonNull
  public final ImageView closeSign1;

  @NonNull
  public final ImageView closeSign2;

  @NonNull
  public final ImageView closeSign3;

  @NonNull
  public final ImageView closeSign4;

  /**
   * One ImageView per weekday. The icons are declared in alphabetical order rather than week
   * order, matching the order in which bind looks them up and the constructor receives them.
   */
  @NonNull
  public final ImageView fridayIcon;

  /**
   * headerLayout and verifyLayoutOne are the only LinearLayout fields. If either ID is given to a
   * different ViewGroup type in the layout, the cast in bind fails.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView mondayIcon;

  @NonNull
  public final TextView openHours1;

  @NonNull
  public final TextView openHours2;

  @NonNull
  public final TextView openHours3;

  @NonNull
  public final TextView openHours4;

  @NonNull
  public final RelativeLayout openLayout1;

  @NonNull
  public final RelativeLayout openLayout2;

  @NonNull
  public final RelativeLayout openLayout3;

  @NonNull
  public final RelativeLayout openLayout4;

  @NonNull
  public final TextView openName1;

  @NonNull
  public final TextView openName2;

  @NonNull
  public final TextView openName3;

  @NonNull
  public final TextView openName4;

  @NonNull
  public final ImageView openSign1;

  @NonNull
  public final ImageView openSign2;

  @NonNull
  public final ImageView openSign3;

  @NonNull
  public final ImageView openSign4;

  /**
   * Part of the same four-slot numbering. Slot N of every group belongs together only by its
   * suffix, not by any link in this code.
   */
  @NonNull
  public final ImageView removeIcon1;

  @NonNull
  public final ImageView removeIcon2;

  @NonNull
  public final ImageView removeIcon3;

  @NonNull
  public final ImageView removeIcon4;

  @NonNull
  public final ImageView saturdayIcon;

  @NonNull
  public final ImageView sundayIcon;

  @NonNull
  public final ImageView thursdayIcon;

  /**
   * Outer containers per slot, typed RelativeLayout like closeLayout and openLayout.
   */
  @NonNull
  public final RelativeLayout timeLayout1;

  @NonNull
  public final RelativeLayout timeLayout2;

  @NonNull
  public final RelativeLayout timeLayout3;

  @NonNull
  public final RelativeLayout timeLayout4;

  @NonNull
  public final TextView topText;

  @NonNull
  public final ImageView tuesdayIcon;

  @NonNull
  public final LinearLayout verifyLayoutOne;

  @NonNull
  public final ImageView wednesdayIcon;

  private DialogUpdateBusinessHoursBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bottomText, @NonNull StandardButton buttonCancel,
      @NonNull StandardButton buttonUpdate, @NonNull Button closeButton,
      @NonNull TextView closeHours1, @NonNull TextView closeHours2, @NonNull TextView closeHours3,
      @NonNull TextView closeHours4, @NonNull RelativeLayout closeLayout1,
      @NonNull RelativeLayout closeLayout2, @NonNull RelativeLayout closeLayout3,
      @NonNull RelativeLayout closeLayout4, @NonNull TextView closeName1,
      @NonNull TextView closeName2, @NonNull TextView closeName3, @NonNull TextView closeName4,
      @NonNull ImageView closeSign1, @NonNull ImageView closeSign2, @NonNull ImageView closeSign3,
      @NonNull ImageView closeSign4, @NonNull ImageView fridayIcon,
      @NonNull LinearLayout headerLayout, @NonNull ImageView mondayIcon,
      @NonNull TextView openHours1, @NonNull TextView openHours2, @NonNull TextView openHours3,
      @NonNull TextView openHours4, @NonNull RelativeLayout openLayout1,
      @NonNull RelativeLayout openLayout2, @NonNull RelativeLayout openLayout3,
      @NonNull RelativeLayout openLayout4, @NonNull TextView openName1,
      @NonNull TextView openName2, @NonNull TextView openName3, @NonNull TextView openName4,
      @NonNull ImageView openSign1, @NonNull ImageView openSign2, @NonNull ImageView openSign3,
      @NonNull ImageView openSign4, @NonNull ImageView removeIcon1, @NonNull ImageView removeIcon2,
      @NonNull ImageView removeIcon3, @NonNull ImageView removeIcon4,
      @NonNull ImageView saturdayIcon, @NonNull ImageView sundayIcon,
      @NonNull ImageView thursdayIcon, @NonNull RelativeLayout timeLayout1,
      @NonNull RelativeLayout timeLayout2, @NonNull RelativeLayout timeLayout3,
      @NonNull RelativeLayout timeLayout4, @NonNull TextView topText,
      @NonNull ImageView tuesdayIcon, @NonNull LinearLayout verifyLayoutOne,
      @NonNull ImageView wednesdayIcon) {
    // Plain reference copies with no checks; null-safety rests entirely on the lookups in bind.
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.buttonCancel = buttonCancel;
    this.buttonUpdate = buttonUpdate;
    this.closeButton = closeButton;
    this.closeHours1 = closeHours1;
    this.closeHours2 = closeHours2;
    this.closeHours3 = closeHours3;
    this.closeHours4 = closeHours4;
    this.closeLayout1 = closeLayout1;
    this.closeLayout2 = closeLayout2;
    this.closeLayout3 = closeLayout3;
    this.closeLayout4 = closeLayout4;
    this.closeName1 = closeName1;
    this.closeName2 = closeName2;
    this.closeName3 = closeName3;
    this.closeName4 = closeName4;
    this.closeSign1 = closeSign1;
    this.closeSign2 = closeSign2;
    this.closeSign3 = closeSign3;
    this.closeSign4 = closeSign4;
    this.fridayIcon = fridayIcon;
    this.headerLayout = headerLayout;
    this.mondayIcon = mondayIcon;
    this.openHours1 = openHours1;
    this.openHours2 = openHours2;
    this.openHours3 = openHours3;
    this.openHours4 = openHours4;
    this.openLayout1 = openLayout1;
    this.openLayout2 = openLayout2;
    this.openLayout3 = openLayout3;
    this.openLayout4 = openLayout4;
    this.openName1 = openName1;
    this.openName2 = openName2;
    this.openName3 = openName3;
    this.openName4 = openName4;
    this.openSign1 = openSign1;
    this.openSign2 = openSign2;
    this.openSign3 = openSign3;
    this.openSign4 = openSign4;
    this.removeIcon1 = removeIcon1;
    this.removeIcon2 = removeIcon2;
    this.removeIcon3 = removeIcon3;
    this.removeIcon4 = removeIcon4;
    this.saturdayIcon = saturdayIcon;
    this.sundayIcon = sundayIcon;
    this.thursdayIcon = thursdayIcon;
    this.timeLayout1 = timeLayout1;
    this.timeLayout2 = timeLayout2;
    this.timeLayout3 = timeLayout3;
    this.timeLayout4 = timeLayout4;
    this.topText = topText;
    this.tuesdayIcon = tuesdayIcon;
    this.verifyLayoutOne = verifyLayoutOne;
    this.wednesdayIcon = wednesdayIcon;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout, so callers get
   * RelativeLayout methods without a cast. It returns the same object on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. The inflater therefore has no parent from which
   * to build layout params for the root, and the caller must add the returned root to a container
   * itself.
   */
  @NonNull
  public static DialogUpdateBusinessHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, its type decides the layout params given to the root. attachToParent
   * only decides whether the root is added to parent afterwards.
   */
  @NonNull
  public static DialogUpdateBusinessHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This passes false even when attachToParent is true. With attachToRoot true, LayoutInflater
    // returns the parent instead of the inflated root, and bind needs the layout root itself.
    View root = inflater.inflate(R.layout.dialog_update_business_hours, parent, false);
    // With attachToParent true, parent must be non-null. A null parent makes addView throw
    // NullPointerException after the tree has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before binding. If bind then throws for a missing view, the root
    // stays attached to parent.
    return bind(root);
  }

  /**
   * Works on any view, including one inflated without the inflate methods here, as long as the
   * view is a RelativeLayout and every required ID can be found under it. Nothing is cached, so
   * each call repeats every lookup.
   */
  @NonNull
  public static DialogUpdateBusinessHoursBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in an exception
    // naming its ID.
    int id;
    // id is declared before the labeled block so that, after a break, it still holds the ID whose
    // lookup failed. The block ends only by return or by break; it cannot fall through to the code
    // below.
    missingId: {
      // Lookups run in alphabetical order of field name. For example, if both close_hours_2 and
      // top_text are absent, close_hours_2 is checked first. The break happens there, and only
      // that ID appears in the message.
      id = R.id.bottom_text;
      // findChildViewById is generic in its return type, so the result is cast to TextView on
      // assignment. A view with this ID of an incompatible class throws ClassCastException here
      // instead of being reported as missing.
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      // A plain Button carrying button_cancel would fail the cast to StandardButton here, even
      // though it is present.
      StandardButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_update;
      StandardButton buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.close_button;
      // Any Button subclass is accepted here, since the field is typed as Button.
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_hours_1;
      TextView closeHours1 = ViewBindings.findChildViewById(rootView, id);
      if (closeHours1 == null) {
        break missingId;
      }

      id = R.id.close_hours_2;
      TextView closeHours2 = ViewBindings.findChildViewById(rootView, id);
      if (closeHours2 == null) {
        break missingId;
      }

      id = R.id.close_hours_3;
      TextView closeHours3 = ViewBindings.findChildViewById(rootView, id);
      if (closeHours3 == null) {
        break missingId;
      }

      id = R.id.close_hours_4;
      TextView closeHours4 = ViewBindings.findChildViewById(rootView, id);
      if (closeHours4 == null) {
        break missingId;
      }

      // Each slot container is required on its own. Finding the text views inside a slot does not
      // excuse a missing container ID.
      id = R.id.close_layout_1;
      RelativeLayout closeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (closeLayout1 == null) {
        break missingId;
      }

      id = R.id.close_layout_2;
      RelativeLayout closeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (closeLayout2 == null) {
        break missingId;
      }

      id = R.id.close_layout_3;
      RelativeLayout closeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (closeLayout3 == null) {
        break missingId;
      }

      id = R.id.close_layout_4;
      RelativeLayout closeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (closeLayout4 == null) {
        break missingId;
      }

      id = R.id.close_name_1;
      TextView closeName1 = ViewBindings.findChildViewById(rootView, id);
      if (closeName1 == null) {
        break missingId;
      }

      id = R.id.close_name_2;
      TextView closeName2 = ViewBindings.findChildViewById(rootView, id);
      if (closeName2 == null) {
        break missingId;
      }

      id = R.id.close_name_3;
      TextView closeName3 = ViewBindings.findChildViewById(rootView, id);
      if (closeName3 == null) {
        break missingId;
      }

      id = R.id.close_name_4;
      TextView closeName4 = ViewBindings.findChildViewById(rootView, id);
      if (closeName4 == null) {
        break missingId;
      }

      id = R.id.close_sign_1;
      ImageView closeSign1 = ViewBindings.findChildViewById(rootView, id);
      if (closeSign1 == null) {
        break missingId;
      }

      id = R.id.close_sign_2;
      ImageView closeSign2 = ViewBindings.findChildViewById(rootView, id);
      if (closeSign2 == null) {
        break missingId;
      }

      id = R.id.close_sign_3;
      ImageView closeSign3 = ViewBindings.findChildViewById(rootView, id);
      if (closeSign3 == null) {
        break missingId;
      }

      id = R.id.close_sign_4;
      ImageView closeSign4 = ViewBindings.findChildViewById(rootView, id);
      if (closeSign4 == null) {
        break missingId;
      }

      id = R.id.friday_icon;
      ImageView fridayIcon = ViewBindings.findChildViewById(rootView, id);
      if (fridayIcon == null) {
        break missingId;
      }

      id = R.id.header_layout;
      // Typed as LinearLayout, so the header must keep that class or any subclass of it.
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.monday_icon;
      ImageView mondayIcon = ViewBindings.findChildViewById(rootView, id);
      if (mondayIcon == null) {
        break missingId;
      }

      id = R.id.open_hours_1;
      TextView openHours1 = ViewBindings.findChildViewById(rootView, id);
      if (openHours1 == null) {
        break missingId;
      }

      id = R.id.open_hours_2;
      TextView openHours2 = ViewBindings.findChildViewById(rootView, id);
      if (openHours2 == null) {
        break missingId;
      }

      id = R.id.open_hours_3;
      TextView openHours3 = ViewBindings.findChildViewById(rootView, id);
      if (openHours3 == null) {
        break missingId;
      }

      id = R.id.open_hours_4;
      TextView openHours4 = ViewBindings.findChildViewById(rootView, id);
      if (openHours4 == null) {
        break missingId;
      }

      id = R.id.open_layout_1;
      // Open-side lookups mirror the close-side ones above in the same order: hours, layout, name,
      // sign, each for slots 1 to 4.
      RelativeLayout openLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (openLayout1 == null) {
        break missingId;
      }

      id = R.id.open_layout_2;
      RelativeLayout openLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (openLayout2 == null) {
        break missingId;
      }

      id = R.id.open_layout_3;
      RelativeLayout openLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (openLayout3 == null) {
        break missingId;
      }

      id = R.id.open_layout_4;
      RelativeLayout openLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (openLayout4 == null) {
        break missingId;
      }

      id = R.id.open_name_1;
      TextView openName1 = ViewBindings.findChildViewById(rootView, id);
      if (openName1 == null) {
        break missingId;
      }

      id = R.id.open_name_2;
      TextView openName2 = ViewBindings.findChildViewById(rootView, id);
      if (openName2 == null) {
        break missingId;
      }

      id = R.id.open_name_3;
      TextView openName3 = ViewBindings.findChildViewById(rootView, id);
      if (openName3 == null) {
        break missingId;
      }

      id = R.id.open_name_4;
      TextView openName4 = ViewBindings.findChildViewById(rootView, id);
      if (openName4 == null) {
        break missingId;
      }

      id = R.id.open_sign_1;
      ImageView openSign1 = ViewBindings.findChildViewById(rootView, id);
      if (openSign1 == null) {
        break missingId;
      }

      id = R.id.open_sign_2;
      ImageView openSign2 = ViewBindings.findChildViewById(rootView, id);
      if (openSign2 == null) {
        break missingId;
      }

      id = R.id.open_sign_3;
      ImageView openSign3 = ViewBindings.findChildViewById(rootView, id);
      if (openSign3 == null) {
        break missingId;
      }

      id = R.id.open_sign_4;
      ImageView openSign4 = ViewBindings.findChildViewById(rootView, id);
      if (openSign4 == null) {
        break missingId;
      }

      id = R.id.remove_icon_1;
      // No slot is optional. A layout with fewer than four rows fails at the first missing
      // numbered ID rather than yielding a partial binding.
      ImageView removeIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon1 == null) {
        break missingId;
      }

      id = R.id.remove_icon_2;
      ImageView removeIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon2 == null) {
        break missingId;
      }

      id = R.id.remove_icon_3;
      ImageView removeIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon3 == null) {
        break missingId;
      }

      id = R.id.remove_icon_4;
      ImageView removeIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon4 == null) {
        break missingId;
      }

      id = R.id.saturday_icon;
      ImageView saturdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (saturdayIcon == null) {
        break missingId;
      }

      id = R.id.sunday_icon;
      ImageView sundayIcon = ViewBindings.findChildViewById(rootView, id);
      if (sundayIcon == null) {
        break missingId;
      }

      id = R.id.thursday_icon;
      ImageView thursdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (thursdayIcon == null) {
        break missingId;
      }

      id = R.id.time_layout_1;
      // The time layouts come after the weekday icons only because of alphabetical order. The
      // order matters solely for which ID is reported when several are missing.
      RelativeLayout timeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout1 == null) {
        break missingId;
      }

      id = R.id.time_layout_2;
      RelativeLayout timeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout2 == null) {
        break missingId;
      }

      id = R.id.time_layout_3;
      RelativeLayout timeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout3 == null) {
        break missingId;
      }

      id = R.id.time_layout_4;
      RelativeLayout timeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout4 == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      id = R.id.tuesday_icon;
      ImageView tuesdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayIcon == null) {
        break missingId;
      }

      id = R.id.verify_layout_one;
      // The second LinearLayout field, checked just before the last lookup.
      LinearLayout verifyLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (verifyLayoutOne == null) {
        break missingId;
      }

      id = R.id.wednesday_icon;
      // This is the final lookup. Reaching the return below means every earlier check passed.
      ImageView wednesdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayIcon == null) {
        break missingId;
      }

      // The cast of rootView is not checked until this point. A root that is not a RelativeLayout
      // passes every lookup and then throws ClassCastException here, not the missing-view
      // exception.
      return new DialogUpdateBusinessHoursBinding((RelativeLayout) rootView, bottomText,
          buttonCancel, buttonUpdate, closeButton, closeHours1, closeHours2, closeHours3,
          closeHours4, closeLayout1, closeLayout2, closeLayout3, closeLayout4, closeName1,
          closeName2, closeName3, closeName4, closeSign1, closeSign2, closeSign3, closeSign4,
          fridayIcon, headerLayout, mondayIcon, openHours1, openHours2, openHours3, openHours4,
          openLayout1, openLayout2, openLayout3, openLayout4, openName1, openName2, openName3,
          openName4, openSign1, openSign2, openSign3, openSign4, removeIcon1, removeIcon2,
          removeIcon3, removeIcon4, saturdayIcon, sundayIcon, thursdayIcon, timeLayout1,
          timeLayout2, timeLayout3, timeLayout4, topText, tuesdayIcon, verifyLayoutOne,
          wednesdayIcon);
    }
    // Runs only after a break. getResourceName turns the numeric ID into its package:type/entry
    // name, so for an absent top_text the message ends in id/top_text instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers that want to handle a missing view must catch
    // that type. No binding is returned, and the views already found are discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
