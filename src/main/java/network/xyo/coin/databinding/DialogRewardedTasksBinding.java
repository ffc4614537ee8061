/*
 * Gives typed access to the rewarded tasks dialog. Under a RelativeLayout root it holds a header,
 * top text, a progress bar, a task ListView inside its LinearLayout, and a bottom row with three
 * StandardButton views and a close Button. Both inflate methods end in bind, which looks up the
 * eleven required children by id in order. At the first one not found, bind throws a
 * NullPointerException with its resource name. Otherwise it passes all of them to the private
 * constructor, and getRoot returns the root bind was given.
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
 * A view binding for the dialog_rewarded_tasks.xml layout file.
 */
public final class DialogRewardedTasksBinding implements ViewBinding {

    /**
     * Root of the hierarchy. bind casts the given view to RelativeLayout, so another root type
     * throws ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound from R.id.bigEarnsButton, the one id in this layout written in camelCase rather than
     * with underscores. The lookup uses that exact name.
     */
    @NonNull
    public final StandardButton bigEarnsButton;

    /**
     * A layout that holds all of the bottom buttons.
     */
    @NonNull
    public final LinearLayout bottomButtonsLayout;

    /**
     * Closes the dialog.
     */
    @NonNull
    public final Button closeButton;

    /**
     * A layout that contains stuff for the header.
     */
    @NonNull
    public final LinearLayout headerLayout;

    /**
     * Bound from R.id.info_button. In the referral dialog the same id is a TextView, but here it
     * is a StandardButton. This works because each lookup searches only its own root.
     */
    @NonNull
    public final StandardButton infoButton;

    /**
     * StandardButton bound from R.id.open_button.
     */
    @NonNull
    public final StandardButton openButton;

    /**
     * ProgressBar bound from R.id.progress_bar. It is required like the rest, so the layout must
     * contain it even when it is hidden.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * A layout for holding the tasks list view.
     */
    @NonNull
    public final LinearLayout rewardedTasksLayout;

    /**
     * Our list of rewarded tasks
     */
    @NonNull
    public final ListView rewardedTasksListview;

    /**
     * A main message to tell the user what to do.
     */
    @NonNull
    public final TextView topText;

    /**
     * A layout to hold the main message telling the user what to do.
     */
    @NonNull
    public final RelativeLayout topTextLayout;

    /**
     * Private, so instances exist only after bind has found all eleven views.
     */
    private DialogRewardedTasksBinding(@NonNull RelativeLayout rootView,
                                       @NonNull StandardButton bigEarnsButton,
                                       @NonNull LinearLayout bottomButtonsLayout,
                                       @NonNull Button closeButton,
                                       @NonNull LinearLayout headerLayout,
                                       @NonNull StandardButton infoButton,
                                       @NonNull StandardButton openButton,
                                       @NonNull ProgressBar progressBar,
                                       @NonNull LinearLayout rewardedTasksLayout,
                                       @NonNull ListView rewardedTasksListview,
                                       @NonNull TextView topText,
                                       @NonNull RelativeLayout topTextLayout) {
        this.rootView = rootView;
        this.bigEarnsButton = bigEarnsButton;
        this.bottomButtonsLayout = bottomButtonsLayout;
        this.closeButton = closeButton;
        this.headerLayout = headerLayout;
        this.infoButton = infoButton;
        this.openButton = openButton;
        this.progressBar = progressBar;
        this.rewardedTasksLayout = rewardedTasksLayout;
        this.rewardedTasksListview = rewardedTasksListview;
        this.topText = topText;
        this.topTextLayout = topTextLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRewardedTasksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and then adds the root to parent only when attachToParent is
     * true. bind therefore always gets the layout root rather than the parent.
     */
    @NonNull
    public static DialogRewardedTasksBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_rewarded_tasks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children in a fixed order, starting with bigEarnsButton. The first one missing
     * is the one reported.
     */
    @NonNull
    public static DialogRewardedTasksBinding bind(@NonNull View rootView) {
        // Keeps the id being sought, so after a break it names the view that was not found.
        int id;
        // Any failed lookup breaks to the throw after this block. The return at the end is the
        // only normal exit.
        missingId: {
            id = R.id.bigEarnsButton;
            StandardButton bigEarnsButton = ViewBindings.findChildViewById(rootView, id);
            if (bigEarnsButton == null) {
                break missingId;
            }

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
            // findChildViewById's generic result is assigned to StandardButton here, so a view of
            // another class under this id throws ClassCastException at this line.
            StandardButton infoButton = ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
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

            id = R.id.rewarded_tasks_layout;
            LinearLayout rewardedTasksLayout = ViewBindings.findChildViewById(rootView, id);
            if (rewardedTasksLayout == null) {
                break missingId;
            }

            id = R.id.rewarded_tasks_listview;
            ListView rewardedTasksListview = ViewBindings.findChildViewById(rootView, id);
            if (rewardedTasksListview == null) {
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

            // All eleven lookups succeeded here, so every field passed in is non-null.
            return new DialogRewardedTasksBinding((RelativeLayout) rootView, bigEarnsButton,
                bottomButtonsLayout, closeButton, headerLayout, infoButton, openButton, progressBar,
                rewardedTasksLayout, rewardedTasksListview, topText, topTextLayout);
        }
        // Converts the missing id into its full resource name, such as one ending in
        // "id/progress_bar", for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
