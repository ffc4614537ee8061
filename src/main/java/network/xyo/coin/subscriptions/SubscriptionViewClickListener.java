/*
 * Routes clicks to seven static SubscriptionView handlers, each given the stored subscription view
 * and the view that was clicked.
 */
package network.xyo.coin.subscriptions;

import android.view.View;

// Routes a click to one of the subscription view's handlers, chosen by index.
public final class SubscriptionViewClickListener implements View.OnClickListener
{
	public final int index;
	/**
	 * Shares its name with onClick's parameter; there this.view is the subscription view and the
	 * bare view is the clicked Android View, so dropping the this prefix would change which object
	 * is passed.
	 */
	public final SubscriptionView view;

	public SubscriptionViewClickListener( SubscriptionView subscriptionView, int i )
	{
		this.index = i;
		this.view = subscriptionView;
	}

	@Override
	public final void onClick( View view )
	{
		// 0 to 5 reach the first six handlers; any other index runs the seventh.
		switch( this.index )
		{
			case 0: SubscriptionView.onFirstButtonClick( this.view, view );
				break;

			case 1: SubscriptionView.onSecondButtonClick( this.view, view );
				break;

			case 2: SubscriptionView.onThirdButtonClick( this.view, view );
				break;

			case 3: SubscriptionView.onFourthButtonClick( this.view, view );
				break;

			case 4: SubscriptionView.onFifthButtonClick( this.view, view );
				break;

			case 5: SubscriptionView.onSixthButtonClick( this.view, view );
				break;

			default: SubscriptionView.onSeventhButtonClick( this.view, view );
				break;
		}
	}
}
