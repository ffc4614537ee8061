/*
 * Calls one of seven static SubscriptionMenuDialog handlers for each click, with the stored dialog
 * and the clicked view; which one is fixed by the constructor index, so a menu with seven buttons
 * needs seven instances.
 */
package network.xyo.coin.subscriptions;

import android.view.View;

// Routes a click to one of the subscription menu dialog's handlers, chosen by index.
public final class SubscriptionMenuClickListener implements View.OnClickListener
{
	public final int index;
	public final SubscriptionMenuDialog dialog;

	public SubscriptionMenuClickListener( SubscriptionMenuDialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		// 0 through 5 are matched one to one; 6 and every other value, such as 12, run the seventh
		// handler.
		switch( this.index )
		{
			case 0: SubscriptionMenuDialog.onFirstButtonClick( this.dialog, view );
				break;

			case 1: SubscriptionMenuDialog.onSecondButtonClick( this.dialog, view );
				break;

			case 2: SubscriptionMenuDialog.onThirdButtonClick( this.dialog, view );
				break;

			case 3: SubscriptionMenuDialog.onFourthButtonClick( this.dialog, view );
				break;

			case 4: SubscriptionMenuDialog.onFifthButtonClick( this.dialog, view );
				break;

			case 5: SubscriptionMenuDialog.onSixthButtonClick( this.dialog, view );
				break;

			default: SubscriptionMenuDialog.onSeventhButtonClick( this.dialog, view );
				break;
		}
	}
}
