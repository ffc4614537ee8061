/*
 * Completion callback for a Play services Task started by EmailChangeDialog. It carries two
 * strings captured at creation, so the static handler receives them along with the finished Task.
 * Case 0 routes to the reauthentication handler, and any other value routes to the update-email
 * handler.
 */
package network.xyo.coin.account;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class EmailChangeDialogCompleteListener implements OnCompleteListener {
    public final int caseIndex;
    public final EmailChangeDialog dialog;
    public final String value;
    public final String secondValue;

    public EmailChangeDialogCompleteListener(EmailChangeDialog dialog, String value, String secondValue, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
        this.value = value;
        this.secondValue = secondValue;
    }

    @Override
    public final void onComplete(Task task) {
        switch (caseIndex) {
            case 0:
                EmailChangeDialog.onReauthenticateComplete(dialog, value, secondValue, task);
                return;
        }
        EmailChangeDialog.onUpdateEmailComplete(dialog, value, secondValue, task);
    }
}
