/*
 * Wraps the dialog_enhancements layout in an object that exposes its root and six child views: a
 * list view, two linear layouts, a close button and two text buttons. Both inflate overloads lead
 * to bind. bind finds each child by id in a fixed order and either builds the binding or throws,
 * naming the first id that was absent.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogEnhancementsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final ListView enhancementsListview;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView infoButton;

  private DialogEnhancementsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull Button closeButton,
      @NonNull TextView doneButton, @NonNull ListView enhancementsListview,
      @NonNull LinearLayout headerLayout, @NonNull TextView infoButton) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.closeButton = closeButton;
    this.doneButton = doneButton;
    this.enhancementsListview = enhancementsListview;
    this.headerLayout = headerLayout;
    this.infoButton = infoButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnhancementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnhancementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attachToParent is true; parent is passed only so
    // the root gets layout params matching it.
    View root = inflater.inflate(R.layout.dialog_enhancements, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnhancementsBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so a break out of this labeled block leaves
    // id naming the view that was not found.
    missingId: {
      id = R.id.bottom_buttons_layout;
      // findChildViewById searches the descendants of rootView and skips rootView itself.
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.enhancements_listview;
      ListView enhancementsListview = ViewBindings.findChildViewById(rootView, id);
      if (enhancementsListview == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.info_button;
      TextView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout. Any other root type throws
      // ClassCastException here, after all six lookups have already succeeded.
      return new DialogEnhancementsBinding((RelativeLayout) rootView, bottomButtonsLayout,
          closeButton, doneButton, enhancementsListview, headerLayout, infoButton);
    }
    // Example: a layout without info_button passes five lookups and breaks on the sixth.
    // getResourceName turns that integer id back into its package:id/info_button string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
