package network.xyo.coin.subscriptions;

import android.view.View;

// Routes a click to one of the upsell dialog's handlers, chosen by index.
public final class SubscriptionUpsellClickListener implements View.OnClickListener
{
	/**
	 * Indices 0 to 3 pick one handler each; the index is fixed at construction.
	 */
	public final int index;
	public final SubscriptionUpsellDialog1 dialog;

	public SubscriptionUpsellClickListener( SubscriptionUpsellDialog1 dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		switch( this.index )
		{
			case 0: SubscriptionUpsellDialog1.onFirstButtonClick( this.dialog, view );
				break;

			case 1: SubscriptionUpsellDialog1.onSecondButtonClick( this.dialog, view );
				break;

			case 2: SubscriptionUpsellDialog1.onThirdButtonClick( this.dialog, view );
				break;

			case 3: SubscriptionUpsellDialog1.onFourthButtonClick( this.dialog, view );
				break;

			// Any index outside 0 to 3 reaches the fifth handler.
			default: SubscriptionUpsellDialog1.onFifthButtonClick( this.dialog, view );
				break;
		}
	}
}
