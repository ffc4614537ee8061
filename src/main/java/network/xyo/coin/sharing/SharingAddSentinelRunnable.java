/*
 * Lets deferred SharingAddSentinelDialog work be posted as a plain Runnable: run calls one of
 * three static task methods with the stored dialog, picked by the constructor index.
 */
package network.xyo.coin.sharing;

// Runs one of the add-sentinel dialog's deferred tasks, chosen by index.
public final class SharingAddSentinelRunnable implements Runnable
{
	public final int index;
	public final SharingAddSentinelDialog dialog;

	public SharingAddSentinelRunnable( SharingAddSentinelDialog dialog, int i )
	{
		this.index = i;
		this.dialog = dialog;
	}

	@Override
	public final void run(){
		// Only 0 and 1 are matched; every other index runs the third task.
		switch( this.index )
		{
			case 0: SharingAddSentinelDialog.runFirstTask( this.dialog );
				break;

			case 1: SharingAddSentinelDialog.runSecondTask( this.dialog );
				break;

			default: SharingAddSentinelDialog.runThirdTask( this.dialog );
				break;
		}
	}
}
