/*
 * Forwards a click to GallevoInsurancePoll.handleClick with the current label text of one of five
 * survey buttons, not the clicked view. The index fixed at construction picks which binding
 * button's text is read, and the text is fetched at click time.
 */
package network.xyo.coin.gallevo;

import android.view.View;

public final class GallevoInsurancePollClickListener implements View.OnClickListener {
  // selects which poll handler this listener calls
  public final int index;
  public final GallevoInsurancePoll poll;
  public GallevoInsurancePollClickListener(GallevoInsurancePoll gallevoInsurancePoll, int i) {
    super();
    this.index = i;
    this.poll = gallevoInsurancePoll;
  }
  @Override
  public final void onClick(View view) {
    switch (this.index) {
      case 0:
                this.poll.handleClick(this.poll.getBinding().buttonSurvey1.getText().toString());
            return;
      case 1:
                this.poll.handleClick(this.poll.getBinding().buttonSurvey2.getText().toString());
            return;
      case 2:
                this.poll.handleClick(this.poll.getBinding().buttonSurvey3.getText().toString());
            return;
      case 3:
                this.poll.handleClick(this.poll.getBinding().buttonSurvey4.getText().toString());
            return;
      // Any index outside 0 to 3, such as 4 or -1, reads the fifth button's text.
      default:
                this.poll.handleClick(this.poll.getBinding().buttonSurvey5.getText().toString());
            return;
    }

  }
}
