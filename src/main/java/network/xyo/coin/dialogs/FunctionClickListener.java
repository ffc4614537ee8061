/*
 * Bridges a view click to a two-button dialog's static left or right handler. It hands that
 * handler a Kotlin zero-argument function captured at construction, along with the clicked view.
 */
package network.xyo.coin.dialogs;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class FunctionClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    public final Function0 callback;

    public FunctionClickListener(Function0 callback, int selector) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // 0 and 1 are the right and left buttons of DialogTwoButton. 2 is GenericTwoButtonDialog's
        // right button, and every other value is its left one.
        switch (selector) {
            case 0:
                DialogTwoButton.onRightClick(callback, v);
                break;
            case 1:
                DialogTwoButton.onLeftClick(callback, v);
                break;
            case 2:
                GenericTwoButtonDialog.onRightClick(callback, v);
                break;
            default:
                GenericTwoButtonDialog.onLeftClick(callback, v);
                break;
        }
    }
}
