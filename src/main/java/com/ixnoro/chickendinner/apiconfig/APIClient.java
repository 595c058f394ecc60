package com.ixnoro.chickendinner.apiconfig;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's Retrofit service. Its address is the system property "api.url", by default the
 * backend on port 8080 of this machine. Callbacks run on the main thread.
 */
public class APIClient {
    private static APIService instance;

    public static synchronized APIService getInstance() {
        if (instance == null) {
            final Handler mainThread = new Handler(Looper.getMainLooper());
            instance = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    })
                    .build()
                    .create(APIService.class);
        }
        return instance;
    }
}
