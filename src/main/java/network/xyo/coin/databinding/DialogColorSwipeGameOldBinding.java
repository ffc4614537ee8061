/*
 * Binds the dialog_color_swipe_game_old layout to typed, non-null references to its views. Callers
 * use one of the inflate overloads, which inflate the layout and pass its root to bind. Callers
 * can also call bind directly on a root that was inflated elsewhere. bind looks up each required
 * child by ID in a fixed order. It then either builds the binding through the private constructor
 * or throws, naming the first ID it could not find. Every reference is final, so a binding stays
 * tied to the one view tree it was built from.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogColorSwipeGameOldBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind passes the root for both this field and gameLayout, so the
   * two are the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView barBottom;

  @NonNull
  public final ImageView barLeft;

  @NonNull
  public final ImageView barRight;

  @NonNull
  public final ImageView barTop;

  @NonNull
  public final ImageView bottomGrey;

  @NonNull
  public final RelativeLayout centerBlock;

  @NonNull
  public final ImageView centerGrey;

  @NonNull
  public final RelativeLayout gameBoard;

  /**
   * Not found among the children like the other views: bind casts the root itself to this type, so
   * it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout gameLayout;

  @NonNull
  public final ImageView iconBottom;

  @NonNull
  public final ImageView iconCenter;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final ImageView iconTop;

  @NonNull
  public final TextView moveCount;

  @NonNull
  public final ImageView topGrey;

  private DialogColorSwipeGameOldBinding(@NonNull RelativeLayout rootView, @NonNull ImageView barBottom,
      @NonNull ImageView barLeft, @NonNull ImageView barRight, @NonNull ImageView barTop,
      @NonNull ImageView bottomGrey, @NonNull RelativeLayout centerBlock,
      @NonNull ImageView centerGrey, @NonNull RelativeLayout gameBoard,
      @NonNull RelativeLayout gameLayout, @NonNull ImageView iconBottom,
      @NonNull ImageView iconCenter, @NonNull ImageView iconLeft, @NonNull ImageView iconRight,
      @NonNull ImageView iconTop, @NonNull TextView moveCount, @NonNull ImageView topGrey) {
    this.rootView = rootView;
    this.barBottom = barBottom;
    this.barLeft = barLeft;
    this.barRight = barRight;
    this.barTop = barTop;
    this.bottomGrey = bottomGrey;
    this.centerBlock = centerBlock;
    this.centerGrey = centerGrey;
    this.gameBoard = gameBoard;
    this.gameLayout = gameLayout;
    this.iconBottom = iconBottom;
    this.iconCenter = iconCenter;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.iconTop = iconTop;
    this.moveCount = moveCount;
    this.topGrey = topGrey;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorSwipeGameOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout parameters for the root, and the
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorSwipeGameOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root and
    // not the parent. The parent only supplies layout parameters, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_color_swipe_game_old, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorSwipeGameOldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup. When a break leaves this block, id still holds the ID of the
    // first view that was not found, and the later lookups are skipped.
    missingId: {
      id = R.id.bar_bottom;
      ImageView barBottom = ViewBindings.findChildViewById(rootView, id);
      if (barBottom == null) {
        break missingId;
      }

      id = R.id.bar_left;
      ImageView barLeft = ViewBindings.findChildViewById(rootView, id);
      if (barLeft == null) {
        break missingId;
      }

      id = R.id.bar_right;
      ImageView barRight = ViewBindings.findChildViewById(rootView, id);
      if (barRight == null) {
        break missingId;
      }

      id = R.id.bar_top;
      ImageView barTop = ViewBindings.findChildViewById(rootView, id);
      if (barTop == null) {
        break missingId;
      }

      id = R.id.bottom_grey;
      ImageView bottomGrey = ViewBindings.findChildViewById(rootView, id);
      if (bottomGrey == null) {
        break missingId;
      }

      id = R.id.center_block;
      RelativeLayout centerBlock = ViewBindings.findChildViewById(rootView, id);
      if (centerBlock == null) {
        break missingId;
      }

      id = R.id.center_grey;
      ImageView centerGrey = ViewBindings.findChildViewById(rootView, id);
      if (centerGrey == null) {
        break missingId;
      }

      id = R.id.game_board;
      RelativeLayout gameBoard = ViewBindings.findChildViewById(rootView, id);
      if (gameBoard == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because the lookups only examine children of
      // rootView. A root that is not a RelativeLayout throws ClassCastException here, after the
      // first eight lookups have passed.
      RelativeLayout gameLayout = (RelativeLayout) rootView;

      id = R.id.icon_bottom;
      ImageView iconBottom = ViewBindings.findChildViewById(rootView, id);
      if (iconBottom == null) {
        break missingId;
      }

      id = R.id.icon_center;
      ImageView iconCenter = ViewBindings.findChildViewById(rootView, id);
      if (iconCenter == null) {
        break missingId;
      }

      id = R.id.icon_left;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.icon_top;
      ImageView iconTop = ViewBindings.findChildViewById(rootView, id);
      if (iconTop == null) {
        break missingId;
      }

      id = R.id.move_count;
      TextView moveCount = ViewBindings.findChildViewById(rootView, id);
      if (moveCount == null) {
        break missingId;
      }

      id = R.id.top_grey;
      ImageView topGrey = ViewBindings.findChildViewById(rootView, id);
      if (topGrey == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null, so every @NonNull field is
      // filled.
      return new DialogColorSwipeGameOldBinding((RelativeLayout) rootView, barBottom, barLeft,
          barRight, barTop, bottomGrey, centerBlock, centerGrey, gameBoard, gameLayout, iconBottom,
          iconCenter, iconLeft, iconRight, iconTop, moveCount, topGrey);
    }
    // getResourceName turns the saved int into a readable name such as package:id/move_count, so
    // the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
