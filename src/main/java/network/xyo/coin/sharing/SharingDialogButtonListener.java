/*
 * Adapts DialogInterface button presses to two dialog types, passing along the interface and the
 * pressed button's int.
 */
package network.xyo.coin.sharing;

import android.app.Dialog;
import android.content.DialogInterface;

// Routes a dialog button press to the add-sentinel dialog (index 0) or the overview dialog.
public final class SharingDialogButtonListener implements DialogInterface.OnClickListener
{
	/**
	 * Held as the base Dialog type, so the concrete type is only checked by the cast in onClick
	 * and must match the chosen index.
	 */
	public final Dialog dialog;
	public final int index;

	public SharingDialogButtonListener( Dialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( DialogInterface dialogInterface, int i )
	{
		switch( this.index )
		{
			// If index 0 is paired with a dialog that is not a SharingAddSentinelDialog, or any
			// other index with one that is not a SharingOverviewDialog, the cast throws
			// ClassCastException at click time.
			case 0: SharingAddSentinelDialog.onDialogButtonClick( (SharingAddSentinelDialog) this.dialog, dialogInterface, i );
				break;

			default: SharingOverviewDialog.onDialogButtonClick( (SharingOverviewDialog) this.dialog, dialogInterface, i );
				break;
		}
	}
}
