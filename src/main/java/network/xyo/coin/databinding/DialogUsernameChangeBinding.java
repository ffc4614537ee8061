/*
 * Holds typed references to the views of the dialog_username_change layout: new username and
 * password fields, update and info text buttons, a close button, a header row and a progress bar.
 * inflate loads the layout and passes its root to bind. bind looks up each child by ID in a fixed
 * order and builds the holder only when all of them are found. Otherwise it throws an exception
 * that names the first missing ID. The root RelativeLayout is exposed both through getRoot and as
 * assetsLayout.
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

/**
 * View binding for the username change dialog
 */
public final class DialogUsernameChangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final TextView buttonInfo;

  @NonNull
  public final TextView buttonUpdate;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final EditText newUsername;

  @NonNull
  public final EditText password;

  @NonNull
  public final ProgressBar progress;

  private DialogUsernameChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull TextView buttonInfo,
      @NonNull TextView buttonUpdate, @NonNull Button closeButton, @NonNull LinearLayout header,
      @NonNull EditText newUsername, @NonNull EditText password, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.buttonInfo = buttonInfo;
    this.buttonUpdate = buttonUpdate;
    this.closeButton = closeButton;
    this.header = header;
    this.newUsername = newUsername;
    this.password = password;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUsernameChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root stays detached, and LayoutInflater ignores the layout
    // parameters declared on the root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUsernameChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that it returns the dialog root rather than parent; attaching is
    // done afterwards, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_username_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUsernameChangeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // assetsLayout is the root itself, not a child lookup, so it is never null-checked and is
      // the same object that getRoot returns. A root that is not a RelativeLayout throws
      // ClassCastException before any child is searched.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      // The lookups run in this order and the first failure wins. If both header and password are
      // absent, id was last set to R.id.header, so the error names header.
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

      id = R.id.new_username;
      EditText newUsername = ViewBindings.findChildViewById(rootView, id);
      if (newUsername == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new DialogUsernameChangeBinding((RelativeLayout) rootView, assetsLayout, buttonInfo,
          buttonUpdate, closeButton, header, newUsername, password, progress);
    }
    // Reached only through a break, with id holding the missing view's ID.
    // Resources.getResourceName renders it in the package:type/entry form for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
