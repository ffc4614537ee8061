/*
 * Binds the dialog_color_swipe_game layout to its RelativeLayout root and twelve required child
 * views: four bars, a center block, five icons, a close image and a move counter text. The root is
 * stored twice, as rootView and as gameLayout. Either inflate overload inflates the resource and
 * passes the root to bind. bind looks each id up in a fixed order and either builds the binding
 * through the private constructor or throws naming the first missing id.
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

public final class DialogColorSwipeGameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout barBottom;

  @NonNull
  public final RelativeLayout barLeft;

  @NonNull
  public final RelativeLayout barRight;

  @NonNull
  public final RelativeLayout barTop;

  @NonNull
  public final RelativeLayout centerBlock;

  /**
   * Typed as ImageView rather than Button, so only View and ImageView calls, such as setting a
   * click listener, apply without a cast.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * Same object as rootView; bind casts the root into it instead of looking it up.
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

  /**
   * Private; only bind calls it, with every argument already checked for null.
   */
  private DialogColorSwipeGameBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout barBottom, @NonNull RelativeLayout barLeft,
      @NonNull RelativeLayout barRight, @NonNull RelativeLayout barTop,
      @NonNull RelativeLayout centerBlock, @NonNull ImageView closeButton,
      @NonNull RelativeLayout gameLayout, @NonNull ImageView iconBottom,
      @NonNull ImageView iconCenter, @NonNull ImageView iconLeft, @NonNull ImageView iconRight,
      @NonNull ImageView iconTop, @NonNull TextView moveCount) {
    this.rootView = rootView;
    this.barBottom = barBottom;
    this.barLeft = barLeft;
    this.barRight = barRight;
    this.barTop = barTop;
    this.centerBlock = centerBlock;
    this.closeButton = closeButton;
    this.gameLayout = gameLayout;
    this.iconBottom = iconBottom;
    this.iconCenter = iconCenter;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.iconTop = iconTop;
    this.moveCount = moveCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorSwipeGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving it to the caller to place
    // getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorSwipeGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root. The parent, when given, only
    // supplies LayoutParams, and attaching is done next, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_color_swipe_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorSwipeGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is assigned before each search, so a break leaves it naming the failed view; with
      // the order here, a missing bar_bottom is reported ahead of any missing icon.
      id = R.id.bar_bottom;
      RelativeLayout barBottom = ViewBindings.findChildViewById(rootView, id);
      if (barBottom == null) {
        break missingId;
      }

      id = R.id.bar_left;
      RelativeLayout barLeft = ViewBindings.findChildViewById(rootView, id);
      if (barLeft == null) {
        break missingId;
      }

      id = R.id.bar_right;
      RelativeLayout barRight = ViewBindings.findChildViewById(rootView, id);
      if (barRight == null) {
        break missingId;
      }

      id = R.id.bar_top;
      RelativeLayout barTop = ViewBindings.findChildViewById(rootView, id);
      if (barTop == null) {
        break missingId;
      }

      id = R.id.center_block;
      RelativeLayout centerBlock = ViewBindings.findChildViewById(rootView, id);
      if (centerBlock == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The game layout is the root itself, and findChildViewById only searches below the root, so
      // it is cast instead. This step sets no id because it cannot fail through a lookup.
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

      // Reached only when all twelve lookups succeed; the cast throws ClassCastException if bind
      // was given a view that is not a RelativeLayout.
      return new DialogColorSwipeGameBinding((RelativeLayout) rootView, barBottom, barLeft,
          barRight, barTop, centerBlock, closeButton, gameLayout, iconBottom, iconCenter, iconLeft,
          iconRight, iconTop, moveCount);
    }
    // getResourceName gives the package:id/entry form of the stored id, for example one ending in
    // id/move_count. The NullPointerException carries it, so a layout missing a required view
    // fails at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
