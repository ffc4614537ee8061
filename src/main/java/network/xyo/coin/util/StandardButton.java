package network.xyo.coin.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import network.xyo.coin.R;

/**
 * The app's text button. It keeps an "active" state that the dialogs read in their click handlers
 * and set when an action becomes possible; the two states show in different colours.
 */
public class StandardButton extends AppCompatTextView {
  /**
   * Starts active, so a new button shows the active look.
   */
  private boolean active = true;

  public StandardButton(Context context) {
    this(context, null);
  }

  public StandardButton(Context context, AttributeSet attrs) {
    // Uses the text view style attribute so the theme's text view defaults apply.
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public StandardButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setClickable(true);
    setGravity(android.view.Gravity.CENTER);
    // Applies the look for the initial state.
    showActive();
  }

  public boolean getActive() {
    return active;
  }

  public void setActive(boolean active) {
    // The state only changes the look; clicks still reach listeners, which read getActive
    // themselves.
    this.active = active;
    showActive();
  }

  private void showActive() {
    setBackgroundResource(active ? R.drawable.standard_button_active : R.drawable.standard_button_inactive);
    setTextColor(getResources().getColor(active ? R.color.standard_button_text_active : R.color.standard_button_text_inactive));
  }
}
