/*
 * Binds the dialog_claim_history layout to nine required child views under a RelativeLayout root.
 * Either inflate overload inflates the layout resource and passes the root to bind, which looks up
 * each id in turn and constructs the binding only when all of them are found. A missing id ends
 * bind with an exception naming that id instead of returning a partly filled binding.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogClaimHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView campaignHeader;

  @NonNull
  public final ListView claimHistoryListview;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView infoButton;

  @NonNull
  public final ProgressBar settingsProgress;

  @NonNull
  public final TextView share;

  @NonNull
  public final LinearLayout shareSection;

  private DialogClaimHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView campaignHeader,
      @NonNull ListView claimHistoryListview, @NonNull Button closeButton,
      @NonNull LinearLayout header, @NonNull TextView infoButton,
      @NonNull ProgressBar settingsProgress, @NonNull TextView share,
      @NonNull LinearLayout shareSection) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.campaignHeader = campaignHeader;
    this.claimHistoryListview = claimHistoryListview;
    this.closeButton = closeButton;
    this.header = header;
    this.infoButton = infoButton;
    this.settingsProgress = settingsProgress;
    this.share = share;
    this.shareSection = shareSection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClaimHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false, leaving
    // it to the caller to place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClaimHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, not the parent. The parent only
    // supplies LayoutParams, and the optional attach that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_claim_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClaimHistoryBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the throw below can report the view whose lookup
    // broke out of it.
    int id;
    missingId: {
      // Lookups run in this fixed order, so the first absent id is the one reported;
      // bottom_buttons_layout is reported ahead of share_section if both are missing.
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.campaign_header;
      TextView campaignHeader = ViewBindings.findChildViewById(rootView, id);
      if (campaignHeader == null) {
        break missingId;
      }

      id = R.id.claim_history_listview;
      ListView claimHistoryListview = ViewBindings.findChildViewById(rootView, id);
      if (claimHistoryListview == null) {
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

      id = R.id.info_button;
      TextView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.settingsProgress;
      ProgressBar settingsProgress = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgress == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.share_section;
      LinearLayout shareSection = ViewBindings.findChildViewById(rootView, id);
      if (shareSection == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast fails with ClassCastException if the
      // bound view is not a RelativeLayout.
      return new DialogClaimHistoryBinding((RelativeLayout) rootView, bottomButtonsLayout,
          campaignHeader, claimHistoryListview, closeButton, header, infoButton, settingsProgress,
          share, shareSection);
    }
    // Resolves the stored id to its package:id/entry name for the message, and the
    // NullPointerException stops binding as soon as one required view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
