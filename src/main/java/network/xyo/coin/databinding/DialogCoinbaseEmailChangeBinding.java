/*
 * Binds the dialog_coinbase_email_change layout to typed references to its root and ten required
 * child views. The root RelativeLayout is also stored as assetsLayout and is taken by a cast
 * rather than a lookup. The other views are found by id in order, and bind throws naming the first
 * id not found. Both inflate overloads inflate the layout resource and funnel into bind, the one
 * place where bindings are built.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogCoinbaseEmailChangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both, so this field and getRoot
   * return one view.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final TextView buttonInfo;

  @NonNull
  public final TextView buttonUpdate;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final EditText newCoinbaseEmail;

  @NonNull
  public final TextView pendingButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView setupCoinbase;

  @NonNull
  public final TextView title;

  /**
   * Callable only from bind, after every lookup has produced a non-null view.
   */
  private DialogCoinbaseEmailChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull TextView buttonInfo,
      @NonNull TextView buttonUpdate, @NonNull TextView clearButton, @NonNull Button closeButton,
      @NonNull LinearLayout header, @NonNull EditText newCoinbaseEmail,
      @NonNull TextView pendingButton, @NonNull ProgressBar progress, @NonNull TextView setupCoinbase,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.buttonInfo = buttonInfo;
    this.buttonUpdate = buttonUpdate;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.header = header;
    this.newCoinbaseEmail = newCoinbaseEmail;
    this.pendingButton = pendingButton;
    this.progress = progress;
    this.setupCoinbase = setupCoinbase;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoinbaseEmailChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinbaseEmailChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind expects;
    // the parent, if given, only sets LayoutParams until the attach below.
    View root = inflater.inflate(R.layout.dialog_coinbase_email_change, parent, false);
    // A true flag requires a non-null parent, as addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinbaseEmailChangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // assetsLayout is the root view itself, and findChildViewById searches only below the root,
      // so a lookup would not return it. Casting the root means this step can never break out, but
      // it throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      // From here id is set before each search, so a break leaves it naming the failed view, for
      // example new_coinbase_email if that input is absent.
      id = R.id.button_info;
      TextView buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.button_update;
      TextView buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.clear_button;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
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

      id = R.id.new_coinbase_email;
      EditText newCoinbaseEmail = ViewBindings.findChildViewById(rootView, id);
      if (newCoinbaseEmail == null) {
        break missingId;
      }

      id = R.id.pending_button;
      TextView pendingButton = ViewBindings.findChildViewById(rootView, id);
      if (pendingButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.setupCoinbase;
      TextView setupCoinbase = ViewBindings.findChildViewById(rootView, id);
      if (setupCoinbase == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; rootView and assetsLayout are passed as the
      // same object.
      return new DialogCoinbaseEmailChangeBinding((RelativeLayout) rootView, assetsLayout,
          buttonInfo, buttonUpdate, clearButton, closeButton, header, newCoinbaseEmail,
          pendingButton, progress, setupCoinbase, title);
    }
    // Builds the message from the resource name, such as one ending in id/title, and throws
    // NullPointerException instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
