/*
 * Connects the dialog_sentinel_sharing_add_nfc layout to typed references for its required child
 * views. The inflate methods build the view tree and pass its root to bind, which finds each child
 * by id in a fixed order and hands all of them to the private constructor. The first lookup that
 * finds nothing stops binding and throws an exception naming that id, so a returned object never
 * holds a missing view. Besides the step, header and button views, this layout binds a single text
 * input, shareName.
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
 * Only bind creates instances, since the constructor is private, so the fields of any returned
 * object have already been checked for null.
 */
public final class DialogSentinelSharingAddNfcBinding implements ViewBinding {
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

  /**
   * The one text input this binding exposes; its id is looked up after header and before the step
   * views in bind.
   */
  @NonNull
  public final EditText shareName;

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
   * Just stores the views given by bind; the non-null guarantee on the fields comes from bind's
   * checks, not from here.
   */
  private DialogSentinelSharingAddNfcBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull ImageView assetsXyoLogo,
      @NonNull LinearLayout bottomButtons, @NonNull StandardButton buttonCancel,
      @NonNull StandardButton buttonNext, @NonNull Button closeButton,
      @NonNull LinearLayout header, @NonNull EditText shareName,
      @NonNull RelativeLayout step1Area, @NonNull ImageView step1CheckMark,
      @NonNull TextView step1Header, @NonNull TextView step1Help, @NonNull RelativeLayout step2Area,
      @NonNull ImageView step2CheckMark, @NonNull TextView step2Header,
      @NonNull RelativeLayout step2and3Area, @NonNull RelativeLayout step3Area,
      @NonNull ImageView step3CheckMark, @NonNull TextView step3Header) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.assetsXyoLogo = assetsXyoLogo;
    this.bottomButtons = bottomButtons;
    this.buttonCancel = buttonCancel;
    this.buttonNext = buttonNext;
    this.closeButton = closeButton;
    this.header = header;
    this.shareName = shareName;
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
   * Returns the same object that is stored in assetsLayout, because bind passes the root view for
   * both.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is created detached and without container layout params; the caller
   * has to add it to a view tree.
   */
  @NonNull
  public static DialogSentinelSharingAddNfcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static DialogSentinelSharingAddNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done separately below, so inflate returns the layout's own root, which
    // bind requires, rather than the parent; the parent still supplies layout params during
    // inflation.
    View root = inflater.inflate(R.layout.dialog_sentinel_sharing_add_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a RelativeLayout fails at the cast before any child is searched. Lookups
   * then run in field order, and only the first missing view is reported; for example, with both
   * share_name and step_1_area absent, the message names share_name.
   */
  @NonNull
  public static DialogSentinelSharingAddNfcBinding bind(@NonNull View rootView) {
    // The root view itself is the assets layout.
    RelativeLayout assetsLayout = (RelativeLayout) rootView;
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // The block is left normally only by the return at its end, so the code after it runs only
    // after a break, with id still set to the view that could not be found.
    missingId: {
      id = R.id.assets_xyo_logo;
      ImageView assetsXyoLogo = ViewBindings.findChildViewById(rootView, id);
      // A null here means this inflated tree lacks the view; the break skips the remaining lookups
      // and the constructor.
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

      id = R.id.share_name;
      EditText shareName = ViewBindings.findChildViewById(rootView, id);
      if (shareName == null) {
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

      // The root is cast again for the private root field, so rootView and assetsLayout end up
      // referring to one view.
      return new DialogSentinelSharingAddNfcBinding((RelativeLayout) rootView, assetsLayout,
          assetsXyoLogo, bottomButtons, buttonCancel, buttonNext, closeButton, header, shareName,
          step1Area, step1CheckMark, step1Header, step1Help, step2Area, step2CheckMark, step2Header,
          step2and3Area, step3Area, step3CheckMark, step3Header);
    }
    // Converts the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown exception upholds the non-null contract of every field, since no binding is built
    // when a view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
