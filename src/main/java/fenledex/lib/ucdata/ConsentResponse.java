package fenledex.lib.ucdata;

import raltalix.ucstash.models.EventModel;
import raltalix.ucstash.models.UCModel;

import java.util.ArrayList;
import java.util.List;

public final class ConsentResponse {
    public final Boolean accepted;
    public final List<EventModel> events;
    public final List<UCModel> ucModels;

    /**
     * ucModels comes before events here, unlike the field order. Both lists are stored without
     * copying, and accepted may be null.
     */
    public ConsentResponse(final Boolean accepted, final ArrayList ucModels, final ArrayList events) {
        this.accepted = accepted;
        this.events = events;
        this.ucModels = ucModels;
    }
}
