/*
 * Forwards a click to one of five static LoginActivity handlers, passing the stored activity and
 * the clicked view, with the handler picked by the index fixed at construction.
 */
package network.xyo.coin;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
  public final int index;
  public final LoginActivity activity;

  public LoginClickListener(LoginActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Indexes 0 to 3 pick one handler each; any other value, such as 4 or -1, goes to
    // onForgotPasswordClicked.
    switch (index) {
      case 0:
        LoginActivity.onCreateAccountClicked(activity, view);
        break;
      case 1:
        LoginActivity.onNextButtonClicked(activity, view);
        break;
      case 2:
        LoginActivity.onBackButtonClicked(activity, view);
        break;
      case 3:
        LoginActivity.onDoneButtonClicked(activity, view);
        break;
      default:
        LoginActivity.onForgotPasswordClicked(activity, view);
        break;
    }
  }
}
