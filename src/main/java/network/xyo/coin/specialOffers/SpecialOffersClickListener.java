package network.xyo.coin.specialOffers;

import android.view.View;

// Routes a click to one of the special offers dialog's handlers, chosen by index.
public final class SpecialOffersClickListener implements View.OnClickListener
{
	/**
	 * Index 0 and 1 pick one handler each; the index is fixed at construction.
	 */
	public final int index;
	public final SpecialOffersDialog dialog;

	public SpecialOffersClickListener( SpecialOffersDialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		switch( this.index )
		{
			case 0: SpecialOffersDialog.onFirstButtonClick( this.dialog, view );
				break;

			case 1: SpecialOffersDialog.onSecondButtonClick( this.dialog, view );
				break;

			// Any other index, including negative ones, reaches the third handler.
			default: SpecialOffersDialog.onThirdButtonClick( this.dialog, view );
				break;
		}
	}
}
