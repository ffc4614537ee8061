/*
 * Dispatches a view click to one of twelve static handlers on SharingAddSentinelDialog, handing
 * over the stored dialog and the clicked view. Each instance is bound to a single handler by the
 * index given at construction, and that index never changes afterwards.
 */
package network.xyo.coin.sharing;

import android.view.View;

// Routes a click to one of the add-sentinel dialog's handlers, chosen by index.
public final class SharingAddSentinelClickListener implements View.OnClickListener
{
	public final int index;
	public final SharingAddSentinelDialog dialog;

	/**
	 * Neither argument is checked; both are stored as given and forwarded unchanged to whichever
	 * handler runs.
	 */
	public SharingAddSentinelClickListener( SharingAddSentinelDialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		// Index 0 reaches the first handler and 10 the eleventh; any other value, such as 11, 42
		// or -1, runs the twelfth, so an out-of-range index never throws here.
		switch( this.index )
		{
			case 0: SharingAddSentinelDialog.onFirstButtonClick( this.dialog, view );
				break;

			case 1: SharingAddSentinelDialog.onSecondButtonClick( this.dialog, view );
				break;

			case 2: SharingAddSentinelDialog.onThirdButtonClick( this.dialog, view );
				break;

			case 3: SharingAddSentinelDialog.onFourthButtonClick( this.dialog, view );
				break;

			case 4: SharingAddSentinelDialog.onFifthButtonClick( this.dialog, view );
				break;

			case 5: SharingAddSentinelDialog.onSixthButtonClick( this.dialog, view );
				break;

			case 6: SharingAddSentinelDialog.onSeventhButtonClick( this.dialog, view );
				break;

			case 7: SharingAddSentinelDialog.onEighthButtonClick( this.dialog, view );
				break;

			case 8: SharingAddSentinelDialog.onNinthButtonClick( this.dialog, view );
				break;

			case 9: SharingAddSentinelDialog.onTenthButtonClick( this.dialog, view );
				break;

			case 10: SharingAddSentinelDialog.onEleventhButtonClick( this.dialog, view );
				break;

			default: SharingAddSentinelDialog.onTwelfthButtonClick( this.dialog, view );
				break;
		}
	}
}
