package network.xyo.coin.subscriptions;

import network.xyo.coin.xyoworld.XyoWorldView;

// Runs a deferred task on a subscription view (index 0) or an XYO world view.
public final class SubscriptionViewRunnable implements Runnable
{
	public final int index;
	/**
	 * Held as Object, so the cast in run depends on the index matching the target's class.
	 */
	public final Object target;

	public SubscriptionViewRunnable( Object o, int i )
	{
		this.index = i;
		this.target = o;
	}

	@Override
	public final void run()
	{
		switch( this.index )
		{
			case 0: SubscriptionView.runTask( (SubscriptionView) this.target );
				break;

			// Every nonzero index casts to XyoWorldView; any other target throws
			// ClassCastException here.
			default: XyoWorldView.runTask( (XyoWorldView) this.target );
				break;
		}
	}
}
