package net.torlalin.workometer_blue.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.data.remote.ApiResponse;

/**
 * A change sent to the network and then mirrored in Room. The call always goes out; on success
 * (an empty body included) saveCallResult runs on the disk thread and the stored value follows as
 * SUCCESS; on failure the stored value follows as ERROR. Every emitted Resource is non-null.
 * Build it on the main thread.
 */
public abstract class NetworkChangeResource<ResultType, RequestType> {

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkChangeResource(AppExecutor appExecutor) {
        result.setValue(Resource.loading(null));
        LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            if (response.isSuccessful()) {
                appExecutor.diskIO().execute(() -> {
                    saveCallResult(response.body);
                    appExecutor.mainThread().execute(() ->
                            result.addSource(loadFromDb(), newData -> result.setValue(Resource.success(newData))));
                });
            } else {
                result.addSource(loadFromDb(), newData -> result.setValue(Resource.error(response.errorMessage, newData)));
            }
        });
    }

    public MutableLiveData<Resource<ResultType>> asMutableLiveData() {
        return result;
    }

    protected abstract LiveData<ResultType> loadFromDb();

    protected abstract LiveData<ApiResponse<RequestType>> createCall();

    /**
     * Runs on the disk thread; item is null for an empty body.
     */
    protected abstract void saveCallResult(RequestType item);
}
