/*
 * Singleton that holds the application context. initRetrofit builds a new OkHttp client and
 * Retrofit on each call, so the headers carry the token and user id passed that time. Replies are
 * parsed with Gson, and services may return RxJava 2 types.
 */
package com.kp.net;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit接口客户端：请求头带上登录用户的票据与编号，返回报文用Gson解析
 *
 */
public class ApiClient {

    private static ApiClient instance;

    private final Context appContext;

    private ApiClient(Context context) {
        // Keeping the application context rather than the caller's stops the singleton from
        // holding on to an activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * @param baseUrl 服务地址
     * @param token   登录票据（请求头_kptkt）
     * @param userId  用户编号（请求头_kpusrId）
     */
    public Retrofit initRetrofit(String baseUrl, final String token, final String userId) {
        // Each call creates its own OkHttpClient and connection pool, so connections are shared
        // only among the services of one returned Retrofit.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header() replaces any header of the same name; a null token or id
                        // becomes an empty string because OkHttp rejects null header values.
                        Request request = chain.request().newBuilder()
                                .header("_kpusrId", userId == null ? "" : userId)
                                .header("_kptkt", token == null ? "" : token)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
