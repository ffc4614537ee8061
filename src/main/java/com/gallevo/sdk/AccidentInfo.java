package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An accident detected during a drive.
 */
public class AccidentInfo implements Parcelable {
    public String accidentId;
    public String driveId;
    public String trackingId;
    public String sessionId;
    public long timestampMillis;
    public LocationPoint location;
    public GallevoAccidentConfidence confidence;
    public int confidenceNumber;
    public GallevoVehicleType vehicleType;
    public GallevoCollisionSeverity collisionSeverity;
    public GallevoDirectionOfImpact directionOfImpact;

    public AccidentInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A new field must go at the same
     * place in both methods.
     */
    protected AccidentInfo(Parcel in) {
        this.accidentId = in.readString();
        this.driveId = in.readString();
        this.trackingId = in.readString();
        this.sessionId = in.readString();
        this.timestampMillis = in.readLong();
        // The class loader lets LocationPoint be found when the parcel is read.
        this.location = in.readParcelable(LocationPoint.class.getClassLoader());
        // Enums travel by name, with null as a null string. valueOf throws on a name no constant
        // has, so a renamed constant can't be read from a parcel written with its old name.
        String confidenceName = in.readString();
        this.confidence = confidenceName == null ? null : GallevoAccidentConfidence.valueOf(confidenceName);
        // confidenceNumber sits between confidence and vehicleType, as in writeToParcel.
        this.confidenceNumber = in.readInt();
        String vehicleTypeName = in.readString();
        this.vehicleType = vehicleTypeName == null ? null : GallevoVehicleType.valueOf(vehicleTypeName);
        String collisionSeverityName = in.readString();
        this.collisionSeverity = collisionSeverityName == null ? null : GallevoCollisionSeverity.valueOf(collisionSeverityName);
        String directionOfImpactName = in.readString();
        this.directionOfImpact = directionOfImpactName == null ? null : GallevoDirectionOfImpact.valueOf(directionOfImpactName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accidentId);
        dest.writeString(this.driveId);
        dest.writeString(this.trackingId);
        dest.writeString(this.sessionId);
        dest.writeLong(this.timestampMillis);
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.confidence == null ? null : this.confidence.name());
        dest.writeInt(this.confidenceNumber);
        dest.writeString(this.vehicleType == null ? null : this.vehicleType.name());
        dest.writeString(this.collisionSeverity == null ? null : this.collisionSeverity.name());
        dest.writeString(this.directionOfImpact == null ? null : this.directionOfImpact.name());
    }

    @Override
    public int describeContents() {
        // None of these fields holds a file descriptor.
        return 0;
    }

    public static final Creator<AccidentInfo> CREATOR = new Creator<AccidentInfo>() {
        @Override
        public AccidentInfo createFromParcel(Parcel in) {
            return new AccidentInfo(in);
        }

        @Override
        public AccidentInfo[] newArray(int size) {
            return new AccidentInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AccidentInfo{" + "accidentId=" + accidentId + ", driveId=" + driveId + ", trackingId=" + trackingId + ", sessionId=" + sessionId + ", timestampMillis=" + timestampMillis + ", location=" + location + ", confidence=" + confidence + ", confidenceNumber=" + confidenceNumber + ", vehicleType=" + vehicleType + ", collisionSeverity=" + collisionSeverity + ", directionOfImpact=" + directionOfImpact + "}";
    }

}
