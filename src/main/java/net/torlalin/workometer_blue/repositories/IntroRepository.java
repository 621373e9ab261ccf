/*
 * Reads and writes the flag that records whether the intro was shown: reads happen synchronously,
 * writes on the injected executor.
 */
package net.torlalin.workometer_blue.repositories;

import java.util.concurrent.Executor;

import javax.inject.Inject;

import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;

public class IntroRepository {

    private PreferenceStorage preferenceStorage;
    private final Executor executor;

    @Inject
    public IntroRepository(PreferenceStorage preferenceStorage, Executor executor) {

        this.preferenceStorage = preferenceStorage;
        this.executor = executor;
    }

    private static final String LOG_TAG = "IntroRepository";

    public boolean getIntroShown() {
        return preferenceStorage.getIntroShown();
    }

    public void setIntroShown(boolean introShown) {
         // The write runs later on the executor, so a getIntroShown call made right after this may
         // still return the old value.
         executor.execute(() -> preferenceStorage.setIntroShown(introShown));
    }
}
