/*
 * Connects the start-choice dialog layout, whose root is a LinearLayout, to references for its
 * four selection layouts. inflate builds the tree and passes it to bind, which finds the four
 * children by ID or throws at the first one that is missing.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Holds the root and exactly four selection layouts, each typed as LinearLayout.
 */
public final class DialogStartChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout selectionFour;

  @NonNull
  public final LinearLayout selectionOne;

  @NonNull
  public final LinearLayout selectionThree;

  @NonNull
  public final LinearLayout selectionTwo;

  /**
   * Fields are listed in alphabetical order, not numeric, so selectionFour comes first; callers
   * should use the names rather than the order.
   */
  private DialogStartChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout selectionFour, @NonNull LinearLayout selectionOne,
      @NonNull LinearLayout selectionThree, @NonNull LinearLayout selectionTwo) {
    this.rootView = rootView;
    this.selectionFour = selectionFour;
    this.selectionOne = selectionOne;
    this.selectionThree = selectionThree;
    this.selectionTwo = selectionTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStartChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds the view to the parent manually, so a non-null parent
   * is required when attachToParent is true.
   */
  @NonNull
  public static DialogStartChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_start_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root to LinearLayout only after all four children are found; a root of any other
   * type throws a ClassCastException at that point.
   */
  @NonNull
  public static DialogStartChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in alphabetical order, so if several selections are missing, the error names
      // the first one in that order; for example, selectionFour is reported before selectionOne.
      id = R.id.selectionFour;
      LinearLayout selectionFour = ViewBindings.findChildViewById(rootView, id);
      if (selectionFour == null) {
        break missingId;
      }

      id = R.id.selectionOne;
      LinearLayout selectionOne = ViewBindings.findChildViewById(rootView, id);
      if (selectionOne == null) {
        break missingId;
      }

      id = R.id.selectionThree;
      LinearLayout selectionThree = ViewBindings.findChildViewById(rootView, id);
      if (selectionThree == null) {
        break missingId;
      }

      id = R.id.selectionTwo;
      LinearLayout selectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (selectionTwo == null) {
        break missingId;
      }

      // Reached only when none of the four lookups returned null.
      return new DialogStartChoiceBinding((LinearLayout) rootView, selectionFour, selectionOne,
          selectionThree, selectionTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
