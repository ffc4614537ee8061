/*
 * Unlike the sibling listeners, calls instance methods on the held SubscriptionUpsellDialog1
 * rather than static ones, one per index: close, privacy, terms, start or header.
 */
package network.xyo.coin.subscriptions;

import android.view.View;

// Routes a click to one of the upsell dialog's handlers, chosen by index.
public final class SubscriptionUpsellClickListener implements View.OnClickListener
{
	public final int index;
	/**
	 * Dereferenced directly in onClick, so a null dialog throws NullPointerException on the first
	 * click.
	 */
	public final SubscriptionUpsellDialog1 dialog;

	public SubscriptionUpsellClickListener( SubscriptionUpsellDialog1 dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		// Index 4 and any value outside 0 to 3 end up in onHeaderClick.
		switch( this.index )
		{
			case 0: this.dialog.onCloseClick( view );
				break;

			case 1: this.dialog.onPrivacyClick( view );
				break;

			case 2: this.dialog.onTermsClick( view );
				break;

			case 3: this.dialog.onStartClick( view );
				break;

			default: this.dialog.onHeaderClick( view );
				break;
		}
	}
}
