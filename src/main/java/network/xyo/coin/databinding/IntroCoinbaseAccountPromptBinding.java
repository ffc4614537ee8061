package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Binds the views of intro_coinbase_account_prompt, its later and start buttons.
 */
public final class IntroCoinbaseAccountPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonLater;

  @NonNull
  public final TextView buttonStart;

  /**
   * Private, so instances exist only after bind found both buttons.
   */
  private IntroCoinbaseAccountPromptBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonLater, @NonNull TextView buttonStart) {
    this.rootView = rootView;
    this.buttonLater = buttonLater;
    this.buttonStart = buttonStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroCoinbaseAccountPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes produce no LayoutParams here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroCoinbaseAccountPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root. attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.intro_coinbase_account_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroCoinbaseAccountPromptBinding bind(@NonNull View rootView) {
    // The id of the lookup that failed names the missing view in the error below.
    int id;
    // button_later is looked up first, so it is reported when both buttons are missing.
    missingId: {
      id = R.id.button_later;
      TextView buttonLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonLater == null) {
        break missingId;
      }

      id = R.id.button_start;
      TextView buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new IntroCoinbaseAccountPromptBinding((LinearLayout) rootView, buttonLater,
          buttonStart);
    }
    // For example "network.xyo.coin:id/button_start" when only the start button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
