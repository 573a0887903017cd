package com.selvirel.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.network.ApiResponse;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.util.ContextUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's server API. {@link #create} gives the Retrofit services (base URL from the setting
 * {@code api_base_url}: the system property, else the string resource; the user's token goes in the
 * "token" header; callbacks run on the main thread). The calls below post their answer on the
 * default EventBus as a {@link UserEvent} of the type named by the constants, with the task id in
 * {@code ext}, so every screen and manager that follows the user's coins sees it.
 */
public class QkdApi {

    public static final int EVENT_USER_INFO = 80;
    public static final int EVENT_COIN_TASKS = 81;
    public static final int EVENT_TASK_STARTED = 83;
    public static final int EVENT_TASK_FINISHED = 84;
    public static final int EVENT_TASK_COIN = 85;
    public static final int EVENT_CHECK_IN = 86;
    public static final int EVENT_TASK_REPORTED = 87;
    public static final int EVENT_HOUR_TASK = 88;
    public static final int EVENT_EXTRA_COIN = 110;
    public static final int EVENT_CLEAN_SUCCESS_TASKS = 121;
    public static final int EVENT_TASK = 140;

    private static final QkdApi INSTANCE = new QkdApi();
    private static final CoinApi COIN_API = new CoinApi();
    private static final TaskApi TASK_API = new TaskApi();
    private static final UserApi USER_API = new UserApi();
    private static Retrofit retrofit;

    public static QkdApi getInstance() {
        return INSTANCE;
    }

    public static CoinApi getCoinApi() {
        return COIN_API;
    }

    public static TaskApi getTaskApi() {
        return TASK_API;
    }

    public static UserApi getUserApi() {
        return USER_API;
    }

    public static String getBaseUrl() {
        String url = System.getProperty("api_base_url");
        return TextUtils.isEmpty(url) ? ContextUtil.getContext().getString(R.string.api_base_url) : url;
    }

    /** The Retrofit service for the interface, on the current base URL. */
    public static synchronized <T> T create(Class<T> service) {
        String baseUrl = getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                String token = AccountUtil.getInstance().getToken();
                if (!TextUtils.isEmpty(token)) {
                    request.header("token", token);
                }
                return chain.proceed(request.build());
            }).build();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Executor mainThread = mainHandler::post;
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainThread)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    /** Sends the call and posts its answer (or failure) as a UserEvent of the type. */
    static <T extends ApiResponse<?>> void post(Call<T> call, final int type, final Object ext) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                boolean success = body != null && body.success();
                int code = body != null ? body.getCode() : response.code();
                EventBus.getDefault().post(new UserEvent(type, success, code, body, ext));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                EventBus.getDefault().post(new UserEvent(type, false, -1, null, ext));
            }
        });
    }

    /** The task list (81); hasPermission tells whether the app holds the storage permission. */
    public void getCoinTasks(boolean hasPermission) {
        post(UserService.getCoinTasks("", hasPermission), EVENT_COIN_TASKS, null);
    }

    /** Reports a task finished (84): its coins become claimable. */
    public void finishTask(String taskId) {
        post(UserService.finishTask(taskId, null), EVENT_TASK_FINISHED, taskId);
    }

    /** Reports a countdown task finished with the key its start returned (84). */
    public void finishTaskWithKey(String taskId, String key) {
        post(UserService.finishTask(taskId, key), EVENT_TASK_FINISHED, taskId);
    }

    /** Claims the coins of a finished task or a due hour task (85). */
    public void getTaskCoin(String taskId) {
        post(UserService.getCoinAdd(taskId, "task"), EVENT_TASK_COIN, taskId);
    }

    /** Reports coins earned by watching: the time and the duration watched (87). */
    public void reportTaskCoin(String taskId, String time, String duration) {
        post(UserService.reportTask(taskId, "coin", time, duration), EVENT_TASK_REPORTED, taskId);
    }

    /** Reports the result of a watch task: the time and the duration watched (87). */
    public void reportTaskResult(String taskId, String time, String duration) {
        post(UserService.reportTask(taskId, "result", time, duration), EVENT_TASK_REPORTED, taskId);
    }

    /** The task as the server has it after a claim (140). */
    public void reportTaskFinish(String taskId) {
        post(UserService.getTask(taskId), EVENT_TASK, taskId);
    }

    /** The hour task after a claim, with its new remaining seconds (88). */
    public void reportHourTaskFinish(String taskId) {
        post(UserService.getHourTask(taskId), EVENT_HOUR_TASK, taskId);
    }

    /** Coins held apart from the balance (110). */
    public void getExtraCoin() {
        post(UserService.getExtraCoin(), EVENT_EXTRA_COIN, null);
    }

    /** The coin tasks that reward cleaning, offered on the clean-success page (121). */
    public void getCleanSuccessTasks() {
        post(UserService.getCleanSuccessTasks(), EVENT_CLEAN_SUCCESS_TASKS, null);
    }

    public static class CoinApi {
        /** Today's check-in (86); refused when today is already checked in. */
        public void checkIn() {
            post(UserService.checkIn(), EVENT_CHECK_IN, null);
        }
    }

    public static class TaskApi {
        /** Starts a countdown task (83); the answer holds the key its finish must carry. */
        public void startTaskCountdown(String taskId) {
            post(UserService.startTask(taskId), EVENT_TASK_STARTED, taskId);
        }
    }

    public static class UserApi {
        /** Reloads the user's info (80) and the task list with the coin balance (81). */
        public void refreshUserInfo() {
            post(UserService.getMemberInfo(), EVENT_USER_INFO, null);
            post(UserService.getCoinTasks(""), EVENT_COIN_TASKS, null);
        }
    }
}
