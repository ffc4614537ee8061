/*
 * Binds the dialog_game_color_tap layout to typed fields. inflate builds the view tree, optionally
 * adds it to a parent, and passes it to bind. bind looks up each required child by id and builds
 * the holder. Callers then reach the nine boxes, their nine icons, the close button, the move
 * counter and the containers through public final fields, and the top view through getRoot. If any
 * required child is absent, bind throws rather than returning a partly filled binding.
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
 * Holds direct references to the views of one inflated tree. Instances come only from bind,
 * because the constructor is private, so every binding has passed the full set of id checks.
 */
public final class DialogGameColorTapBinding implements ViewBinding {
    /**
     * Top view of the tree, returned by getRoot. bind casts the given view to RelativeLayout, so
     * the layout's root must be one.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * box1 to box9 match icon1 to icon9 by number. Each box is found under its own id below the
     * root, not by position.
     */
    @NonNull
    public final RelativeLayout box1;

    @NonNull
    public final RelativeLayout box2;

    @NonNull
    public final RelativeLayout box3;

    @NonNull
    public final RelativeLayout box4;

    @NonNull
    public final RelativeLayout box5;

    @NonNull
    public final RelativeLayout box6;

    @NonNull
    public final RelativeLayout box7;

    @NonNull
    public final RelativeLayout box8;

    @NonNull
    public final RelativeLayout box9;

    @NonNull
    public final ImageView closeButton;

    /**
     * Unlike the other fields, this one is not looked up by id. bind fills it with the root
     * itself, so it is the same object as rootView.
     */
    @NonNull
    public final RelativeLayout gameLayout;

    @NonNull
    public final ImageView icon1;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final ImageView icon3;

    @NonNull
    public final ImageView icon4;

    @NonNull
    public final ImageView icon5;

    @NonNull
    public final ImageView icon6;

    @NonNull
    public final ImageView icon7;

    @NonNull
    public final ImageView icon8;

    @NonNull
    public final ImageView icon9;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final TextView moveCount;

    /**
     * Only stores the references and does no checks of its own, because bind has already rejected
     * every null before calling it.
     */
    private DialogGameColorTapBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout box1,
                                      @NonNull RelativeLayout box2, @NonNull RelativeLayout box3,
                                      @NonNull RelativeLayout box4, @NonNull RelativeLayout box5,
                                      @NonNull RelativeLayout box6, @NonNull RelativeLayout box7,
                                      @NonNull RelativeLayout box8, @NonNull RelativeLayout box9,
                                      @NonNull ImageView closeButton, @NonNull RelativeLayout gameLayout,
                                      @NonNull ImageView icon1, @NonNull ImageView icon2,
                                      @NonNull ImageView icon3, @NonNull ImageView icon4,
                                      @NonNull ImageView icon5, @NonNull ImageView icon6,
                                      @NonNull ImageView icon7, @NonNull ImageView icon8,
                                      @NonNull ImageView icon9, @NonNull LinearLayout mainLayout,
                                      @NonNull TextView moveCount) {
        this.rootView = rootView;
        this.box1 = box1;
        this.box2 = box2;
        this.box3 = box3;
        this.box4 = box4;
        this.box5 = box5;
        this.box6 = box6;
        this.box7 = box7;
        this.box8 = box8;
        this.box9 = box9;
        this.closeButton = closeButton;
        this.gameLayout = gameLayout;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.icon8 = icon8;
        this.icon9 = icon9;
        this.mainLayout = mainLayout;
        this.moveCount = moveCount;
    }

    /**
     * Returns the narrower RelativeLayout type while still meeting the ViewBinding contract, so
     * callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the result is attached nowhere and its root gets no LayoutParams
     * from a container.
     */
    @NonNull
    public static DialogGameColorTapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGameColorTapBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false. The parent only supplies LayoutParams, and the
        // call returns the layout's own root instead of the parent, which is what bind needs.
        View root = inflater.inflate(R.layout.dialog_game_color_tap, parent, false);
        if (attachToParent) {
            // Adds the root as the parent's last child. On this path parent has to be non-null.
            parent.addView(root);
        }
        // Binding after the add means the returned fields point at the same views that now sit
        // inside the parent.
        return bind(root);
    }

    @NonNull
    public static DialogGameColorTapBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block with its id for the error message.
        int id;
        // Each lookup sets id before searching, so when a null breaks out of this labelled block,
        // id still holds the view that was missing. Lookups stop at the first gap: if box3 and
        // icon2 were both absent, the message would name box3 only.
        missingId: {
            id = R.id.box1;
            RelativeLayout box1 = ViewBindings.findChildViewById(rootView, id);
            if (box1 == null) {
                break missingId;
            }

            id = R.id.box2;
            RelativeLayout box2 = ViewBindings.findChildViewById(rootView, id);
            if (box2 == null) {
                break missingId;
            }

            id = R.id.box3;
            RelativeLayout box3 = ViewBindings.findChildViewById(rootView, id);
            if (box3 == null) {
                break missingId;
            }

            id = R.id.box4;
            RelativeLayout box4 = ViewBindings.findChildViewById(rootView, id);
            if (box4 == null) {
                break missingId;
            }

            id = R.id.box5;
            RelativeLayout box5 = ViewBindings.findChildViewById(rootView, id);
            if (box5 == null) {
                break missingId;
            }

            id = R.id.box6;
            RelativeLayout box6 = ViewBindings.findChildViewById(rootView, id);
            if (box6 == null) {
                break missingId;
            }

            id = R.id.box7;
            RelativeLayout box7 = ViewBindings.findChildViewById(rootView, id);
            if (box7 == null) {
                break missingId;
            }

            id = R.id.box8;
            RelativeLayout box8 = ViewBindings.findChildViewById(rootView, id);
            if (box8 == null) {
                break missingId;
            }

            id = R.id.box9;
            RelativeLayout box9 = ViewBindings.findChildViewById(rootView, id);
            if (box9 == null) {
                break missingId;
            }

            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // Cast without any id check. A root that is not a RelativeLayout throws
            // ClassCastException here, after the boxes and close button were already found.
            RelativeLayout gameLayout = (RelativeLayout) rootView;

            id = R.id.icon1;
            ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
            if (icon1 == null) {
                break missingId;
            }

            id = R.id.icon2;
            ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 == null) {
                break missingId;
            }

            id = R.id.icon3;
            ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
            if (icon3 == null) {
                break missingId;
            }

            id = R.id.icon4;
            ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
            if (icon4 == null) {
                break missingId;
            }

            id = R.id.icon5;
            ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
            if (icon5 == null) {
                break missingId;
            }

            id = R.id.icon6;
            ImageView icon6 = ViewBindings.findChildViewById(rootView, id);
            if (icon6 == null) {
                break missingId;
            }

            id = R.id.icon7;
            ImageView icon7 = ViewBindings.findChildViewById(rootView, id);
            if (icon7 == null) {
                break missingId;
            }

            id = R.id.icon8;
            ImageView icon8 = ViewBindings.findChildViewById(rootView, id);
            if (icon8 == null) {
                break missingId;
            }

            id = R.id.icon9;
            ImageView icon9 = ViewBindings.findChildViewById(rootView, id);
            if (icon9 == null) {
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

            // Reached only when all twenty-one lookups returned a view. The root is cast again for
            // the private field.
            return new DialogGameColorTapBinding((RelativeLayout) rootView, box1, box2, box3, box4,
                    box5, box6, box7, box8, box9, closeButton, gameLayout, icon1, icon2, icon3,
                    icon4, icon5, icon6, icon7, icon8, icon9, mainLayout, moveCount);
        }
        // Runs only after a break. Turns the numeric id into its full resource name so the error
        // says which layout view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
