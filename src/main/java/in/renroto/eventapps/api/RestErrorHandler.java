package in.renroto.eventapps.api;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Passes each RetrofitError through unchanged, so callers catch or receive it directly.
 */
public class RestErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        return retrofitError;
    }
}
