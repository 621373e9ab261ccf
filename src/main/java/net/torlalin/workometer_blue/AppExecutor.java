package net.torlalin.workometer_blue;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shared executors for the data layer: one background thread for database writes, so they run in
 * order and never on the main thread, and the main thread for handing results back to LiveData.
 */
@Singleton
public class AppExecutor {

    private final Executor diskIO;

    private final Executor mainThread;

    @Inject
    public AppExecutor() {
        this.diskIO = Executors.newSingleThreadExecutor();
        this.mainThread = new MainThreadExecutor();
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainThreadHandler.post(command);
        }
    }
}
