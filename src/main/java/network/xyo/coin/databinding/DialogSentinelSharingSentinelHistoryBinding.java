/*
 * Holds typed references to the views of the dialog_sentinel_sharing_sentinel_history layout: an
 * icon, name and amount text, a history list with its empty-history message, a share row, and
 * back, share and close buttons. Callers inflate or bind a view tree, and bind checks ten children
 * by id in a fixed order. The private constructor stores them only when every lookup has
 * succeeded. The root RelativeLayout is also published as assetsLayout, so those two fields point
 * at one view.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public final class DialogSentinelSharingSentinelHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  /**
   * The same object as rootView, obtained in bind by casting the root and not by an id lookup.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final StandardButton buttonBack;

  @NonNull
  public final StandardButton buttonShare;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ListView historyListview;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noHistoryMessage;

  @NonNull
  public final LinearLayout shareLayout;

  private DialogSentinelSharingSentinelHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView amount, @NonNull RelativeLayout assetsLayout,
      @NonNull StandardButton buttonBack, @NonNull StandardButton buttonShare,
      @NonNull Button closeButton, @NonNull LinearLayout header, @NonNull ListView historyListview,
      @NonNull ImageView icon, @NonNull TextView name, @NonNull TextView noHistoryMessage,
      @NonNull LinearLayout shareLayout) {
    this.rootView = rootView;
    this.amount = amount;
    this.assetsLayout = assetsLayout;
    this.buttonBack = buttonBack;
    this.buttonShare = buttonShare;
    this.closeButton = closeButton;
    this.header = header;
    this.historyListview = historyListview;
    this.icon = icon;
    this.name = name;
    this.noHistoryMessage = noHistoryMessage;
    this.shareLayout = shareLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSentinelSharingSentinelHistoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must place getRoot() in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSentinelSharingSentinelHistoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build suitable layout params; attachment is done
    // separately so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_sentinel_sharing_sentinel_history, parent, false);
    // parent must be non-null whenever this is true, as addView is invoked on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSentinelSharingSentinelHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor and leaves id holding the view that could
    // not be found.
    missingId: {
      id = R.id.amount;
      // The generic lookup is cast by this assignment; a non-TextView registered as amount throws
      // ClassCastException instead of being reported as missing.
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      // This cast comes after the amount lookup, so a missing amount is reported first; otherwise
      // a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.button_back;
      StandardButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_share;
      StandardButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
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

      id = R.id.history_listview;
      ListView historyListview = ViewBindings.findChildViewById(rootView, id);
      if (historyListview == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_history_message;
      TextView noHistoryMessage = ViewBindings.findChildViewById(rootView, id);
      if (noHistoryMessage == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      return new DialogSentinelSharingSentinelHistoryBinding((RelativeLayout) rootView, amount,
          assetsLayout, buttonBack, buttonShare, closeButton, header, historyListview, icon, name,
          noHistoryMessage, shareLayout);
    }
    // If only share_layout is absent, the nine lookups before it pass and id still holds
    // R.id.share_layout, so the message names that entry; when several views are absent, only the
    // earliest in this order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
