package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Binds the views of hodl_collect, the HODL collect message with its share and done buttons;
 * shareLayout is the part that is shared as a screenshot.
 */
public final class HodlCollectBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView done;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView share;

  @NonNull
  public final LinearLayout shareLayout;

  /**
   * Private, so every instance comes from bind with all four views present.
   */
  private HodlCollectBinding(@NonNull LinearLayout rootView, @NonNull TextView done,
      @NonNull TextView message, @NonNull TextView share, @NonNull LinearLayout shareLayout) {
    this.rootView = rootView;
    this.done = done;
    this.message = message;
    this.share = share;
    this.shareLayout = shareLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HodlCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so no LayoutParams are derived from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HodlCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root. The manual addView needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.hodl_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HodlCollectBinding bind(@NonNull View rootView) {
    // The id of the lookup that failed names the missing view in the error below.
    int id;
    // A null lookup breaks out before the return. id then names the view that failed.
    missingId: {
      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // rootView must be the LinearLayout root itself, or the cast throws ClassCastException.
      return new HodlCollectBinding((LinearLayout) rootView, done, message, share, shareLayout);
    }
    // For example "network.xyo.coin:id/share" when only the share button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
