/*
 * Carries an upsell reason, a subscription view and a dialog so that a click can hand all three,
 * plus the clicked view, to one of four static SubscriptionView upsell handlers. The first handler
 * takes the view before the reason; the others take the reason first.
 */
package network.xyo.coin.subscriptions;

import android.app.Dialog;
import android.view.View;

import network.xyo.coin.CoinEvent;

// Routes an upsell dialog click to the subscription view's handler chosen by index.
public final class SubscriptionViewLastUpsellClickListener implements View.OnClickListener
{
	public final int index;
	public final CoinEvent.LastUpsellReason reason;
	public final SubscriptionView view;
	public final Dialog dialog;

	public SubscriptionViewLastUpsellClickListener( CoinEvent.LastUpsellReason reason, SubscriptionView view, Dialog dialog, int i )
	{
		this.index = i;
		this.reason = reason;
		this.view = view;
		this.dialog = dialog;
	}

	/**
	 * Shortcut for the first handler: the index is fixed at 0, and the parameter order differs
	 * from the four-argument constructor, so the two overloads are told apart by argument types.
	 */
	public SubscriptionViewLastUpsellClickListener( SubscriptionView view, CoinEvent.LastUpsellReason reason, Dialog dialog )
	{
		this.index = 0;
		this.view = view;
		this.reason = reason;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		// 1 and 2 select the second and third handlers; 3 and any other value select the fourth.
		switch( this.index )
		{
			case 0: SubscriptionView.onFirstUpsellButtonClick( this.view, this.reason, this.dialog, view );
				break;

			case 1: SubscriptionView.onSecondUpsellButtonClick( this.reason, this.view, this.dialog, view );
				break;

			case 2: SubscriptionView.onThirdUpsellButtonClick( this.reason, this.view, this.dialog, view );
				break;

			default: SubscriptionView.onFourthUpsellButtonClick( this.reason, this.view, this.dialog, view );
				break;
		}
	}
}
