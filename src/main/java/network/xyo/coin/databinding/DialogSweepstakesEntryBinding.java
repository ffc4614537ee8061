/*
 * Wraps the inflated dialog_sweepstakes_entry layout and exposes its named child views as final
 * fields, so callers reach them without repeated lookups. Callers either call inflate, which
 * inflates the layout and passes the result to bind, or call bind directly on a view tree they
 * already have. bind resolves every required id in a fixed order and builds the instance only when
 * all of them resolve; otherwise it throws, naming the first id that failed. Once built, the
 * instance keeps the same view references for its lifetime, and getRoot returns the outer
 * RelativeLayout.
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
 * Holds one reference per required child view. Every field is assigned once in the private
 * constructor, and each is non-null because bind refuses to construct the object when any lookup
 * returns null.
 */
public final class DialogSweepstakesEntryBinding implements ViewBinding {
  /**
   * The outer RelativeLayout. Callers reach it through getRoot, which returns it typed as
   * RelativeLayout rather than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final StandardButton buttonCancel;

  @NonNull
  public final StandardButton buttonConfirm;

  /**
   * Despite its name this is a TextView rather than a Button, so only TextView and View methods,
   * such as setText and setOnClickListener, apply to it.
   */
  @NonNull
  public final TextView buttonFree;

  /**
   * A plain Button, unlike the confirm and cancel controls, which use the app's StandardButton
   * type.
   */
  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * The option one, two and three groups each pair a layout container with a coin TextView and an
   * entry TextView. Fields are ordered alphabetically rather than by option number, which is why
   * the three group comes before the two group.
   */
  @NonNull
  public final TextView optionOneCoin;

  @NonNull
  public final TextView optionOneEntry;

  @NonNull
  public final LinearLayout optionOneLayout;

  @NonNull
  public final TextView optionThreeCoin;

  @NonNull
  public final TextView optionThreeEntry;

  @NonNull
  public final LinearLayout optionThreeLayout;

  @NonNull
  public final TextView optionTwoCoin;

  @NonNull
  public final TextView optionTwoEntry;

  @NonNull
  public final LinearLayout optionTwoLayout;

  /**
   * residentCheckbox and termsCheckbox are ImageViews, not CompoundButtons, so they keep no
   * checked state of their own.
   */
  @NonNull
  public final ImageView residentCheckbox;

  @NonNull
  public final RelativeLayout residentLayout;

  @NonNull
  public final TextView residentText;

  @NonNull
  public final TextView sweepstakesName;

  @NonNull
  public final ImageView termsCheckbox;

  @NonNull
  public final RelativeLayout termsLayout;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextView termsTextLink;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found.
   * Arguments follow the same alphabetical order as the fields.
   */
  private DialogSweepstakesEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull StandardButton buttonCancel,
      @NonNull StandardButton buttonConfirm, @NonNull TextView buttonFree,
      @NonNull Button closeButton, @NonNull LinearLayout headerLayout,
      @NonNull TextView optionOneCoin, @NonNull TextView optionOneEntry,
      @NonNull LinearLayout optionOneLayout, @NonNull TextView optionThreeCoin,
      @NonNull TextView optionThreeEntry, @NonNull LinearLayout optionThreeLayout,
      @NonNull TextView optionTwoCoin, @NonNull TextView optionTwoEntry,
      @NonNull LinearLayout optionTwoLayout, @NonNull ImageView residentCheckbox,
      @NonNull RelativeLayout residentLayout, @NonNull TextView residentText,
      @NonNull TextView sweepstakesName, @NonNull ImageView termsCheckbox,
      @NonNull RelativeLayout termsLayout, @NonNull TextView termsText,
      @NonNull TextView termsTextLink) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.buttonFree = buttonFree;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
    this.optionOneCoin = optionOneCoin;
    this.optionOneEntry = optionOneEntry;
    this.optionOneLayout = optionOneLayout;
    this.optionThreeCoin = optionThreeCoin;
    this.optionThreeEntry = optionThreeEntry;
    this.optionThreeLayout = optionThreeLayout;
    this.optionTwoCoin = optionTwoCoin;
    this.optionTwoEntry = optionTwoEntry;
    this.optionTwoLayout = optionTwoLayout;
    this.residentCheckbox = residentCheckbox;
    this.residentLayout = residentLayout;
    this.residentText = residentText;
    this.sweepstakesName = sweepstakesName;
    this.termsCheckbox = termsCheckbox;
    this.termsLayout = termsLayout;
    this.termsText = termsText;
    this.termsTextLink = termsTextLink;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent. It passes null and false, so the root gets no layout
   * params from a container and is not attached anywhere.
   */
  @NonNull
  public static DialogSweepstakesEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSweepstakesEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params
    // during inflation, and attaching is done separately below so that bind receives the same root
    // either way.
    View root = inflater.inflate(R.layout.dialog_sweepstakes_entry, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSweepstakesEntryBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Each lookup below sets id first and then searches the root's view tree; a null result breaks
    // out of the block and skips the constructor. Lookups run in the order shown, so only the
    // first absent view is reported. For example, if button_free were missing, the three lookups
    // before it would succeed and the exception would name button_free even if later views were
    // also missing.
    missingId: {
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      StandardButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      StandardButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.button_free;
      TextView buttonFree = ViewBindings.findChildViewById(rootView, id);
      if (buttonFree == null) {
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

      id = R.id.option_one_coin;
      TextView optionOneCoin = ViewBindings.findChildViewById(rootView, id);
      if (optionOneCoin == null) {
        break missingId;
      }

      id = R.id.option_one_entry;
      TextView optionOneEntry = ViewBindings.findChildViewById(rootView, id);
      if (optionOneEntry == null) {
        break missingId;
      }

      id = R.id.option_one_layout;
      LinearLayout optionOneLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionOneLayout == null) {
        break missingId;
      }

      id = R.id.option_three_coin;
      TextView optionThreeCoin = ViewBindings.findChildViewById(rootView, id);
      if (optionThreeCoin == null) {
        break missingId;
      }

      id = R.id.option_three_entry;
      TextView optionThreeEntry = ViewBindings.findChildViewById(rootView, id);
      if (optionThreeEntry == null) {
        break missingId;
      }

      id = R.id.option_three_layout;
      LinearLayout optionThreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionThreeLayout == null) {
        break missingId;
      }

      id = R.id.option_two_coin;
      TextView optionTwoCoin = ViewBindings.findChildViewById(rootView, id);
      if (optionTwoCoin == null) {
        break missingId;
      }

      id = R.id.option_two_entry;
      TextView optionTwoEntry = ViewBindings.findChildViewById(rootView, id);
      if (optionTwoEntry == null) {
        break missingId;
      }

      id = R.id.option_two_layout;
      LinearLayout optionTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionTwoLayout == null) {
        break missingId;
      }

      id = R.id.resident_checkbox;
      ImageView residentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (residentCheckbox == null) {
        break missingId;
      }

      id = R.id.resident_layout;
      RelativeLayout residentLayout = ViewBindings.findChildViewById(rootView, id);
      if (residentLayout == null) {
        break missingId;
      }

      id = R.id.resident_text;
      TextView residentText = ViewBindings.findChildViewById(rootView, id);
      if (residentText == null) {
        break missingId;
      }

      id = R.id.sweepstakes_name;
      TextView sweepstakesName = ViewBindings.findChildViewById(rootView, id);
      if (sweepstakesName == null) {
        break missingId;
      }

      id = R.id.terms_checkbox;
      ImageView termsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckbox == null) {
        break missingId;
      }

      id = R.id.terms_layout;
      RelativeLayout termsLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsLayout == null) {
        break missingId;
      }

      id = R.id.terms_text;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.terms_text_link;
      TextView termsTextLink = ViewBindings.findChildViewById(rootView, id);
      if (termsTextLink == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. A different root type would throw
      // ClassCastException here, after all the child lookups had passed.
      return new DialogSweepstakesEntryBinding((RelativeLayout) rootView, bottomButtonsLayout,
          buttonCancel, buttonConfirm, buttonFree, closeButton, headerLayout, optionOneCoin,
          optionOneEntry, optionOneLayout, optionThreeCoin, optionThreeEntry, optionThreeLayout,
          optionTwoCoin, optionTwoEntry, optionTwoLayout, residentCheckbox, residentLayout,
          residentText, sweepstakesName, termsCheckbox, termsLayout, termsText, termsTextLink);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the exception message identifies the view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
