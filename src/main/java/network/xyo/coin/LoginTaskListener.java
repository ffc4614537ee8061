/*
 * Adapts Play services task callbacks to static LoginActivity handlers, so one class can be
 * registered as a completion, success or failure listener on a task.
 */
package network.xyo.coin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.SignInMethodQueryResult;

public final class LoginTaskListener implements OnSuccessListener, OnFailureListener, OnCompleteListener {
  public final int index;
  public final LoginActivity activity;

  public LoginTaskListener(LoginActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onComplete(Task task) {
    // Only completion uses the index: 2 and 3 have their own handlers, and every other value,
    // including 0 and 1, reaches onPasswordResetComplete.
    switch (index) {
      case 2:
        LoginActivity.onSignInComplete(activity, task);
        break;
      case 3:
        LoginActivity.onSignUpComplete(activity, task);
        break;
      default:
        LoginActivity.onPasswordResetComplete(activity, task);
        break;
    }
  }

  @Override
  public final void onFailure(Exception e) {
    LoginActivity.onEmailLookupFailure(activity, e);
  }

  @Override
  public final void onSuccess(Object result) {
    LoginActivity.onEmailLookupSuccess(activity, (SignInMethodQueryResult) result);
  }
}
