/*
 * Binds the dialog_game_drag_to_align layout to typed fields. inflate builds the view tree,
 * optionally adds it to a parent, and passes it to bind, which looks up thirty-four children by id
 * and builds the holder. The views form fourteen box and icon pairs: numbers 1 to 3 come in t, m
 * and b variants, and numbers 4 to 8 only in m. Besides these there are three LinearLayout rows, a
 * close button, a move counter and the main layout. A missing child makes bind throw, naming the
 * first id it could not find.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Holds direct references to every view of one inflated tree. The constructor is private, so
 * instances come only from bind, after every required child has been found.
 */
public final class DialogGameDragToAlignBinding implements ViewBinding {
    /**
     * Top view of the tree, handed out by getRoot. bind casts the incoming view to RelativeLayout,
     * so the layout's root has to be one.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * One of three LinearLayout rows, along with topRow and dragableRow. Each is found by its own
     * id, not by its place in the tree.
     */
    @NonNull
    public final LinearLayout bottomRow;

    /**
     * Boxes 1 to 3 each have b, m and t variants, giving nine. Each variant has its own id and
     * matches the icon field with the same suffix.
     */
    @NonNull
    public final RelativeLayout box1b;

    @NonNull
    public final RelativeLayout box1m;

    @NonNull
    public final RelativeLayout box1t;

    @NonNull
    public final RelativeLayout box2b;

    @NonNull
    public final RelativeLayout box2m;

    @NonNull
    public final RelativeLayout box2t;

    @NonNull
    public final RelativeLayout box3b;

    @NonNull
    public final RelativeLayout box3m;

    @NonNull
    public final RelativeLayout box3t;

    /**
     * Boxes 4 to 8 exist only as m variants. Together with the nine numbered 1 to 3 they make
     * fourteen boxes.
     */
    @NonNull
    public final RelativeLayout box4m;

    @NonNull
    public final RelativeLayout box5m;

    @NonNull
    public final RelativeLayout box6m;

    @NonNull
    public final RelativeLayout box7m;

    @NonNull
    public final RelativeLayout box8m;

    /**
     * Found under close_button, the same id name the color tap binding uses. Any click handling is
     * left to the code that holds this binding.
     */
    @NonNull
    public final ImageView closeButton;

    /**
     * Looked up under the dragable_row id, spelled as it stands, so a renamed layout id must keep
     * this spelling or bind will fail.
     */
    @NonNull
    public final LinearLayout dragableRow;

    /**
     * Not looked up by id. bind fills it with the root view itself, so it is the same object as
     * rootView.
     */
    @NonNull
    public final RelativeLayout gameLayout;

    /**
     * Icons mirror the boxes one for one: nine for numbers 1 to 3 across b, m and t, and five m
     * icons for 4 to 8, giving fourteen.
     */
    @NonNull
    public final ImageView icon1b;

    @NonNull
    public final ImageView icon1m;

    @NonNull
    public final ImageView icon1t;

    @NonNull
    public final ImageView icon2b;

    @NonNull
    public final ImageView icon2m;

    @NonNull
    public final ImageView icon2t;

    @NonNull
    public final ImageView icon3b;

    @NonNull
    public final ImageView icon3m;

    @NonNull
    public final ImageView icon3t;

    @NonNull
    public final ImageView icon4m;

    @NonNull
    public final ImageView icon5m;

    @NonNull
    public final ImageView icon6m;

    @NonNull
    public final ImageView icon7m;

    @NonNull
    public final ImageView icon8m;

    @NonNull
    public final LinearLayout mainLayout;

    /**
     * The only TextView in this binding, found under the move_count id.
     */
    @NonNull
    public final TextView moveCount;

    /**
     * Last field in the list and the last view bind looks up, so a missing top_row is reported
     * only if everything before it was found.
     */
    @NonNull
    public final LinearLayout topRow;

    /**
     * Stores the thirty-six references, the root plus thirty-five public views, without checks,
     * because bind has already refused every null.
     */
    private DialogGameDragToAlignBinding(@NonNull RelativeLayout rootView,
                                         @NonNull LinearLayout bottomRow, @NonNull RelativeLayout box1b,
                                         @NonNull RelativeLayout box1m, @NonNull RelativeLayout box1t,
                                         @NonNull RelativeLayout box2b, @NonNull RelativeLayout box2m,
                                         @NonNull RelativeLayout box2t, @NonNull RelativeLayout box3b,
                                         @NonNull RelativeLayout box3m, @NonNull RelativeLayout box3t,
                                         @NonNull RelativeLayout box4m, @NonNull RelativeLayout box5m,
                                         @NonNull RelativeLayout box6m, @NonNull RelativeLayout box7m,
                                         @NonNull RelativeLayout box8m, @NonNull ImageView closeButton,
                                         @NonNull LinearLayout dragableRow,
                                         @NonNull RelativeLayout gameLayout, @NonNull ImageView icon1b,
                                         @NonNull ImageView icon1m, @NonNull ImageView icon1t,
                                         @NonNull ImageView icon2b, @NonNull ImageView icon2m,
                                         @NonNull ImageView icon2t, @NonNull ImageView icon3b,
                                         @NonNull ImageView icon3m, @NonNull ImageView icon3t,
                                         @NonNull ImageView icon4m, @NonNull ImageView icon5m,
                                         @NonNull ImageView icon6m, @NonNull ImageView icon7m,
                                         @NonNull ImageView icon8m, @NonNull LinearLayout mainLayout,
                                         @NonNull TextView moveCount, @NonNull LinearLayout topRow) {
        this.rootView = rootView;
        this.bottomRow = bottomRow;
        this.box1b = box1b;
        this.box1m = box1m;
        this.box1t = box1t;
        this.box2b = box2b;
        this.box2m = box2m;
        this.box2t = box2t;
        this.box3b = box3b;
        this.box3m = box3m;
        this.box3t = box3t;
        this.box4m = box4m;
        this.box5m = box5m;
        this.box6m = box6m;
        this.box7m = box7m;
        this.box8m = box8m;
        this.closeButton = closeButton;
        this.dragableRow = dragableRow;
        this.gameLayout = gameLayout;
        this.icon1b = icon1b;
        this.icon1m = icon1m;
        this.icon1t = icon1t;
        this.icon2b = icon2b;
        this.icon2m = icon2m;
        this.icon2t = icon2t;
        this.icon3b = icon3b;
        this.icon3m = icon3m;
        this.icon3t = icon3t;
        this.icon4m = icon4m;
        this.icon5m = icon5m;
        this.icon6m = icon6m;
        this.icon7m = icon7m;
        this.icon8m = icon8m;
        this.mainLayout = mainLayout;
        this.moveCount = moveCount;
        this.topRow = topRow;
    }

    /**
     * Returns the narrower RelativeLayout type while still meeting the ViewBinding contract, so
     * callers can use layout methods without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent, so the tree is attached nowhere and its root gets no LayoutParams from a
     * container.
     */
    @NonNull
    public static DialogGameDragToAlignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGameDragToAlignBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false. The parent is used only for LayoutParams, and
        // the call returns the layout's own root that bind expects, not the parent.
        View root = inflater.inflate(R.layout.dialog_game_drag_to_align, parent, false);
        if (attachToParent) {
            // Adds the root as the parent's last child. On this path parent must not be null.
            parent.addView(root);
        }
        // Binding after the add means the returned fields point at the views now placed inside the
        // parent.
        return bind(root);
    }

    @NonNull
    public static DialogGameDragToAlignBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block with its id for the error message.
        int id;
        // Each block sets id before searching, so a null breaks out with id naming the missing
        // view. Lookups follow field order and stop at the first gap: if box2t and icon5m were
        // both missing, only box2t would be reported.
        missingId: {
            // The first lookup, so a missing bottom_row is reported ahead of any other absent
            // view.
            id = R.id.bottom_row;
            LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
            if (bottomRow == null) {
                break missingId;
            }

            id = R.id.box1b;
            RelativeLayout box1b = ViewBindings.findChildViewById(rootView, id);
            if (box1b == null) {
                break missingId;
            }

            id = R.id.box1m;
            RelativeLayout box1m = ViewBindings.findChildViewById(rootView, id);
            if (box1m == null) {
                break missingId;
            }

            id = R.id.box1t;
            RelativeLayout box1t = ViewBindings.findChildViewById(rootView, id);
            if (box1t == null) {
                break missingId;
            }

            id = R.id.box2b;
            RelativeLayout box2b = ViewBindings.findChildViewById(rootView, id);
            if (box2b == null) {
                break missingId;
            }

            id = R.id.box2m;
            RelativeLayout box2m = ViewBindings.findChildViewById(rootView, id);
            if (box2m == null) {
                break missingId;
            }

            id = R.id.box2t;
            RelativeLayout box2t = ViewBindings.findChildViewById(rootView, id);
            if (box2t == null) {
                break missingId;
            }

            id = R.id.box3b;
            RelativeLayout box3b = ViewBindings.findChildViewById(rootView, id);
            if (box3b == null) {
                break missingId;
            }

            id = R.id.box3m;
            RelativeLayout box3m = ViewBindings.findChildViewById(rootView, id);
            if (box3m == null) {
                break missingId;
            }

            id = R.id.box3t;
            RelativeLayout box3t = ViewBindings.findChildViewById(rootView, id);
            if (box3t == null) {
                break missingId;
            }

            // From here the boxes carry only the m suffix. A layout lacking, say, box4b still
            // binds, because no such id is requested.
            id = R.id.box4m;
            RelativeLayout box4m = ViewBindings.findChildViewById(rootView, id);
            if (box4m == null) {
                break missingId;
            }

            id = R.id.box5m;
            RelativeLayout box5m = ViewBindings.findChildViewById(rootView, id);
            if (box5m == null) {
                break missingId;
            }

            id = R.id.box6m;
            RelativeLayout box6m = ViewBindings.findChildViewById(rootView, id);
            if (box6m == null) {
                break missingId;
            }

            id = R.id.box7m;
            RelativeLayout box7m = ViewBindings.findChildViewById(rootView, id);
            if (box7m == null) {
                break missingId;
            }

            id = R.id.box8m;
            RelativeLayout box8m = ViewBindings.findChildViewById(rootView, id);
            if (box8m == null) {
                break missingId;
            }

            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.dragable_row;
            LinearLayout dragableRow = ViewBindings.findChildViewById(rootView, id);
            if (dragableRow == null) {
                break missingId;
            }

            // Cast with no id check. A root that is not a RelativeLayout throws ClassCastException
            // here, after the rows, boxes and close button were already found.
            RelativeLayout gameLayout = (RelativeLayout) rootView;

            // Icons are checked after the boxes, so an icon gap is reported only when all fourteen
            // boxes exist.
            id = R.id.icon1b;
            ImageView icon1b = ViewBindings.findChildViewById(rootView, id);
            if (icon1b == null) {
                break missingId;
            }

            id = R.id.icon1m;
            ImageView icon1m = ViewBindings.findChildViewById(rootView, id);
            if (icon1m == null) {
                break missingId;
            }

            id = R.id.icon1t;
            ImageView icon1t = ViewBindings.findChildViewById(rootView, id);
            if (icon1t == null) {
                break missingId;
            }

            id = R.id.icon2b;
            ImageView icon2b = ViewBindings.findChildViewById(rootView, id);
            if (icon2b == null) {
                break missingId;
            }

            id = R.id.icon2m;
            ImageView icon2m = ViewBindings.findChildViewById(rootView, id);
            if (icon2m == null) {
                break missingId;
            }

            id = R.id.icon2t;
            ImageView icon2t = ViewBindings.findChildViewById(rootView, id);
            if (icon2t == null) {
                break missingId;
            }

            id = R.id.icon3b;
            ImageView icon3b = ViewBindings.findChildViewById(rootView, id);
            if (icon3b == null) {
                break missingId;
            }

            id = R.id.icon3m;
            ImageView icon3m = ViewBindings.findChildViewById(rootView, id);
            if (icon3m == null) {
                break missingId;
            }

            id = R.id.icon3t;
            ImageView icon3t = ViewBindings.findChildViewById(rootView, id);
            if (icon3t == null) {
                break missingId;
            }

            id = R.id.icon4m;
            ImageView icon4m = ViewBindings.findChildViewById(rootView, id);
            if (icon4m == null) {
                break missingId;
            }

            id = R.id.icon5m;
            ImageView icon5m = ViewBindings.findChildViewById(rootView, id);
            if (icon5m == null) {
                break missingId;
            }

            id = R.id.icon6m;
            ImageView icon6m = ViewBindings.findChildViewById(rootView, id);
            if (icon6m == null) {
                break missingId;
            }

            id = R.id.icon7m;
            ImageView icon7m = ViewBindings.findChildViewById(rootView, id);
            if (icon7m == null) {
                break missingId;
            }

            id = R.id.icon8m;
            ImageView icon8m = ViewBindings.findChildViewById(rootView, id);
            if (icon8m == null) {
                break missingId;
            }

            id = R.id.main_layout;
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.move_count;
            TextView moveCount = ViewBindings.findChildViewById(rootView, id);
            if (moveCount == null) {
                break missingId;
            }

            id = R.id.top_row;
            LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
            if (topRow == null) {
                break missingId;
            }

            // Reached only when all thirty-four lookups returned a view. Arguments follow the
            // constructor's order, so adding a field means changing both places in step.
            return new DialogGameDragToAlignBinding((RelativeLayout) rootView, bottomRow, box1b, box1m,
                    box1t, box2b, box2m, box2t, box3b, box3m, box3t, box4m, box5m, box6m, box7m,
                    box8m, closeButton, dragableRow, gameLayout, icon1b, icon1m, icon1t, icon2b,
                    icon2m, icon2t, icon3b, icon3m, icon3t, icon4m, icon5m, icon6m, icon7m, icon8m,
                    mainLayout, moveCount, topRow);
        }
        // Runs only after a break. Turns the numeric id into its full resource name so the message
        // names the absent view, not just a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Every absent child ends in this one NullPointerException type, so callers cannot tell
        // from the type alone which view was missing; the message holds that.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
