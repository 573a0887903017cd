/*
 * Builds one statistics record: newInstance gives an empty record, each setter stores one string
 * and returns the same object so calls chain, and fields never set stay null. Setting a field
 * twice keeps the later value. The class has no getters, so nothing here reads the fields back.
 */
package com.selvirel.sdk.video.model;

/**
 * One statistics record: the fields a report sets, each a string. Built fluently:
 * {@code ReportInfo.newInstance().setAction("1").setFrom("2")}.
 */
public class ReportInfo {
    /**
     * Every field is a String, even counts, sizes and times, so callers turn numbers into text
     * before setting them.
     */
    private String action;
    private String channel;
    private String code;
    private String count;
    private String duration;
    private String from;
    private String id;
    private String img;
    private String menuKey;
    private String page;
    private String pvId;
    private String result;
    private String scene;
    private String size;
    private String status;
    private String tab;
    private String taskId;
    private String time;
    private String title;
    private String type;
    private String url;
    private String value;

    /**
     * Each call makes a new empty record; nothing is shared between calls.
     */
    public static ReportInfo newInstance() {
        return new ReportInfo();
    }

    public ReportInfo setAction(String action) {
        this.action = action;
        // Returning this, not a copy, is what lets one expression set several fields on the same
        // record.
        return this;
    }

    public ReportInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public ReportInfo setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * A count of 3 is passed as "3"; nothing here checks that the text is a number.
     */
    public ReportInfo setCount(String count) {
        this.count = count;
        return this;
    }

    /**
     * Duration is free text too; no unit is set or checked here.
     */
    public ReportInfo setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public ReportInfo setFrom(String from) {
        this.from = from;
        return this;
    }

    public ReportInfo setId(String id) {
        this.id = id;
        return this;
    }

    public ReportInfo setImg(String img) {
        this.img = img;
        return this;
    }

    public ReportInfo setMenuKey(String menuKey) {
        this.menuKey = menuKey;
        return this;
    }

    public ReportInfo setPage(String page) {
        this.page = page;
        return this;
    }

    public ReportInfo setPvId(String pvId) {
        this.pvId = pvId;
        return this;
    }

    public ReportInfo setResult(String result) {
        this.result = result;
        return this;
    }

    public ReportInfo setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public ReportInfo setSize(String size) {
        this.size = size;
        return this;
    }

    public ReportInfo setStatus(String status) {
        this.status = status;
        return this;
    }

    public ReportInfo setTab(String tab) {
        this.tab = tab;
        return this;
    }

    public ReportInfo setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    /**
     * Time is stored as given, with no parsing or format check.
     */
    public ReportInfo setTime(String time) {
        this.time = time;
        return this;
    }

    public ReportInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public ReportInfo setType(String type) {
        this.type = type;
        return this;
    }

    public ReportInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Like every other setter, overwrites any earlier value and returns the record for further
     * chaining.
     */
    public ReportInfo setValue(String value) {
        this.value = value;
        return this;
    }
}
