/*
 * Exposes the intro-shown flag to the intro screen. Reads and writes go straight to the injected
 * repository, so the value lives in the repository rather than in this view model.
 */
package net.torlalin.workometer_blue.ui.intro;

import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import net.torlalin.workometer_blue.repositories.IntroRepository;

public class IntroViewModel extends ViewModel {

    private IntroRepository introRepository;

    /**
     * Constructor injection lets the dependency graph supply the repository, for example through
     * IntroViewModel_Factory.
     */
    @Inject
    public IntroViewModel(IntroRepository introRepository) {
        this.introRepository = introRepository;
    }

    public boolean getIntroShown() {
        return introRepository.getIntroShown();
    }

    public void setIntroShown(boolean introShown) {
        this.introRepository.setIntroShown(introShown);
    }
}
