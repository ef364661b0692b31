/*
 * Creates the Retrofit ChatApi lazily on the first call and returns that same instance afterwards.
 * The options are read only then, so apiURL and apiPrefix must be set before the first call, and
 * later changes are not seen.
 */
package com.syvonix.finochat.network;

import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.sdk.FinoChatClient;
import com.syvonix.finochat.sdk.FinoChatOptions;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.matrix.androidsdk.MXSession;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds ChatApi on the host's options (apiURL + apiPrefix) once they are set; requests carry the
 * current session's access token.
 */
public class ApiClient {
    private static ChatApi api;

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    public static synchronized ChatApi getApi() {
        if (api == null) {
            FinoChatOptions options = FinoChatClient.getInstance().getOptions();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        MXSession session = ServiceLocator.getInstance().getSessionManager().getCurrentSession();
                        if (session != null && session.getCredentials() != null) {
                            request = request.newBuilder()
                                    .header("Authorization", "Bearer " + session.getCredentials().accessToken)
                                    .build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            String baseUrl = options.getApiURL();
            // Retrofit needs a base URL that ends with a slash, so one is put between apiURL and
            // apiPrefix; apiPrefix must itself be empty or end with a slash, or Retrofit rejects
            // it.
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl + options.getApiPrefix())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ChatApi.class);
        }
        return api;
    }
}
