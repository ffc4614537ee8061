/*
 * Wraps the activity_login layout: a RelativeLayout root and twenty-four required descendants,
 * covering a sign-in group, a separate sign-up group, a loading group and shared buttons. The
 * inflate overloads build the tree and pass it to bind, or a caller passes an existing tree to
 * bind directly. bind looks up each view in field order and stops at the first one that is absent,
 * throwing with that id's resource name. When all are found, it casts the root and hands
 * everything to the private constructor. The resulting fields are final, so one binding always
 * refers to the same views.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind fills it by casting the view it
   * was given, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by R.id.assetsProgress, the same id constant the assets binding uses. Each lookup is
   * confined to its own root's tree, so the two bindings do not collide.
   */
  @NonNull
  public final ProgressBar assetsProgress;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView doneButton;

  /**
   * The sign-in and sign-up inputs are distinct views under separate ids, so both exist in the
   * tree at once and each must be read from its own field.
   */
  @NonNull
  public final EditText emailAddressInput;

  @NonNull
  public final EditText emailAddressInputSignup;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final ImageView emailIconSignup;

  @NonNull
  public final RelativeLayout enterEmailLayout;

  @NonNull
  public final RelativeLayout enterEmailLayoutSignup;

  @NonNull
  public final RelativeLayout enterNameLayoutSignup;

  @NonNull
  public final LinearLayout enterPasswordLayout;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final ImageView nameIconSignup;

  @NonNull
  public final EditText nameInputSignup;

  /**
   * Typed as StandardButton, so the element under R.id.nextButton in the layout must be that class
   * or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final StandardButton nextButton;

  @NonNull
  public final ImageView passwordIcon;

  @NonNull
  public final ImageView passwordIconSignup;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText passwordInputSignup;

  @NonNull
  public final LinearLayout signinEmail;

  @NonNull
  public final LinearLayout signupLayout;

  /**
   * Takes the root and twenty-four views in field order, and bind passes them by position. Many
   * parameters share a type (seven ImageViews, six EditTexts), so two swapped arguments would
   * still compile. Adding a view means changing the field, the parameter, the assignment and the
   * call together.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar assetsProgress, @NonNull TextView backButton,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView doneButton,
      @NonNull EditText emailAddressInput, @NonNull EditText emailAddressInputSignup,
      @NonNull ImageView emailIcon, @NonNull ImageView emailIconSignup,
      @NonNull RelativeLayout enterEmailLayout, @NonNull RelativeLayout enterEmailLayoutSignup,
      @NonNull RelativeLayout enterNameLayoutSignup, @NonNull LinearLayout enterPasswordLayout,
      @NonNull TextView forgotPassword, @NonNull LinearLayout loadingLayout,
      @NonNull ImageView loginLogo, @NonNull ImageView nameIconSignup,
      @NonNull EditText nameInputSignup, @NonNull StandardButton nextButton,
      @NonNull ImageView passwordIcon, @NonNull ImageView passwordIconSignup,
      @NonNull EditText passwordInput, @NonNull EditText passwordInputSignup,
      @NonNull LinearLayout signinEmail, @NonNull LinearLayout signupLayout) {
    this.rootView = rootView;
    this.assetsProgress = assetsProgress;
    this.backButton = backButton;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.doneButton = doneButton;
    this.emailAddressInput = emailAddressInput;
    this.emailAddressInputSignup = emailAddressInputSignup;
    this.emailIcon = emailIcon;
    this.emailIconSignup = emailIconSignup;
    this.enterEmailLayout = enterEmailLayout;
    this.enterEmailLayoutSignup = enterEmailLayoutSignup;
    this.enterNameLayoutSignup = enterNameLayoutSignup;
    this.enterPasswordLayout = enterPasswordLayout;
    this.forgotPassword = forgotPassword;
    this.loadingLayout = loadingLayout;
    this.loginLogo = loginLogo;
    this.nameIconSignup = nameIconSignup;
    this.nameInputSignup = nameInputSignup;
    this.nextButton = nextButton;
    this.passwordIcon = passwordIcon;
    this.passwordIconSignup = passwordIconSignup;
    this.passwordInput = passwordInput;
    this.passwordInputSignup = passwordInputSignup;
    this.signinEmail = signinEmail;
    this.signupLayout = signupLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when asked to, then adds the root to parent by hand; during
    // inflation a given parent only sets the root's layout params. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Checks run in field order, and the first null ends the block with id still naming that view.
    // For example, if both backButton and signupLayout are absent, id stays at R.id.backButton and
    // only that view is reported. Once it is present, a later bind reports signupLayout.
    missingId: {
      id = R.id.assetsProgress;
      ProgressBar assetsProgress = ViewBindings.findChildViewById(rootView, id);
      if (assetsProgress == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomButtonsLayout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.doneButton;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.emailAddressInput;
      EditText emailAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressInput == null) {
        break missingId;
      }

      id = R.id.emailAddressInputSignup;
      EditText emailAddressInputSignup = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressInputSignup == null) {
        break missingId;
      }

      id = R.id.emailIcon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.emailIconSignup;
      ImageView emailIconSignup = ViewBindings.findChildViewById(rootView, id);
      if (emailIconSignup == null) {
        break missingId;
      }

      id = R.id.enterEmailLayout;
      RelativeLayout enterEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (enterEmailLayout == null) {
        break missingId;
      }

      id = R.id.enterEmailLayoutSignup;
      RelativeLayout enterEmailLayoutSignup = ViewBindings.findChildViewById(rootView, id);
      if (enterEmailLayoutSignup == null) {
        break missingId;
      }

      id = R.id.enterNameLayoutSignup;
      RelativeLayout enterNameLayoutSignup = ViewBindings.findChildViewById(rootView, id);
      if (enterNameLayoutSignup == null) {
        break missingId;
      }

      id = R.id.enterPasswordLayout;
      LinearLayout enterPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (enterPasswordLayout == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      // The R.id constant must match the id spelled in the layout, which here uses underscores
      // even though the field name is camel case.
      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.login_logo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.nameIconSignup;
      ImageView nameIconSignup = ViewBindings.findChildViewById(rootView, id);
      if (nameIconSignup == null) {
        break missingId;
      }

      id = R.id.nameInputSignup;
      EditText nameInputSignup = ViewBindings.findChildViewById(rootView, id);
      if (nameInputSignup == null) {
        break missingId;
      }

      id = R.id.nextButton;
      StandardButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.passwordIcon;
      ImageView passwordIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordIcon == null) {
        break missingId;
      }

      id = R.id.passwordIconSignup;
      ImageView passwordIconSignup = ViewBindings.findChildViewById(rootView, id);
      if (passwordIconSignup == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordInputSignup;
      EditText passwordInputSignup = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputSignup == null) {
        break missingId;
      }

      id = R.id.signin_email;
      LinearLayout signinEmail = ViewBindings.findChildViewById(rootView, id);
      if (signinEmail == null) {
        break missingId;
      }

      id = R.id.signupLayout;
      LinearLayout signupLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupLayout == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a root that is not a
      // RelativeLayout surfaces as ClassCastException only once all twenty-four lookups have
      // succeeded.
      return new ActivityLoginBinding((RelativeLayout) rootView, assetsProgress, backButton,
          bottomButtonsLayout, doneButton, emailAddressInput, emailAddressInputSignup, emailIcon,
          emailIconSignup, enterEmailLayout, enterEmailLayoutSignup, enterNameLayoutSignup,
          enterPasswordLayout, forgotPassword, loadingLayout, loginLogo, nameIconSignup,
          nameInputSignup, nextButton, passwordIcon, passwordIconSignup, passwordInput,
          passwordInputSignup, signinEmail, signupLayout);
    }
    // Runs only after a break. getResourceName expands the failed id into its full
    // package:type/name string, and the message carries it inside a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
