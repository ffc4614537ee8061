/*
 * Holds fixed negative integer error codes and readable message strings reported by the SDK. Codes
 * and messages are separate constants linked only by their names, so any pairing has to be kept in
 * step wherever they are emitted together.
 */
package com.nortafen.m2m;

/**
 * The {@link M2MClientErrorCodes} class encapsulates the error codes returned by the M2M Sdk.
 */
public class M2MClientErrorCodes {

	/**
	 * Codes -1 to -3 cover device-side conditions: a general client failure, missing Google Play
	 * services and no Bluetooth Low Energy.
	 */
	public static final int M2M_ERROR_CLIENT_ERROR_CODE = -1;
	public static final int M2M_ERROR_GOOGLE_PLAY_SERVICES_ERROR_CODE = -2;
	public static final int M2M_ERROR_BLE_UNAVAILABLE_ERROR_CODE = -3;

	public static final int M2M_INIT_EXPIRED_ERROR_CODE = -2002;
	/**
	 * Its name pairs it with M2M_NOT_INITIALIZED_ERROR_CODE below, but nothing in this class maps
	 * one to the other.
	 */
	public static final String M2M_NOT_INITIALIZED_ERROR_MESSAGE = "Make sure that the M2M SDK is initialized";
	public static final int M2M_NOT_INITIALIZED_ERROR_CODE = -98;

	public static final int M2M_ENGAGEMENT_EXPIRED_ERROR_CODE = -400;

	/**
	 * Codes -10 to -12 concern reaching the server host, the device location setting and the
	 * location permission.
	 */
	public static final int M2M_HOST_NOT_FOUND_ERROR_CODE = -10;
	public static final int M2M_LOCATION_DISABLED_ERROR_CODE = -11;
	public static final int M2M_NO_LOCATION_PERMISSION_ERROR_CODE = -12;

    public static final int M2M_NO_ADS_AVAILABLE_ERROR_CODE = -311;

	/**
	 * -100, -99 and -101 cover unknown or malformed server responses; -222 and -221 reject a
	 * check-in or check-in opportunities request while one of the same kind is still active.
	 */
	public static final int M2M_UNKNOWN_ERROR_CODE = -100;
	public static final int M2M_NO_STATUS_ERROR_CODE = -99;
	public static final int M2M_PENDING_CHECKIN_ERROR_CODE = -222;
	public static final int M2M_PENDING_CHECKIN_OPPS_ERROR_CODE = -221;
    public static final int M2M_TIME_OUT_ERROR_CODE = -110;
    public static final int M2M_IMPROPER_JSON_ERROR_CODE = -101;

    /**
     * The two app UUID codes differ by one: -3001 for a missing UUID and -3002 for an invalid one.
     */
    public static final int M2M_INVALID_APP_UUID = -3002;
    public static final int M2M_MISSING_APP_UUID = -3001;

    /**
     * Plain message strings. Some have no code with a matching name, such as the
     * engagement-not-available text, and ERR_ADEXPIRED_MESSAGE and
     * ENGAGEMENT_EXPIRED_ERROR_MESSAGE both describe an expired engagement.
     */
    public static final String INVALID_APP_UUID = "Invalid App UUID";
    public static final String GENERIC_ERROR_MESSAGE_FOR_UNKNOWN_HOST = "Having trouble connecting to the server. Please try again later";
	public static final String M2M_LOCATION_DISABLED_ERROR_MESSAGE = "Location is Disabled";
	public static final String NO_LOCATION_PERMISSION_ERROR_MESSAGE = "No Locations Permission";
	public static final String PENDING_CHECKIN_ERROR_MESSAGE = "Already have an active CheckIn Request";
	public static final String PENDING_CHECKIN_OPPS_ERROR_MESSAGE = "Already have an active CheckinOpps Request";
    public static final String NO_ADS_AVAILABLE_ERROR_MESSAGE = "No Ads available for Checkin Location";
    public static final String TIME_OUT_ERROR_MESSAGE = "Taking too long to respond";
    public static final String ERR_ADEXPIRED_MESSAGE = "The available engagement has expired.";
    public static final String ENGAGEMENT_NOT_AVAILABLE_ERROR_MESSAGE = "There is no pending engagement";
    public static final String ENGAGEMENT_EXPIRED_ERROR_MESSAGE = "The pending engagement has expired";
    public static final String NO_STATUS_ERROR_MESSAGE = "No Status Block in the Response";
    public static final String UNKNOWN_SERVER_ERROR_MESSAGE = "Unknown Server Error";
    public static final String ERR_BLEUNAVAILABLE_MESSAGE = "BLE is Unavailable";
    public static final String ERR_GOOGLE_PLAY_SERVICES_UNAVAILABLE_MESSAGE = "GOOGLE PLAY SERVICES UNAVAILABLE";
    public static final String ERR_IMPROPER_JSON_MESSAGE = "M2M Server has responded with improper JSON";
}
