/*
 * Wraps the views of the activity_assets layout in one object with a typed field for each view, so
 * callers do not repeat id lookups. A caller either uses an inflate overload, which builds the
 * view tree and hands it to bind, or calls bind on a tree it already has. bind looks up each
 * required view under the root and throws, naming the id, at the first one it cannot find.
 * Otherwise it passes every view to the private constructor, and the fields never change after
 * that.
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

public final class ActivityAssetsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout assetsButtons;

  @NonNull
  public final LinearLayout assetsHeader;

  /**
   * Same object as rootView: bind fills it by casting the root itself rather than by searching for
   * a child.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final ProgressBar assetsProgress;

  @NonNull
  public final StandardButton buttonGeodrop;

  @NonNull
  public final StandardButton buttonWithdraw;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ListView collectedAssetListView;

  /**
   * Private, so an instance can only come from bind, which has already checked that every view is
   * non-null.
   */
  private ActivityAssetsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout assetsButtons, @NonNull LinearLayout assetsHeader,
      @NonNull RelativeLayout assetsLayout, @NonNull ProgressBar assetsProgress,
      @NonNull StandardButton buttonGeodrop, @NonNull StandardButton buttonWithdraw,
      @NonNull Button closeButton, @NonNull ListView collectedAssetListView) {
    this.rootView = rootView;
    this.assetsButtons = assetsButtons;
    this.assetsHeader = assetsHeader;
    this.assetsLayout = assetsLayout;
    this.assetsProgress = assetsProgress;
    this.buttonGeodrop = buttonGeodrop;
    this.buttonWithdraw = buttonWithdraw;
    this.closeButton = closeButton;
    this.collectedAssetListView = collectedAssetListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, then attaches by hand below; a given parent only supplies
    // the root's layout params here. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssetsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // A break from any check leaves id set to the view that failed. For example, if both
    // assets_buttons and close_button are absent, the first check breaks with id =
    // R.id.assets_buttons and only that name is reported.
    missingId: {
      id = R.id.assets_buttons;
      LinearLayout assetsButtons = ViewBindings.findChildViewById(rootView, id);
      if (assetsButtons == null) {
        break missingId;
      }

      id = R.id.assets_header;
      LinearLayout assetsHeader = ViewBindings.findChildViewById(rootView, id);
      if (assetsHeader == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException before the
      // remaining ids are checked.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.assetsProgress;
      ProgressBar assetsProgress = ViewBindings.findChildViewById(rootView, id);
      if (assetsProgress == null) {
        break missingId;
      }

      id = R.id.button_geodrop;
      StandardButton buttonGeodrop = ViewBindings.findChildViewById(rootView, id);
      if (buttonGeodrop == null) {
        break missingId;
      }

      id = R.id.button_withdraw;
      StandardButton buttonWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (buttonWithdraw == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.collectedAssetListView;
      ListView collectedAssetListView = ViewBindings.findChildViewById(rootView, id);
      if (collectedAssetListView == null) {
        break missingId;
      }

      return new ActivityAssetsBinding((RelativeLayout) rootView, assetsButtons, assetsHeader,
          assetsLayout, assetsProgress, buttonGeodrop, buttonWithdraw, closeButton,
          collectedAssetListView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
