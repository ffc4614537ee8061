/*
 * Holds one mutable ActiveDriveInfo reference, null until setDriveInfo runs; each set replaces the
 * previous value.
 */
package com.gallevo.sdk.manager;

import com.gallevo.sdk.ActiveDriveInfo;

public class ActiveDriveInfoHolder {

    private ActiveDriveInfo driveInfo;

    public void setDriveInfo(ActiveDriveInfo driveInfo) {
        this.driveInfo = driveInfo;
    }

    public ActiveDriveInfo getDriveInfo() {
        return driveInfo;
    }
}
