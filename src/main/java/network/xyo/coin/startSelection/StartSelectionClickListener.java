/*
 * Sends each click to one of four static handlers on StartSelectionDialog, passing the dialog
 * given at construction and the view that was clicked.
 */
package network.xyo.coin.startSelection;

import android.view.View;

// Routes a click to one of the start selection dialog's handlers, chosen by index.
public final class StartSelectionClickListener implements View.OnClickListener
{
	public final int index;
	public final StartSelectionDialog dialog;

	public StartSelectionClickListener( StartSelectionDialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		// Values 0 to 2 select the first three handlers by position; any other index, for example
		// 3 or -1, runs the fourth.
		switch( this.index )
		{
			case 0: StartSelectionDialog.onFirstButtonClick( this.dialog, view );
				break;

			case 1: StartSelectionDialog.onSecondButtonClick( this.dialog, view );
				break;

			case 2: StartSelectionDialog.onThirdButtonClick( this.dialog, view );
				break;

			default: StartSelectionDialog.onFourthButtonClick( this.dialog, view );
				break;
		}
	}
}
