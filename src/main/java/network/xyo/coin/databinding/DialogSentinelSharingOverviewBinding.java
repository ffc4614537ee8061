/*
 * Holds direct references to the views of the dialog_sentinel_sharing_overview layout: three
 * StandardButtons, a close button, a header, a history list and its empty-history message. Both
 * inflate overloads lead to bind, which looks up seven children by id and calls the private
 * constructor only when every lookup succeeds. The first absent view ends bind with a
 * NullPointerException that names its id. The root RelativeLayout is held twice, privately for
 * getRoot and publicly as assetsLayout.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogSentinelSharingOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final StandardButton buttonInfo;

  @NonNull
  public final StandardButton buttonNew;

  @NonNull
  public final StandardButton buttonRemove;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView noHistoryMessage;

  @NonNull
  public final ListView sharingHistory;

  private DialogSentinelSharingOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull StandardButton buttonInfo,
      @NonNull StandardButton buttonNew, @NonNull StandardButton buttonRemove,
      @NonNull Button closeButton, @NonNull LinearLayout header,
      @NonNull TextView noHistoryMessage, @NonNull ListView sharingHistory) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.buttonInfo = buttonInfo;
    this.buttonNew = buttonNew;
    this.buttonRemove = buttonRemove;
    this.closeButton = closeButton;
    this.header = header;
    this.noHistoryMessage = noHistoryMessage;
    this.sharingHistory = sharingHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSentinelSharingOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSentinelSharingOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachment is refused, so the inflater can fit layout params to
    // that parent while still returning the inflated root, which is the view bind must start from.
    View root = inflater.inflate(R.layout.dialog_sentinel_sharing_overview, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSentinelSharingOverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view's id, so the
    // code after the block knows what to report.
    missingId: {
      // The root itself is cast here with no lookup, so the layout's top element must be a
      // RelativeLayout, or a ClassCastException is thrown before any child is checked.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.button_info;
      // findChildViewById is generic, so this assignment casts the found view; a view of another
      // class under this id throws ClassCastException instead of being reported as missing.
      StandardButton buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.button_new;
      StandardButton buttonNew = ViewBindings.findChildViewById(rootView, id);
      if (buttonNew == null) {
        break missingId;
      }

      id = R.id.button_remove;
      StandardButton buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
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

      id = R.id.no_history_message;
      TextView noHistoryMessage = ViewBindings.findChildViewById(rootView, id);
      if (noHistoryMessage == null) {
        break missingId;
      }

      id = R.id.sharing_history;
      ListView sharingHistory = ViewBindings.findChildViewById(rootView, id);
      if (sharingHistory == null) {
        break missingId;
      }

      return new DialogSentinelSharingOverviewBinding((RelativeLayout) rootView, assetsLayout,
          buttonInfo, buttonNew, buttonRemove, closeButton, header, noHistoryMessage,
          sharingHistory);
    }
    // For example, if button_info is present but button_remove is absent, id still equals
    // R.id.button_remove here and the message ends with its resource name; only the first missing
    // view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
