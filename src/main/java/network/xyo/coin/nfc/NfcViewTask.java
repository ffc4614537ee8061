package network.xyo.coin.nfc;

/**
 * Deferred action for NfcView, run through Runnable. Id 0 clears the detected state, 1 shows the
 * detected dialog, any other id shows the scan info.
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
        // Ids not listed fall through to showing the scan info, so a wrong id opens the scan
        // prompt instead of doing nothing.
        switch (this.id) {
            case 0:
                NfcView.Companion.dismissDetectedDialog(this.nfcView);
                return;
            case 1:
                NfcView.Companion.runShowNfcDetected(this.nfcView);
                return;
            default:
                NfcView.Companion.runShowNfcScanInfo(this.nfcView);
                return;
        }
    }
}
