/*
 * Keeps one lazily created ApiManager per process and, through it, the Retrofit service used for
 * every endpoint call. The service is built on first use: an OkHttp client with request-line
 * logging and fixed timeouts, then Retrofit with the base URL, the RxJava call adapter and the
 * Gson converter.
 */
package com.solrator.solrator.utils;

import com.solrator.solrator.inteface.HMYJRetrofitService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    /**
     * Volatile so double-checked locking cannot hand another thread a partly constructed instance.
     */
    private static volatile ApiManager instance;

    /**
     * Retrofit requires the base URL to end with '/'. Service paths then resolve under /api/, so
     * login becomes /api/mrhm/loginout/login.json. The system property solrator.api.url overrides it.
     */
    private String baseUrl = System.getProperty("solrator.api.url", "https://api.loanapp.example/api/");
    private HMYJRetrofitService service;

    public static ApiManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * The service kept in the service field, built on first use.
     */
    public HMYJRetrofitService getService() {
        return service != null ? service : createService();
    }

    /**
     * Public; a direct call builds a new client and replaces the stored service.
     */
    public HMYJRetrofitService createService() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // 只记录请求行与响应码，避免密码、验证码等表单内容写入日志
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Connecting may take 8 seconds and each read or write 15 seconds. A timeout reaches
        // subscribers as an error on the Observable.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(HMYJRetrofitService.class);
        return service;
    }
}
