// Stand-in for one inBrain native survey offer (see com/inbrain/sdk/InBrain.java).
package com.inbrain.sdk.model;

public class Survey {
    public final String id;
    public final int time;
    public final double value;

    public Survey(String id, int time, double value) {
        this.id = id;
        this.time = time;
        this.value = value;
    }
}
