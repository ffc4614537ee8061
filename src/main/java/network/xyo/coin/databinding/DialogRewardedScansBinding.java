/*
 * Gives typed access to the rewarded scans dialog. Under a RelativeLayout root it holds a header
 * and top text, two ListViews each with its own LinearLayout, a bottom text, and a bottom row with
 * two StandardButton views and a close Button. Both inflate methods end in bind, which finds the
 * twelve required children by id in a fixed order. At the first absent child, bind throws a
 * NullPointerException carrying that id's resource name; otherwise it passes all of them to the
 * private constructor. getRoot returns the root that bind was given.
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
import network.xyo.coin.util.StandardButton;

/**
 * A view binding for the dialog_rewarded_scans.xml layout file.
 */
public final class DialogRewardedScansBinding implements ViewBinding {

    /**
     * Root of the hierarchy. bind casts the given view to RelativeLayout, so a different root type
     * throws ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Container for bottom buttons.
     */
    @NonNull
    public final LinearLayout bottomButtonsLayout;

    /**
     * Project StandardButton bound from R.id.button_left. If a view of another class carried this
     * id, the assignment in bind would throw ClassCastException.
     */
    @NonNull
    public final StandardButton buttonLeft;

    /**
     * StandardButton bound from R.id.button_right and checked in bind right after buttonLeft.
     */
    @NonNull
    public final StandardButton buttonRight;

    /**
     * Button to close dialog.
     */
    @NonNull
    public final Button closeButton;

    /**
     * Container for header for this view.
     */
    @NonNull
    public final LinearLayout headerLayout;

    /**
     * A bottom message for this view.
     */
    @NonNull
    public final TextView scanItemsBottomText;

    /**
     * LinearLayout bound from R.id.scan_items_layout.
     */
    @NonNull
    public final LinearLayout scanItemsLayout;

    /**
     * ListView bound from R.id.scan_items_listview. Like any ListView, it shows no rows until a
     * caller sets an adapter.
     */
    @NonNull
    public final ListView scanItemsListview;

    /**
     * LinearLayout bound from R.id.scan_locations_layout.
     */
    @NonNull
    public final LinearLayout scanLocationsLayout;

    /**
     * ListView bound from R.id.scan_locations_listview, which needs its own adapter, separate from
     * scanItemsListview.
     */
    @NonNull
    public final ListView scanLocationsListview;

    /**
     * A field on top to set informative/instructional text.
     */
    @NonNull
    public final TextView topText;

    /**
     * A layout that holds the top field text.
     */
    @NonNull
    public final RelativeLayout topTextLayout;

    /**
     * Private, so every instance passes through bind's twelve null checks first.
     */
    private DialogRewardedScansBinding(@NonNull RelativeLayout rootView,
                                       @NonNull LinearLayout bottomButtonsLayout,
                                       @NonNull StandardButton buttonLeft,
                                       @NonNull StandardButton buttonRight,
                                       @NonNull Button closeButton,
                                       @NonNull LinearLayout headerLayout,
                                       @NonNull TextView scanItemsBottomText,
                                       @NonNull LinearLayout scanItemsLayout,
                                       @NonNull ListView scanItemsListview,
                                       @NonNull LinearLayout scanLocationsLayout,
                                       @NonNull ListView scanLocationsListview,
                                       @NonNull TextView topText,
                                       @NonNull RelativeLayout topTextLayout) {
        this.rootView = rootView;
        this.bottomButtonsLayout = bottomButtonsLayout;
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        this.closeButton = closeButton;
        this.headerLayout = headerLayout;
        this.scanItemsBottomText = scanItemsBottomText;
        this.scanItemsLayout = scanItemsLayout;
        this.scanItemsListview = scanItemsListview;
        this.scanLocationsLayout = scanLocationsLayout;
        this.scanLocationsListview = scanLocationsListview;
        this.topText = topText;
        this.topTextLayout = topTextLayout;
    }

    /**
     * Returns the root typed as RelativeLayout so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRewardedScansBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and attaches the root to parent manually only when
     * attachToParent is true. bind always receives the layout's own root, never the parent.
     */
    @NonNull
    public static DialogRewardedScansBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_rewarded_scans, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order below decides which id is reported when several views are missing: the
     * first absent one wins.
     */
    @NonNull
    public static DialogRewardedScansBinding bind(@NonNull View rootView) {
        // Tracks the id being sought, so that after a break it still identifies the missing view.
        int id;
        // Labeled block used as a forward jump. A break skips straight to the throw, and the
        // return at the end is the only normal exit.
        missingId: {
            id = R.id.bottom_buttons_layout;
            LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomButtonsLayout == null) {
                break missingId;
            }

            id = R.id.button_left;
            // The generic return of findChildViewById is assigned to StandardButton, so the type
            // check happens at this assignment.
            StandardButton buttonLeft = ViewBindings.findChildViewById(rootView, id);
            if (buttonLeft == null) {
                break missingId;
            }

            id = R.id.button_right;
            StandardButton buttonRight = ViewBindings.findChildViewById(rootView, id);
            if (buttonRight == null) {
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

            id = R.id.scan_items_bottom_text;
            TextView scanItemsBottomText = ViewBindings.findChildViewById(rootView, id);
            if (scanItemsBottomText == null) {
                break missingId;
            }

            id = R.id.scan_items_layout;
            LinearLayout scanItemsLayout = ViewBindings.findChildViewById(rootView, id);
            if (scanItemsLayout == null) {
                break missingId;
            }

            id = R.id.scan_items_listview;
            ListView scanItemsListview = ViewBindings.findChildViewById(rootView, id);
            if (scanItemsListview == null) {
                break missingId;
            }

            id = R.id.scan_locations_layout;
            LinearLayout scanLocationsLayout = ViewBindings.findChildViewById(rootView, id);
            if (scanLocationsLayout == null) {
                break missingId;
            }

            id = R.id.scan_locations_listview;
            ListView scanLocationsListview = ViewBindings.findChildViewById(rootView, id);
            if (scanLocationsListview == null) {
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

            // Reached only when all twelve lookups returned non-null views.
            return new DialogRewardedScansBinding((RelativeLayout) rootView, bottomButtonsLayout,
                buttonLeft, buttonRight, closeButton, headerLayout, scanItemsBottomText,
                scanItemsLayout, scanItemsListview, scanLocationsLayout, scanLocationsListview,
                topText, topTextLayout);
        }
        // Turns the numeric id into its full resource name, such as one ending in "id/top_text",
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
