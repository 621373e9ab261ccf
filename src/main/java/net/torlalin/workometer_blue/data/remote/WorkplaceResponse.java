/*
 * Wraps one WorkplaceR and a list of WorkplaceR in two mutable fields. Both are filled through
 * setters after the no-argument constructor, and each stays null until its own setter is called.
 */
package net.torlalin.workometer_blue.data.remote;

import java.util.List;

import net.torlalin.workometer_blue.data.entity.WorkplaceR;

public class WorkplaceResponse<T> {

    private WorkplaceR workplace;
    private List<WorkplaceR> workplaces;

    public WorkplaceResponse() {

    }

    public WorkplaceR getWorkplace() {
        return workplace;
    }

    public void setWorkplace(WorkplaceR workplace) {
        this.workplace = workplace;
    }

    public List<WorkplaceR> getWorkplaces() {
        return workplaces;
    }

    public void setWorkplaces(List<WorkplaceR> workplaces) {
        this.workplaces = workplaces;
    }
}
