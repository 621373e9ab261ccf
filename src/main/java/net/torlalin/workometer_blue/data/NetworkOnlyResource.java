package net.torlalin.workometer_blue.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.data.remote.ApiResponse;

/**
 * A value taken straight from the network and never stored: LOADING, then SUCCESS with
 * processResult of the body (null for an empty body), or ERROR with the error message. Build it on
 * the main thread.
 */
public abstract class NetworkOnlyResource<ResultType, RequestType> {

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkOnlyResource(AppExecutor appExecutor) {
        result.setValue(Resource.loading(null));
        LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            if (response.isSuccessful()) {
                result.setValue(Resource.success(response.body == null ? null : processResult(response.body)));
            } else {
                result.setValue(Resource.error(response.errorMessage, null));
            }
        });
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    public MutableLiveData<Resource<ResultType>> asMutableLiveData() {
        return result;
    }

    protected abstract LiveData<ApiResponse<RequestType>> createCall();

    protected abstract ResultType processResult(RequestType item);
}
