/*
 * Holds typed references to the views of the dialog_rewarded_visits layout, mirroring the
 * verifications binding with nine child views instead of seventeen. An inflate overload builds the
 * tree and calls bind, which finds each child by id and passes them, with the root, to the private
 * constructor. The first view that cannot be found stops binding with an exception naming its
 * resource.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogRewardedVisitsBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it is given to RelativeLayout, so
   * any other root type fails.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final StandardButton doneButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final StandardButton infoButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout rewardedVisitsLayout;

  @NonNull
  public final TextView topText;

  @NonNull
  public final RelativeLayout topTextLayout;

  /**
   * Only bind calls this, after every lookup has returned non-null, so all fields are set for the
   * instance's lifetime.
   */
  private DialogRewardedVisitsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull Button closeButton,
      @NonNull StandardButton doneButton, @NonNull LinearLayout headerLayout,
      @NonNull StandardButton infoButton, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout rewardedVisitsLayout, @NonNull TextView topText,
      @NonNull RelativeLayout topTextLayout) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.closeButton = closeButton;
    this.doneButton = doneButton;
    this.headerLayout = headerLayout;
    this.infoButton = infoButton;
    this.progressBar = progressBar;
    this.rewardedVisitsLayout = rewardedVisitsLayout;
    this.topText = topText;
    this.topTextLayout = topTextLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardedVisitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardedVisitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rewarded_visits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardedVisitsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so after a break it holds the id of the view that was
    // missing. For example, a layout lacking done_button stops after two successful lookups with
    // id set to R.id.done_button.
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

      id = R.id.done_button;
      StandardButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rewarded_visits_layout;
      LinearLayout rewardedVisitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardedVisitsLayout == null) {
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

      return new DialogRewardedVisitsBinding((RelativeLayout) rootView, bottomButtonsLayout,
          closeButton, doneButton, headerLayout, infoButton, progressBar, rewardedVisitsLayout,
          topText, topTextLayout);
    }
    // getResourceName turns the stored numeric id back into its readable package:type/entry name
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
