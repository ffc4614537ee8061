package network.xyo.coin.sharing;

import android.app.Dialog;
import android.view.View;

// Routes a click inside a dialog to one of the sharing view's handlers, chosen by index.
public final class SharingViewClickListener implements View.OnClickListener
{
	public final int index;
	/**
	 * This field shadows nothing in the constructor, but onClick's parameter of the same name
	 * hides it there, so this.view is needed.
	 */
	public final SharingView view;
	public final Dialog dialog;

	public SharingViewClickListener( SharingView view, Dialog dialog, int i )
	{
		this.index = i;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View view )
	{
		switch( this.index )
		{
			case 0: this.view.dismissSuccessAndShowMain( this.dialog, view );
				break;

			// Every nonzero index reaches the second handler.
			default: SharingView.Companion.cancelSelectTypeToMain( this.view, this.dialog, view );
				break;
		}
	}
}
