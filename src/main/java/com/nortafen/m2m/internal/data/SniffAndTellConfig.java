/*
 * Mirrors five values from a private SharedPreferences file in public fields. The constructor
 * reads them, callers change the fields directly or through the setters, and save writes them
 * back; reset restores the defaults and saves at once. Changes stay in memory until save or reset
 * runs, and separate instances do not see each other's unsaved changes.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SniffAndTellConfig {
    public final static String SHARED_PREFS = "inmarket.sniffandtell";
    
    public long sleep_for_next_notify_wild = 0;
    public long range_for_next_notify_wild = 0;
    public long range_for_survey = 1;
    public String survey_id;
    public long surveyTimesatamp = 0;

    /**
     * Kept from the constructor and used again by save, so it must stay usable for as long as this
     * object is saved.
     */
    public Context context;

    public SniffAndTellConfig(Context mContext) {
    	context = mContext;
    	// The defaults passed here match the field initializers (0, 0, 1, null, 0), so a missing
    	// key and a fresh object give the same values.
    	SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
    	setRange_for_next_notify_wild(prefs.getLong("range_for_next_notify_wild", 0));
        setSleep_for_next_notify_wild(prefs.getLong("sleep_for_next_notify_wild", 0));
        setRange_for_survey(prefs.getLong("range_for_survey", 1));
        setSurvey_id(prefs.getString("survey_id", null));
        // The timestamp is read under the key "survey_timestamp", which differs from the field
        // name; save writes the same key.
        setSurveyTimesatamp(prefs.getLong("survey_timestamp", 0));
    }

    
    /**
     * Restores defaults and persists them.
     */
    public void reset(){
		sleep_for_next_notify_wild = 0;
        range_for_next_notify_wild = 0;
        range_for_survey = 1;
        survey_id = null;
        this.surveyTimesatamp = 0;
        save();
    }
	
    
    /**
     * Save this instance to the shared preferences
     */
    public void save() {
    	SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("range_for_next_notify_wild", this.getRange_for_next_notify_wild());
        editor.putLong("sleep_for_next_notify_wild", this.getSleep_for_next_notify_wild());
        editor.putLong("range_for_survey", this.getRange_for_survey());
        // The survey id and its timestamp are written together, and removed together when no id
        // is set.
        if(this.getSurvey_id() != null){
            editor.putString("survey_id", this.getSurvey_id());
            editor.putLong("survey_timestamp", this.getSurveyTimesatamp());
        } else {
            editor.remove("survey_id").remove("survey_timestamp");
        }
        // commit writes synchronously and blocks the calling thread until the preferences file is
        // written.
        editor.commit();

    }


    public long getRange_for_next_notify_wild() {
        return range_for_next_notify_wild;
    }


    public long getRange_for_survey() {
        return range_for_survey;
    }


    public long getSleep_for_next_notify_wild() {
        return sleep_for_next_notify_wild;
    }


    public long getSurveyTimesatamp() {
        return surveyTimesatamp;
    }


    public String getSurvey_id() {
        return survey_id;
    }


    public void setRange_for_next_notify_wild(long range_for_next_notify_wild) {
        this.range_for_next_notify_wild = range_for_next_notify_wild;
    }


    public void setRange_for_survey(long range_for_survey) {
        this.range_for_survey = range_for_survey;
    }


    public void setSleep_for_next_notify_wild(long sleep_for_next_notify_wild) {
        this.sleep_for_next_notify_wild = sleep_for_next_notify_wild;
    }


    public void setSurveyTimesatamp(long surveyTimesatamp) {
        this.surveyTimesatamp = surveyTimesatamp;
    }


    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }
       
}
