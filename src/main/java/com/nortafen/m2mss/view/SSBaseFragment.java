package com.nortafen.m2mss.view;

import android.net.Uri;

/**
 * Base of the add-on's fragments; the hosting activity hears their interactions.
 */
public class SSBaseFragment {
    /**
     * Hosting activities implement this, and each interaction arrives as a single Uri.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
