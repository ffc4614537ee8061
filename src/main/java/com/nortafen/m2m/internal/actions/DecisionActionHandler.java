package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Hands the decision's data to the publisher's listeners (onM2mDecisionWithData).
 */
public class DecisionActionHandler extends ActionHandler {
    @Inject
    public AnalyticsManager analyticsManager;

    public DecisionActionHandler(JSONObject config) {
        super(config);
    }

    @Override
    public void handle(ActionHandlerContext context) {
        // Injected on first use, because the handler is built by reflection from JSON.
        if (analyticsManager == null) {
            ComponentManager.instance.getAppComponent(context.androidContext()).inject(this);
        }
        // Without a data object, the whole action JSON goes to the listeners.
        JSONObject data = config.optJSONObject("data");
        State.singleton().getListenerManager().onM2mDecisionWithData(data != null ? data : config);
        analyticsManager.fireEvent("decision_with_data");
    }
}
