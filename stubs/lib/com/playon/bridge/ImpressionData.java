// Stand-in for the PlayOn SDK's impression report (see PlayOnManager.java).
package com.playon.bridge;

public class ImpressionData {
    private final String placementID;
    private final double revenue;

    public ImpressionData(String placementID, double revenue) {
        this.placementID = placementID;
        this.revenue = revenue;
    }

    public String getPlacementID() { return placementID; }

    public double getRevenue() { return revenue; }
}
