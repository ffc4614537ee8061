/*
 * Wraps the inflated dialog_badges layout in an object with one typed, non-null field for each
 * required child view, so callers can reach each view without repeating id lookups. Either inflate
 * overload turns the layout resource into views and hands the root to bind. bind looks up every
 * required child under that root in a fixed order. It then either builds the object through the
 * private constructor or throws, naming the first id it could not find. Instances hold no state
 * beyond these references, which never change after construction.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Holds 38 child references: 16 achievement images, 16 matching background images, four row
 * containers, the close button and the header layout. An instance can only be obtained through
 * inflate or bind, so every live instance has passed all of the null checks.
 */
public final class DialogBadgesBinding implements ViewBinding {
  /**
   * The root passed to bind, already cast to RelativeLayout; getRoot hands it back so callers can
   * install the whole dialog content from it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The achievement image fields run in string order of their names, not numeric order, so
   * achievement10 follows achievement1. The constructor and bind keep this same order, and each
   * achievementN has an achievementNBackground partner.
   */
  @NonNull
  public final ImageView achievement1;

  @NonNull
  public final ImageView achievement10;

  @NonNull
  public final ImageView achievement10Background;

  @NonNull
  public final ImageView achievement11;

  @NonNull
  public final ImageView achievement11Background;

  @NonNull
  public final ImageView achievement12;

  @NonNull
  public final ImageView achievement12Background;

  @NonNull
  public final ImageView achievement13;

  @NonNull
  public final ImageView achievement13Background;

  @NonNull
  public final ImageView achievement14;

  @NonNull
  public final ImageView achievement14Background;

  @NonNull
  public final ImageView achievement15;

  @NonNull
  public final ImageView achievement15Background;

  @NonNull
  public final ImageView achievement16;

  @NonNull
  public final ImageView achievement16Background;

  /**
   * Sits after achievement16Background because of the same string ordering; it is the partner of
   * achievement1, which is declared near the top.
   */
  @NonNull
  public final ImageView achievement1Background;

  @NonNull
  public final ImageView achievement2;

  @NonNull
  public final ImageView achievement2Background;

  @NonNull
  public final ImageView achievement3;

  @NonNull
  public final ImageView achievement3Background;

  @NonNull
  public final ImageView achievement4;

  @NonNull
  public final ImageView achievement4Background;

  @NonNull
  public final ImageView achievement5;

  @NonNull
  public final ImageView achievement5Background;

  @NonNull
  public final ImageView achievement6;

  @NonNull
  public final ImageView achievement6Background;

  @NonNull
  public final ImageView achievement7;

  @NonNull
  public final ImageView achievement7Background;

  @NonNull
  public final ImageView achievement8;

  @NonNull
  public final ImageView achievement8Background;

  @NonNull
  public final ImageView achievement9;

  @NonNull
  public final ImageView achievement9Background;

  /**
   * The four row containers are required in the same way as the images; a layout edit that drops
   * or renames one makes bind throw rather than leave this field null.
   */
  @NonNull
  public final RelativeLayout achievementsRow1;

  @NonNull
  public final RelativeLayout achievementsRow2;

  @NonNull
  public final RelativeLayout achievementsRow3;

  @NonNull
  public final RelativeLayout achievementsRow4;

  /**
   * Only the reference is held; nothing here sets a listener, so any click handling is up to
   * whoever owns the binding.
   */
  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Private so that only bind can create an instance, and only after all lookups succeed. Many
   * parameters share the type ImageView, so swapping two arguments in the call from bind would
   * still compile and silently bind the wrong views. The parameter list and that call must stay in
   * the same order.
   */
  private DialogBadgesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView achievement1,
      @NonNull ImageView achievement10, @NonNull ImageView achievement10Background,
      @NonNull ImageView achievement11, @NonNull ImageView achievement11Background,
      @NonNull ImageView achievement12, @NonNull ImageView achievement12Background,
      @NonNull ImageView achievement13, @NonNull ImageView achievement13Background,
      @NonNull ImageView achievement14, @NonNull ImageView achievement14Background,
      @NonNull ImageView achievement15, @NonNull ImageView achievement15Background,
      @NonNull ImageView achievement16, @NonNull ImageView achievement16Background,
      @NonNull ImageView achievement1Background, @NonNull ImageView achievement2,
      @NonNull ImageView achievement2Background, @NonNull ImageView achievement3,
      @NonNull ImageView achievement3Background, @NonNull ImageView achievement4,
      @NonNull ImageView achievement4Background, @NonNull ImageView achievement5,
      @NonNull ImageView achievement5Background, @NonNull ImageView achievement6,
      @NonNull ImageView achievement6Background, @NonNull ImageView achievement7,
      @NonNull ImageView achievement7Background, @NonNull ImageView achievement8,
      @NonNull ImageView achievement8Background, @NonNull ImageView achievement9,
      @NonNull ImageView achievement9Background, @NonNull RelativeLayout achievementsRow1,
      @NonNull RelativeLayout achievementsRow2, @NonNull RelativeLayout achievementsRow3,
      @NonNull RelativeLayout achievementsRow4, @NonNull Button closeButton,
      @NonNull LinearLayout headerLayout) {
    // Plain assignments with no checks; the non-null guarantee rests entirely on bind having
    // tested each value first.
    this.rootView = rootView;
    this.achievement1 = achievement1;
    this.achievement10 = achievement10;
    this.achievement10Background = achievement10Background;
    this.achievement11 = achievement11;
    this.achievement11Background = achievement11Background;
    this.achievement12 = achievement12;
    this.achievement12Background = achievement12Background;
    this.achievement13 = achievement13;
    this.achievement13Background = achievement13Background;
    this.achievement14 = achievement14;
    this.achievement14Background = achievement14Background;
    this.achievement15 = achievement15;
    this.achievement15Background = achievement15Background;
    this.achievement16 = achievement16;
    this.achievement16Background = achievement16Background;
    this.achievement1Background = achievement1Background;
    this.achievement2 = achievement2;
    this.achievement2Background = achievement2Background;
    this.achievement3 = achievement3;
    this.achievement3Background = achievement3Background;
    this.achievement4 = achievement4;
    this.achievement4Background = achievement4Background;
    this.achievement5 = achievement5;
    this.achievement5Background = achievement5Background;
    this.achievement6 = achievement6;
    this.achievement6Background = achievement6Background;
    this.achievement7 = achievement7;
    this.achievement7Background = achievement7Background;
    this.achievement8 = achievement8;
    this.achievement8Background = achievement8Background;
    this.achievement9 = achievement9;
    this.achievement9Background = achievement9Background;
    this.achievementsRow1 = achievementsRow1;
    this.achievementsRow2 = achievementsRow2;
    this.achievementsRow3 = achievementsRow3;
    this.achievementsRow4 = achievementsRow4;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
  }

  /**
   * Returns the same RelativeLayout on every call, a narrower return type than the ViewBinding
   * contract requires.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; without a parent, the inflater does
   * not apply the root's own layout attributes from the XML.
   */
  @NonNull
  public static DialogBadgesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives the parent to the inflater only so the root gets matching layout parameters, and always
   * passes false for attaching. With true, the inflater would return the parent, and bind would
   * then search and cast the wrong view. Attaching is done by hand afterwards. When attachToParent
   * is true, parent must not be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static DialogBadgesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_badges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child is reported only after the root may already
    // have been added to the parent.
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated root. The root must be a RelativeLayout with a
   * descendant of the declared view type for each of the 38 ids. If an id is missing, a
   * NullPointerException names the first one; if a view has the wrong type, a ClassCastException
   * is thrown.
   */
  @NonNull
  public static DialogBadgesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id still set, so the error can name it.
    int id;
    missingId: {
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // A root that is not a ViewGroup finds nothing, so the error then always names
      // achievement_1.
      id = R.id.achievement_1;
      ImageView achievement1 = ViewBindings.findChildViewById(rootView, id);
      if (achievement1 == null) {
        break missingId;
      }

      // Lookup order follows the field order, so if both achievement_2 and achievement_10 are
      // missing, the error names achievement_10 because it is checked first.
      id = R.id.achievement_10;
      ImageView achievement10 = ViewBindings.findChildViewById(rootView, id);
      if (achievement10 == null) {
        break missingId;
      }

      id = R.id.achievement_10_background;
      ImageView achievement10Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement10Background == null) {
        break missingId;
      }

      id = R.id.achievement_11;
      ImageView achievement11 = ViewBindings.findChildViewById(rootView, id);
      if (achievement11 == null) {
        break missingId;
      }

      id = R.id.achievement_11_background;
      ImageView achievement11Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement11Background == null) {
        break missingId;
      }

      id = R.id.achievement_12;
      ImageView achievement12 = ViewBindings.findChildViewById(rootView, id);
      if (achievement12 == null) {
        break missingId;
      }

      id = R.id.achievement_12_background;
      ImageView achievement12Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement12Background == null) {
        break missingId;
      }

      id = R.id.achievement_13;
      ImageView achievement13 = ViewBindings.findChildViewById(rootView, id);
      if (achievement13 == null) {
        break missingId;
      }

      id = R.id.achievement_13_background;
      ImageView achievement13Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement13Background == null) {
        break missingId;
      }

      id = R.id.achievement_14;
      ImageView achievement14 = ViewBindings.findChildViewById(rootView, id);
      if (achievement14 == null) {
        break missingId;
      }

      id = R.id.achievement_14_background;
      ImageView achievement14Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement14Background == null) {
        break missingId;
      }

      id = R.id.achievement_15;
      ImageView achievement15 = ViewBindings.findChildViewById(rootView, id);
      if (achievement15 == null) {
        break missingId;
      }

      id = R.id.achievement_15_background;
      ImageView achievement15Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement15Background == null) {
        break missingId;
      }

      id = R.id.achievement_16;
      ImageView achievement16 = ViewBindings.findChildViewById(rootView, id);
      if (achievement16 == null) {
        break missingId;
      }

      id = R.id.achievement_16_background;
      ImageView achievement16Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement16Background == null) {
        break missingId;
      }

      // The first background is checked only here, after achievement_16_background, so its absence
      // is reported only once every id from achievement_10 through achievement_16_background has
      // been found.
      id = R.id.achievement_1_background;
      ImageView achievement1Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement1Background == null) {
        break missingId;
      }

      id = R.id.achievement_2;
      ImageView achievement2 = ViewBindings.findChildViewById(rootView, id);
      if (achievement2 == null) {
        break missingId;
      }

      id = R.id.achievement_2_background;
      ImageView achievement2Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement2Background == null) {
        break missingId;
      }

      id = R.id.achievement_3;
      ImageView achievement3 = ViewBindings.findChildViewById(rootView, id);
      if (achievement3 == null) {
        break missingId;
      }

      id = R.id.achievement_3_background;
      ImageView achievement3Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement3Background == null) {
        break missingId;
      }

      id = R.id.achievement_4;
      ImageView achievement4 = ViewBindings.findChildViewById(rootView, id);
      if (achievement4 == null) {
        break missingId;
      }

      id = R.id.achievement_4_background;
      ImageView achievement4Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement4Background == null) {
        break missingId;
      }

      id = R.id.achievement_5;
      ImageView achievement5 = ViewBindings.findChildViewById(rootView, id);
      if (achievement5 == null) {
        break missingId;
      }

      id = R.id.achievement_5_background;
      ImageView achievement5Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement5Background == null) {
        break missingId;
      }

      id = R.id.achievement_6;
      ImageView achievement6 = ViewBindings.findChildViewById(rootView, id);
      if (achievement6 == null) {
        break missingId;
      }

      id = R.id.achievement_6_background;
      ImageView achievement6Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement6Background == null) {
        break missingId;
      }

      id = R.id.achievement_7;
      ImageView achievement7 = ViewBindings.findChildViewById(rootView, id);
      if (achievement7 == null) {
        break missingId;
      }

      id = R.id.achievement_7_background;
      ImageView achievement7Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement7Background == null) {
        break missingId;
      }

      id = R.id.achievement_8;
      ImageView achievement8 = ViewBindings.findChildViewById(rootView, id);
      if (achievement8 == null) {
        break missingId;
      }

      id = R.id.achievement_8_background;
      ImageView achievement8Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement8Background == null) {
        break missingId;
      }

      id = R.id.achievement_9;
      ImageView achievement9 = ViewBindings.findChildViewById(rootView, id);
      if (achievement9 == null) {
        break missingId;
      }

      id = R.id.achievement_9_background;
      ImageView achievement9Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement9Background == null) {
        break missingId;
      }

      // The row containers are checked after all 32 images, so when an image and a row are both
      // missing, the image is the one named.
      id = R.id.achievements_row_1;
      RelativeLayout achievementsRow1 = ViewBindings.findChildViewById(rootView, id);
      if (achievementsRow1 == null) {
        break missingId;
      }

      id = R.id.achievements_row_2;
      RelativeLayout achievementsRow2 = ViewBindings.findChildViewById(rootView, id);
      if (achievementsRow2 == null) {
        break missingId;
      }

      id = R.id.achievements_row_3;
      RelativeLayout achievementsRow3 = ViewBindings.findChildViewById(rootView, id);
      if (achievementsRow3 == null) {
        break missingId;
      }

      id = R.id.achievements_row_4;
      RelativeLayout achievementsRow4 = ViewBindings.findChildViewById(rootView, id);
      if (achievementsRow4 == null) {
        break missingId;
      }

      // The last two ids, close_button and header_layout, are checked only after every achievement
      // view and row has been found.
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

      // Reached only if every lookup found a view. The root is cast only now, so a root of another
      // ViewGroup type that still has all 38 children fails here with a ClassCastException rather
      // than the missing-id error.
      return new DialogBadgesBinding((RelativeLayout) rootView, achievement1, achievement10,
          achievement10Background, achievement11, achievement11Background, achievement12,
          achievement12Background, achievement13, achievement13Background, achievement14,
          achievement14Background, achievement15, achievement15Background, achievement16,
          achievement16Background, achievement1Background, achievement2, achievement2Background,
          achievement3, achievement3Background, achievement4, achievement4Background, achievement5,
          achievement5Background, achievement6, achievement6Background, achievement7,
          achievement7Background, achievement8, achievement8Background, achievement9,
          achievement9Background, achievementsRow1, achievementsRow2, achievementsRow3,
          achievementsRow4, closeButton, headerLayout);
    }
    // Turns the numeric id left by the break into its full resource name, of the form
    // package:id/entry, for example ending in id/close_button when that was the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a missing view causes a crash at bind time rather
    // than a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
