/*
 * Connects the dialog_sentinel_sharing_add layout to typed references for each of its required
 * child views, so callers reach widgets through fields instead of repeated id lookups. Callers use
 * one of the inflate methods or bind; inflate builds the view tree and hands it to bind, which
 * looks up every required child by id and passes the results to the private constructor. Each
 * lookup in bind is checked before the next one runs, and the first one that finds nothing ends
 * binding with an exception that names that id. The resulting object only holds view references
 * and keeps no other state.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Instances are created only by bind, because the constructor is private, so every field of a
 * returned object has already passed bind's null check.
 */
public final class DialogSentinelSharingAddBinding implements ViewBinding {
  /**
   * Holds the same object as assetsLayout, because bind passes the one root view for both
   * parameters.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final ImageView assetsXyoLogo;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final StandardButton buttonCancel;

  @NonNull
  public final StandardButton buttonNext;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final TextView or;

  @NonNull
  public final EditText person;

  @NonNull
  public final EditText place;

  @NonNull
  public final ImageView selectedSentinel;

  /**
   * Each color image view, together with sentinelColors and selectedSentinel, is looked up
   * separately by id in bind, so adding a color to the layout needs a new field, a constructor
   * parameter and a new lookup step.
   */
  @NonNull
  public final ImageView sentinelBlack;

  @NonNull
  public final ImageView sentinelBlue;

  @NonNull
  public final LinearLayout sentinelColors;

  @NonNull
  public final ImageView sentinelGreen;

  @NonNull
  public final ImageView sentinelPink;

  @NonNull
  public final ImageView sentinelPurple;

  @NonNull
  public final ImageView sentinelRed;

  @NonNull
  public final ImageView sentinelWhite;

  @NonNull
  public final ImageView sentinelYellow;

  /**
   * The step fields come in matching groups of area, check mark and header for steps one to three;
   * step1Help exists only for the first step, and step2and3Area is looked up under its own id,
   * apart from the step2Area and step3Area views.
   */
  @NonNull
  public final RelativeLayout step1Area;

  @NonNull
  public final ImageView step1CheckMark;

  @NonNull
  public final TextView step1Header;

  @NonNull
  public final TextView step1Help;

  @NonNull
  public final RelativeLayout step2Area;

  @NonNull
  public final ImageView step2CheckMark;

  @NonNull
  public final TextView step2Header;

  @NonNull
  public final RelativeLayout step2and3Area;

  @NonNull
  public final RelativeLayout step3Area;

  @NonNull
  public final ImageView step3CheckMark;

  @NonNull
  public final TextView step3Header;

  /**
   * Only stores what bind hands in and does no checks of its own, so the non-null promise on each
   * field rests entirely on bind's lookups.
   */
  private DialogSentinelSharingAddBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull ImageView assetsXyoLogo,
      @NonNull LinearLayout bottomButtons, @NonNull StandardButton buttonCancel,
      @NonNull StandardButton buttonNext, @NonNull Button closeButton,
      @NonNull LinearLayout header, @NonNull LinearLayout layoutContainer, @NonNull TextView or,
      @NonNull EditText person, @NonNull EditText place, @NonNull ImageView selectedSentinel,
      @NonNull ImageView sentinelBlack, @NonNull ImageView sentinelBlue,
      @NonNull LinearLayout sentinelColors, @NonNull ImageView sentinelGreen,
      @NonNull ImageView sentinelPink, @NonNull ImageView sentinelPurple,
      @NonNull ImageView sentinelRed, @NonNull ImageView sentinelWhite,
      @NonNull ImageView sentinelYellow, @NonNull RelativeLayout step1Area,
      @NonNull ImageView step1CheckMark, @NonNull TextView step1Header, @NonNull TextView step1Help,
      @NonNull RelativeLayout step2Area, @NonNull ImageView step2CheckMark,
      @NonNull TextView step2Header, @NonNull RelativeLayout step2and3Area,
      @NonNull RelativeLayout step3Area, @NonNull ImageView step3CheckMark,
      @NonNull TextView step3Header) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.assetsXyoLogo = assetsXyoLogo;
    this.bottomButtons = bottomButtons;
    this.buttonCancel = buttonCancel;
    this.buttonNext = buttonNext;
    this.closeButton = closeButton;
    this.header = header;
    this.layoutContainer = layoutContainer;
    this.or = or;
    this.person = person;
    this.place = place;
    this.selectedSentinel = selectedSentinel;
    this.sentinelBlack = sentinelBlack;
    this.sentinelBlue = sentinelBlue;
    this.sentinelColors = sentinelColors;
    this.sentinelGreen = sentinelGreen;
    this.sentinelPink = sentinelPink;
    this.sentinelPurple = sentinelPurple;
    this.sentinelRed = sentinelRed;
    this.sentinelWhite = sentinelWhite;
    this.sentinelYellow = sentinelYellow;
    this.step1Area = step1Area;
    this.step1CheckMark = step1CheckMark;
    this.step1Header = step1Header;
    this.step1Help = step1Help;
    this.step2Area = step2Area;
    this.step2CheckMark = step2CheckMark;
    this.step2Header = step2Header;
    this.step2and3Area = step2and3Area;
    this.step3Area = step3Area;
    this.step3CheckMark = step3CheckMark;
    this.step3Header = step3Header;
  }

  /**
   * Required by ViewBinding; this is the view to place in a dialog or container, since every
   * widget field sits inside it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * and the caller must add it somewhere itself.
   */
  @NonNull
  public static DialogSentinelSharingAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced to add the
   * root; when false, parent may be null and serves only during inflation.
   */
  @NonNull
  public static DialogSentinelSharingAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true; passing parent still lets
    // the inflater build layout params for the root, and attaching explicitly on the next lines
    // means bind always receives the layout's own root rather than the parent that an attaching
    // inflate would return.
    View root = inflater.inflate(R.layout.dialog_sentinel_sharing_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast means a root of any type other than RelativeLayout fails with ClassCastException
   * before any lookup runs. Lookups then follow the order of the fields; for example, if both
   * person and place were absent, the error would name person's id, because person is checked
   * first and the checks after it never run.
   */
  @NonNull
  public static DialogSentinelSharingAddBinding bind(@NonNull View rootView) {
    // The root view itself is the assets layout.
    RelativeLayout assetsLayout = (RelativeLayout) rootView;
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // The labeled block acts as a single error exit: its only normal way out is the return at its
    // end, so reaching the code after the block means a break happened, and id still holds the id
    // of the view that was not found.
    missingId: {
      id = R.id.assets_xyo_logo;
      ImageView assetsXyoLogo = ViewBindings.findChildViewById(rootView, id);
      // A null here means the view is absent from this inflated tree; the break skips every later
      // lookup as well as the constructor call.
      if (assetsXyoLogo == null) {
        break missingId;
      }

      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      StandardButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_next;
      StandardButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.person;
      EditText person = ViewBindings.findChildViewById(rootView, id);
      if (person == null) {
        break missingId;
      }

      id = R.id.place;
      EditText place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      id = R.id.selected_sentinel;
      ImageView selectedSentinel = ViewBindings.findChildViewById(rootView, id);
      if (selectedSentinel == null) {
        break missingId;
      }

      id = R.id.sentinel_black;
      ImageView sentinelBlack = ViewBindings.findChildViewById(rootView, id);
      if (sentinelBlack == null) {
        break missingId;
      }

      id = R.id.sentinel_blue;
      ImageView sentinelBlue = ViewBindings.findChildViewById(rootView, id);
      if (sentinelBlue == null) {
        break missingId;
      }

      id = R.id.sentinel_colors;
      LinearLayout sentinelColors = ViewBindings.findChildViewById(rootView, id);
      if (sentinelColors == null) {
        break missingId;
      }

      id = R.id.sentinel_green;
      ImageView sentinelGreen = ViewBindings.findChildViewById(rootView, id);
      if (sentinelGreen == null) {
        break missingId;
      }

      id = R.id.sentinel_pink;
      ImageView sentinelPink = ViewBindings.findChildViewById(rootView, id);
      if (sentinelPink == null) {
        break missingId;
      }

      id = R.id.sentinel_purple;
      ImageView sentinelPurple = ViewBindings.findChildViewById(rootView, id);
      if (sentinelPurple == null) {
        break missingId;
      }

      id = R.id.sentinel_red;
      ImageView sentinelRed = ViewBindings.findChildViewById(rootView, id);
      if (sentinelRed == null) {
        break missingId;
      }

      id = R.id.sentinel_white;
      ImageView sentinelWhite = ViewBindings.findChildViewById(rootView, id);
      if (sentinelWhite == null) {
        break missingId;
      }

      id = R.id.sentinel_yellow;
      ImageView sentinelYellow = ViewBindings.findChildViewById(rootView, id);
      if (sentinelYellow == null) {
        break missingId;
      }

      id = R.id.step_1_area;
      RelativeLayout step1Area = ViewBindings.findChildViewById(rootView, id);
      if (step1Area == null) {
        break missingId;
      }

      id = R.id.step_1_check_mark;
      ImageView step1CheckMark = ViewBindings.findChildViewById(rootView, id);
      if (step1CheckMark == null) {
        break missingId;
      }

      id = R.id.step_1_header;
      TextView step1Header = ViewBindings.findChildViewById(rootView, id);
      if (step1Header == null) {
        break missingId;
      }

      id = R.id.step_1_help;
      TextView step1Help = ViewBindings.findChildViewById(rootView, id);
      if (step1Help == null) {
        break missingId;
      }

      id = R.id.step_2_area;
      RelativeLayout step2Area = ViewBindings.findChildViewById(rootView, id);
      if (step2Area == null) {
        break missingId;
      }

      id = R.id.step_2_check_mark;
      ImageView step2CheckMark = ViewBindings.findChildViewById(rootView, id);
      if (step2CheckMark == null) {
        break missingId;
      }

      id = R.id.step_2_header;
      TextView step2Header = ViewBindings.findChildViewById(rootView, id);
      if (step2Header == null) {
        break missingId;
      }

      id = R.id.step_2and3_area;
      RelativeLayout step2and3Area = ViewBindings.findChildViewById(rootView, id);
      if (step2and3Area == null) {
        break missingId;
      }

      id = R.id.step_3_area;
      RelativeLayout step3Area = ViewBindings.findChildViewById(rootView, id);
      if (step3Area == null) {
        break missingId;
      }

      id = R.id.step_3_check_mark;
      ImageView step3CheckMark = ViewBindings.findChildViewById(rootView, id);
      if (step3CheckMark == null) {
        break missingId;
      }

      id = R.id.step_3_header;
      TextView step3Header = ViewBindings.findChildViewById(rootView, id);
      if (step3Header == null) {
        break missingId;
      }

      // rootView is cast again for the private root field; it is the same object as assetsLayout,
      // so both fields point at one view.
      return new DialogSentinelSharingAddBinding((RelativeLayout) rootView, assetsLayout,
          assetsXyoLogo, bottomButtons, buttonCancel, buttonNext, closeButton, header,
          layoutContainer, or, person, place, selectedSentinel, sentinelBlack, sentinelBlue,
          sentinelColors, sentinelGreen, sentinelPink, sentinelPurple, sentinelRed, sentinelWhite,
          sentinelYellow, step1Area, step1CheckMark, step1Header, step1Help, step2Area,
          step2CheckMark, step2Header, step2and3Area, step3Area, step3CheckMark, step3Header);
    }
    // getResourceName turns the stored numeric id into its full resource name, so the message
    // shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the non-null contract of every field: a binding is never returned with
    // one of its views missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
