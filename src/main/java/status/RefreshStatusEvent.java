/*
 * A mutable event with two independent string fields. Either may be left null, so a receiver
 * checks the field it reacts to.
 */
package status;

/**
 * Posted when the user's status changed: status "logout" after a session reset, action
 * "refresh_status_data" after a concern questionnaire was answered.
 */
public class RefreshStatusEvent {

    private String status;
    private String action;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
