/*
 * Forwards a view click to one of four static handlers on SharingAddSentinelDialogNfc, together
 * with the stored NFC dialog and the clicked view.
 */
package network.xyo.coin.sharing;

import android.view.View;

// Routes a click to one of the NFC add-sentinel dialog's handlers, chosen by index.
public final class SharingAddSentinelNfcClickListener implements View.OnClickListener
{
	public final int index;
	public final SharingAddSentinelDialogNfc nfcDialog;

	public SharingAddSentinelNfcClickListener( SharingAddSentinelDialogNfc nfcDialog, int i )
	{
		this.index = i;
		this.nfcDialog = nfcDialog;
	}

	@Override
	public final void onClick( View view )
	{
		// Each case returns right after its handler, which ends the method just as a break would;
		// index 3 and any other value outside 0 to 2 take the fourth handler.
		switch( this.index )
		{
			case 0: SharingAddSentinelDialogNfc.onFirstButtonClick( this.nfcDialog, view );
				return;

			case 1: SharingAddSentinelDialogNfc.onSecondButtonClick( this.nfcDialog, view );
				return;

			case 2: SharingAddSentinelDialogNfc.onThirdButtonClick( this.nfcDialog, view );
				return;

			default: SharingAddSentinelDialogNfc.onFourthButtonClick( this.nfcDialog, view );
				return;
		}
	}
}
