/*
 * Turns a click on any view into a call to one of ten static handlers on SettingsDialog, passing
 * the stored dialog and the clicked view. The index is fixed at construction, so one instance
 * serves one button and each button needs its own instance.
 */
package network.xyo.coin.settings;

import android.view.View;

// Routes a click to one of the settings dialog's handlers, chosen by index.
public final class SettingsDialogClickListener implements View.OnClickListener
{
	public final int index;
	public final SettingsDialog dialog;

	public SettingsDialogClickListener( SettingsDialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		// Indexes 0 through 8 map one to one onto the first nine handlers; any other value,
		// negative or 9 and above, falls to the tenth handler.
		switch( this.index )
		{
			case 0: SettingsDialog.onFirstButtonClick( this.dialog, view );
				break;

			case 1: SettingsDialog.onSecondButtonClick( this.dialog, view );
				break;

			case 2: SettingsDialog.onThirdButtonClick( this.dialog, view );
				break;

			case 3: SettingsDialog.onFourthButtonClick( this.dialog, view );
				break;

			case 4: SettingsDialog.onFifthButtonClick( this.dialog, view );
				break;

			case 5: SettingsDialog.onSixthButtonClick( this.dialog, view );
				break;

			case 6: SettingsDialog.onSeventhButtonClick( this.dialog, view );
				break;

			case 7: SettingsDialog.onEighthButtonClick( this.dialog, view );
				break;

			case 8: SettingsDialog.onNinthButtonClick( this.dialog, view );
				break;

			default: SettingsDialog.onTenthButtonClick( this.dialog, view );
				break;
		}
	}
}
