package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Per-event-type ratings of a drive; NOT_AVAILABLE until the drive is analyzed.
 */
public class GallevoEventRatings implements Parcelable {
    /**
     * The fields start at NOT_AVAILABLE but are public, so they may be null; parceling carries a
     * null through as a null string.
     */
    public GallevoStarRating hardBrakeRating = GallevoStarRating.NOT_AVAILABLE;
    public GallevoStarRating hardTurnRating = GallevoStarRating.NOT_AVAILABLE;
    public GallevoStarRating speedingRating = GallevoStarRating.NOT_AVAILABLE;
    public GallevoStarRating aggressiveAccelerationRating = GallevoStarRating.NOT_AVAILABLE;
    public GallevoStarRating phoneHandlingRating = GallevoStarRating.NOT_AVAILABLE;

    public GallevoEventRatings() {
    }

    /**
     * The five names are read in field order: hard brake, hard turn, speeding, aggressive
     * acceleration, phone handling. writeToParcel must use the same order, or ratings land in the
     * wrong fields.
     */
    protected GallevoEventRatings(Parcel in) {
        String hardBrakeRatingName = in.readString();
        // valueOf throws IllegalArgumentException if a written name is no longer a
        // GallevoStarRating constant.
        this.hardBrakeRating = hardBrakeRatingName == null ? null : GallevoStarRating.valueOf(hardBrakeRatingName);
        String hardTurnRatingName = in.readString();
        this.hardTurnRating = hardTurnRatingName == null ? null : GallevoStarRating.valueOf(hardTurnRatingName);
        String speedingRatingName = in.readString();
        this.speedingRating = speedingRatingName == null ? null : GallevoStarRating.valueOf(speedingRatingName);
        String aggressiveAccelerationRatingName = in.readString();
        this.aggressiveAccelerationRating = aggressiveAccelerationRatingName == null ? null : GallevoStarRating.valueOf(aggressiveAccelerationRatingName);
        String phoneHandlingRatingName = in.readString();
        this.phoneHandlingRating = phoneHandlingRatingName == null ? null : GallevoStarRating.valueOf(phoneHandlingRatingName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Names, not ordinals, are written, so reordering GallevoStarRating keeps parcels
        // readable; renaming a constant does not.
        dest.writeString(this.hardBrakeRating == null ? null : this.hardBrakeRating.name());
        dest.writeString(this.hardTurnRating == null ? null : this.hardTurnRating.name());
        dest.writeString(this.speedingRating == null ? null : this.speedingRating.name());
        dest.writeString(this.aggressiveAccelerationRating == null ? null : this.aggressiveAccelerationRating.name());
        dest.writeString(this.phoneHandlingRating == null ? null : this.phoneHandlingRating.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GallevoEventRatings> CREATOR = new Creator<GallevoEventRatings>() {
        @Override
        public GallevoEventRatings createFromParcel(Parcel in) {
            return new GallevoEventRatings(in);
        }

        @Override
        public GallevoEventRatings[] newArray(int size) {
            return new GallevoEventRatings[size];
        }
    };

    @Override
    public String toString() {
        return "GallevoEventRatings{" + "hardBrakeRating=" + hardBrakeRating + ", hardTurnRating=" + hardTurnRating + ", speedingRating=" + speedingRating + ", aggressiveAccelerationRating=" + aggressiveAccelerationRating + ", phoneHandlingRating=" + phoneHandlingRating + "}";
    }

}
