/*
 * Lets one listener type serve buttons on plain Dialog objects for several features: each index
 * calls a static handler on SubscriptionView, InbrainManager, Sense360Manager or
 * DrivingAnalysisDialog with the stored dialog and the clicked view.
 */
package network.xyo.coin.subscriptions;

import android.app.Dialog;
import android.view.View;

import network.xyo.coin.surveys.InbrainManager;
import network.xyo.coin.surveys.Sense360Manager;
import network.xyo.coin.gallevo.DrivingAnalysisDialog;

// Routes a click inside a dialog to the handler chosen by index.
public final class SubscriptionDialogClickListener implements View.OnClickListener
{
	public final int index;
	/**
	 * Kept as the base Dialog type and never cast here, so any dialog can be paired with any
	 * index.
	 */
	public final Dialog dialog;

	public SubscriptionDialogClickListener( Dialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		// 0 and 1 go to SubscriptionView, 2 to 4 to InbrainManager, 5 and 6 to Sense360Manager,
		// and 7 or any other value to DrivingAnalysisDialog.
		switch( this.index )
		{
			case 0: SubscriptionView.onFirstDialogButtonClick( this.dialog, view );
				break;

			case 1: SubscriptionView.onSecondDialogButtonClick( this.dialog, view );
				break;

			case 2: InbrainManager.onFirstDialogButtonClick( this.dialog, view );
				break;

			case 3: InbrainManager.onSecondDialogButtonClick( this.dialog, view );
				break;

			case 4: InbrainManager.onThirdDialogButtonClick( this.dialog, view );
				break;

			case 5: Sense360Manager.onFirstDialogButtonClick( this.dialog, view );
				break;

			case 6: Sense360Manager.onSecondDialogButtonClick( this.dialog, view );
				break;

			default: DrivingAnalysisDialog.onDialogButtonClick( this.dialog, view );
				break;
		}
	}
}
