/*
 * Carries a text and subtext pair into AlertManager on each click. Selector 0 calls the message
 * handler and any other value calls the message action handler. Unlike
 * StringPairDialogClickListener, it holds no dialog.
 */
package network.xyo.coin.dialogs;

import android.view.View;

public final class StringPairClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    public final String text;
    public final String subtext;

    public StringPairClickListener(String text, String subtext, int selector) {
        this.selector = selector;
        this.text = text;
        this.subtext = subtext;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                AlertManager.onMessageClick(text, subtext, v);
                break;
            default:
                AlertManager.onMessageActionClick(text, subtext, v);
                break;
        }
    }
}
