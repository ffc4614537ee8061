/*
 * Gives typed access to the rewarded play selection dialog: three LinearLayout items and one
 * ImageView under a LinearLayout root. Both inflate methods end in bind, which finds the four
 * children by id in order. If one is missing, bind throws a NullPointerException naming that id.
 * Otherwise it builds the binding.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * A view binding for the dialog_rewarded_play_selection.xml layout file.
 */
public final class DialogRewardedPlaySelectionBinding implements ViewBinding {

    /**
     * Root returned by getRoot. bind casts the given view to LinearLayout, so any other root type
     * throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemAdgem;

    @NonNull
    public final LinearLayout itemPrivonor;

    @NonNull
    public final LinearLayout itemIronsource;

    @NonNull
    public final ImageView promo2x;

    /**
     * Private, so the only way to get an instance is through bind, which has already found all
     * four views.
     */
    private DialogRewardedPlaySelectionBinding(@NonNull LinearLayout rootView,
                                               @NonNull LinearLayout itemAdgem,
                                               @NonNull LinearLayout itemPrivonor,
                                               @NonNull LinearLayout itemIronsource,
                                               @NonNull ImageView promo2x) {
        this.rootView = rootView;
        this.itemAdgem = itemAdgem;
        this.itemPrivonor = itemPrivonor;
        this.itemIronsource = itemIronsource;
        this.promo2x = promo2x;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRewardedPlaySelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates without attaching and then adds the root to parent manually when asked. bind
     * therefore always gets the layout root itself.
     */
    @NonNull
    public static DialogRewardedPlaySelectionBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_rewarded_play_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRewardedPlaySelectionBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks to the throw after this block. The return at the end runs only
        // when all four views were found.
        missingId: {
            id = R.id.item_adgem;
            LinearLayout itemAdgem = ViewBindings.findChildViewById(rootView, id);
            if (itemAdgem == null) {
                break missingId;
            }

            id = R.id.item_privonor;
            LinearLayout itemPrivonor = ViewBindings.findChildViewById(rootView, id);
            if (itemPrivonor == null) {
                break missingId;
            }

            id = R.id.item_ironsource;
            LinearLayout itemIronsource = ViewBindings.findChildViewById(rootView, id);
            if (itemIronsource == null) {
                break missingId;
            }

            id = R.id.promo2x;
            ImageView promo2x = ViewBindings.findChildViewById(rootView, id);
            if (promo2x == null) {
                break missingId;
            }

            // All four lookups succeeded here, so every field of the new binding is non-null.
            return new DialogRewardedPlaySelectionBinding((LinearLayout) rootView, itemAdgem,
                itemPrivonor, itemIronsource, promo2x);
        }
        // Converts the last sought id, which is the missing one, into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
