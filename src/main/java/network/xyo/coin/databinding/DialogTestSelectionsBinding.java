/*
 * Binds the dialog_test_selections layout, a RelativeLayout root with two LinearLayout children,
 * header and tests. The inflate overloads create the tree and pass it to bind. bind fails with
 * NullPointerException naming whichever child is absent, checking header first.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogTestSelectionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout tests;

  private DialogTestSelectionsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout header, @NonNull LinearLayout tests) {
    this.rootView = rootView;
    this.header = header;
    this.tests = tests;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTestSelectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTestSelectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns this layout's root and not parent; a true
    // attachToParent still requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.dialog_test_selections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTestSelectionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found,
    // R.id.header if both are absent.
    missingId: {
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tests;
      LinearLayout tests = ViewBindings.findChildViewById(rootView, id);
      if (tests == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new DialogTestSelectionsBinding((RelativeLayout) rootView, header, tests);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
