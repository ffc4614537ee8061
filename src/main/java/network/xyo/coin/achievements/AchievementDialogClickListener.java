/*
 * Routes a click on part of an achievement dialog to AchievementDialog's matching static handler,
 * passing the dialog and the clicked view. The case index set at construction picks done (0),
 * bottom button (1), message (2), title (3) or dots (4); every other value runs the image handler.
 */
package network.xyo.coin.achievements;

import android.view.View;

public final class AchievementDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final AchievementDialog dialog;

    public AchievementDialogClickListener(AchievementDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                AchievementDialog.onDoneClicked(dialog, v);
                return;
            case 1:
                AchievementDialog.onBottomButtonClicked(dialog, v);
                return;
            case 2:
                AchievementDialog.onMessageClicked(dialog, v);
                return;
            case 3:
                AchievementDialog.onTitleClicked(dialog, v);
                return;
            case 4:
                AchievementDialog.onDotsClicked(dialog, v);
                return;
        }
        AchievementDialog.onImageClicked(dialog, v);
    }
}
