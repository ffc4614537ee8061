package network.xyo.coin.nfc;

/**
 * Deferred action for NfcView, run through Runnable. Id 0 clears the detected state, 1 processes
 * the action, any other id ends the intent.
 */
public final class NfcViewTask implements Runnable {
    public final int id;
    public final NfcView nfcView;

    public NfcViewTask(NfcView nfcView, int i) {
        this.id = i;
        this.nfcView = nfcView;
    }

    @Override
    public final void run() {
        // Ids not listed fall through to ending the intent, so a wrong id finishes the flow
        // instead of doing nothing.
        switch (this.id) {
            case 0:
                NfcView.runClearNfcDetected(this.nfcView);
                return;
            case 1:
                NfcView.runProcessAction(this.nfcView);
                return;
            default:
                NfcView.runEndIntent(this.nfcView);
                return;
        }
    }
}
