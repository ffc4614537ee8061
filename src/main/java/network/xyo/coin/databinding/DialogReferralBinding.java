/*
 * Gives typed access to the views of the referral dialog layout, so callers need not look each
 * view up by id themselves. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind looks
 * up each required child by id in a fixed order and stops at the first one that is absent,
 * reporting that id's resource name in a NullPointerException. Only when every child is found does
 * it build the binding. The root view is kept twice: as the private root returned by getRoot and
 * as the public assetsLayout field.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * A view binding for the dialog_referral.xml layout file.
 */
public final class DialogReferralBinding implements ViewBinding {

    /**
     * Root of the inflated hierarchy and the view a dialog or parent should host. bind casts
     * whatever View it is given to RelativeLayout, so a root of another type fails with
     * ClassCastException before any child lookup.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The same view as the root.
     */
    @NonNull
    public final RelativeLayout assetsLayout;

    /**
     * A container for bottom buttons.
     */
    @NonNull
    public final LinearLayout bottomButtons;

    /**
     * Dismisses the dialog.
     */
    @NonNull
    public final Button closeButton;

    /**
     * View for the referral earnings.
     */
    @NonNull
    public final TextView earnings;

    /**
     * Shows info about earnings.
     */
    @NonNull
    public final ImageView earningsInfo;

    /**
     * A container for header items.
     */
    @NonNull
    public final LinearLayout header;

    /**
     * Button for showing additional info.
     */
    @NonNull
    public final TextView infoButton;

    /**
     * View for how many installs
     */
    @NonNull
    public final TextView installs;

    /**
     * Info button for installs.
     */
    @NonNull
    public final ImageView installsInfo;

    /**
     * Button for inviting friends.
     */
    @NonNull
    public final TextView invite;

    /**
     * Bound from R.id.invite_link. Like every public field here it is non-null once an instance
     * exists, because bind refuses to construct the object when any lookup fails.
     */
    @NonNull
    public final TextView inviteLink;

    /**
     * Listview for referrals.
     */
    @NonNull
    public final ListView profilesListview;

    /**
     * TextView bound from R.id.sentinel_nfc_registration, found among the descendants of the root
     * like the other children.
     */
    @NonNull
    public final TextView sentinelNfcRegistration;

    /**
     * A view for pull to refresh.
     */
    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    /**
     * A holder for the swipe layout.
     */
    @NonNull
    public final LinearLayout swipeLayoutHolder;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The constructor stores the references without further checks.
     */
    private DialogReferralBinding(@NonNull RelativeLayout rootView,
                                  @NonNull RelativeLayout assetsLayout, @NonNull LinearLayout bottomButtons,
                                  @NonNull Button closeButton, @NonNull TextView earnings,
                                  @NonNull ImageView earningsInfo, @NonNull LinearLayout header,
                                  @NonNull TextView infoButton, @NonNull TextView installs,
                                  @NonNull ImageView installsInfo, @NonNull TextView invite,
                                  @NonNull TextView inviteLink, @NonNull ListView profilesListview,
                                  @NonNull TextView sentinelNfcRegistration,
                                  @NonNull SwipeRefreshLayout swipeLayout,
                                  @NonNull LinearLayout swipeLayoutHolder) {
        this.rootView = rootView;
        this.assetsLayout = assetsLayout;
        this.bottomButtons = bottomButtons;
        this.closeButton = closeButton;
        this.earnings = earnings;
        this.earningsInfo = earningsInfo;
        this.header = header;
        this.infoButton = infoButton;
        this.installs = installs;
        this.installsInfo = installsInfo;
        this.invite = invite;
        this.inviteLink = inviteLink;
        this.profilesListview = profilesListview;
        this.sentinelNfcRegistration = sentinelNfcRegistration;
        this.swipeLayout = swipeLayout;
        this.swipeLayoutHolder = swipeLayoutHolder;
    }

    /**
     * Returns the stored root typed as RelativeLayout rather than View, so callers can use
     * layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment. With no parent, the inflater cannot build layout
     * params for the root from a container.
     */
    @NonNull
    public static DialogReferralBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot always false and adds the root to parent itself only when
     * attachToParent is true. Either way, bind receives the layout's own root rather than the
     * parent, which is what its cast and lookups expect.
     */
    @NonNull
    public static DialogReferralBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_referral, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Treats the given view as a RelativeLayout both for the root and for assetsLayout, then
     * checks the fourteen required children one by one.
     */
    @NonNull
    public static DialogReferralBinding bind(@NonNull View rootView) {
        // The root view itself serves as the assets layout.
        RelativeLayout assetsLayout = (RelativeLayout) rootView;
        // Holds the id being sought. After a break it still names the view that was not found,
        // which is how the message below reports the failing lookup.
        int id;
        // This labeled block serves as a forward jump. Each failed lookup breaks out to the throw
        // after the block, and the only normal exit is the return at its end.
        missingId: {
            id = R.id.bottom_buttons;
            // findChildViewById searches the descendants of rootView for this id and returns null
            // when none matches. Ids such as close_button that also occur in other dialog layouts
            // therefore do not clash here.
            LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
            if (bottomButtons == null) {
                break missingId;
            }

            id = R.id.close_button;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.earnings;
            TextView earnings = ViewBindings.findChildViewById(rootView, id);
            if (earnings == null) {
                break missingId;
            }

            id = R.id.earnings_info;
            ImageView earningsInfo = ViewBindings.findChildViewById(rootView, id);
            if (earningsInfo == null) {
                break missingId;
            }

            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.info_button;
            TextView infoButton = ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = R.id.installs;
            TextView installs = ViewBindings.findChildViewById(rootView, id);
            if (installs == null) {
                break missingId;
            }

            id = R.id.installs_info;
            ImageView installsInfo = ViewBindings.findChildViewById(rootView, id);
            if (installsInfo == null) {
                break missingId;
            }

            id = R.id.invite;
            TextView invite = ViewBindings.findChildViewById(rootView, id);
            if (invite == null) {
                break missingId;
            }

            id = R.id.invite_link;
            TextView inviteLink = ViewBindings.findChildViewById(rootView, id);
            if (inviteLink == null) {
                break missingId;
            }

            id = R.id.profiles_listview;
            ListView profilesListview = ViewBindings.findChildViewById(rootView, id);
            if (profilesListview == null) {
                break missingId;
            }

            id = R.id.sentinel_nfc_registration;
            TextView sentinelNfcRegistration = ViewBindings.findChildViewById(rootView, id);
            if (sentinelNfcRegistration == null) {
                break missingId;
            }

            id = R.id.swipe_layout;
            SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.swipe_layout_holder;
            LinearLayout swipeLayoutHolder = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayoutHolder == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeed. rootView is passed twice, once as
            // the root and once as assetsLayout.
            return new DialogReferralBinding((RelativeLayout) rootView, assetsLayout, bottomButtons,
                closeButton, earnings, earningsInfo, header, infoButton, installs, installsInfo,
                invite, inviteLink, profilesListview, sentinelNfcRegistration, swipeLayout,
                swipeLayoutHolder);
        }
        // getResourceName turns the numeric id into its full resource name. For example, a missing
        // close button gives a name ending in "id/close_button".
        String missingId = rootView.getResources().getResourceName(id);
        // Because lookups run in order, only the first missing id is reported even when several
        // views are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
