package network.xyo.coin.sharing;

import android.view.View;

// Routes a click to one of the sentinel history dialog's handlers, chosen by index.
public final class SharingSentinelHistoryClickListener implements View.OnClickListener
{
	/**
	 * Index 0 and 1 pick one handler each; the index is fixed at construction.
	 */
	public final int index;
	public final SharingSentinelHistoryDialog dialog;

	public SharingSentinelHistoryClickListener( SharingSentinelHistoryDialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view ){
		switch( this.index ){
			case 0: this.dialog.cancel();
				break;

			case 1: this.dialog.cancel();
				break;

			// Any other index, including negative ones, reaches the third handler.
			default: this.dialog.share();
				break;
		}
	}
}
