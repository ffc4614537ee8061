/*
 * Gives typed access to the views of the big-win acknowledgement dialog: a list view, header and
 * top text, a daily-prize block, and bottom buttons including refresh and info. inflate builds the
 * tree from the layout resource, may attach it to a parent, and passes the root to bind. bind
 * looks up sixteen children by id in a fixed order and throws a NullPointerException naming the
 * first missing one. Unlike the sibling bindings, no field here is filled with the root itself, so
 * every child field comes from an id lookup.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
 * Built only by bind via the private constructor, so all seventeen references are non-null once an
 * instance exists.
 */
public final class DialogAcknowledgeBigwinBinding implements ViewBinding {
  /**
   * Root of the tree, exposed through getRoot; none of the public fields alias it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bigwinAcknowledgeLayout;

  @NonNull
  public final ListView bigwinAcknowledgeListview;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  /**
   * bind requires the view with id bottom_text to be a RelativeLayout, despite the name.
   */
  @NonNull
  public final RelativeLayout bottomText;

  @NonNull
  public final TextView bottomTextInfo;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView dailyPrizeIcon;

  @NonNull
  public final ImageView dailyPrizeInfo;

  @NonNull
  public final RelativeLayout dailyPrizeLayout;

  @NonNull
  public final TextView dailyPrizeText;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Typed as StandardButton, so the layout's info_button view must be that class or a subclass for
   * bind to succeed; refreshButton has the same requirement.
   */
  @NonNull
  public final StandardButton infoButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StandardButton refreshButton;

  @NonNull
  public final TextView topText;

  @NonNull
  public final RelativeLayout topTextLayout;

  /**
   * Reached only from bind, after all sixteen lookups have returned views.
   */
  private DialogAcknowledgeBigwinBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bigwinAcknowledgeLayout, @NonNull ListView bigwinAcknowledgeListview,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull RelativeLayout bottomText,
      @NonNull TextView bottomTextInfo, @NonNull Button closeButton,
      @NonNull ImageView dailyPrizeIcon, @NonNull ImageView dailyPrizeInfo,
      @NonNull RelativeLayout dailyPrizeLayout, @NonNull TextView dailyPrizeText,
      @NonNull LinearLayout headerLayout, @NonNull StandardButton infoButton,
      @NonNull ProgressBar progressBar, @NonNull StandardButton refreshButton,
      @NonNull TextView topText, @NonNull RelativeLayout topTextLayout) {
    this.rootView = rootView;
    this.bigwinAcknowledgeLayout = bigwinAcknowledgeLayout;
    this.bigwinAcknowledgeListview = bigwinAcknowledgeListview;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.bottomText = bottomText;
    this.bottomTextInfo = bottomTextInfo;
    this.closeButton = closeButton;
    this.dailyPrizeIcon = dailyPrizeIcon;
    this.dailyPrizeInfo = dailyPrizeInfo;
    this.dailyPrizeLayout = dailyPrizeLayout;
    this.dailyPrizeText = dailyPrizeText;
    this.headerLayout = headerLayout;
    this.infoButton = infoButton;
    this.progressBar = progressBar;
    this.refreshButton = refreshButton;
    this.topText = topText;
    this.topTextLayout = topTextLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root is created detached and without
   * parent-derived layout params.
   */
  @NonNull
  public static DialogAcknowledgeBigwinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAcknowledgeBigwinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned root is the dialog's
    // RelativeLayout and not the parent; the parent still shapes the layout params.
    View root = inflater.inflate(R.layout.dialog_acknowledge_bigwin, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException, so
    // callers must pass a parent whenever they ask for attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry these ids, including one inflated elsewhere; a root
   * that is not a RelativeLayout makes the final cast throw ClassCastException.
   */
  @NonNull
  public static DialogAcknowledgeBigwinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null result breaks to the code after this block, leaving id set to the lookup that
    // failed; only a full pass reaches the return.
    missingId: {
      // The order of these lookups decides which id is reported: if both close_button and top_text
      // are missing, close_button is named because it is searched first.
      id = R.id.bigwin_acknowledge_layout;
      LinearLayout bigwinAcknowledgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bigwinAcknowledgeLayout == null) {
        break missingId;
      }

      id = R.id.bigwin_acknowledge_listview;
      ListView bigwinAcknowledgeListview = ViewBindings.findChildViewById(rootView, id);
      if (bigwinAcknowledgeListview == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.bottom_text;
      RelativeLayout bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.bottom_text_info;
      TextView bottomTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextInfo == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.daily_prize_icon;
      ImageView dailyPrizeIcon = ViewBindings.findChildViewById(rootView, id);
      if (dailyPrizeIcon == null) {
        break missingId;
      }

      id = R.id.daily_prize_info;
      ImageView dailyPrizeInfo = ViewBindings.findChildViewById(rootView, id);
      if (dailyPrizeInfo == null) {
        break missingId;
      }

      id = R.id.daily_prize_layout;
      RelativeLayout dailyPrizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (dailyPrizeLayout == null) {
        break missingId;
      }

      id = R.id.daily_prize_text;
      TextView dailyPrizeText = ViewBindings.findChildViewById(rootView, id);
      if (dailyPrizeText == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.info_button;
      // The result is cast to StandardButton on assignment, so a view of a different class with
      // this id raises ClassCastException instead of the missing-view error.
      StandardButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      StandardButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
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

      // The argument order must match the constructor's parameter order, since several parameters
      // share a type and a swap would still compile.
      return new DialogAcknowledgeBigwinBinding((RelativeLayout) rootView,
          bigwinAcknowledgeLayout, bigwinAcknowledgeListview, bottomButtonsLayout, bottomText,
          bottomTextInfo, closeButton, dailyPrizeIcon, dailyPrizeInfo, dailyPrizeLayout,
          dailyPrizeText, headerLayout, infoButton, progressBar, refreshButton, topText,
          topTextLayout);
    }
    // Converts the failing numeric id into its resource name so the message shows which view is
    // absent, for example one ending in id/refresh_button.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries the failure, so a caller never receives a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
