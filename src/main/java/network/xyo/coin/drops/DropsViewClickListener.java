/*
 * Routes clicks from the drops screen to eleven static handlers on DropsView, each given the
 * captured view and the clicked widget. The selector chosen at construction covers drop claiming,
 * background taps, the geodrop box and text, and the sent-drop click and cancel. It also covers
 * the generic done button and the boss-drop learn-more, image, next and done steps.
 */
package network.xyo.coin.drops;

import android.view.View;

public final class DropsViewClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    public final DropsView view;

    public DropsViewClickListener(DropsView view, int selector) {
        this.selector = selector;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Numbers 7 to 9 and the default form the boss-drop steps. Any selector above 9, such as
        // 10, reaches onBossDropDoneClicked.
        switch (selector) {
            case 0:
                DropsView.onDropClaimedClicked(view, v);
                break;
            case 1:
                DropsView.onBackgroundClicked(view, v);
                break;
            case 2:
                DropsView.onGeodropClosedBoxClicked(view, v);
                break;
            case 3:
                DropsView.onGeodropOpenTextClicked(view, v);
                break;
            case 4:
                DropsView.onDropSentClicked(view, v);
                break;
            case 5:
                DropsView.onGenericDropDoneClicked(view, v);
                break;
            case 6:
                DropsView.onDropSentCancelClicked(view, v);
                break;
            case 7:
                DropsView.onBossDropLearnMoreClicked(view, v);
                break;
            case 8:
                DropsView.onBossDropImageClicked(view, v);
                break;
            case 9:
                DropsView.onBossDropNextClicked(view, v);
                break;
            default:
                DropsView.onBossDropDoneClicked(view, v);
                break;
        }
    }
}
