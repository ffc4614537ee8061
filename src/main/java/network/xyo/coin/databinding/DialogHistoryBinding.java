/*
 * Binds the views of the dialog_history layout to typed fields, so callers reach them without
 * doing their own lookups. Callers either call inflate, which builds the view tree and passes it
 * to bind, or call bind directly on a tree built elsewhere. bind looks up each required child id
 * in a fixed order. It then either builds the binding through the private constructor or throws,
 * naming the first id it could not find.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogHistoryBinding implements ViewBinding {
  /**
   * Root of the layout, exposed only through getRoot; it is typed RelativeLayout because bind
   * casts the root view to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView historyButton;

  @NonNull
  public final ImageView planIcon;

  @NonNull
  public final ProgressBar settingsProgress;

  @NonNull
  public final TextView shareTopGeomines;

  @NonNull
  public final Spinner topGeomineDays;

  @NonNull
  public final TextView topGeomineSelectionButton;

  @NonNull
  public final ListView topGeomines;

  @NonNull
  public final LinearLayout topGeominesSection;

  /**
   * Private, so every instance comes from bind, which has already checked that all ten views are
   * present.
   */
  private DialogHistoryBinding(@NonNull RelativeLayout rootView, @NonNull Button closeButton,
      @NonNull LinearLayout header, @NonNull TextView historyButton,
      @NonNull ImageView planIcon, @NonNull ProgressBar settingsProgress,
      @NonNull TextView shareTopGeomines, @NonNull Spinner topGeomineDays,
      @NonNull TextView topGeomineSelectionButton,
      @NonNull ListView topGeomines,
      @NonNull LinearLayout topGeominesSection) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.header = header;
    this.historyButton = historyButton;
    this.planIcon = planIcon;
    this.settingsProgress = settingsProgress;
    this.shareTopGeomines = shareTopGeomines;
    this.topGeomineDays = topGeomineDays;
    this.topGeomineSelectionButton = topGeomineSelectionButton;
    this.topGeomines = topGeomines;
    this.topGeominesSection = topGeominesSection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root stands alone until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches afterwards, so the view passed to bind
    // is the layout's own root rather than the parent; parent must be non-null when attachToParent
    // is true, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out while id still holds the id being searched, so
    // the code after the block can report it. Because the lookups run in order, only the first
    // missing view is named.
    missingId: {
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

      id = R.id.history_button;
      TextView historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.plan_icon;
      ImageView planIcon = ViewBindings.findChildViewById(rootView, id);
      if (planIcon == null) {
        break missingId;
      }

      id = R.id.settingsProgress;
      ProgressBar settingsProgress = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgress == null) {
        break missingId;
      }

      id = R.id.share_top_geomines;
      TextView shareTopGeomines = ViewBindings.findChildViewById(rootView, id);
      if (shareTopGeomines == null) {
        break missingId;
      }

      id = R.id.top_geomine_days;
      Spinner topGeomineDays = ViewBindings.findChildViewById(rootView, id);
      if (topGeomineDays == null) {
        break missingId;
      }

      id = R.id.top_geomine_selection_button;
      TextView topGeomineSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (topGeomineSelectionButton == null) {
        break missingId;
      }

      id = R.id.top_geomines;
      ListView topGeomines = ViewBindings.findChildViewById(rootView, id);
      if (topGeomines == null) {
        break missingId;
      }

      id = R.id.top_geomines_section;
      LinearLayout topGeominesSection = ViewBindings.findChildViewById(rootView, id);
      if (topGeominesSection == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; rootView must itself be a RelativeLayout
      // or this cast throws ClassCastException.
      return new DialogHistoryBinding((RelativeLayout) rootView, closeButton,
          header, historyButton, planIcon,
          settingsProgress, shareTopGeomines, topGeomineDays,
          topGeomineSelectionButton, topGeomines,
          topGeominesSection);
    }
    // For example, if plan_icon is absent, the loop stops at that lookup, id holds R.id.plan_icon,
    // and the message ends with its full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
