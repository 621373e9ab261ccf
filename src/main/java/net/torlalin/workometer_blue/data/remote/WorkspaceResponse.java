/*
 * Wraps one WorkspaceR and a list of WorkspaceR in two mutable fields. Both are filled through
 * setters after the no-argument constructor, and each stays null until its own setter is called.
 */
package net.torlalin.workometer_blue.data.remote;

import java.util.List;

import net.torlalin.workometer_blue.data.entity.WorkspaceR;

public class WorkspaceResponse<T> {

    private WorkspaceR workspace;
    private List<WorkspaceR> workspaces;

    public WorkspaceResponse() {

    }

    public WorkspaceR getWorkspace() {
        return workspace;
    }

    public void setWorkspace(WorkspaceR workspace) {
        this.workspace = workspace;
    }

    public List<WorkspaceR> getWorkspaces() {
        return workspaces;
    }

    public void setWorkspaces(List<WorkspaceR> workspaces) {
        this.workspaces = workspaces;
    }
}
