/*
 * Gives typed access to the thirteen children of the coin_dialog_generic layout under a
 * LinearLayout root. The children are texts, an image, two button row containers with three text
 * cells each, and a share layout. Both inflate overloads build the tree from the layout resource
 * and then call bind. bind looks up every child by id in a fixed order and hands them to the
 * private constructor, or throws naming the first missing one. The binding keeps only these final
 * references, set once.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

@SuppressWarnings("all")
public final class CoinDialogGenericBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView body;

  /**
   * Bound alongside its three cells, but bind only checks that each id exists under the root, not
   * that the cells sit inside this row.
   */
  @NonNull
  public final LinearLayout buttonRowOne;

  @NonNull
  public final TextView buttonRowOneLeft;

  @NonNull
  public final TextView buttonRowOneMiddle;

  @NonNull
  public final TextView buttonRowOneRight;

  /**
   * Same as the first row: the container and each of its three cells are found independently, so
   * one can be present while another is missing.
   */
  @NonNull
  public final LinearLayout buttonRowTwo;

  @NonNull
  public final TextView buttonRowTwoLeft;

  @NonNull
  public final TextView buttonRowTwoMiddle;

  @NonNull
  public final TextView buttonRowTwoRight;

  @NonNull
  public final ImageView image;

  /**
   * Typed as LinearLayout; bind assigns whatever view carries the shareLayout id to this type,
   * with no check that it is one.
   */
  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind; bind passes the arguments positionally, so their
   * order here must match the call there.
   */
  private CoinDialogGenericBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull TextView body, @NonNull LinearLayout buttonRowOne,
      @NonNull TextView buttonRowOneLeft, @NonNull TextView buttonRowOneMiddle,
      @NonNull TextView buttonRowOneRight, @NonNull LinearLayout buttonRowTwo,
      @NonNull TextView buttonRowTwoLeft, @NonNull TextView buttonRowTwoMiddle,
      @NonNull TextView buttonRowTwoRight, @NonNull ImageView image,
      @NonNull LinearLayout shareLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.body = body;
    this.buttonRowOne = buttonRowOne;
    this.buttonRowOneLeft = buttonRowOneLeft;
    this.buttonRowOneMiddle = buttonRowOneMiddle;
    this.buttonRowOneRight = buttonRowOneRight;
    this.buttonRowTwo = buttonRowTwo;
    this.buttonRowTwoLeft = buttonRowTwoLeft;
    this.buttonRowTwoMiddle = buttonRowTwoMiddle;
    this.buttonRowTwoRight = buttonRowTwoRight;
    this.image = image;
    this.shareLayout = shareLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinDialogGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinDialogGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root, which bind requires; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.coin_dialog_generic, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws before bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinDialogGenericBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    // Thirteen lookups run in this order and stop at the first miss: a layout without image and
    // title reports image, and title is never searched for.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.buttonRowOne;
      LinearLayout buttonRowOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonRowOne == null) {
        break missingId;
      }

      id = R.id.buttonRowOneLeft;
      TextView buttonRowOneLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonRowOneLeft == null) {
        break missingId;
      }

      id = R.id.buttonRowOneMiddle;
      TextView buttonRowOneMiddle = ViewBindings.findChildViewById(rootView, id);
      if (buttonRowOneMiddle == null) {
        break missingId;
      }

      id = R.id.buttonRowOneRight;
      TextView buttonRowOneRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRowOneRight == null) {
        break missingId;
      }

      id = R.id.buttonRowTwo;
      LinearLayout buttonRowTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonRowTwo == null) {
        break missingId;
      }

      id = R.id.buttonRowTwoLeft;
      TextView buttonRowTwoLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonRowTwoLeft == null) {
        break missingId;
      }

      id = R.id.buttonRowTwoMiddle;
      TextView buttonRowTwoMiddle = ViewBindings.findChildViewById(rootView, id);
      if (buttonRowTwoMiddle == null) {
        break missingId;
      }

      id = R.id.buttonRowTwoRight;
      TextView buttonRowTwoRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRowTwoRight == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.shareLayout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every one of the thirteen views was found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a LinearLayout.
      return new CoinDialogGenericBinding((LinearLayout) rootView, amount, body, buttonRowOne,
          buttonRowOneLeft, buttonRowOneMiddle, buttonRowOneRight, buttonRowTwo,
          buttonRowTwoLeft, buttonRowTwoMiddle, buttonRowTwoRight, image, shareLayout, title);
    }
    // getResourceName gives package:type/entry, so the example above yields a message ending in
    // ":id/image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
