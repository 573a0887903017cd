/*
 * Holds one coin task as deserialized from the server, with a getter for every field. Setters for
 * the id, jump URL, status, progress and button text let callers update a task in place after an
 * action. The three status helpers at the end read the same status field, so for statuses 1, 2 and
 * 4 exactly one of them is true, and for any other value all three are false. Steps, styles and
 * the A/B models may be null when the server leaves them out.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * One coin task. Status 1 = to do, 2 = finished and claimable, 4 = done (claimed) for today.
 * Sub type 3 = several rounds (progress of total progress), 4 = counted progress.
 */
public class CoinTask implements Serializable {
    private String taskId;
    private String title;
    private String subTitle;
    private String subTitleAppendText;
    private String icon;
    private String jumpUrl;
    private int status;
    private int subType;
    private int progress;
    private int totalProgress;
    private int coin;
    private int coinShow;
    private String coinShowPrefix;
    private boolean hideCoin;
    private String bubble;
    private String button;
    private List<ButtonStyle> buttonStyle;
    private int awardType;
    private int awardExtraCoin;
    private long remainTime;
    private int interval;
    private boolean supportCountDown;
    /**
     * durationStep and coinStep are separate lists. No check in this class ties their lengths
     * together, and either one may be null.
     */
    private List<Integer> durationStep;
    private List<Integer> coinStep;
    private boolean greenHandTask;
    private boolean dailyTask;
    private boolean explicitTask;
    private boolean fold;
    private boolean autoGetCoin;
    private boolean autoFinishHidden;
    private boolean clickByStatus;
    private boolean clickAutoFinish;
    private boolean canGetTomorrowRedPacket;
    private boolean shouldLoginInGuestModel;
    private String slogan;
    private String sloganLogin;
    private TaskAbModel taskAbModel;
    private AbWithdrawModel abWithdrawModel;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubTitleAppendText() {
        return subTitleAppendText;
    }

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The status helpers read this field directly. For example, setStatus(4) makes isDone true and
     * both isNormal and isFinish false.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getSubType() {
        return subType;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The value is not clamped to totalProgress. A sub type 3 task with progress 2 and
     * totalProgress 5 stays at 2 until a caller sets it again.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public int getCoin() {
        return coin;
    }

    public int getCoinShow() {
        return coinShow;
    }

    public String getCoinShowPrefix() {
        return coinShowPrefix;
    }

    public boolean isHideCoin() {
        return hideCoin;
    }

    public String getBubble() {
        return bubble;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    /**
     * This returns the field itself, so any change a caller makes to the list changes this task.
     * The caller picks the entry whose status matches the task.
     */
    public List<ButtonStyle> getButtonStyle() {
        return buttonStyle;
    }

    public int getAwardType() {
        return awardType;
    }

    public int getAwardExtraCoin() {
        return awardExtraCoin;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * This only reports the server flag. It starts no timer, and remainTime is not changed here.
     */
    public boolean supportCountDown() {
        return supportCountDown;
    }

    public List<Integer> getDurationStep() {
        return durationStep;
    }

    public List<Integer> getCoinStep() {
        return coinStep;
    }

    public boolean isGreenHandTask() {
        return greenHandTask;
    }

    public boolean isDailyTask() {
        return dailyTask;
    }

    public boolean isExplicitTask() {
        return explicitTask;
    }

    public boolean isFold() {
        return fold;
    }

    public boolean isAutoGetCoin() {
        return autoGetCoin;
    }

    public boolean autoFinishHidden() {
        return autoFinishHidden;
    }

    public boolean clickByStatus() {
        return clickByStatus;
    }

    public boolean isClickAutoFinish() {
        return clickAutoFinish;
    }

    public boolean canGetTomorrowRedPacket() {
        return canGetTomorrowRedPacket;
    }

    public boolean getShouldLoginInGuestModel() {
        return shouldLoginInGuestModel;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getSloganLogin() {
        return sloganLogin;
    }

    public TaskAbModel getTaskAbModel() {
        return taskAbModel;
    }

    public AbWithdrawModel getAbWithdrawModel() {
        return abWithdrawModel;
    }

    /** Still to do (status 1). */
    public boolean isNormal() {
        return status == 1;
    }

    /** The current round is finished and its coins can be claimed (status 2). */
    public boolean isFinish() {
        return status == 2;
    }

    /** Claimed for today (status 4). */
    public boolean isDone() {
        return status == 4;
    }
}
