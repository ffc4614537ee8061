/*
 * Binds the alert_confirm_business_closed2 layout, exposing four TextViews (cancel, not sure,
 * permanent and temporary) found under a LinearLayout root. Both inflate overloads inflate
 * R.layout.alert_confirm_business_closed2, optionally add it to a parent, and pass the root to
 * bind. bind checks the four IDs in a fixed order and throws a NullPointerException naming the
 * first absent one. A binding therefore exists only when all four views are present.
 */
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

public final class AlertConfirmBusinessClosed2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView typeCancel;

  @NonNull
  public final TextView typeNotsure;

  @NonNull
  public final TextView typePermanent;

  @NonNull
  public final TextView typeTemporary;

  private AlertConfirmBusinessClosed2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView typeCancel, @NonNull TextView typeNotsure, @NonNull TextView typePermanent,
      @NonNull TextView typeTemporary) {
    this.rootView = rootView;
    this.typeCancel = typeCancel;
    this.typeNotsure = typeNotsure;
    this.typePermanent = typePermanent;
    this.typeTemporary = typeTemporary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertConfirmBusinessClosed2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertConfirmBusinessClosed2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes only the root's layout parameters; the inflater is told not to
    // attach, and attachToParent decides that separately. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.alert_confirm_business_closed2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertConfirmBusinessClosed2Binding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // The order here is cancel, notsure, permanent, then temporary. If notsure and temporary are
    // both missing, the exception reports type_notsure.
    missingId: {
      id = R.id.type_cancel;
      TextView typeCancel = ViewBindings.findChildViewById(rootView, id);
      if (typeCancel == null) {
        break missingId;
      }

      id = R.id.type_notsure;
      TextView typeNotsure = ViewBindings.findChildViewById(rootView, id);
      if (typeNotsure == null) {
        break missingId;
      }

      id = R.id.type_permanent;
      TextView typePermanent = ViewBindings.findChildViewById(rootView, id);
      if (typePermanent == null) {
        break missingId;
      }

      id = R.id.type_temporary;
      TextView typeTemporary = ViewBindings.findChildViewById(rootView, id);
      if (typeTemporary == null) {
        break missingId;
      }

      // Every lookup has succeeded by now; the only remaining failure is a ClassCastException if
      // the root is not a LinearLayout.
      return new AlertConfirmBusinessClosed2Binding((LinearLayout) rootView, typeCancel, typeNotsure,
          typePermanent, typeTemporary);
    }
    // id still holds the ID whose lookup broke out of the block, and getResourceName turns it into
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
