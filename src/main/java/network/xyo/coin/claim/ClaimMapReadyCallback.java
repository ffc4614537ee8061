/*
 * Hands a ready MapboxMap to one of two static methods, on ClaimView or MapPresenter, chosen by
 * the construction-time id. Three untyped fields carry the other arguments, and they are cast only
 * when the map is ready, so the creator must supply them in the order and types the chosen branch
 * expects.
 */
package network.xyo.coin.claim;

import android.app.Activity;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import kotlin.jvm.functions.Function0;

import network.xyo.coin.map.MapPresenter;
import network.xyo.coin.map.QuadKey;

public final class ClaimMapReadyCallback implements OnMapReadyCallback {
   public final int id;
   /**
    * Held as Object so one class can carry either set of three arguments.
    */
   public final Object first;
   public final Object second;
   public final Object third;

   public ClaimMapReadyCallback(Object obj, Object obj2, Object obj3, int i) {
      this.id = i;
      this.first = obj;
      this.second = obj2;
      this.third = obj3;
   }

   @Override
   public final void onMapReady(MapboxMap mapboxMap) {
      // A wrong argument type surfaces only here, as a ClassCastException. With id 0 the fields
      // must be Style.Builder, ClaimView, QuadKey. With any other id they must be MapPresenter,
      // Activity, Function0.
      switch (this.id) {
         case 0:
            ClaimView.l((Style.Builder) this.first, (ClaimView) this.second, (QuadKey) this.third, mapboxMap);
            return;
         default:
            MapPresenter.c((MapPresenter) this.first, (Activity) this.second, (Function0) this.third, mapboxMap);
            return;
      }
   }
}
