/*
 * Gives typed access to the three children of the business_entry_item layout, two texts and a logo
 * image, under a RelativeLayout root. Both inflate overloads build the tree from that layout and
 * pass its root to bind. bind finds each child by id and constructs the binding, or throws naming
 * the first id it cannot find.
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

@SuppressWarnings("all")
public final class BusinessEntryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  /**
   * Private, so bindings are made only by bind after all three lookups succeed.
   */
  private BusinessEntryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description, @NonNull ImageView logo, @NonNull TextView name) {
    this.rootView = rootView;
    this.description = description;
    this.logo = logo;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root, which bind needs; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.business_entry_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessEntryItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    // For example, with description present but logo absent, the block exits with id equal to
    // R.id.logo and name is never looked up.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      // Throws ClassCastException if the view handed to bind is not a RelativeLayout.
      return new BusinessEntryItemBinding((RelativeLayout) rootView, description, logo, name);
    }
    // In the example above, the message ends in ":id/logo", since getResourceName returns
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
