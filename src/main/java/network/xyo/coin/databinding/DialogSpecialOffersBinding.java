/*
 * Connects the special-offers dialog layout to typed references for its header, list area,
 * progress bar, top text and three StandardButtons. inflate builds the tree and passes it to bind.
 * bind resolves each of the eleven required children by ID and either builds the binding or throws
 * at the first one that is missing. Callers get every reference from the public final fields, and
 * the root from getRoot.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

/**
 * Immutable holder: the root and each child reference are assigned once in the constructor.
 */
public final class DialogSpecialOffersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final StandardButton infoButton;

  /**
   * A plain ListView reference; filling it with items is left to the callers that hold this
   * binding.
   */
  @NonNull
  public final ListView listview;

  @NonNull
  public final LinearLayout listviewLayout;

  @NonNull
  public final StandardButton openButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StandardButton seeAllButton;

  @NonNull
  public final TextView topText;

  @NonNull
  public final RelativeLayout topTextLayout;

  /**
   * Private; bind is its only caller and passes only references it has checked for null.
   */
  private DialogSpecialOffersBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull Button closeButton,
      @NonNull LinearLayout headerLayout, @NonNull StandardButton infoButton,
      @NonNull ListView listview, @NonNull LinearLayout listviewLayout,
      @NonNull StandardButton openButton, @NonNull ProgressBar progressBar,
      @NonNull StandardButton seeAllButton, @NonNull TextView topText,
      @NonNull RelativeLayout topTextLayout) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
    this.infoButton = infoButton;
    this.listview = listview;
    this.listviewLayout = listviewLayout;
    this.openButton = openButton;
    this.progressBar = progressBar;
    this.seeAllButton = seeAllButton;
    this.topText = topText;
    this.topTextLayout = topTextLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates without a parent, so the root has no parent layout params until a
   * caller adds it somewhere.
   */
  @NonNull
  public static DialogSpecialOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the parent must not be null, because it is used directly in
   * addView.
   */
  @NonNull
  public static DialogSpecialOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the call returns the inflated layout itself and not
    // the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_special_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first required child that cannot be found below
   * rootView.
   */
  @NonNull
  public static DialogSpecialOffersBinding bind(@NonNull View rootView) {
    int id;
    // If a lookup returns null, break jumps past the return to the error path, and id still holds
    // that lookup's ID.
    missingId: {
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.info_button;
      StandardButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.listview_layout;
      LinearLayout listviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (listviewLayout == null) {
        break missingId;
      }

      id = R.id.open_button;
      StandardButton openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This ID is camel case while the others use underscores; the lookup uses it exactly as
      // spelled.
      id = R.id.seeAllButton;
      StandardButton seeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllButton == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      id = R.id.top_text_layout;
      RelativeLayout topTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (topTextLayout == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only here, after all eleven lookups have passed.
      return new DialogSpecialOffersBinding((RelativeLayout) rootView, bottomButtonsLayout,
          closeButton, headerLayout, infoButton, listview, listviewLayout, openButton, progressBar,
          seeAllButton, topText, topTextLayout);
    }
    // Builds the error text from the resource name of the ID that failed, not from its numeric
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
