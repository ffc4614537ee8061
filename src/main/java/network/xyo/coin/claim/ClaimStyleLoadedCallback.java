/*
 * Passes a loaded Style to one of two static methods, on ClaimView or MapPresenter, picked by the
 * id, along with three untyped fields cast at callback time. The creator must order and type those
 * arguments for the chosen branch.
 */
package network.xyo.coin.claim;

import android.app.Activity;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import kotlin.jvm.functions.Function0;

import network.xyo.coin.map.MapPresenter;
import network.xyo.coin.map.QuadKey;

public final class ClaimStyleLoadedCallback implements Style.OnStyleLoaded {
   public final int id;
   public final Object first;
   public final Object second;
   public final Object third;

   public ClaimStyleLoadedCallback(Object obj, Object obj2, Object obj3, int i) {
      this.id = i;
      this.first = obj;
      this.second = obj2;
      this.third = obj3;
   }

   @Override
   public final void onStyleLoaded(Style style) {
      // Id 0 casts the fields to MapboxMap, ClaimView and QuadKey. Any other id casts them to
      // MapPresenter, Activity and Function0. A mismatch fails here with ClassCastException.
      switch (this.id) {
         case 0:
            ClaimView.d((MapboxMap) this.first, (ClaimView) this.second, (QuadKey) this.third, style);
            return;
         default:
            MapPresenter.b((MapPresenter) this.first, (Activity) this.second, (Function0) this.third, style);
            return;
      }
   }
}
