package network.xyo.coin.statusbar;

import android.view.View;

// Routes a click to one of the welcome dialog's handlers, chosen by index.
public final class WelcomeClickListener implements View.OnClickListener
{
	/**
	 * Index 0 and 1 pick one handler each; the index is fixed at construction.
	 */
	public final int index;
	public final WelcomeDialog dialog;

	public WelcomeClickListener( WelcomeDialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		switch( this.index )
		{
			case 0: WelcomeDialog.onFirstButtonClick( this.dialog, view );
				break;

			case 1: WelcomeDialog.onSecondButtonClick( this.dialog, view );
				break;

			// Any other index reaches the third handler.
			default: WelcomeDialog.onThirdButtonClick( this.dialog, view );
				break;
		}
	}
}
