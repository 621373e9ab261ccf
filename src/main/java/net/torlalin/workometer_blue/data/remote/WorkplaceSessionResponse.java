package net.torlalin.workometer_blue.data.remote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR;

/**
 * Answer of the session calls. Starting and stopping fill operation ("created", "loaded" or "not
 * created"), workplace_session and, when nothing was created, the error texts; the active list
 * fills sessions. Fields the JSON lacks stay null.
 */
public class WorkplaceSessionResponse<T> {

    private String operation;
    @SerializedName("workplace_session")
    private WorkplaceSessionR workplaceSession;
    private List<String> error;
    private List<WorkplaceSessionR> sessions;

    public WorkplaceSessionResponse() {

    }

    public String getOperation() {
        return operation;
    }

    public WorkplaceSessionR getWorkplaceSession() {
        return workplaceSession;
    }

    public List<String> getError() {
        return error;
    }

    public List<WorkplaceSessionR> getSessions() {
        return sessions;
    }
}
