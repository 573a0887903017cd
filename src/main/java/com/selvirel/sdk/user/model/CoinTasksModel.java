/*
 * Holds the whole task-centre answer as deserialized, with one getter per section and no setters,
 * so a screen reads it as a snapshot. Any list or section may be null when the server leaves it
 * out. Only hasTomorrowProfit offers a null check; the other getters hand back null as it is.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * The task centre: coins, newbie and daily tasks, check-in row, hour tasks and the rest of the page.
 */
public class CoinTasksModel implements Serializable {
    private MyCoin myCoin;
    /**
     * Newbie and daily tasks come as two lists, apart from the four single tasks below (newbie,
     * withdraw, share and back-user), which are held one object each.
     */
    private List<CoinTask> greenHandTasks;
    private List<CoinTask> dailyTasks;
    private NewbieRemainTime newbieRemainTime;
    private CoinTask newBieTask;
    private CoinTask withdrawTask;
    private CoinTask shareTask;
    private CoinTask backUserTask;
    private Checkin checkin;
    private List<AdMenu> adMenus;
    private List<HourTask> hourTasks;
    private TomorrowProfit tomorrowProfit;
    private List<BubbleModel> bubbles;
    private VipConfig vip;
    private CoinRobbery coinRobbery;

    public MyCoin getMyCoin() {
        return myCoin;
    }

    public List<CoinTask> getGreenHandTasks() {
        return greenHandTasks;
    }

    public List<CoinTask> getDailyTasks() {
        return dailyTasks;
    }

    public NewbieRemainTime getNewbieRemainTime() {
        return newbieRemainTime;
    }

    public CoinTask getNewBieTask() {
        return newBieTask;
    }

    public CoinTask getWithdrawTask() {
        return withdrawTask;
    }

    public CoinTask getShareTask() {
        return shareTask;
    }

    public CoinTask getBackUserTask() {
        return backUserTask;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public List<AdMenu> getAdMenus() {
        return adMenus;
    }

    public List<HourTask> getHourTasks() {
        return hourTasks;
    }

    public TomorrowProfit getTomorrowProfit() {
        return tomorrowProfit;
    }

    public List<BubbleModel> getBubbles() {
        return bubbles;
    }

    public VipConfig getVip() {
        return vip;
    }

    public CoinRobbery getCoinRobbery() {
        return coinRobbery;
    }

    /**
     * True exactly when the tomorrowProfit section was in the answer, even if its own fields are
     * empty. It says nothing about the amount.
     */
    public boolean hasTomorrowProfit() {
        return tomorrowProfit != null;
    }
}
