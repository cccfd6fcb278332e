package com.ixvonix.lib;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.norsalix.art.PaintingApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the app's API client: Retrofit over OkHttp with ApiSignInterceptor. The server's base URL
 * is a setting: the system property api.base.url, else the string resource api_base_url.
 */
public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    private CommonApi api;
    private String apiBaseUrl;

    public static String baseUrl(Context context) {
        String url = System.getProperty("api.base.url");
        return url != null && !url.isEmpty() ? url : context.getString(R.string.api_base_url);
    }

    /** The API client (the request manager's service). */
    public static CommonApi getService() {
        return INSTANCE.getApi();
    }

    public synchronized CommonApi getApi() {
        Context context = PaintingApplication.appContext;
        String url = baseUrl(context);
        if (api == null || !url.equals(apiBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiSignInterceptor(context)).build();
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks of enqueued calls come on the main thread, as Retrofit's Android platform gives them
                    .callbackExecutor(ContextCompat.getMainExecutor(context))
                    .build()
                    .create(CommonApi.class);
            apiBaseUrl = url;
        }
        return api;
    }
}
