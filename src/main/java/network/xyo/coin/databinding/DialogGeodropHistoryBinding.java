/*
 * Binds the dialog_geodrop_history layout: a list of past drops with an empty-state message and a
 * progress bar, three StandardButton actions, a close button, and a background-scanning row made
 * of a checkbox image, an info icon and a label. inflate creates the tree and passes its root to
 * bind. bind first takes the root as assetsLayout, then resolves twelve child ids in order. It
 * returns an instance only if each one is found, and otherwise throws with the resource name of
 * the first missing id. Once an instance exists, every field is non-null.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogGeodropHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final ImageView backgroundScanningCheckbox;

  @NonNull
  public final ImageView backgroundScanningInfo;

  @NonNull
  public final TextView backgroundScanningText;

  /**
   * buttonInfo, buttonNew and buttonRecall are typed as the app's StandardButton. The layout must
   * use that class for these ids, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final StandardButton buttonInfo;

  @NonNull
  public final StandardButton buttonNew;

  @NonNull
  public final StandardButton buttonRecall;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ListView dropHistory;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout mainbox;

  @NonNull
  public final TextView noDropsMessage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind, with every argument already confirmed non-null.
   */
  private DialogGeodropHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull ImageView backgroundScanningCheckbox,
      @NonNull ImageView backgroundScanningInfo, @NonNull TextView backgroundScanningText,
      @NonNull StandardButton buttonInfo, @NonNull StandardButton buttonNew,
      @NonNull StandardButton buttonRecall, @NonNull Button closeButton,
      @NonNull ListView dropHistory, @NonNull LinearLayout header, @NonNull LinearLayout mainbox,
      @NonNull TextView noDropsMessage, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.backgroundScanningCheckbox = backgroundScanningCheckbox;
    this.backgroundScanningInfo = backgroundScanningInfo;
    this.backgroundScanningText = backgroundScanningText;
    this.buttonInfo = buttonInfo;
    this.buttonNew = buttonNew;
    this.buttonRecall = buttonRecall;
    this.closeButton = closeButton;
    this.dropHistory = dropHistory;
    this.header = header;
    this.mainbox = mainbox;
    this.noDropsMessage = noDropsMessage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGeodropHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGeodropHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the returned view is the layout root bind expects.
    // The optional attach that follows requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_geodrop_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGeodropHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Unlike the other dialogs, this cast runs first, before id is ever assigned. A root of the
      // wrong type throws ClassCastException at once and no child id is checked.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.background_scanning_checkbox;
      ImageView backgroundScanningCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (backgroundScanningCheckbox == null) {
        break missingId;
      }

      id = R.id.background_scanning_info;
      ImageView backgroundScanningInfo = ViewBindings.findChildViewById(rootView, id);
      if (backgroundScanningInfo == null) {
        break missingId;
      }

      id = R.id.background_scanning_text;
      TextView backgroundScanningText = ViewBindings.findChildViewById(rootView, id);
      if (backgroundScanningText == null) {
        break missingId;
      }

      id = R.id.button_info;
      StandardButton buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.button_new;
      StandardButton buttonNew = ViewBindings.findChildViewById(rootView, id);
      if (buttonNew == null) {
        break missingId;
      }

      id = R.id.button_recall;
      StandardButton buttonRecall = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecall == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.drop_history;
      // This binding only locates the list. Nothing here sets its adapter or switches its
      // visibility against noDropsMessage and progressBar.
      ListView dropHistory = ViewBindings.findChildViewById(rootView, id);
      if (dropHistory == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mainbox;
      LinearLayout mainbox = ViewBindings.findChildViewById(rootView, id);
      if (mainbox == null) {
        break missingId;
      }

      id = R.id.no_drops_message;
      TextView noDropsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noDropsMessage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new DialogGeodropHistoryBinding((RelativeLayout) rootView, assetsLayout,
          backgroundScanningCheckbox, backgroundScanningInfo, backgroundScanningText, buttonInfo,
          buttonNew, buttonRecall, closeButton, dropHistory, header, mainbox, noDropsMessage,
          progressBar);
    }
    // Worked case: if the three background-scanning views and the three StandardButtons resolve
    // but close_button is missing, id holds R.id.close_button and the exception names it. This
    // holds even if later ids such as drop_history are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
