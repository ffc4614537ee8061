/*
 * Sends a view click to one of four static handlers on SharingOverviewDialog with the stored
 * dialog and the clicked view, the handler being fixed by the index set at construction.
 */
package network.xyo.coin.sharing;

import android.view.View;

// Routes a click to one of the sharing overview dialog's handlers, chosen by index.
public final class SharingOverviewClickListener implements View.OnClickListener
{
	public final int index;
	public final SharingOverviewDialog dialog;

	public SharingOverviewClickListener( SharingOverviewDialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		// Indexes 0, 1 and 2 pick the first three handlers; 3 and every other value pick the
		// fourth.
		switch( this.index )
		{
			case 0: SharingOverviewDialog.onFirstButtonClick( this.dialog, view );
				break;

			case 1: SharingOverviewDialog.onSecondButtonClick( this.dialog, view );
				break;

			case 2: SharingOverviewDialog.onThirdButtonClick( this.dialog, view );
				break;

			default: SharingOverviewDialog.onFourthButtonClick( this.dialog, view );
				break;
		}
	}
}
