/*
 * Wraps a WorkplaceRepository received through constructor injection and exposes a LiveData of
 * WorkplaceR to observers through getWorkplace.
 */
package net.torlalin.workometer_blue.ui.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.repositories.WorkplaceRepository;

public class MainViewModel extends ViewModel {

    private WorkplaceRepository workplaceRepository;

    private LiveData<WorkplaceR> workplace;

    /**
     * The Inject annotation lets Dagger build this view model, supplying the repository from its
     * dependency graph.
     */
    @Inject
    public MainViewModel(WorkplaceRepository workplaceRepository) {
        this.workplaceRepository = workplaceRepository;
    }

    public void init(String tagCode) {
        if (this.workplace != null) {
            return;
        }
    }

    public LiveData<WorkplaceR> getWorkplace() {
        return this.workplace;
    }
}
