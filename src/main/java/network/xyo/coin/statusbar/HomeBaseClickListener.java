/*
 * Maps a click to one of six static HomeBaseDialog handlers, each called with the stored dialog
 * and the clicked view; instances differ only by their index, one per button.
 */
package network.xyo.coin.statusbar;

import android.view.View;

// Routes a click to one of the home base dialog's handlers, chosen by index.
public final class HomeBaseClickListener implements View.OnClickListener
{
	public final int index;
	public final HomeBaseDialog dialog;

	public HomeBaseClickListener( HomeBaseDialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		// 0 to 4 reach the first five handlers in order, and every remaining int, 5 included,
		// reaches the sixth.
		switch( this.index )
		{
			case 0: HomeBaseDialog.onFirstButtonClick( this.dialog, view );
				break;

			case 1: HomeBaseDialog.onSecondButtonClick( this.dialog, view );
				break;

			case 2: HomeBaseDialog.onThirdButtonClick( this.dialog, view );
				break;

			case 3: HomeBaseDialog.onFourthButtonClick( this.dialog, view );
				break;

			case 4: HomeBaseDialog.onFifthButtonClick( this.dialog, view );
				break;

			default: HomeBaseDialog.onSixthButtonClick( this.dialog, view );
				break;
		}
	}
}
