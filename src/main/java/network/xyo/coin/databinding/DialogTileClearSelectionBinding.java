/*
 * Binds the views of the dialog_tile_clear_selection layout to typed, non-null fields, so callers
 * can reach them without doing their own lookups. The inflate overloads build the view tree from
 * the layout resource, optionally add it to a parent, and then pass it to bind. bind looks up each
 * required child by id in a fixed order. It constructs the binding only when every child is
 * present, and otherwise throws an exception naming the first id that was not found. Because the
 * constructor is private, every instance comes through bind, so each field holds a view that was
 * actually found.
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

public final class DialogTileClearSelectionBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to RelativeLayout. It stays private and
   * is exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView alwaysGameCheckbox;

  @NonNull
  public final RelativeLayout alwaysGameLayout;

  @NonNull
  public final Button clearTileCloseButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView minigameIcon;

  @NonNull
  public final RelativeLayout minigameLayout;

  @NonNull
  public final TextView playText;

  @NonNull
  public final RelativeLayout surveyOne;

  @NonNull
  public final TextView surveyOneCoin;

  @NonNull
  public final TextView surveyOneTime;

  @NonNull
  public final LinearLayout surveySection;

  @NonNull
  public final RelativeLayout surveyThree;

  @NonNull
  public final TextView surveyThreeCoin;

  @NonNull
  public final TextView surveyThreeTime;

  @NonNull
  public final RelativeLayout surveyTwo;

  @NonNull
  public final TextView surveyTwoCoin;

  @NonNull
  public final TextView surveyTwoTime;

  @NonNull
  public final TextView tileId;

  @NonNull
  public final ImageView tileIdIcon;

  @NonNull
  public final ImageView tileIdInfo;

  /**
   * StandardButton is the app's own view type. The view with this id must be that class, or the
   * assignment in bind fails with a ClassCastException rather than yielding null.
   */
  @NonNull
  public final StandardButton viewAllRewardedTasks;

  /**
   * Only bind calls this, after it has checked every argument for null, so the NonNull annotations
   * hold for all fields.
   */
  private DialogTileClearSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView alwaysGameCheckbox, @NonNull RelativeLayout alwaysGameLayout,
      @NonNull Button clearTileCloseButton, @NonNull LinearLayout headerLayout,
      @NonNull ImageView minigameIcon, @NonNull RelativeLayout minigameLayout,
      @NonNull TextView playText, @NonNull RelativeLayout surveyOne, @NonNull TextView surveyOneCoin,
      @NonNull TextView surveyOneTime, @NonNull LinearLayout surveySection,
      @NonNull RelativeLayout surveyThree, @NonNull TextView surveyThreeCoin,
      @NonNull TextView surveyThreeTime, @NonNull RelativeLayout surveyTwo,
      @NonNull TextView surveyTwoCoin, @NonNull TextView surveyTwoTime, @NonNull TextView tileId,
      @NonNull ImageView tileIdIcon, @NonNull ImageView tileIdInfo,
      @NonNull StandardButton viewAllRewardedTasks) {
    this.rootView = rootView;
    this.alwaysGameCheckbox = alwaysGameCheckbox;
    this.alwaysGameLayout = alwaysGameLayout;
    this.clearTileCloseButton = clearTileCloseButton;
    this.headerLayout = headerLayout;
    this.minigameIcon = minigameIcon;
    this.minigameLayout = minigameLayout;
    this.playText = playText;
    this.surveyOne = surveyOne;
    this.surveyOneCoin = surveyOneCoin;
    this.surveyOneTime = surveyOneTime;
    this.surveySection = surveySection;
    this.surveyThree = surveyThree;
    this.surveyThreeCoin = surveyThreeCoin;
    this.surveyThreeTime = surveyThreeTime;
    this.surveyTwo = surveyTwo;
    this.surveyTwoCoin = surveyTwoCoin;
    this.surveyTwoTime = surveyTwoTime;
    this.tileId = tileId;
    this.tileIdIcon = tileIdIcon;
    this.tileIdInfo = tileIdInfo;
    this.viewAllRewardedTasks = viewAllRewardedTasks;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTileClearSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to generate layout params from, so the root's own
    // layout attributes are not applied until it is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTileClearSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always passes false, so inflate returns the inflated root itself rather than the
    // parent. The parent is still passed so that the root gets layout params suited to it. Any
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.dialog_tile_clear_selection, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTileClearSelectionBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the first view id that was not found.
    int id;
    // Each lookup either succeeds or breaks out of this labelled block. The return at the end of
    // the block is its only normal exit, so the code after the block runs only when a view is
    // missing.
    missingId: {
      id = R.id.always_game_checkbox;
      // The lookup searches below the root view. The target type is inferred from the assignment,
      // so a view with this id but a different class causes a ClassCastException, not a break.
      ImageView alwaysGameCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (alwaysGameCheckbox == null) {
        break missingId;
      }

      id = R.id.always_game_layout;
      RelativeLayout alwaysGameLayout = ViewBindings.findChildViewById(rootView, id);
      if (alwaysGameLayout == null) {
        break missingId;
      }

      id = R.id.clear_tile_close_button;
      Button clearTileCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (clearTileCloseButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.minigame_icon;
      ImageView minigameIcon = ViewBindings.findChildViewById(rootView, id);
      if (minigameIcon == null) {
        break missingId;
      }

      id = R.id.minigame_layout;
      RelativeLayout minigameLayout = ViewBindings.findChildViewById(rootView, id);
      if (minigameLayout == null) {
        break missingId;
      }

      id = R.id.play_text;
      TextView playText = ViewBindings.findChildViewById(rootView, id);
      if (playText == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name, and the first null wins. For example, if
      // both play_text and survey_two are absent, play_text is checked earlier, so it is the one
      // reported.
      id = R.id.survey_one;
      RelativeLayout surveyOne = ViewBindings.findChildViewById(rootView, id);
      if (surveyOne == null) {
        break missingId;
      }

      id = R.id.survey_one_coin;
      TextView surveyOneCoin = ViewBindings.findChildViewById(rootView, id);
      if (surveyOneCoin == null) {
        break missingId;
      }

      id = R.id.survey_one_time;
      TextView surveyOneTime = ViewBindings.findChildViewById(rootView, id);
      if (surveyOneTime == null) {
        break missingId;
      }

      id = R.id.survey_section;
      LinearLayout surveySection = ViewBindings.findChildViewById(rootView, id);
      if (surveySection == null) {
        break missingId;
      }

      id = R.id.survey_three;
      RelativeLayout surveyThree = ViewBindings.findChildViewById(rootView, id);
      if (surveyThree == null) {
        break missingId;
      }

      id = R.id.survey_three_coin;
      TextView surveyThreeCoin = ViewBindings.findChildViewById(rootView, id);
      if (surveyThreeCoin == null) {
        break missingId;
      }

      id = R.id.survey_three_time;
      TextView surveyThreeTime = ViewBindings.findChildViewById(rootView, id);
      if (surveyThreeTime == null) {
        break missingId;
      }

      id = R.id.survey_two;
      RelativeLayout surveyTwo = ViewBindings.findChildViewById(rootView, id);
      if (surveyTwo == null) {
        break missingId;
      }

      id = R.id.survey_two_coin;
      TextView surveyTwoCoin = ViewBindings.findChildViewById(rootView, id);
      if (surveyTwoCoin == null) {
        break missingId;
      }

      id = R.id.survey_two_time;
      TextView surveyTwoTime = ViewBindings.findChildViewById(rootView, id);
      if (surveyTwoTime == null) {
        break missingId;
      }

      id = R.id.tile_id;
      TextView tileId = ViewBindings.findChildViewById(rootView, id);
      if (tileId == null) {
        break missingId;
      }

      id = R.id.tile_id_icon;
      ImageView tileIdIcon = ViewBindings.findChildViewById(rootView, id);
      if (tileIdIcon == null) {
        break missingId;
      }

      id = R.id.tile_id_info;
      ImageView tileIdInfo = ViewBindings.findChildViewById(rootView, id);
      if (tileIdInfo == null) {
        break missingId;
      }

      id = R.id.view_all_rewarded_tasks;
      StandardButton viewAllRewardedTasks = ViewBindings.findChildViewById(rootView, id);
      if (viewAllRewardedTasks == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout. Any other root type throws a ClassCastException
      // here, even when every child was found.
      return new DialogTileClearSelectionBinding((RelativeLayout) rootView, alwaysGameCheckbox,
          alwaysGameLayout, clearTileCloseButton, headerLayout, minigameIcon, minigameLayout,
          playText, surveyOne, surveyOneCoin, surveyOneTime, surveySection, surveyThree,
          surveyThreeCoin, surveyThreeTime, surveyTwo, surveyTwoCoin, surveyTwoTime, tileId,
          tileIdIcon, tileIdInfo, viewAllRewardedTasks);
    }
    // getResourceName returns the full name in the form package:id/entry. A missing play_text
    // therefore gives a message ending in ":id/play_text".
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
