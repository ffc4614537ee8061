/*
 * Sends each click to one of three static BackgroundRewardsView methods, picked by the
 * construction-time int, passing the view and the clicked View.
 */
package network.xyo.coin.backgroundRewards;

import android.view.View;

public final class BackgroundRewardsClickListener implements View.OnClickListener {
   public final int id;
   public final BackgroundRewardsView rewardsView;

   @Override
   public final void onClick(View view) {
      switch (this.id) {
         case 0:
            BackgroundRewardsView.d(this.rewardsView, view);
            return;
         case 1:
            BackgroundRewardsView.a(this.rewardsView, view);
            return;
         // Every id except 0 and 1 ends up at b.
         default:
            BackgroundRewardsView.b(this.rewardsView, view);
      }
   }

   public BackgroundRewardsClickListener(BackgroundRewardsView backgroundRewardsView, int i) {
      this.id = i;
      this.rewardsView = backgroundRewardsView;
   }
}
