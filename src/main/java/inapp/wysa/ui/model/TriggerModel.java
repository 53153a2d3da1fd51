/*
 * A plain mutable bean carrying a trigger name and its payload map; both stay null until set.
 */
package inapp.wysa.ui.model;

import java.io.Serializable;
import java.util.Map;

/**
 * An in-app trigger posted on the event bus: the trigger name and the payload sent with the
 * content request.
 */
public class TriggerModel implements Serializable {

    private String trigger;
    /**
     * Java serialization of this model also writes the map, so every payload value must be
     * serializable, or writing fails with NotSerializableException.
     */
    private Map<String, Object> payload;

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }

    public void setPayload(Map<String, Object> payload) {
        this.payload = payload;
    }
}
