/*
 * Exposes the user endpoints as static methods over a Retrofit interface: each method gets the
 * interface from QkdApi.create and returns an unexecuted Call, so the caller chooses execute or
 * enqueue and can cancel it. The class keeps no state; every call goes through create again. Tasks
 * run in order: startTask yields a key, finishTask sends it back, getCoinAdd claims the coins. A
 * withdrawal reads bind info, page index and SKUs, then applies with a skuId.
 */
package com.selvirel.sdk.user.service;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.network.ApiResponse;
import com.selvirel.sdk.user.model.CleanSuccessTasksResponse;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.CoinTaskResponse;
import com.selvirel.sdk.user.model.CoinTasksResponse;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.HistoryVideoModel;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.PetInfo;
import com.selvirel.sdk.user.model.StartCoinTaskResponse;
import com.selvirel.sdk.user.model.TomorrowProfitResponse;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The user's server calls: coins and tasks, check-in, hour task, member info, history, withdraw.
 */
public class UserService {

    interface Api {
        @GET("coin/tasks")
        Call<CoinTasksResponse> getCoinTasks(@Query("source") String source, @Query("permission") Integer permission);

        @FormUrlEncoded
        @POST("coin/task/start")
        Call<StartCoinTaskResponse> startTask(@Field("taskId") String taskId);

        /**
         * A null key is left out of the form, so the body then holds only taskId.
         */
        @FormUrlEncoded
        @POST("coin/task/finish")
        Call<CoinAddResponse> finishTask(@Field("taskId") String taskId, @Field("key") String key);

        @FormUrlEncoded
        @POST("coin/task/coin")
        Call<CoinAddResponse> getCoinAdd(@Field("taskId") String taskId, @Field("source") String source);

        /**
         * All four values travel as text; time and duration are sent exactly as the caller
         * formatted them.
         */
        @FormUrlEncoded
        @POST("coin/task/report")
        Call<ApiResponse<Integer>> reportTask(@Field("taskId") String taskId, @Field("type") String type,
                                              @Field("time") String time, @Field("duration") String duration);

        @GET("coin/task")
        Call<CoinTaskResponse> getTask(@Query("taskId") String taskId);

        @GET("coin/hour_task")
        Call<ApiResponse<HourTask>> getHourTask(@Query("taskId") String taskId);

        @GET("coin/extra")
        Call<ExtraCoinResponse> getExtraCoin();

        @GET("coin/clean_tasks")
        Call<CleanSuccessTasksResponse> getCleanSuccessTasks();

        @POST("coin/checkin")
        Call<CoinAddResponse> checkIn();

        @GET("coin/tomorrow_profit")
        Call<TomorrowProfitResponse> getTomorrowProfit();

        @GET("config/ab")
        Call<ApiResponse<AbTestConfig>> getAbTestConfig();

        @GET("user/member")
        Call<ApiResponse<MemberInfo>> getMemberInfo();

        @GET("user/guest")
        Call<ApiResponse<MemberInfo>> getGuestInfo();

        /**
         * The token goes into the query string, so it is part of the request URL.
         */
        @GET("user/pet")
        Call<ApiResponse<PetInfo>> getPetInfo(@Query("source") String source, @Query("token") String token);

        /**
         * page is a primitive int, so it is always sent and cannot be left out.
         */
        @GET("user/history")
        Call<ApiResponse<List<HistoryVideoModel>>> getHistory(@Query("page") int page);

        @GET("withdraw/bind_info")
        Call<ApiResponse<WithdrawBindModel>> getWithdrawBindInfo();

        @GET("withdraw/pay_index")
        Call<ApiResponse<WithdrawPayIndexModel>> getWithdrawPayIndex();

        @GET("withdraw/skus")
        Call<WithdrawSkuResponse> getWithdrawSkus();

        @FormUrlEncoded
        @POST("withdraw/apply")
        Call<ApiResponse<WithdrawModel>> withdraw(@Field("skuId") String skuId);

        /**
         * type is an int, always sent; a null nickname is left out of the form.
         */
        @FormUrlEncoded
        @POST("withdraw/bind")
        Call<ApiResponse<WithdrawBindModel>> bindAccount(@Field("type") int type, @Field("nickname") String nickname);
    }

    /**
     * Called by every public method; no field keeps the result, so each call asks QkdApi.create
     * for the interface again.
     */
    private static Api api() {
        return QkdApi.create(Api.class);
    }

    /** The task list; source "daily_share" adds the share task, "backuser" the back-user task. */
    public static Call<CoinTasksResponse> getCoinTasks(String source) {
        // Passes null, so the request carries no permission parameter, unlike the two-argument
        // form.
        return api().getCoinTasks(source, null);
    }

    /** The task list; hasPermission finishes the storage-permission task. */
    public static Call<CoinTasksResponse> getCoinTasks(String source, boolean hasPermission) {
        // true is sent as 1 and false as 0, so the permission parameter is always present here.
        return api().getCoinTasks(source, hasPermission ? 1 : 0);
    }

    public static Call<StartCoinTaskResponse> startTask(String taskId) {
        // The key in the answer must be kept for finishTask on the same taskId.
        return api().startTask(taskId);
    }

    /** Finishes a task; key is the one its start returned, or null. */
    public static Call<CoinAddResponse> finishTask(String taskId, String key) {
        return api().finishTask(taskId, key);
    }

    /** Claims the coins of a finished task (or a due hour task). */
    public static Call<CoinAddResponse> getCoinAdd(String taskId, String source) {
        return api().getCoinAdd(taskId, source);
    }

    /** Records a watch report (type "coin" or "result"); the answer counts the task's reports today. */
    public static Call<ApiResponse<Integer>> reportTask(String taskId, String type, String time, String duration) {
        return api().reportTask(taskId, type, time, duration);
    }

    public static Call<CoinTaskResponse> getTask(String taskId) {
        return api().getTask(taskId);
    }

    public static Call<ApiResponse<HourTask>> getHourTask(String taskId) {
        return api().getHourTask(taskId);
    }

    public static Call<ExtraCoinResponse> getExtraCoin() {
        return api().getExtraCoin();
    }

    /** The clean tasks not yet rewarded, for the clean-success page. */
    public static Call<CleanSuccessTasksResponse> getCleanSuccessTasks() {
        return api().getCleanSuccessTasks();
    }

    public static Call<CoinAddResponse> checkIn() {
        return api().checkIn();
    }

    public static Call<TomorrowProfitResponse> getTomorrowProfit() {
        return api().getTomorrowProfit();
    }

    /** The A/B config for this start. */
    public static Call<ApiResponse<AbTestConfig>> getAbTestConfig() {
        // Returns a fresh Call each time; a Retrofit Call runs only once, so a retry needs another
        // call to this method or clone().
        return api().getAbTestConfig();
    }

    public static Call<ApiResponse<MemberInfo>> getMemberInfo() {
        return api().getMemberInfo();
    }

    /** What a logged-out visitor sees (menu rows and banners). */
    public static Call<ApiResponse<MemberInfo>> getGuestInfo() {
        return api().getGuestInfo();
    }

    public static Call<ApiResponse<PetInfo>> getPetInfo(String source, String token) {
        return api().getPetInfo(source, token);
    }

    public static Call<ApiResponse<List<HistoryVideoModel>>> getHistory(int page) {
        return api().getHistory(page);
    }

    public static Call<ApiResponse<WithdrawBindModel>> getWithdrawBindInfo() {
        return api().getWithdrawBindInfo();
    }

    public static Call<ApiResponse<WithdrawPayIndexModel>> getWithdrawPayIndex() {
        return api().getWithdrawPayIndex();
    }

    public static Call<WithdrawSkuResponse> getWithdrawSkus() {
        return api().getWithdrawSkus();
    }

    public static Call<ApiResponse<WithdrawModel>> withdraw(String skuId) {
        // skuId is sent as the single form field; a null skuId leaves the body empty.
        return api().withdraw(skuId);
    }

    /** Binds the account a withdrawal is paid to (type 1 WeChat, 2 phone). */
    public static Call<ApiResponse<WithdrawBindModel>> bindAccount(int type, String nickname) {
        return api().bindAccount(type, nickname);
    }
}
