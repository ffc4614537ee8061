/*
 * Packages an upsell reason and a subscription view so that one of four static SubscriptionView
 * upsell tasks can later run as a Runnable. The two constructors store the same three values and
 * differ only in argument order.
 */
package network.xyo.coin.subscriptions;

import network.xyo.coin.CoinEvent;

// Runs one of the subscription view's deferred upsell tasks, chosen by index.
public final class SubscriptionViewUpsellRunnable implements Runnable
{
	public final int index;
	public final CoinEvent.LastUpsellReason reason;
	public final SubscriptionView view;

	public SubscriptionViewUpsellRunnable( CoinEvent.LastUpsellReason lastUpsellReason, SubscriptionView subscriptionView, int i )
	{
		this.index = i;
		this.reason = lastUpsellReason;
		this.view = subscriptionView;
	}

	/**
	 * Same result as the other constructor; only the order of the view and reason parameters is
	 * swapped, letting callers pass them either way.
	 */
	public SubscriptionViewUpsellRunnable( SubscriptionView subscriptionView, CoinEvent.LastUpsellReason lastUpsellReason, int i )
	{
		this.index = i;
		this.view = subscriptionView;
		this.reason = lastUpsellReason;
	}

	@Override
	public final void run()
	{
		// Tasks one and two take the reason first, tasks three and four take the view first; index
		// 3 and any unmatched value run the fourth task.
		switch( this.index )
		{
			case 0: SubscriptionView.runFirstUpsellTask( this.reason, this.view );
				break;

			case 1: SubscriptionView.runSecondUpsellTask( this.reason, this.view );
				break;

			case 2: SubscriptionView.runThirdUpsellTask( this.view, this.reason );
				break;

			default: SubscriptionView.runFourthUpsellTask( this.view, this.reason );
				break;
		}
	}
}
