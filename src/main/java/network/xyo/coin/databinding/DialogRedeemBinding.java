/*
 * Wraps the dialog_redeem layout as a root RelativeLayout and 24 child views, found by id and
 * exposed as final public fields. inflate builds the tree from R.layout.dialog_redeem and passes
 * its root to bind. bind looks each id up in a fixed order and calls the private constructor only
 * once all 24 are found. Any absent id stops the lookups and throws, so a constructed binding
 * never holds a null view.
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

public final class DialogRedeemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A plain Button, unlike the StandardButton fields below; the view under close_button must be
   * assignable to this type.
   */
  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout layoutDirect;

  @NonNull
  public final LinearLayout layoutSweepstakes;

  @NonNull
  public final ImageView leaderboard;

  /**
   * The lookup for order_history_button is checked against StandardButton when assigned in bind,
   * so a view of any other class there throws ClassCastException rather than yielding null.
   */
  @NonNull
  public final StandardButton orderHistoryButton;

  @NonNull
  public final RelativeLayout premiumDiscountLayout;

  /**
   * One of two ProgressBar fields; this one comes from premium_discount_progress, the other from
   * progress_bar.
   */
  @NonNull
  public final ProgressBar premiumDiscountProgress;

  @NonNull
  public final TextView premiumDiscountText;

  @NonNull
  public final StandardButton premiumUpsell;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StandardButton redeemButton;

  /**
   * Paired with sweepstakesOptionsListview; both are ListViews, told apart only by their ids.
   */
  @NonNull
  public final ListView redeemOptionsListview;

  @NonNull
  public final StandardButton sweepstakesEnterButton;

  @NonNull
  public final ListView sweepstakesOptionsListview;

  @NonNull
  public final StandardButton sweepstakesPremiumUpsell;

  @NonNull
  public final StandardButton sweepstakesRulesButton;

  /**
   * tabDirect and tabSweepstakes are both RelativeLayouts, held apart from the tabs LinearLayout
   * that bind also requires.
   */
  @NonNull
  public final RelativeLayout tabDirect;

  @NonNull
  public final RelativeLayout tabSweepstakes;

  @NonNull
  public final LinearLayout tabs;

  @NonNull
  public final TextView xyoAmount;

  @NonNull
  public final RelativeLayout xyoLayout;

  @NonNull
  public final ImageView xyoLogo;

  @NonNull
  public final TextView xyoText;

  /**
   * All 25 parameters are positional and many share a type, so bind must pass them in exactly this
   * order. A swap between, say, two StandardButtons still compiles but wires the wrong view to a
   * field.
   */
  private DialogRedeemBinding(@NonNull RelativeLayout rootView, @NonNull Button closeButton,
      @NonNull LinearLayout headerLayout, @NonNull LinearLayout layoutDirect,
      @NonNull LinearLayout layoutSweepstakes, @NonNull ImageView leaderboard,
      @NonNull StandardButton orderHistoryButton,
      @NonNull RelativeLayout premiumDiscountLayout,
      @NonNull ProgressBar premiumDiscountProgress, @NonNull TextView premiumDiscountText,
      @NonNull StandardButton premiumUpsell, @NonNull ProgressBar progressBar,
      @NonNull StandardButton redeemButton, @NonNull ListView redeemOptionsListview,
      @NonNull StandardButton sweepstakesEnterButton,
      @NonNull ListView sweepstakesOptionsListview,
      @NonNull StandardButton sweepstakesPremiumUpsell,
      @NonNull StandardButton sweepstakesRulesButton, @NonNull RelativeLayout tabDirect,
      @NonNull RelativeLayout tabSweepstakes, @NonNull LinearLayout tabs,
      @NonNull TextView xyoAmount, @NonNull RelativeLayout xyoLayout, @NonNull ImageView xyoLogo,
      @NonNull TextView xyoText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
    this.layoutDirect = layoutDirect;
    this.layoutSweepstakes = layoutSweepstakes;
    this.leaderboard = leaderboard;
    this.orderHistoryButton = orderHistoryButton;
    this.premiumDiscountLayout = premiumDiscountLayout;
    this.premiumDiscountProgress = premiumDiscountProgress;
    this.premiumDiscountText = premiumDiscountText;
    this.premiumUpsell = premiumUpsell;
    this.progressBar = progressBar;
    this.redeemButton = redeemButton;
    this.redeemOptionsListview = redeemOptionsListview;
    this.sweepstakesEnterButton = sweepstakesEnterButton;
    this.sweepstakesOptionsListview = sweepstakesOptionsListview;
    this.sweepstakesPremiumUpsell = sweepstakesPremiumUpsell;
    this.sweepstakesRulesButton = sweepstakesRulesButton;
    this.tabDirect = tabDirect;
    this.tabSweepstakes = tabSweepstakes;
    this.tabs = tabs;
    this.xyoAmount = xyoAmount;
    this.xyoLayout = xyoLayout;
    this.xyoLogo = xyoLogo;
    this.xyoText = xyoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind cast and stored; the narrower return type lets
    // callers skip their own cast.
    return rootView;
  }

  @NonNull
  public static DialogRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from one and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params here and the root itself goes to bind. parent must be non-null when attachToParent is
    // true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_redeem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedeemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked alphabetically by name, and only the first absent one is reported. For
      // example, if both leaderboard and xyo_logo were missing, bind stops at leaderboard and the
      // later lookups never run.
      id = R.id.close_button;
      // findChildViewById searches the children of rootView, so a root that is not a ViewGroup
      // finds nothing and fails at this first id.
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.layout_direct;
      LinearLayout layoutDirect = ViewBindings.findChildViewById(rootView, id);
      if (layoutDirect == null) {
        break missingId;
      }

      id = R.id.layout_sweepstakes;
      LinearLayout layoutSweepstakes = ViewBindings.findChildViewById(rootView, id);
      if (layoutSweepstakes == null) {
        break missingId;
      }

      id = R.id.leaderboard;
      ImageView leaderboard = ViewBindings.findChildViewById(rootView, id);
      if (leaderboard == null) {
        break missingId;
      }

      id = R.id.order_history_button;
      StandardButton orderHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryButton == null) {
        break missingId;
      }

      id = R.id.premium_discount_layout;
      RelativeLayout premiumDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (premiumDiscountLayout == null) {
        break missingId;
      }

      id = R.id.premium_discount_progress;
      ProgressBar premiumDiscountProgress = ViewBindings.findChildViewById(rootView, id);
      if (premiumDiscountProgress == null) {
        break missingId;
      }

      id = R.id.premium_discount_text;
      TextView premiumDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (premiumDiscountText == null) {
        break missingId;
      }

      id = R.id.premium_upsell;
      StandardButton premiumUpsell = ViewBindings.findChildViewById(rootView, id);
      if (premiumUpsell == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.redeem_button;
      StandardButton redeemButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }

      id = R.id.redeem_options_listview;
      ListView redeemOptionsListview = ViewBindings.findChildViewById(rootView, id);
      if (redeemOptionsListview == null) {
        break missingId;
      }

      id = R.id.sweepstakes_enter_button;
      StandardButton sweepstakesEnterButton = ViewBindings.findChildViewById(rootView, id);
      if (sweepstakesEnterButton == null) {
        break missingId;
      }

      id = R.id.sweepstakes_options_listview;
      ListView sweepstakesOptionsListview = ViewBindings.findChildViewById(rootView, id);
      if (sweepstakesOptionsListview == null) {
        break missingId;
      }

      id = R.id.sweepstakes_premium_upsell;
      StandardButton sweepstakesPremiumUpsell = ViewBindings.findChildViewById(rootView, id);
      if (sweepstakesPremiumUpsell == null) {
        break missingId;
      }

      id = R.id.sweepstakes_rules_button;
      StandardButton sweepstakesRulesButton = ViewBindings.findChildViewById(rootView, id);
      if (sweepstakesRulesButton == null) {
        break missingId;
      }

      id = R.id.tab_direct;
      RelativeLayout tabDirect = ViewBindings.findChildViewById(rootView, id);
      if (tabDirect == null) {
        break missingId;
      }

      id = R.id.tab_sweepstakes;
      RelativeLayout tabSweepstakes = ViewBindings.findChildViewById(rootView, id);
      if (tabSweepstakes == null) {
        break missingId;
      }

      // The id named tabs must resolve to a LinearLayout; it is checked after the two tab
      // RelativeLayouts because of the alphabetical order.
      id = R.id.tabs;
      LinearLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.xyo_amount;
      TextView xyoAmount = ViewBindings.findChildViewById(rootView, id);
      if (xyoAmount == null) {
        break missingId;
      }

      id = R.id.xyo_layout;
      RelativeLayout xyoLayout = ViewBindings.findChildViewById(rootView, id);
      if (xyoLayout == null) {
        break missingId;
      }

      id = R.id.xyo_logo;
      ImageView xyoLogo = ViewBindings.findChildViewById(rootView, id);
      if (xyoLogo == null) {
        break missingId;
      }

      id = R.id.xyo_text;
      // Last lookup; getting past it means every required id was found under rootView.
      TextView xyoText = ViewBindings.findChildViewById(rootView, id);
      if (xyoText == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded; the cast throws ClassCastException if the
      // given root is not a RelativeLayout.
      return new DialogRedeemBinding((RelativeLayout) rootView, closeButton, headerLayout,
          layoutDirect, layoutSweepstakes, leaderboard, orderHistoryButton, premiumDiscountLayout,
          premiumDiscountProgress, premiumDiscountText, premiumUpsell, progressBar, redeemButton,
          redeemOptionsListview, sweepstakesEnterButton, sweepstakesOptionsListview,
          sweepstakesPremiumUpsell, sweepstakesRulesButton, tabDirect, tabSweepstakes, tabs,
          xyoAmount, xyoLayout, xyoLogo, xyoText);
    }
    // id still holds the value from the failing step, e.g. R.id.xyo_text if only that view is
    // absent. getResourceName turns it into a package:type/name string and throws
    // Resources.NotFoundException if rootView's resources don't know it.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null returned, so callers of bind and inflate get either
    // a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
