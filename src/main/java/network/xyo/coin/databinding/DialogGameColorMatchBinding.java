/*
 * Binds the dialog_game_color_match layout to typed references for its root and its children. The
 * children are nine numbered RelativeLayout boxes, nine numbered ImageView icons, an ImageView
 * close button, a LinearLayout and a move-count TextView; gameLayout names the root itself. Both
 * inflate overloads lead to bind. bind runs twenty-one id lookups in a fixed order, boxes first,
 * then the close button, icons, main layout and move count. It builds the binding only if every
 * lookup succeeds and otherwise throws, naming the first id that failed.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogGameColorMatchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * box1 through box9 are separate fields with no array or index behind them, so code that walks
   * them must name each one.
   */
  @NonNull
  public final RelativeLayout box1;

  @NonNull
  public final RelativeLayout box2;

  @NonNull
  public final RelativeLayout box3;

  @NonNull
  public final RelativeLayout box4;

  @NonNull
  public final RelativeLayout box5;

  @NonNull
  public final RelativeLayout box6;

  @NonNull
  public final RelativeLayout box7;

  @NonNull
  public final RelativeLayout box8;

  @NonNull
  public final RelativeLayout box9;

  @NonNull
  public final ImageView closeButton;

  /**
   * The same object as rootView, not a separate child view.
   */
  @NonNull
  public final RelativeLayout gameLayout;

  /**
   * icon1 through icon9 are separate fields as well. Nothing in this class ties iconN to boxN; any
   * such pairing comes only from the layout.
   */
  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final ImageView icon6;

  @NonNull
  public final ImageView icon7;

  @NonNull
  public final ImageView icon8;

  @NonNull
  public final ImageView icon9;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView moveCount;

  /**
   * Many neighbouring parameters share a type, so the argument order in bind must match this list
   * exactly. Swapping box2 and box3 there would still compile but would wire each field to the
   * other view.
   */
  private DialogGameColorMatchBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout box1,
      @NonNull RelativeLayout box2, @NonNull RelativeLayout box3, @NonNull RelativeLayout box4,
      @NonNull RelativeLayout box5, @NonNull RelativeLayout box6, @NonNull RelativeLayout box7,
      @NonNull RelativeLayout box8, @NonNull RelativeLayout box9, @NonNull ImageView closeButton,
      @NonNull RelativeLayout gameLayout, @NonNull ImageView icon1, @NonNull ImageView icon2,
      @NonNull ImageView icon3, @NonNull ImageView icon4, @NonNull ImageView icon5,
      @NonNull ImageView icon6, @NonNull ImageView icon7, @NonNull ImageView icon8,
      @NonNull ImageView icon9, @NonNull LinearLayout mainLayout, @NonNull TextView moveCount) {
    this.rootView = rootView;
    this.box1 = box1;
    this.box2 = box2;
    this.box3 = box3;
    this.box4 = box4;
    this.box5 = box5;
    this.box6 = box6;
    this.box7 = box7;
    this.box8 = box8;
    this.box9 = box9;
    this.closeButton = closeButton;
    this.gameLayout = gameLayout;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.icon7 = icon7;
    this.icon8 = icon8;
    this.icon9 = icon9;
    this.mainLayout = mainLayout;
    this.moveCount = moveCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameColorMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameColorMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent, if given, supplies layout params only.
    View root = inflater.inflate(R.layout.dialog_game_color_match, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameColorMatchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // holding the id that was not found.
    missingId: {
      id = R.id.box1;
      // findChildViewById searches the descendants of rootView, never rootView itself.
      RelativeLayout box1 = ViewBindings.findChildViewById(rootView, id);
      if (box1 == null) {
        break missingId;
      }

      id = R.id.box2;
      RelativeLayout box2 = ViewBindings.findChildViewById(rootView, id);
      if (box2 == null) {
        break missingId;
      }

      id = R.id.box3;
      RelativeLayout box3 = ViewBindings.findChildViewById(rootView, id);
      if (box3 == null) {
        break missingId;
      }

      id = R.id.box4;
      RelativeLayout box4 = ViewBindings.findChildViewById(rootView, id);
      if (box4 == null) {
        break missingId;
      }

      id = R.id.box5;
      RelativeLayout box5 = ViewBindings.findChildViewById(rootView, id);
      if (box5 == null) {
        break missingId;
      }

      id = R.id.box6;
      RelativeLayout box6 = ViewBindings.findChildViewById(rootView, id);
      if (box6 == null) {
        break missingId;
      }

      id = R.id.box7;
      RelativeLayout box7 = ViewBindings.findChildViewById(rootView, id);
      if (box7 == null) {
        break missingId;
      }

      id = R.id.box8;
      RelativeLayout box8 = ViewBindings.findChildViewById(rootView, id);
      if (box8 == null) {
        break missingId;
      }

      id = R.id.box9;
      RelativeLayout box9 = ViewBindings.findChildViewById(rootView, id);
      if (box9 == null) {
        break missingId;
      }

      id = R.id.close_button;
      // Unlike the other dialogs' close buttons, this one is typed ImageView; a view with this id
      // that cannot be cast to ImageView throws ClassCastException.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // gameLayout is taken by cast because it is the root, which a child search would not match.
      // The cast does not touch id, so a later miss still reports the correct id. A
      // non-RelativeLayout root throws ClassCastException here, after ten lookups have already
      // succeeded.
      RelativeLayout gameLayout = (RelativeLayout) rootView;

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.icon5;
      ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.icon6;
      ImageView icon6 = ViewBindings.findChildViewById(rootView, id);
      if (icon6 == null) {
        break missingId;
      }

      id = R.id.icon7;
      ImageView icon7 = ViewBindings.findChildViewById(rootView, id);
      if (icon7 == null) {
        break missingId;
      }

      id = R.id.icon8;
      ImageView icon8 = ViewBindings.findChildViewById(rootView, id);
      if (icon8 == null) {
        break missingId;
      }

      id = R.id.icon9;
      ImageView icon9 = ViewBindings.findChildViewById(rootView, id);
      if (icon9 == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.move_count;
      // The last of the twenty-one lookups; reaching the return means none of them broke out of
      // the block.
      TextView moveCount = ViewBindings.findChildViewById(rootView, id);
      if (moveCount == null) {
        break missingId;
      }

      // The root is cast again and stored as rootView; it is the same object as gameLayout.
      return new DialogGameColorMatchBinding((RelativeLayout) rootView, box1, box2, box3, box4,
          box5, box6, box7, box8, box9, closeButton, gameLayout, icon1, icon2, icon3, icon4, icon5,
          icon6, icon7, icon8, icon9, mainLayout, moveCount);
    }
    // Example: if icon5 is missing, the nine boxes, close_button and icons 1 to 4 succeed, and the
    // fifteenth lookup breaks. The message ends with the package:id/icon5 name, and icon6 onward,
    // main_layout and move_count are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
