/*
 * Wraps the dialog_redeem_history layout as a root RelativeLayout and eight child views. inflate
 * builds the tree and passes its root to bind. bind finds each child by id in alphabetical order
 * and builds the binding only when all eight are present; otherwise it throws, naming the first
 * missing id.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogRedeemHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  /**
   * cancelRequestButton and infoButton are StandardButtons while closeButton is a plain Button.
   * bind's assignments check those classes, so a view of a different type under these ids throws
   * ClassCastException.
   */
  @NonNull
  public final StandardButton cancelRequestButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final StandardButton infoButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout redeemHistoryLayout;

  @NonNull
  public final ListView redeemHistoryListview;

  /**
   * Parameters are positional and repeat types (three LinearLayouts and two StandardButtons), so
   * their order must match the call in bind.
   */
  private DialogRedeemHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull StandardButton cancelRequestButton,
      @NonNull Button closeButton, @NonNull LinearLayout headerLayout,
      @NonNull StandardButton infoButton, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout redeemHistoryLayout, @NonNull ListView redeemHistoryListview) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.cancelRequestButton = cancelRequestButton;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
    this.infoButton = infoButton;
    this.progressBar = progressBar;
    this.redeemHistoryLayout = redeemHistoryLayout;
    this.redeemHistoryListview = redeemHistoryListview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedeemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedeemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; when attachToParent is true it is added afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_redeem_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedeemHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.cancel_request_button;
      StandardButton cancelRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelRequestButton == null) {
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

      // info_button is typed StandardButton here, whereas DialogProActivatedBinding binds an id of
      // the same name as a TextView; each lookup searches only its own layout's tree.
      id = R.id.info_button;
      StandardButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.redeem_history_layout;
      LinearLayout redeemHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (redeemHistoryLayout == null) {
        break missingId;
      }

      id = R.id.redeem_history_listview;
      ListView redeemHistoryListview = ViewBindings.findChildViewById(rootView, id);
      if (redeemHistoryListview == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other class throws
      // ClassCastException after all eight lookups have passed.
      return new DialogRedeemHistoryBinding((RelativeLayout) rootView, bottomButtonsLayout,
          cancelRequestButton, closeButton, headerLayout, infoButton, progressBar,
          redeemHistoryLayout, redeemHistoryListview);
    }
    // Example: if progress_bar and redeem_history_listview are both absent, id holds
    // R.id.progress_bar here, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
