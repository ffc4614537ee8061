/*
 * Holds a trip's driving scores: a numeric score and a Rating for each of five behaviours (rapid
 * acceleration, hard braking, hard turns, phone use and over-speeding), plus one overall score and
 * the inherited timestamp. equals and hashCode cover every score and rating on top of DataPoint's
 * own state. Both compare doubles by bit pattern, so they stay consistent with each other. The
 * declared upload size is a fixed 76 bytes.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.cdetectorlib.Rating;

public class TripInsight extends DataPoint {
    public double rapidAccelerationScore;
    /**
     * Each behaviour pairs a score with a rating; gallevoScore below has no rating.
     */
    public Rating rapidAccelerationRating;

    public double hardBrakeScore;
    public Rating hardBrakeRating;

    public double hardTurnScore;
    public Rating hardTurnRating;

    public double phoneUseScore;
    public Rating phoneUseRating;

    public double overSpeedingScore;
    public Rating overSpeedingRating;

    public double gallevoScore;

    /**
     * Leaves every rating null and every score 0.0; equals, hashCode and toString all accept null
     * ratings.
     */
    public TripInsight() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;

        TripInsight that = (TripInsight) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // doubleToLongBits in hashCode. With plain ==, an insight with a NaN score would be
        // unequal to itself.
        if (Double.compare(that.rapidAccelerationScore, rapidAccelerationScore) != 0)
            return false;
        if (Double.compare(that.phoneUseScore, phoneUseScore) != 0)
            return false;
        if (Double.compare(that.hardBrakeScore, hardBrakeScore) != 0)
            return false;
        if (Double.compare(that.overSpeedingScore, overSpeedingScore) != 0)
            return false;
        if (Double.compare(that.hardTurnScore, hardTurnScore) != 0)
            return false;
        if (Double.compare(that.gallevoScore, gallevoScore) != 0)
            return false;

        // Ratings are compared by reference, so null equals only null.
        if (phoneUseRating != that.phoneUseRating)
            return false;
        if (rapidAccelerationRating != that.rapidAccelerationRating)
            return false;
        if (hardBrakeRating != that.hardBrakeRating)
            return false;
        if (overSpeedingRating != that.overSpeedingRating)
            return false;
        return hardTurnRating == that.hardTurnRating;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        long temp;
        // Each score is hashed from its raw bits folded to 32 bits, the same view of the value
        // that equals uses.
        temp = Double.doubleToLongBits(rapidAccelerationScore);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        temp = Double.doubleToLongBits(phoneUseScore);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        temp = Double.doubleToLongBits(hardBrakeScore);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        temp = Double.doubleToLongBits(overSpeedingScore);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        temp = Double.doubleToLongBits(hardTurnScore);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        temp = Double.doubleToLongBits(gallevoScore);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // A null rating contributes 0.
        result = 31 * result + (phoneUseRating != null ? phoneUseRating.hashCode() : 0);
        result = 31 * result + (rapidAccelerationRating != null ? rapidAccelerationRating.hashCode() : 0);
        result = 31 * result + (hardBrakeRating != null ? hardBrakeRating.hashCode() : 0);
        result = 31 * result + (overSpeedingRating != null ? overSpeedingRating.hashCode() : 0);
        result = 31 * result + (hardTurnRating != null ? hardTurnRating.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // Starts with the inherited timestamp, then prints every score and rating pair and the
        // overall score.
        return "TripInsight: " +
                "timestamp: " + timestamp +
                ", rapidAccelerationScore = " + rapidAccelerationScore +
                ", rapidAccelerationRating = " + rapidAccelerationRating +
                ", hardBrakeScore = " + hardBrakeScore +
                ", hardBrakeRating = " + hardBrakeRating +
                ", hardTurnScore = " + hardTurnScore +
                ", hardTurnRating = " + hardTurnRating +
                ", phoneUseScore = " + phoneUseScore +
                ", phoneUseRating = " + phoneUseRating +
                ", overSpeedingScore = " + overSpeedingScore +
                ", overSpeedingRating = " + overSpeedingRating +
                ", gallevoScore = " + gallevoScore;
    }

    /**
     * Each behaviour takes its score and then its rating, in the order acceleration, brake, turn,
     * phone use and over-speeding, followed by the overall score and the timestamp. Two adjacent
     * doubles swapped by mistake still compile.
     */
    public TripInsight(
            double rapidAccelerationScore,
            Rating rapidAccelerationRating,
            double hardBrakeScore,
            Rating hardBrakeRating,
            double hardTurnScore,
            Rating hardTurnRating,
            double phoneUseScore,
            Rating phoneUseRating,
            double overSpeedingScore,
            Rating overSpeedingRating,
            double gallevoScore,
            long timestamp) {
        this.rapidAccelerationScore = rapidAccelerationScore;
        this.rapidAccelerationRating = rapidAccelerationRating;
        this.hardBrakeScore = hardBrakeScore;
        this.hardBrakeRating = hardBrakeRating;
        this.hardTurnScore = hardTurnScore;
        this.hardTurnRating = hardTurnRating;
        this.phoneUseScore = phoneUseScore;
        this.phoneUseRating = phoneUseRating;
        this.overSpeedingScore = overSpeedingScore;
        this.overSpeedingRating = overSpeedingRating;
        this.gallevoScore = gallevoScore;
        // Sets the timestamp field declared on DataPoint.
        this.timestamp = timestamp;
    }

    @Override
    public int uploadSizeBytes() {
        // A fixed estimate that does not depend on the field values.
        return 76;
    }
}
