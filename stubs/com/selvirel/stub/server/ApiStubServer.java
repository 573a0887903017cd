// Stand-in for the app's API server (the maker's backend, which cannot be had here): a small HTTP
// server on 127.0.0.1 that answers every call of UserService, VideoService and QkdApi from state it
// keeps in memory per user (by the "token" header): coins, tasks, check-in days, the hour task,
// history, bound accounts and withdraw orders. Each answer is computed from that state and the
// request. Start it standalone with main(); the port comes from the base-URL setting api_base_url.
package com.selvirel.stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.time.DayOfWeek;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStubServer {

    static final int[] CHECK_IN_COINS = {100, 150, 200, 250, 300, 400, 600};
    static final String HOUR_TASK_ID = "7010";
    static final int HOUR_TASK_COIN = 88;
    static final int HOUR_TASK_ROUNDS = 12;
    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;
    static final int HISTORY_PAGE_SIZE = 10;
    /** The watch-video task: each round is one step of watching, in seconds, worth the task's coins. */
    static final String WATCH_VIDEO_TASK_ID = "6042";
    static final List<Integer> WATCH_VIDEO_STEPS = Arrays.asList(60, 120, 180);
    /** The tasks that reward using a clean tool: listed only on the clean-success page. */
    static final List<String> CLEAN_TASK_IDS = Arrays.asList("9020", "9021", "9022", "9023", "9024");

    /** A withdraw amount: normal ones are gated by the balance, the activity one by 3 check-in days in a row. */
    static class Sku {
        final int actId;
        final String skuId;
        final String name;
        final long priceCoins;
        final String scriptText;
        final boolean newbieOnly;
        final boolean activity;

        Sku(int actId, String name, long priceCoins, String scriptText, boolean newbieOnly, boolean activity) {
            this.actId = actId;
            this.skuId = "s" + actId;
            this.name = name;
            this.priceCoins = priceCoins;
            this.scriptText = scriptText;
            this.newbieOnly = newbieOnly;
            this.activity = activity;
        }
    }

    static final List<Sku> SKUS = Arrays.asList(
            new Sku(1, "0.3元", 3000, "新人专享", true, false),
            new Sku(2, "1元", 10000, "", false, false),
            new Sku(3, "5元", 50000, "", false, false),
            new Sku(4, "15元", 150000, "", false, false),
            new Sku(5, "30元", 300000, "", false, false),
            new Sku(6, "50元", 500000, "", false, false),
            new Sku(101, "10元", 100000, "签到活动", false, true));

    static class Task {
        final String taskId;
        final String title;
        final String subTitle;
        final String jumpUrl;
        final int coin;
        final int subType;
        final int totalProgress;
        final boolean daily;
        final long countdownSeconds;
        int status = 1;
        int progress;
        long startedAt;
        String key;

        Task(String taskId, String title, String subTitle, String jumpUrl, int coin, int subType, int totalProgress,
             boolean daily, long countdownSeconds) {
            this.taskId = taskId;
            this.title = title;
            this.subTitle = subTitle;
            this.jumpUrl = jumpUrl;
            this.coin = coin;
            this.subType = subType;
            this.totalProgress = totalProgress;
            this.daily = daily;
            this.countdownSeconds = countdownSeconds;
        }
    }

    static class Order {
        final String orderId;
        final Sku sku;

        Order(String orderId, Sku sku) {
            this.orderId = orderId;
            this.sku = sku;
        }
    }

    static class User {
        final String id;
        final boolean loggedIn;
        final long createdAt;
        final Map<String, Task> tasks = new LinkedHashMap<>();
        final List<String> history = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final Map<String, Integer> reports = new HashMap<>();
        final List<String> coinLog = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        int readMessages;
        LocalDate day;
        long lastSeen;
        boolean backUser;
        int coins;
        int dailyCoins;
        int totalCoins;
        int checkInDays;
        LocalDate lastCheckIn;
        long hourTaskReadyAt;
        int hourTaskRounds;
        boolean bindTel;
        boolean bindWx;
        String wxNickname;

        User(String id, boolean loggedIn, long now) {
            this.id = id;
            this.loggedIn = loggedIn;
            this.createdAt = now;
            this.hourTaskReadyAt = now;
            this.bindTel = loggedIn;
            add(new Task("5005", "开启存储权限", "清理垃圾需要存储权限", "qkan://app/junk_permissions", 100, 0, 0, false, 0));
            add(new Task("5011", "绑定手机号", "换手机登录金币不丢失", "qkan://app/bind_account?extra_bind_account_type=2", 300, 0, 0, false, 0));
            add(new Task("5012", "绑定微信", "提现到微信", "qkan://app/bind_account?extra_bind_account_type=1", 300, 0, 0, false, 0));
            add(new Task("5001", "每日登录", "登录即可领取", "qkan://app/account_login", 100, 0, 0, true, 0));
            add(new Task("5002", "看视频赚金币", "已看progress/total_progress轮", "qkan://app/main?type=video", 50, 3, 5, true, 0));
            add(new Task("5003", "刷小视频", "已看progress/total_progress轮", "qkan://app/main?type=small_video", 30, 3, 5, true, 0));
            add(new Task("5008", "开启签到提醒", "每天提醒你签到", "qkan://app/coin_task", 50, 0, 0, true, 0));
            add(new Task("6004", "阅读资讯30秒", "已读progress/total_progress篇", "qkan://app/web_activity", 60, 3, 3, true, 30));
            add(new Task(WATCH_VIDEO_TASK_ID, "看视频赚金币", "看满时长领红包", "qkan://app/main?type=video", 30, 3,
                    WATCH_VIDEO_STEPS.size(), true, 0));
            add(new Task("5010", "分享给好友", "每天分享一次", "qkan://app/web_activity", 100, 0, 0, true, 0));
            add(new Task("5030", "回归红包", "欢迎回来", "qkan://app/coin_task", 500, 0, 0, false, 0));
            add(new Task("9020", "垃圾清理", "清理一次手机垃圾", "qkan://app/remove_junk", 100, 0, 0, false, 0));
            add(new Task("9021", "手机加速", "加速一次手机", "qkan://app/speed_up", 100, 0, 0, false, 0));
            add(new Task("9022", "微信专清", "清理一次微信垃圾", "qkan://app/wechat_cleanup", 100, 0, 0, false, 0));
            add(new Task("9023", "软件管理", "查看一次手机软件", "qkan://app/app_management_activity", 100, 0, 0, false, 0));
            add(new Task("9024", "手机降温", "给手机降一次温", "qkan://app/cpu_cool", 100, 0, 0, false, 0));
            history.addAll(Arrays.asList("3_1", "3_2", "1_1"));
        }

        private void add(Task task) {
            tasks.put(task.taskId, task);
        }

        /** A new day resets daily coins, daily tasks, hour-task rounds and reports. */
        void visit(long now) {
            LocalDate today = LocalDate.now(ZoneId.systemDefault());
            if (!today.equals(day)) {
                day = today;
                dailyCoins = 0;
                hourTaskRounds = 0;
                reports.clear();
                for (Task task : tasks.values()) {
                    if (task.daily) {
                        task.status = 1;
                        task.progress = 0;
                        task.startedAt = 0;
                    }
                }
            }
            if (lastSeen > 0 && now - lastSeen >= 3 * DAY) {
                backUser = true;
            }
            lastSeen = now;
        }

        void credit(int coin, String reason) {
            coinLog.add(reason + " +" + coin);
            coins += coin;
            dailyCoins += coin;
            totalCoins += coin;
        }

        long frozenCoins() {
            long frozen = 0;
            for (Order order : orders) {
                frozen += order.sku.priceCoins;
            }
            return frozen;
        }

        /** Check-in days in a row that still count (yesterday or today was checked in). */
        int streak(LocalDate today) {
            if (lastCheckIn == null || lastCheckIn.isBefore(today.minusDays(1))) {
                return 0;
            }
            return checkInDays;
        }
    }

    /** A refused request: answered with the code and message. */
    static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Gson gson = new Gson();
    private int orderCount;

    private ApiStubServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 at the port of the base URL (e.g. http://127.0.0.1:18650/). */
    public static ApiStubServer start(String baseUrl) throws IOException {
        int port = URI.create(baseUrl).getPort();
        ApiStubServer stub = new ApiStubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** Gives the user of the (non-empty) token coins, as a task reward does: a test or demo starts from a balance. */
    public synchronized void credit(String token, int coins) {
        user(token, true, System.currentTimeMillis()).credit(coins, "奖励");
    }

    /** The user kept under the key, made on first use: numbered when logged in, else the guest. */
    private User user(String key, boolean loggedIn, long now) {
        User user = users.get(key);
        if (user == null) {
            user = new User(loggedIn ? "u" + (users.size() + 1) : "guest", loggedIn, now);
            users.put(key, user);
        }
        return user;
    }

    /**
     * Runs until killed. The base URL is the first argument, else the system property api_base_url,
     * else the app's string resource api_base_url (src/main/res/values/strings_api.xml, read from the
     * working directory).
     */
    public static void main(String[] args) throws IOException {
        String baseUrl = args.length > 0 ? args[0] : System.getProperty("api_base_url");
        if (baseUrl == null) {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings_api.xml")), StandardCharsets.UTF_8);
            Matcher matcher = Pattern.compile("name=\"api_base_url\"[^>]*>([^<]+)<").matcher(xml);
            if (!matcher.find()) {
                throw new IllegalStateException("no api_base_url in strings_api.xml");
            }
            baseUrl = matcher.group(1).trim();
        }
        start(baseUrl);
        System.out.println("API server stand-in listening at " + baseUrl);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(readBody(exchange.getRequestBody()), params);
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        String token = exchange.getRequestHeaders().getFirst("token");
        if (params.containsKey("token")) {
            token = params.get("token");
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        String page = null;
        synchronized (this) {
            long now = System.currentTimeMillis();
            String userKey = token == null ? "" : token;
            User user = user(userKey, !userKey.isEmpty(), now);
            user.visit(now);
            if (path.startsWith("h5/")) {
                page = h5Page(path.substring(3), user);
                if (page == null) {
                    status = 404;
                    page = "<html><body>没有这个页面</body></html>";
                }
            } else {
                try {
                    Object data = answer(path, params, user, host, now);
                    if (data == null) {
                        status = 404;
                        answer.put("code", 404);
                        answer.put("message", "没有这个接口: " + path);
                    } else {
                        answer.put("code", 0);
                        answer.put("message", "");
                        answer.put("data", data);
                    }
                } catch (Refused refused) {
                    answer.put("code", refused.code);
                    answer.put("message", refused.getMessage());
                }
            }
        }
        byte[] bytes = (page != null ? page : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (page != null ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data of the answer to the call, or null for an unknown path. */
    private Object answer(String path, Map<String, String> params, User user, String host, long now) throws Refused {
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        switch (path) {
            case "coin/tasks":
                if ("1".equals(params.get("permission"))) {
                    Task permissionTask = user.tasks.get("5005");
                    if (permissionTask.status == 1) {
                        permissionTask.status = 2;
                    }
                }
                return tasksModel(user, params.get("source"), host, now, today);
            case "coin/task":
                return task(findTask(user, params.get("taskId")), now);
            case "coin/task/start":
                return startTask(findTask(user, params.get("taskId")), now);
            case "coin/task/finish":
                return finishTask(user, findTask(user, params.get("taskId")), params.get("key"), now);
            case "coin/task/coin":
                return claim(user, params.get("taskId"), now, today);
            case "coin/task/report":
                findTask(user, params.get("taskId"));
                String reportKey = params.get("taskId") + "/" + params.get("type");
                user.reports.put(reportKey, user.reports.getOrDefault(reportKey, 0) + 1);
                return user.reports.get(reportKey);
            case "coin/hour_task":
                return hourTask(user, now);
            case "coin/clean_tasks":
                List<Object> cleanTasks = new ArrayList<>();
                for (String taskId : CLEAN_TASK_IDS) {
                    if (user.tasks.get(taskId).status != 4) {
                        cleanTasks.add(task(user.tasks.get(taskId), now));
                    }
                }
                return cleanTasks;
            case "coin/extra":
                return map("extraCoin", user.frozenCoins());
            case "coin/checkin":
                return checkIn(user, today);
            case "config/ab":
                return abConfig();
            case "coin/tomorrow_profit":
                return tomorrowProfit(user, today);
            case "user/member":
                return memberInfo(user, host);
            case "user/guest":
                return map("nickname", "游客", "menu", menu(host, false), "loopPic", loopPic(host));
            case "user/heart":
                return map("redSpot", map("message", user.messages.size() - user.readMessages));
            case "user/pet":
                return map("content", "今天已赚" + user.dailyCoins + "金币", "jumpUrl", "qkan://app/coin_task");
            case "user/history":
                return history(user, parseInt(params.get("page"), 1), host);
            case "withdraw/bind_info":
                return bindInfo(user);
            case "withdraw/pay_index":
                return payIndex(user, today);
            case "withdraw/skus":
                return skus(user);
            case "withdraw/apply":
                return withdraw(user, params.get("skuId"), today);
            case "withdraw/bind":
                if ("1".equals(params.get("type"))) {
                    user.bindWx = true;
                    user.wxNickname = params.get("nickname");
                } else {
                    user.bindTel = true;
                }
                return bindInfo(user);
            case "video/list":
                return videoList(parseInt(params.get("type"), 1), parseInt(params.get("page"), 1), parseInt(params.get("pageSize"), 10), host);
            default:
                return null;
        }
    }

    /**
     * The app's web pages (H5PathUtil, menu rows): the user's wallet, coin records, withdraw orders
     * and messages (opening them marks them read), and the explanation pages. Null for an unknown page.
     */
    private String h5Page(String name, User user) {
        List<String> lines = new ArrayList<>();
        String title;
        switch (name) {
            case "message":
                title = "消息";
                lines.addAll(user.messages);
                user.readMessages = user.messages.size();
                break;
            case "wallet":
            case "withdraw":
                title = "我的钱包";
                lines.add("金币 " + user.coins + "，约" + String.format("%.2f", user.coins / 10000.0) + "元");
                lines.add("冻结金币 " + user.frozenCoins());
                break;
            case "withdraw/coin_detail":
                title = "金币明细";
                for (int i = user.coinLog.size() - 1; i >= 0; i--) {
                    lines.add(user.coinLog.get(i));
                }
                break;
            case "withdraw/record":
            case "withdraw/coin_freeze":
                title = "withdraw/record".equals(name) ? "提现记录" : "冻结金币 " + user.frozenCoins();
                for (Order order : user.orders) {
                    lines.add(order.orderId + " " + order.sku.name + " " + order.sku.priceCoins + "金币 审核中");
                }
                break;
            case "withdraw/coin_explain":
                title = "金币说明";
                lines.add("10000金币约等于1元，做任务、签到、领整点红包都能得金币");
                break;
            case "withdraw/coin_freeze_explain":
                title = "冻结金币说明";
                lines.add("提现申请审核期间，所提金币被冻结，审核完成后到账");
                break;
            case "faq":
                title = "常见问题";
                lines.add("提现需要先绑定手机号和微信；新人专享金额仅可提现一次");
                break;
            case "act_newbie":
                title = "新手任务";
                for (Task task : user.tasks.values()) {
                    if (!task.daily && !"5030".equals(task.taskId)) {
                        lines.add(task.title + " " + task.coin + "金币 " + (task.status == 4 ? "已完成" : task.status == 2 ? "待领取" : "未完成"));
                    }
                }
                break;
            case "activity_center":
                title = "活动中心";
                lines.add("连续签到3天可提现10元，已连续签到" + user.streak(LocalDate.now(ZoneId.systemDefault())) + "天");
                break;
            case "argument_secret":
                title = "隐私政策";
                lines.add("本服务只在这台设备上保存你的金币、任务和提现数据");
                break;
            case "act_invite":
                title = "邀请好友";
                lines.add(user.loggedIn ? "我的邀请码 QK" + user.id.toUpperCase() : "登录后可邀请好友");
                break;
            default:
                return null;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3>");
        for (String line : lines) {
            html.append("<p>").append(line).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private Task findTask(User user, String taskId) throws Refused {
        Task task = taskId == null ? null : user.tasks.get(taskId);
        if (task == null) {
            throw new Refused(3004, "没有这个任务");
        }
        return task;
    }

    private Map<String, Object> tasksModel(User user, String source, String host, long now, LocalDate today) {
        List<Object> greenHand = new ArrayList<>();
        List<Object> daily = new ArrayList<>();
        for (Task task : user.tasks.values()) {
            if ("5010".equals(task.taskId) || "5030".equals(task.taskId) || CLEAN_TASK_IDS.contains(task.taskId)) {
                continue;
            }
            if (!task.daily) {
                greenHand.add(task(task, now));
            } else {
                daily.add(task(task, now));
            }
        }
        long newbieLeft = Math.max(0, (user.createdAt + 7 * DAY - now) / 1000);
        Map<String, Object> checkin = checkin(user, today);
        Map<String, Object> model = map(
                "myCoin", map("coins", user.coins, "dailyCoins", user.dailyCoins, "totalCoins", user.totalCoins,
                        "balance", user.coins / 10000.0, "actCoins", user.coins),
                "greenHandTasks", greenHand,
                "dailyTasks", daily,
                "newbieRemainTime", map("newbieRemainType", newbieLeft == 0 ? 0 : newbieLeft >= 86400 ? 1 : 2,
                        "newbieRemainTime", newbieLeft, "durationInDays", (newbieLeft + 86399) / 86400),
                "checkin", checkin,
                "adMenus", Arrays.asList(map("key", "tomorrow_profit", "icon", host + "img/tomorrow_profit.png",
                        "jumpUrl", "qkan://app/tomorrow_profit", "shouldLogin", true)),
                "hourTasks", Arrays.asList(hourTask(user, now)),
                "tomorrowProfit", map("coin", (Integer) checkin.get("tomorrowCheckInCoin") + dailyTaskCoins(user)));
        if ("daily_share".equals(source)) {
            model.put("shareTask", task(user.tasks.get("5010"), now));
        }
        if ("backuser".equals(source) && user.backUser) {
            model.put("backUserTask", task(user.tasks.get("5030"), now));
        }
        return model;
    }

    private Map<String, Object> task(Task task, long now) {
        String button = task.status == 1 ? "去完成" : task.status == 2 ? "领取奖励" : task.daily ? "明日再来" : "已完成";
        long remain = 0;
        if (task.countdownSeconds > 0 && task.status == 1) {
            remain = task.startedAt == 0 ? task.countdownSeconds
                    : Math.max(0, task.countdownSeconds - (now - task.startedAt) / 1000);
        }
        Map<String, Object> answer = map("taskId", task.taskId, "title", task.title, "subTitle", task.subTitle, "jumpUrl", task.jumpUrl,
                "status", task.status, "subType", task.subType, "progress", task.progress,
                "totalProgress", task.totalProgress, "coin", task.coin, "button", button,
                "greenHandTask", !task.daily, "dailyTask", task.daily, "explicitTask", task.status == 2,
                "supportCountDown", task.countdownSeconds > 0, "remainTime", remain, "clickByStatus", true);
        if (WATCH_VIDEO_TASK_ID.equals(task.taskId)) {
            answer.put("durationStep", WATCH_VIDEO_STEPS);
            answer.put("coinStep", Collections.nCopies(WATCH_VIDEO_STEPS.size(), task.coin));
        }
        return answer;
    }

    private Map<String, Object> startTask(Task task, long now) throws Refused {
        if (task.countdownSeconds == 0 || task.status != 1) {
            throw new Refused(3005, "这个任务不用计时");
        }
        task.startedAt = now;
        task.key = UUID.randomUUID().toString();
        return map("taskId", task.taskId, "key", task.key);
    }

    private Map<String, Object> finishTask(User user, Task task, String key, long now) throws Refused {
        if (task.status == 2) {
            throw new Refused(3002, "任务已完成，快去领取奖励吧");
        }
        if (task.status == 4) {
            throw new Refused(3003, task.daily ? "今天的任务已完成，明天再来吧" : "任务已完成");
        }
        if ("5001".equals(task.taskId) && !user.loggedIn) {
            throw new Refused(3006, "请先登录");
        }
        if ("5011".equals(task.taskId) && !user.bindTel || "5012".equals(task.taskId) && !user.bindWx) {
            throw new Refused(3007, "请先绑定账号");
        }
        if (task.countdownSeconds > 0) {
            if (task.startedAt == 0 || now - task.startedAt < task.countdownSeconds * 1000) {
                throw new Refused(3008, "计时还没结束");
            }
            if (key != null && !key.equals(task.key)) {
                throw new Refused(3009, "任务凭证无效");
            }
            task.startedAt = 0;
            task.key = null;
        }
        if (task.subType == 3 || task.subType == 4) {
            task.progress++;
        }
        task.status = 2;
        return map("coinAdd", task.coin);
    }

    private Map<String, Object> claim(User user, String taskId, long now, LocalDate today) throws Refused {
        if (HOUR_TASK_ID.equals(taskId)) {
            if (user.hourTaskRounds >= HOUR_TASK_ROUNDS) {
                throw new Refused(3010, "今天的红包领完了，明天再来吧");
            }
            if (now < user.hourTaskReadyAt) {
                throw new Refused(3011, "还没到时间，稍后再来");
            }
            user.hourTaskRounds++;
            user.hourTaskReadyAt = now + HOUR;
            user.credit(HOUR_TASK_COIN, "整点红包");
            return map("coinAdd", HOUR_TASK_COIN);
        }
        Task task = findTask(user, taskId);
        if (task.status != 2) {
            throw new Refused(3001, task.status == 4 ? "奖励已领取" : "任务还没完成");
        }
        task.status = task.subType == 3 && task.progress < task.totalProgress ? 1 : 4;
        user.credit(task.coin, task.title);
        return map("coinAdd", task.coin);
    }

    private Map<String, Object> hourTask(User user, long now) {
        return map("taskId", HOUR_TASK_ID, "coin", HOUR_TASK_COIN, "awardType", 0,
                "remainTime", Math.max(0, (user.hourTaskReadyAt - now + 999) / 1000),
                "finished", user.hourTaskRounds >= HOUR_TASK_ROUNDS);
    }

    private Map<String, Object> checkin(User user, LocalDate today) {
        boolean todayCheck = today.equals(user.lastCheckIn);
        int streak = user.streak(today);
        int todayPosition = todayCheck ? (streak - 1) % 7 : streak % 7;
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            boolean checked = i < todayPosition || i == todayPosition && todayCheck;
            days.add(map("day", i + 1, "coin", CHECK_IN_COINS[i], "coinTxt", String.valueOf(CHECK_IN_COINS[i]),
                    "status", checked ? 1 : 0));
        }
        return map("id", "checkin_" + user.id, "consecutiveDays", streak, "todayPosition", todayPosition,
                "todayCheck", todayCheck, "hasTask", true,
                "tomorrowCheckInCoin", CHECK_IN_COINS[(todayPosition + 1) % 7], "dayList", days);
    }

    private Map<String, Object> checkIn(User user, LocalDate today) throws Refused {
        if (today.equals(user.lastCheckIn)) {
            throw new Refused(2001, "今天已经签到过了");
        }
        user.checkInDays = user.streak(today) + 1;
        user.lastCheckIn = today;
        int coin = CHECK_IN_COINS[(user.checkInDays - 1) % 7];
        user.credit(coin, "第" + user.checkInDays + "天签到");
        return map("coinAdd", coin, "checkin", checkin(user, today));
    }

    /** The coins the daily tasks give over a whole day. */
    private int dailyTaskCoins(User user) {
        int coins = 0;
        for (Task task : user.tasks.values()) {
            if (task.daily) {
                coins += task.coin * Math.max(1, task.totalProgress);
            }
        }
        return coins;
    }

    /**
     * The A/B config: coin tasks on, coins shown as counted, and the watch-video red-packet bubble
     * on (the app shows it to logged-in users only).
     */
    private Map<String, Object> abConfig() {
        return map("supportCoinTask", 1, "coinShowMultiple", 1, "watchVideoTaskPop", map("open", true));
    }

    private Map<String, Object> tomorrowProfit(User user, LocalDate today) {
        int checkInCoin = (Integer) checkin(user, today).get("tomorrowCheckInCoin");
        return map("list", Arrays.asList(map("title", "明日签到", "coin", checkInCoin),
                map("title", "每日任务", "coin", dailyTaskCoins(user))));
    }

    private Map<String, Object> memberInfo(User user, String host) {
        String nickname = user.loggedIn ? "用户" + user.id : "游客" + user.id;
        return map("userModel", map("memberId", user.id, "memberName", nickname, "isBindTel", user.bindTel ? 1 : 0,
                        "isBindWx", user.bindWx ? 1 : 0),
                "nickname", nickname, "avatar", host + "img/avatar/" + user.id + ".png",
                "inviteCode", user.loggedIn ? "QK" + user.id.toUpperCase() : null,
                "menu", menu(host, user.loggedIn), "loopPic", loopPic(host));
    }

    private List<Object> menu(String host, boolean loggedIn) {
        List<Object> menu = new ArrayList<>();
        String[][] rows = {{"act_newbie", "新手任务", "0"}, {"act_invite", "邀请好友", "1"},
                {"activity_center", "活动中心", "0"}, {"argument_secret", "隐私政策", "0"}};
        for (String[] row : rows) {
            if (loggedIn || "0".equals(row[2])) {
                menu.add(map("key", row[0], "name", row[1], "icon", host + "img/menu/" + row[0] + ".png",
                        "url", host + "h5/" + row[0], "needLogin", Integer.parseInt(row[2])));
            }
        }
        return menu;
    }

    private List<Object> loopPic(String host) {
        return Arrays.asList(map("img", host + "img/banner/withdraw.png", "click", "qkan://app/withdraw_laotie"));
    }

    private List<Object> history(User user, int page, String host) {
        List<Object> items = new ArrayList<>();
        int from = (page - 1) * HISTORY_PAGE_SIZE;
        for (int i = from; i < Math.min(user.history.size(), from + HISTORY_PAGE_SIZE); i++) {
            String id = user.history.get(i);
            items.add(map("id", id, "title", videoTitle(id), "cover", host + "img/video/" + id + ".jpg",
                    "contentType", id.startsWith("1_") ? "1" : "2"));
        }
        return items;
    }

    private Map<String, Object> bindInfo(User user) {
        return map("coins", user.coins, "coinsRmb", user.coins / 10000.0, "isBindWx", user.bindWx ? 1 : 0,
                "wxNickname", user.wxNickname, "isBindTel", user.bindTel ? 1 : 0);
    }

    private boolean ordered(User user, Sku sku) {
        for (Order order : user.orders) {
            if (order.sku == sku) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> payIndex(User user, LocalDate today) {
        List<Object> items = new ArrayList<>();
        List<Object> activityItems = new ArrayList<>();
        boolean qualified = user.streak(today) >= 3;
        ZoneId zone = ZoneId.systemDefault();
        long start = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(zone).toEpochSecond();
        long end = today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).plusDays(1).atStartOfDay(zone).toEpochSecond();
        for (Sku sku : SKUS) {
            String balanceTips = user.coins < sku.priceCoins ? "还差" + (sku.priceCoins - user.coins) + "金币" : "";
            Map<String, Object> item = map("actId", sku.actId, "skuId", sku.skuId, "rules", sku.name + "，1-3个工作日到账",
                    "isShow", 1, "balanceTips", balanceTips, "kaAd", 0);
            if (sku.activity) {
                item.put("reason", qualified ? "" : "连续签到3天即可参与");
                item.put("startTime", start);
                item.put("endTime", end);
                item.put("laotieQualify", qualified ? 1 : 0);
                item.put("expired", 0);
                activityItems.add(item);
            } else {
                item.put("reason", "");
                items.add(item);
            }
        }
        return map("items", items, "activityItems", activityItems, "frozenCoin", user.frozenCoins(),
                "defaultReason", "暂时无法提现，请稍后再试");
    }

    private List<Object> skus(User user) {
        List<Object> list = new ArrayList<>();
        for (Sku sku : SKUS) {
            boolean used = sku.newbieOnly && ordered(user, sku);
            list.add(map("id", sku.skuId, "actId", sku.actId, "name", sku.name, "priceCoins", sku.priceCoins,
                    "scriptText", sku.scriptText, "viewQualify", true, "withdrawQualify", !used,
                    "cashQualityContent", sku.newbieOnly ? "新人专享金额仅可提现一次" : ""));
        }
        return list;
    }

    private Map<String, Object> withdraw(User user, String skuId, LocalDate today) throws Refused {
        Sku sku = null;
        for (Sku candidate : SKUS) {
            if (candidate.skuId.equals(skuId)) {
                sku = candidate;
            }
        }
        if (sku == null) {
            throw new Refused(4004, "没有这个提现金额");
        }
        if (sku.newbieOnly && ordered(user, sku)) {
            throw new Refused(4003, "新人专享金额仅可提现一次");
        }
        if (sku.activity && user.streak(today) < 3) {
            throw new Refused(4005, "连续签到3天即可参与");
        }
        if (user.coins < sku.priceCoins) {
            throw new Refused(4001, "余额不足，快去赚钱吧");
        }
        if (!user.bindTel || !user.bindWx) {
            throw new Refused(4002, "请先绑定手机号和微信");
        }
        user.coins -= sku.priceCoins;
        Order order = new Order("WD" + (++orderCount), sku);
        user.orders.add(order);
        user.coinLog.add("提现" + sku.name + " -" + sku.priceCoins);
        user.messages.add("提现" + sku.name + "申请已提交（订单" + order.orderId + "），1-3个工作日到账");
        return map("orderId", order.orderId, "priceCoins", sku.priceCoins, "coins", user.coins);
    }

    private Map<String, Object> videoList(int type, int page, int pageSize, String host) {
        List<Object> items = new ArrayList<>();
        for (int i = 1; i <= pageSize; i++) {
            String id = type + "_" + ((page - 1) * pageSize + i);
            items.add(map("id", id, "title", videoTitle(id), "cover", host + "img/video/" + id + ".jpg",
                    "url", host + "video/" + id + ".mp4"));
        }
        return map("items", items);
    }

    private static String videoTitle(String id) {
        return (id.startsWith("3_") ? "小视频 " : "视频 ") + id.substring(id.indexOf('_') + 1);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static int parseInt(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
