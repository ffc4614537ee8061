/*
 * Wraps the inflated dialog_sweepstakes_react layout, which holds nine numbered pairs of
 * TextViews: amount_1 to amount_9 and emoji_1 to emoji_9. inflate creates the view tree and
 * delegates to bind, which resolves all eighteen ids in order, amounts first and then emojis, and
 * builds the binding only if every one is found. The numeric suffix in each id carries into the
 * field name, so amount_4 becomes amount4 and pairs with emoji4 by index. Nothing in this class
 * links the pairs beyond that shared number. getRoot returns the outer RelativeLayout.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Each of the eighteen public fields is final and non-null after construction. Callers must reach
 * them by name, since no array or list of them is kept.
 */
public final class DialogSweepstakesReactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amount1;

  @NonNull
  public final TextView amount2;

  @NonNull
  public final TextView amount3;

  @NonNull
  public final TextView amount4;

  @NonNull
  public final TextView amount5;

  @NonNull
  public final TextView amount6;

  @NonNull
  public final TextView amount7;

  @NonNull
  public final TextView amount8;

  @NonNull
  public final TextView amount9;

  /**
   * The emoji views are TextViews rather than ImageViews, so whatever they show is set as text.
   */
  @NonNull
  public final TextView emoji1;

  @NonNull
  public final TextView emoji2;

  @NonNull
  public final TextView emoji3;

  @NonNull
  public final TextView emoji4;

  @NonNull
  public final TextView emoji5;

  @NonNull
  public final TextView emoji6;

  @NonNull
  public final TextView emoji7;

  @NonNull
  public final TextView emoji8;

  @NonNull
  public final TextView emoji9;

  /**
   * Parameters follow the field order exactly: root, amount1 to amount9, then emoji1 to emoji9.
   * Swapping two arguments would still compile, since all of them share the TextView type.
   */
  private DialogSweepstakesReactBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView amount1, @NonNull TextView amount2, @NonNull TextView amount3,
      @NonNull TextView amount4, @NonNull TextView amount5, @NonNull TextView amount6,
      @NonNull TextView amount7, @NonNull TextView amount8, @NonNull TextView amount9,
      @NonNull TextView emoji1, @NonNull TextView emoji2, @NonNull TextView emoji3,
      @NonNull TextView emoji4, @NonNull TextView emoji5, @NonNull TextView emoji6,
      @NonNull TextView emoji7, @NonNull TextView emoji8, @NonNull TextView emoji9) {
    this.rootView = rootView;
    this.amount1 = amount1;
    this.amount2 = amount2;
    this.amount3 = amount3;
    this.amount4 = amount4;
    this.amount5 = amount5;
    this.amount6 = amount6;
    this.amount7 = amount7;
    this.amount8 = amount8;
    this.amount9 = amount9;
    this.emoji1 = emoji1;
    this.emoji2 = emoji2;
    this.emoji3 = emoji3;
    this.emoji4 = emoji4;
    this.emoji5 = emoji5;
    this.emoji6 = emoji6;
    this.emoji7 = emoji7;
    this.emoji8 = emoji8;
    this.emoji9 = emoji9;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSweepstakesReactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSweepstakesReactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent, when present, only provides layout params. The
    // explicit addView below attaches the root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sweepstakes_react, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSweepstakesReactBinding bind(@NonNull View rootView) {
    int id;
    // All nine amount ids are checked before any emoji id. So a layout missing both amount_7 and
    // emoji_2 fails on amount_7: the break leaves id set to that value, and the message names it.
    missingId: {
      id = R.id.amount_1;
      TextView amount1 = ViewBindings.findChildViewById(rootView, id);
      if (amount1 == null) {
        break missingId;
      }

      id = R.id.amount_2;
      TextView amount2 = ViewBindings.findChildViewById(rootView, id);
      if (amount2 == null) {
        break missingId;
      }

      id = R.id.amount_3;
      TextView amount3 = ViewBindings.findChildViewById(rootView, id);
      if (amount3 == null) {
        break missingId;
      }

      id = R.id.amount_4;
      TextView amount4 = ViewBindings.findChildViewById(rootView, id);
      if (amount4 == null) {
        break missingId;
      }

      id = R.id.amount_5;
      TextView amount5 = ViewBindings.findChildViewById(rootView, id);
      if (amount5 == null) {
        break missingId;
      }

      id = R.id.amount_6;
      TextView amount6 = ViewBindings.findChildViewById(rootView, id);
      if (amount6 == null) {
        break missingId;
      }

      id = R.id.amount_7;
      TextView amount7 = ViewBindings.findChildViewById(rootView, id);
      if (amount7 == null) {
        break missingId;
      }

      id = R.id.amount_8;
      TextView amount8 = ViewBindings.findChildViewById(rootView, id);
      if (amount8 == null) {
        break missingId;
      }

      id = R.id.amount_9;
      TextView amount9 = ViewBindings.findChildViewById(rootView, id);
      if (amount9 == null) {
        break missingId;
      }

      id = R.id.emoji_1;
      TextView emoji1 = ViewBindings.findChildViewById(rootView, id);
      if (emoji1 == null) {
        break missingId;
      }

      id = R.id.emoji_2;
      TextView emoji2 = ViewBindings.findChildViewById(rootView, id);
      if (emoji2 == null) {
        break missingId;
      }

      id = R.id.emoji_3;
      TextView emoji3 = ViewBindings.findChildViewById(rootView, id);
      if (emoji3 == null) {
        break missingId;
      }

      id = R.id.emoji_4;
      TextView emoji4 = ViewBindings.findChildViewById(rootView, id);
      if (emoji4 == null) {
        break missingId;
      }

      id = R.id.emoji_5;
      TextView emoji5 = ViewBindings.findChildViewById(rootView, id);
      if (emoji5 == null) {
        break missingId;
      }

      id = R.id.emoji_6;
      TextView emoji6 = ViewBindings.findChildViewById(rootView, id);
      if (emoji6 == null) {
        break missingId;
      }

      id = R.id.emoji_7;
      TextView emoji7 = ViewBindings.findChildViewById(rootView, id);
      if (emoji7 == null) {
        break missingId;
      }

      id = R.id.emoji_8;
      TextView emoji8 = ViewBindings.findChildViewById(rootView, id);
      if (emoji8 == null) {
        break missingId;
      }

      id = R.id.emoji_9;
      TextView emoji9 = ViewBindings.findChildViewById(rootView, id);
      if (emoji9 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout. A different root element would throw
      // ClassCastException at this point, rather than the missing-view error below.
      return new DialogSweepstakesReactBinding((RelativeLayout) rootView, amount1, amount2, amount3,
          amount4, amount5, amount6, amount7, amount8, amount9, emoji1, emoji2, emoji3, emoji4,
          emoji5, emoji6, emoji7, emoji8, emoji9);
    }
    // getResourceName converts the saved id into a readable package:type/entry string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
