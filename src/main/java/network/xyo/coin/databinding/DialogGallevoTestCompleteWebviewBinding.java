/*
 * Binds a dialog that shows a WebView with a header and a close button inside a RelativeLayout
 * root. bind treats the root itself as assetsLayout, then finds the three children by ID. inflate
 * inflates the layout and calls bind. A missing child ends bind with a NullPointerException that
 * names its ID.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Binding for R.layout.dialog_gallevo_test_complete_webview; the RelativeLayout root doubles as
 * assetsLayout, closeButton is a Button rather than a TextView.
 */
public final class DialogGallevoTestCompleteWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final WebView webview;

  private DialogGallevoTestCompleteWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull Button closeButton,
      @NonNull LinearLayout header, @NonNull WebView webview) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.closeButton = closeButton;
    this.header = header;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGallevoTestCompleteWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGallevoTestCompleteWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root, which bind casts. parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.dialog_gallevo_test_complete_webview, parent, false);
    if (attachToParent) {
      // A null parent here with attachToParent true throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGallevoTestCompleteWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the lookups, so a root that is not a RelativeLayout throws
      // ClassCastException before any ID is checked.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.close_button;
      // close_button must resolve to a Button. A view of another type causes ClassCastException at
      // this assignment.
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new DialogGallevoTestCompleteWebviewBinding((RelativeLayout) rootView, assetsLayout,
          closeButton, header, webview);
    }
    // Reports the first ID among close_button, header and webview that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
