/*
 * Binds the views of the collected_asset_item layout to typed final fields. inflate builds the
 * view tree and hands its root to bind, which looks up each of the five required children by id
 * and passes them, with the root, to the private constructor. The object keeps no other state:
 * every field is a reference into that one view tree.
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

public final class CollectedAssetItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView buttonAssetHistory;

  @NonNull
  public final ImageView buttonAssetInfo;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  private CollectedAssetItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount,
      @NonNull ImageView buttonAssetHistory, @NonNull ImageView buttonAssetInfo,
      @NonNull ImageView logo, @NonNull TextView name) {
    this.rootView = rootView;
    this.amount = amount;
    this.buttonAssetHistory = buttonAssetHistory;
    this.buttonAssetInfo = buttonAssetInfo;
    this.logo = logo;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectedAssetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached and then added by hand, so attachToParent true with a
   * null parent fails with a NullPointerException at addView. With attachToParent false, parent
   * only supplies layout parameters to the inflater.
   */
  @NonNull
  public static CollectedAssetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collected_asset_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout. Any other view type throws ClassCastException at the
   * constructor call, and only after all five lookups have succeeded.
   */
  @NonNull
  public static CollectedAssetItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id held in "id".
    int id;
    missingId: {
      id = R.id.amount;
      // findChildViewById returns null when no child has this id, and also when rootView is not a
      // ViewGroup; either way the break names amount.
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.button_asset_history;
      ImageView buttonAssetHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonAssetHistory == null) {
        break missingId;
      }

      id = R.id.button_asset_info;
      ImageView buttonAssetInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonAssetInfo == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new CollectedAssetItemBinding((RelativeLayout) rootView, amount, buttonAssetHistory,
          buttonAssetInfo, logo, name);
    }
    // getResourceName gives the "package:type/entry" form, so the message names the view rather
    // than a raw integer. If both logo and name are absent, only logo is reported, because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
