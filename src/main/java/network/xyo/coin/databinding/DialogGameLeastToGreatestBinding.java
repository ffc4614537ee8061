/*
 * Holds typed references to the views of the dialog_game_least_to_greatest layout: four box
 * containers with four text views, a move counter, a close image and two layouts. A caller gets an
 * instance either from inflate, which builds the layout and passes its root to bind, or by calling
 * bind on a root it has already inflated. bind looks up each required view in a fixed order. It
 * either returns an instance with every field filled or throws with the name of the first id it
 * could not find.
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

public final class DialogGameLeastToGreatestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout box1;

  @NonNull
  public final RelativeLayout box2;

  @NonNull
  public final RelativeLayout box3;

  @NonNull
  public final RelativeLayout box4;

  @NonNull
  public final ImageView closeButton;

  /**
   * gameLayout is the same object that getRoot returns, because bind casts the root itself instead
   * of looking up a child.
   */
  @NonNull
  public final RelativeLayout gameLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView moveCount;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * present.
   */
  private DialogGameLeastToGreatestBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout box1, @NonNull RelativeLayout box2, @NonNull RelativeLayout box3,
      @NonNull RelativeLayout box4, @NonNull ImageView closeButton,
      @NonNull RelativeLayout gameLayout, @NonNull LinearLayout mainLayout,
      @NonNull TextView moveCount, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4) {
    this.rootView = rootView;
    this.box1 = box1;
    this.box2 = box2;
    this.box3 = box3;
    this.box4 = box4;
    this.closeButton = closeButton;
    this.gameLayout = gameLayout;
    this.mainLayout = mainLayout;
    this.moveCount = moveCount;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameLeastToGreatestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameLeastToGreatestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the view, so it returns the layout root, which is what
    // bind expects. Attaching is done by hand afterwards, so when attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_game_least_to_greatest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameLeastToGreatestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Worked case: if box1 through box4 resolve but close_button does not, id still holds
    // R.id.close_button when the block is left, and the exception names that resource.
    missingId: {
      id = R.id.box1;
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

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // No lookup happens here. The root must itself be a RelativeLayout, otherwise this cast
      // throws ClassCastException instead of the missing-view exception.
      RelativeLayout gameLayout = (RelativeLayout) rootView;

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.move_count;
      TextView moveCount = ViewBindings.findChildViewById(rootView, id);
      if (moveCount == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      return new DialogGameLeastToGreatestBinding((RelativeLayout) rootView, box1, box2, box3, box4,
          closeButton, gameLayout, mainLayout, moveCount, text1, text2, text3, text4);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so the
    // failure points at the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
