package network.xyo.coin.statusbar;

// Runs one of the home base dialog's deferred tasks, chosen by index.
public final class HomeBaseRunnable implements Runnable
{
	/**
	 * Index 0 picks the first task; the index is fixed at construction.
	 */
	public final int index;
	public final HomeBaseDialog dialog;

	public HomeBaseRunnable( HomeBaseDialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void run()
	{
		switch( this.index )
		{
			case 0: HomeBaseDialog.runFirstTask( this.dialog );
				break;

			// Every nonzero index runs the second task.
			default: HomeBaseDialog.runSecondTask( this.dialog );
				break;
		}
	}
}
