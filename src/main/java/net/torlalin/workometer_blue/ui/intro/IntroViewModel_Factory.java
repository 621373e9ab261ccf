/*
 * A Dagger factory for IntroViewModel. It holds a provider for the repository and asks it for an
 * instance on each get(), then passes that to the constructor. The static create and newInstance
 * let callers build either the factory or a view model directly.
 */
package net.torlalin.workometer_blue.ui.intro;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.torlalin.workometer_blue.repositories.IntroRepository;

public final class IntroViewModel_Factory
    implements Factory<IntroViewModel>
{

    public IntroViewModel_Factory(Provider<IntroRepository> provider)
    {
        introRepositoryProvider = provider;
    }

    @Override
    public IntroViewModel get()
    {
        // Each call builds a new view model, with whatever repository the provider returns at that
        // time.
        return newInstance(introRepositoryProvider.get());
    }

    public static IntroViewModel_Factory create(Provider<IntroRepository> provider)
    {
        return new IntroViewModel_Factory(provider);
    }

    /**
     * Skips the provider, so the caller supplies a ready repository.
     */
    public static IntroViewModel newInstance(IntroRepository introrepository)
    {
        return new IntroViewModel(introrepository);
    }

    private final Provider<IntroRepository> introRepositoryProvider;
}
