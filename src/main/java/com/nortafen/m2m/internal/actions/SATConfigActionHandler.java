/*
 * Stores sniff-and-tell timing and survey values from the action config in SniffAndTellConfig,
 * then starts special ranging with the stored sleep and range values. A missing next_range_time or
 * sleep_before_range_time defaults to 0, and a missing survey_id defaults to null. The survey
 * timestamp is set to the current time in milliseconds.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;

import com.nortafen.m2m.internal.BeaconServiceControl;
import com.nortafen.m2m.internal.data.SniffAndTellConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;

import java.util.Date;

import org.json.JSONObject;

/**
 * Special range action - stores the sniff and tell config and starts special ranging
 */
public class SATConfigActionHandler extends ActionHandler {


    private static String TAG = "inmarket.SATConfigActionHandler";
    private Context configContext = null;

    public SATConfigActionHandler(JSONObject config) {
        super(config);
    }

    @Override
    public void handle(ActionHandlerContext context) {
        configContext = context.androidContext();
        SniffAndTellConfig satc = new SniffAndTellConfig(context.androidContext()) ;



        // Narrowed from long to int; together with the current location interval, it is only
        // written to the log below.
        int sleepTime = (int) this.config.optLong("sleep_before_range_time", 0);
        int rangeTime = LocationManager.singleton(context.androidContext()).getCurrentInterval(context.androidContext());

        Log.PUB_INFO.i("inmarket.M2M","static startSleeping() SPECIAL entered for "+this.configContext.getPackageName()+" for "+rangeTime+" with "+sleepTime);




        satc.setRange_for_next_notify_wild(this.config.optLong("next_range_time", 0));
        satc.setSleep_for_next_notify_wild(this.config.optLong("sleep_before_range_time", 0));
        satc.setSurvey_id(this.config.optString("survey_id", null));
        satc.setSurveyTimesatamp(new Date().getTime());
        satc.save();

        // The values are read back after save and narrowed to int, so a stored value above
        // 2,147,483,647 wraps to a negative number.
        BeaconServiceControl.doSpecialRanging(configContext,(int) satc.getSleep_for_next_notify_wild(),(int) satc.getRange_for_next_notify_wild());



    }
}
