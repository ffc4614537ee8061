/*
 * Wraps the views of the dialog_upsell_pro_teaser layout so callers reach its start image and its
 * two text buttons through typed fields instead of ID lookups. Either inflate overload inflates
 * the layout and passes the root to bind. bind resolves each child by ID, casts the root to
 * LinearLayout and builds the immutable holder. A missing child aborts with an exception that
 * names that ID.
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

/**
 * View binding for the upsell pro teaser dialog.
 */
public final class DialogUpsellProTeaserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonStart;

  @NonNull
  public final TextView moreInfoButton;

  @NonNull
  public final TextView noThanksButton;

  private DialogUpsellProTeaserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonStart, @NonNull TextView moreInfoButton,
      @NonNull TextView noThanksButton) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.moreInfoButton = moreInfoButton;
    this.noThanksButton = noThanksButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpsellProTeaserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpsellProTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attachToParent is true, so it returns the layout root
    // rather than the parent, and attaching is then done by hand. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_upsell_pro_teaser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpsellProTeaserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves the ID of the first
    // missing view for the message. For example, if more_info_button is absent, the block exits
    // with id set to R.id.more_info_button and the already found buttonStart is discarded.
    missingId: {
      id = R.id.button_start;
      ImageView buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.more_info_button;
      TextView moreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoButton == null) {
        break missingId;
      }

      id = R.id.no_thanks_button;
      TextView noThanksButton = ViewBindings.findChildViewById(rootView, id);
      if (noThanksButton == null) {
        break missingId;
      }

      // This cast requires the layout root to be a LinearLayout; any other root type fails with
      // ClassCastException here.
      return new DialogUpsellProTeaserBinding((LinearLayout) rootView, buttonStart, moreInfoButton,
          noThanksButton);
    }
    // This line is reached only through a break, and getResourceName turns the numeric ID into its
    // readable resource name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
