/*
 * Holds typed references to the child views of the dialog_leaderboard layout so callers reach them
 * through final fields instead of repeated findViewById calls. Both inflate overloads build the
 * view tree from that layout and pass its root to bind. bind looks up every required child by id
 * and either constructs the instance or throws, naming the first id it could not find. Every field
 * is set once in the private constructor and never changes, and getRoot hands back the top
 * RelativeLayout for the caller to show or attach.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Maps to a layout XML file.
 */
public final class DialogLeaderboardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose covariant return type lets callers use it
   * as a RelativeLayout without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView collectedIcon;

  @NonNull
  public final TextView collectedText;

  @NonNull
  public final ImageView collectedTextInfo;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView infoButton;

  @NonNull
  public final SwipeRefreshLayout leaderboardLayout;

  @NonNull
  public final ListView leaderboardListview;

  @NonNull
  public final LinearLayout leaderboardScope;

  @NonNull
  public final RelativeLayout leaderboardScopeGlobal;

  @NonNull
  public final RelativeLayout leaderboardScopeLocal;

  @NonNull
  public final TextView myStatsButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView topText;

  /**
   * Private, so instances come only from bind, which passes it only views it has already found to
   * be non-null.
   */
  private DialogLeaderboardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull Button closeButton,
      @NonNull ImageView collectedIcon, @NonNull TextView collectedText,
      @NonNull ImageView collectedTextInfo, @NonNull LinearLayout headerLayout,
      @NonNull TextView infoButton, @NonNull SwipeRefreshLayout leaderboardLayout,
      @NonNull ListView leaderboardListview, @NonNull LinearLayout leaderboardScope,
      @NonNull RelativeLayout leaderboardScopeGlobal,
      @NonNull RelativeLayout leaderboardScopeLocal, @NonNull TextView myStatsButton,
      @NonNull ProgressBar progressBar, @NonNull TextView topText) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.closeButton = closeButton;
    this.collectedIcon = collectedIcon;
    this.collectedText = collectedText;
    this.collectedTextInfo = collectedTextInfo;
    this.headerLayout = headerLayout;
    this.infoButton = infoButton;
    this.leaderboardLayout = leaderboardLayout;
    this.leaderboardListview = leaderboardListview;
    this.leaderboardScope = leaderboardScope;
    this.leaderboardScopeGlobal = leaderboardScopeGlobal;
    this.leaderboardScopeLocal = leaderboardScopeLocal;
    this.myStatsButton = myStatsButton;
    this.progressBar = progressBar;
    this.topText = topText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-specific layout parameters and is not
   * attached; the caller adds getRoot() to a container or dialog later.
   */
  @NonNull
  public static DialogLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false, since attaching calls parent.addView on
   * it directly.
   */
  @NonNull
  public static DialogLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching was requested, so the call returns the layout
    // root itself rather than the parent. A non-null parent still supplies matching LayoutParams
    // for that root.
    View root = inflater.inflate(R.layout.dialog_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child is missing the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere; rootView must be a RelativeLayout, because the
   * constructor call casts it.
   */
  @NonNull
  public static DialogLeaderboardBinding bind(@NonNull View rootView) {
    // The first child that is not found leaves the block with its id for the error below.
    int id;
    // Each step stores its id before looking it up, so a null result breaks out with id still
    // naming that child. When several children are absent, only the first one in the order below
    // is reported.
    missingId: {
      id = R.id.bottom_buttons_layout;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view with the right id but another class throws ClassCastException here instead of
      // taking the missing-view path.
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.collected_icon;
      ImageView collectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (collectedIcon == null) {
        break missingId;
      }

      id = R.id.collected_text;
      TextView collectedText = ViewBindings.findChildViewById(rootView, id);
      if (collectedText == null) {
        break missingId;
      }

      id = R.id.collected_text_info;
      ImageView collectedTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (collectedTextInfo == null) {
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

      id = R.id.leaderboard_layout;
      SwipeRefreshLayout leaderboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardLayout == null) {
        break missingId;
      }

      id = R.id.leaderboard_listview;
      ListView leaderboardListview = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardListview == null) {
        break missingId;
      }

      id = R.id.leaderboard_scope;
      LinearLayout leaderboardScope = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardScope == null) {
        break missingId;
      }

      id = R.id.leaderboard_scope_global;
      RelativeLayout leaderboardScopeGlobal = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardScopeGlobal == null) {
        break missingId;
      }

      id = R.id.leaderboard_scope_local;
      RelativeLayout leaderboardScopeLocal = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardScopeLocal == null) {
        break missingId;
      }

      id = R.id.my_stats_button;
      TextView myStatsButton = ViewBindings.findChildViewById(rootView, id);
      if (myStatsButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned views.
      return new DialogLeaderboardBinding((RelativeLayout) rootView, bottomButtonsLayout,
          closeButton, collectedIcon, collectedText, collectedTextInfo, headerLayout, infoButton,
          leaderboardLayout, leaderboardListview, leaderboardScope, leaderboardScopeGlobal,
          leaderboardScopeLocal, myStatsButton, progressBar, topText);
    }
    // getResourceName converts the numeric id into its full package:type/entry name so the message
    // shows the id as written in the XML.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required id fails here at bind time rather than later as a null field
    // in use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
