/*
 * Binds the alert_confirm_business_closed layout, whose LinearLayout root holds six TextViews: a
 * cancel button and five issue choices (closed, inaccessable, missing, moved, residential).
 * Callers get a binding from inflate, which inflates R.layout.alert_confirm_business_closed and
 * attaches it to a parent only on request, or by calling bind on a root they already hold. bind
 * resolves the six IDs one by one, each assignment to id coming just before its lookup. The first
 * lookup that returns null ends the block, and its ID becomes the resource name in a
 * NullPointerException.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class AlertConfirmBusinessClosedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closedCancelButton;

  @NonNull
  public final TextView issueClosed;

  @NonNull
  public final TextView issueInaccessable;

  @NonNull
  public final TextView issueMissing;

  @NonNull
  public final TextView issueMoved;

  @NonNull
  public final TextView issueResidential;

  private AlertConfirmBusinessClosedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closedCancelButton, @NonNull TextView issueClosed,
      @NonNull TextView issueInaccessable, @NonNull TextView issueMissing,
      @NonNull TextView issueMoved, @NonNull TextView issueResidential) {
    this.rootView = rootView;
    this.closedCancelButton = closedCancelButton;
    this.issueClosed = issueClosed;
    this.issueInaccessable = issueInaccessable;
    this.issueMissing = issueMissing;
    this.issueMoved = issueMoved;
    this.issueResidential = issueResidential;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertConfirmBusinessClosedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertConfirmBusinessClosedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always gets the inflated root itself; when
    // attachToParent is true, the later addView uses parent, which must then be non-null.
    View root = inflater.inflate(R.layout.alert_confirm_business_closed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertConfirmBusinessClosedBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // Lookups run cancel first, then the issues in field order, so the earliest missing view in
    // that sequence is the one reported. For example, with issue_missing and issue_residential
    // both absent, the message names issue_missing.
    missingId: {
      id = R.id.closed_cancel_button;
      TextView closedCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (closedCancelButton == null) {
        break missingId;
      }

      id = R.id.issue_closed;
      TextView issueClosed = ViewBindings.findChildViewById(rootView, id);
      if (issueClosed == null) {
        break missingId;
      }

      id = R.id.issue_inaccessable;
      TextView issueInaccessable = ViewBindings.findChildViewById(rootView, id);
      if (issueInaccessable == null) {
        break missingId;
      }

      id = R.id.issue_missing;
      TextView issueMissing = ViewBindings.findChildViewById(rootView, id);
      if (issueMissing == null) {
        break missingId;
      }

      id = R.id.issue_moved;
      TextView issueMoved = ViewBindings.findChildViewById(rootView, id);
      if (issueMoved == null) {
        break missingId;
      }

      // issue_residential is the last lookup; passing its check means all six children exist.
      id = R.id.issue_residential;
      TextView issueResidential = ViewBindings.findChildViewById(rootView, id);
      if (issueResidential == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all six lookups, so a root of the wrong type
      // fails with ClassCastException only once every child has been found.
      return new AlertConfirmBusinessClosedBinding((LinearLayout) rootView, closedCancelButton,
          issueClosed, issueInaccessable, issueMissing, issueMoved, issueResidential);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
