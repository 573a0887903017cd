/*
 * Holds one withdraw amount filled in two steps: the answer that carries it sets its fields, then
 * the setters copy over the fields of the matching entry from the other answer. id, priceCoins,
 * viewQualify, withdrawQualify and cashQualityContent have no setters, so they keep only what the
 * first answer set. The int flags isShow, kaAd, laotieQualify and expired are read through boolean
 * helpers at the end of the class.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * A withdraw amount. The SKU list gives name, price and qualifications; the page index gives per
 * activity its sku id, rules, reasons and times; the page merges them by actId.
 */
public class WithdrawSkuModel implements Serializable {
    private String id;
    /**
     * actId is the merge key: WithdrawSkuResponse.getItemMap indexes by it, so two amounts with
     * the same actId cannot both be found there.
     */
    private int actId;
    private String skuId;
    private String name;
    private long priceCoins;
    private String scriptText;
    private boolean test;
    private boolean normal;
    /**
     * Raw int flag; isShow() turns it into a boolean, while getIsShow() and setIsShow() keep the
     * number.
     */
    private int isShow;
    private String rules;
    private String reason;
    private String defaultReason;
    private String balanceTips;
    private int kaAd;
    /**
     * startTime and endTime are longs copied over by the merge like the text fields; this class
     * does not compare them with the clock.
     */
    private long startTime;
    private long endTime;
    private int laotieQualify;
    private int expired;
    private boolean viewQualify;
    private boolean withdrawQualify;
    private String cashQualityContent;

    public String getId() {
        return id;
    }

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPriceCoins() {
        return priceCoins;
    }

    public String getScriptText() {
        return scriptText;
    }

    public void setScriptText(String scriptText) {
        this.scriptText = scriptText;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDefaultReason() {
        return defaultReason;
    }

    public void setDefaultReason(String defaultReason) {
        this.defaultReason = defaultReason;
    }

    public String getBalanceTips() {
        return balanceTips;
    }

    public void setBalanceTips(String balanceTips) {
        this.balanceTips = balanceTips;
    }

    public int getKaAd() {
        return kaAd;
    }

    public void setKaAd(int kaAd) {
        this.kaAd = kaAd;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getLaotieQualify() {
        return laotieQualify;
    }

    public void setLaotieQualify(int laotieQualify) {
        this.laotieQualify = laotieQualify;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public boolean isViewQualify() {
        return viewQualify;
    }

    public boolean isWithdrawQualify() {
        return withdrawQualify;
    }

    public String getCashQualityContent() {
        return cashQualityContent;
    }

    public boolean isShow() {
        // Only exactly 1 counts as shown: 0, 2 or -1 all read false.
        return isShow == 1;
    }

    /** Locked until a KA ad is watched. */
    public boolean isKAAd() {
        // Same rule as isShow(): kaAd of 1 locks, any other value leaves the amount open.
        return kaAd == 1;
    }

    public boolean isLaotieQualify() {
        // True only for laotieQualify 1; 0 and every other value read false.
        return laotieQualify == 1;
    }

    public boolean isExpired() {
        // True only for expired 1, so a flag of 2 still counts as not expired.
        return expired == 1;
    }
}
