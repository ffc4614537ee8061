package network.xyo.coin.gallevo;

import android.view.View;

/**
 * Serves the five poll answers. The index given at construction picks which survey handler runs.
 */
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
    // Indexes 0 to 3 map to surveys 1 to 4. Every other value, not only 4, goes to survey 5, so an
    // out-of-range index silently counts as the fifth answer.
    switch (this.index) {
      case 0:
                GallevoInsurancePoll.onSurvey1Click(this.poll, view);
            return;
      case 1:
                GallevoInsurancePoll.onSurvey2Click(this.poll, view);
            return;
      case 2:
                GallevoInsurancePoll.onSurvey3Click(this.poll, view);
            return;
      case 3:
                GallevoInsurancePoll.onSurvey4Click(this.poll, view);
            return;
      default:
                GallevoInsurancePoll.onSurvey5Click(this.poll, view);
            return;
    }

  }
}
