package com.gallevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The configuration the app hands to setup is stored as JSON and read back on every start.
 */
@RunWith(RobolectricTestRunner.class)
public class GallevoConfigurationTest {

    @Test
    public void storedConfigurationReadsBackEqual() throws JSONException {
        GallevoConfiguration configuration = new GallevoConfiguration("key", "driver-1",
                GallevoDriveDetectionMode.AUTO_OFF, GallevoRegion.EU);
        configuration.setEnabledBluetoothDriveStart(true);

        GallevoConfiguration read = new GallevoConfiguration(configuration.toJson());

        assertEquals(configuration, read);
        assertEquals(GallevoRegion.EU, read.getRegion());
        assertEquals(GallevoDriveDetectionMode.AUTO_OFF, read.getGallevoDriveDetectionMode());
    }

    @Test
    public void olderJsonWithoutRegionAndFlagsUsesTheDefaults() throws JSONException {
        JSONObject json = new GallevoConfiguration("key", "driver-2").toJson();
        json.remove("region");
        json.remove("implementsMultipleAccidentCallbacks");
        json.remove("enabledBluetoothDriveStart");

        GallevoConfiguration read = new GallevoConfiguration(json);

        assertEquals(GallevoRegion.US, read.getRegion());
        assertFalse(read.getEnabledBluetoothDriveStart());
        assertEquals(GallevoDriveDetectionMode.AUTO_ON, read.getGallevoDriveDetectionMode());
    }

    @Test
    public void jsonWithoutTheKeyDoesNotLoad() throws JSONException {
        JSONObject json = new GallevoConfiguration("key", "driver-3").toJson();
        json.remove("sdkKey");
        try {
            new GallevoConfiguration(json);
            fail("a stored configuration without its key must not load");
        } catch (JSONException expected) {
            // the SDK treats it as not set up
        }
    }
}
