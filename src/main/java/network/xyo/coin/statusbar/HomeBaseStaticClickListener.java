/*
 * Dispatches clicks to static view handlers spread over HomeBaseDialog, WelcomeDialog,
 * SubscriptionMenuDialog and DrivingAnalysisDialog, each receiving only the clicked view and no
 * dialog instance. Since an instance holds nothing but its index, the seven shared constants cover
 * every handler and can be attached to any number of views.
 */
package network.xyo.coin.statusbar;

import android.view.View;

import network.xyo.coin.subscriptions.SubscriptionMenuDialog;
import network.xyo.coin.gallevo.DrivingAnalysisDialog;

// Shared listeners for static click handlers that need no dialog instance.
public final class HomeBaseStaticClickListener implements View.OnClickListener
{
	public final int index;


	/**
	 * Index 6 has no case of its own; it reaches DrivingAnalysisDialog through the default branch,
	 * as would any other unmatched value.
	 */
	public static final HomeBaseStaticClickListener drivingAnalysisActionListener = new HomeBaseStaticClickListener( 6 );
	public static final HomeBaseStaticClickListener subscriptionMenuActionListener = new HomeBaseStaticClickListener( 5 );
	public static final HomeBaseStaticClickListener welcomeActionListener = new HomeBaseStaticClickListener( 4 );
	public static final HomeBaseStaticClickListener homeBaseActionOne = new HomeBaseStaticClickListener( 0 );
	public static final HomeBaseStaticClickListener homeBaseActionTwo = new HomeBaseStaticClickListener( 1 );
	public static final HomeBaseStaticClickListener homeBaseActionThree = new HomeBaseStaticClickListener( 2 );
	public static final HomeBaseStaticClickListener homeBaseActionFour = new HomeBaseStaticClickListener( 3 );

	public HomeBaseStaticClickListener( int i )
	{
		this.index = i;
	}

	@Override
	public final void onClick( View view )
	{
		// Indexes 0 to 3 go to HomeBaseDialog's four view handlers, 4 to WelcomeDialog and 5 to
		// SubscriptionMenuDialog.
		switch( this.index )
		{
			case 0: HomeBaseDialog.onFirstViewClick( view );
				break;

			case 1: HomeBaseDialog.onSecondViewClick( view );
				break;

			case 2: HomeBaseDialog.onThirdViewClick( view );
				break;

			case 3: HomeBaseDialog.onFourthViewClick( view );
				break;

			case 4: WelcomeDialog.onViewClick( view );
				break;

			case 5: SubscriptionMenuDialog.onViewClick( view );
				break;

			default: DrivingAnalysisDialog.onViewClick( view );
				break;
		}
	}
}
