// Stands in for the app's HTTP API server: plain Java on loopback, every route the app calls, state in memory.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.NimStandIn;
import com.netease.nimlib.b_2;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Replies use the app's shape {code, ...} with the codes of common.StatusMessages, always HTTP 200
 * (404 for an unknown path). Recharge, payment and withdrawal are refused; balances start at 0 and
 * only {@link #credit} (a Java call a test makes, no route) adds to one. SMS codes are kept in an
 * outbox that {@link #lastSmsCode} reads (and printed to stdout for a manual try), in place of an SMS gateway.
 */
public class ApiServer {

    /** The setting ApiUrls reads its host from. */
    public static final String BASE_PROPERTY = "qiaotalk.api.base";
    static final String SECRETARY_ID = "10000";
    static final long MIN = 60000L, DAY = 24 * 60 * MIN;

    /** The secretary and the NIM service accounts: messages to them are free. */
    static final List<String> SYSTEM_ACCOUNTS = Arrays.asList(SECRETARY_ID, "10032912", "20008278");
    static final String[][] TRUTH_WORDS = {
            {"你最近一次心动是什么时候？", "就在刚刚", "很久以前", "不告诉你"},
            {"你理想中的另一半是什么样子？", "温柔体贴", "幽默风趣", "颜值担当"},
            {"你做过最疯狂的事是什么？", "说走就走的旅行", "熬夜通宵", "还没有过"}};

    private static ApiServer shared;

    /**
     * The one server of this class loader (Robolectric gives each sandbox its own), on a free
     * loopback port that is set as the API setting before the sandbox's ApiUrls is first read.
     */
    public static synchronized ApiServer shared() throws IOException {
        if (shared == null) {
            ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
            System.setProperty(BASE_PROPERTY, "http://127.0.0.1:" + s.getLocalPort());
            s.close();
            ApiServer server = new ApiServer();
            server.start(URI.create(app.api.ApiUrls.BASE_URL).getPort());
            shared = server;
        }
        return shared;
    }

    // ---- state ----
    static class User {
        String uid, mobile = "", pwHash = "", salt = "", nickname = "", avatar = "", introduce = "", location = "";
        String token, thirdKey, smallVideo = "", smallVideoImg = "", pendingVideo, pendingVideoImg, bankCard = "";
        int sex, age, role, quickmatch, unitPrice, callCount, answerCount, complaintCount, showtime, disable;
        long birthday, ctime, lastLogin, lastSeen, consumerBalance, anchorBalance, income, expend;
        boolean dnd;
        List<String> album = new ArrayList<>(), pendingAlbum = new ArrayList<>(), tags = new ArrayList<>();
        Map<String, Long> onlineByDay = new HashMap<>();
        Set<String> sessions = new HashSet<>();
    }

    static class Call {
        String callId, caller, callee, payer, anchor;
        int price, chargingType;
        String state = "RINGING";
        boolean responded;
        long createdAt = System.currentTimeMillis(), connectedAt, lastBeat, endedAt;
        long charged;
    }

    static class Bill {
        long itemId, time = System.currentTimeMillis(), money;
        String owner, peer = "";
        int type, duration;
        boolean expense;
    }

    static class CallLog {
        String owner, peer, callId;
        int direction, repeat = 1, responded;
        long start, end;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String[]> smsOutbox = new HashMap<>();   // mobile -> {code, purpose, time}
    private final Map<String, Long> friendRequests = new HashMap<>();  // "from>to" -> time
    private final Set<String> friends = new HashSet<>(), blacklist = new HashSet<>(), reports = new HashSet<>();
    private final Map<String, String> aliases = new HashMap<>();
    private final Map<String, Call> calls = new LinkedHashMap<>();
    private final List<Bill> bills = new ArrayList<>();
    private final List<CallLog> callLogs = new ArrayList<>();
    private final List<long[]> matches = new ArrayList<>();          // {audience, anchor, time}
    private final List<String> feedback = new ArrayList<>();
    private final Map<String, JSONObject> devices = new HashMap<>();
    private final Map<String, Integer> quickMatchUse = new HashMap<>(); // "uid@day" -> count
    private final JSONObject config = new JSONObject(true);
    private final List<JSONObject> gifts = new ArrayList<>(), prices = new ArrayList<>();
    private final Map<String, List<String>> tagCatalogue = new LinkedHashMap<>();
    private int nextUid = 10001;
    private long nextBill = 1;
    private HttpServer http;
    private String base = "";

    interface Route {
        Object run(Map<String, Object> p) throws Exception;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();

    public ApiServer() {
        config.put("checkUpdate", false);
        config.put("forceUpdate", false);
        config.put("shareRatio", 70);
        config.put("withdrawFee", 0);
        config.put("minWithdrawMoney", 10000);
        config.put("withdrawTime", 2);
        config.put("maxTagCount", 5);
        config.put("apkVersion", 40); // the app's own versionCode
        config.put("apkUrl", "/download/qiaotalk.apk"); // no APK is served here
        config.put("unitPrices", Arrays.asList(100, 200, 300));
        config.put("quickMatchCount", 6);
        config.put("quickMatchDiscount", 80);
        config.put("secretaryID", SECRETARY_ID);
        config.put("nimAppKey", "local-nim-app-key");
        config.put("imTextCharge", 0);
        config.put("imPictureCharge", 10);
        config.put("imAudioCharge", 10);
        config.put("imGameTruthWordCharge", 20);
        tagCatalogue.put("性格", new ArrayList<>(Arrays.asList("温柔", "活泼", "知性", "幽默", "高冷")));
        tagCatalogue.put("才艺", new ArrayList<>(Arrays.asList("唱歌", "跳舞", "聊天", "游戏")));
        tagCatalogue.put("外貌", new ArrayList<>(Arrays.asList("萌妹", "御姐", "长腿", "小清新")));
        String[][] g = {{"1", "玫瑰", "100"}, {"2", "香吻", "500"}, {"3", "钻戒", "5200"}, {"4", "跑车", "13140"}};
        for (String[] x : g) {
            gifts.add(obj("giftId", x[0], "name", x[1], "price", Integer.parseInt(x[2]), "icon", "/static/gift" + x[0] + ".png", "res", "/static/gift" + x[0] + ".png"));
        }
        int[] p = {600, 3000, 9800, 19800, 58800};
        for (int i = 0; i < p.length; i++) prices.add(obj("itemId", String.valueOf(i + 1), "name", p[i] / 100 + "聊币", "price", p[i]));
        User secretary = new User();
        secretary.uid = SECRETARY_ID;
        secretary.token = hex(16);
        secretary.nickname = "小秘书";
        users.put(SECRETARY_ID, secretary);
        String[][] anchors = {{"13800000001", "小雪", "温柔", "100"}, {"13800000002", "糖糖", "活泼", "200"}, {"13800000003", "安琪", "唱歌", "300"}};
        for (String[] a : anchors) {
            User u = newUser(a[0]);
            u.nickname = a[1];
            u.role = 1;
            u.sex = 2;
            u.age = 22;
            u.tags.add(a[2]);
            u.unitPrice = Integer.parseInt(a[3]);
            u.salt = hex(8);
            u.pwHash = hash("123456", u.salt);
        }
        for (User u : users.values()) profile(u);
        routes();
    }

    /** Binds 127.0.0.1:port (0 = any free port) and serves until {@link #stop}. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- calls a test makes (no route reaches these) ----

    /** The last SMS code sent to a mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        String[] sms = smsOutbox.get(mobile);
        return sms == null ? null : sms[0];
    }

    /** Adds cents to a user's spending balance, as an operator's recharge would. */
    public synchronized void credit(String uid, long cents) {
        User u = user(uid);
        u.consumerBalance += cents;
        bill(uid, 2, cents, "", 0, false);
    }

    /** The feedback and bill disputes stored so far ("bill itemId uid reason" for a dispute). */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Approves a pending anchor application (or makes a user an anchor). */
    public synchronized void approveAnchor(String uid) {
        User u = user(uid);
        u.role = 1;
        if (u.unitPrice == 0) u.unitPrice = config.getJSONArray("unitPrices").getIntValue(0);
        push(SECRETARY_ID, uid, "onUpdateUserInfo", obj("role", 1));
    }

    /** Approves the album photos and small video waiting for review. */
    public synchronized void approveMedia(String uid) {
        User u = user(uid);
        u.album.addAll(u.pendingAlbum);
        u.pendingAlbum.clear();
        if (u.pendingVideo != null) {
            u.smallVideo = u.pendingVideo;
            u.smallVideoImg = u.pendingVideoImg;
            u.pendingVideo = u.pendingVideoImg = null;
        }
        push(SECRETARY_ID, uid, "onUpdateUserInfo", obj("verifyingAttrs", new ArrayList<>(), "smallVideo", u.smallVideo,
                "smallVideoImg", u.smallVideoImg));
    }

    public synchronized void ban(String uid, boolean disable) {
        user(uid).disable = disable ? 1 : 0;
        push(SECRETARY_ID, uid, disable ? "onDisableUser" : "onEnableUser", disable
                ? obj("title", "账号已被禁用", "content", "你的账号因违反平台规范已被禁用")
                : obj("title", "账号已解禁", "content", "你的账号已恢复正常使用"));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Route route = routes.get(path);
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (route == null) {
            status = 404;
            out = "{\"code\":1}".getBytes(StandardCharsets.UTF_8);
        } else {
            Object result;
            try {
                Map<String, Object> p = params(ex);
                synchronized (this) {
                    sweep();
                    result = route.run(p);
                }
            } catch (Fail f) {
                result = obj("code", f.code);
            } catch (Exception e) {
                result = obj("code", 1, "message", String.valueOf(e));
            }
            if (result instanceof byte[]) {
                out = (byte[]) result;
                type = "image/png";
            } else if (result instanceof String) {
                out = ((String) result).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Query string, form and JSON bodies all land in one map. */
    private static Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.contains("json") || body.trim().startsWith("{")) {
            if (!body.trim().isEmpty()) p.putAll(JSON.parseObject(body));
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String s, Map<String, Object> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static String s(Map<String, Object> p, String k) {
        Object v = p.get(k);
        return v == null ? "" : v.toString().trim();
    }

    private static int i(Map<String, Object> p, String k, int def) {
        try {
            return Integer.parseInt(s(p, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<String> list(Map<String, Object> p, String k) {
        List<String> out = new ArrayList<>();
        Object v = p.get(k);
        if (v instanceof List) {
            for (Object o : (List<?>) v) out.add(String.valueOf(o));
        } else if (v != null && !v.toString().isEmpty()) {
            out.addAll(Arrays.asList(v.toString().split(",")));
        }
        return out;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok(Object... kv) {
        JSONObject o = obj("code", 0);
        o.putAll(obj(kv));
        return o;
    }

    private static void check(boolean fine, int code) {
        if (!fine) throw new Fail(code);
    }

    // ---- users, sessions, codes ----

    private User newUser(String mobile) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.mobile = mobile;
        u.token = hex(16);
        u.ctime = System.currentTimeMillis();
        u.nickname = "用户" + u.uid;
        users.put(u.uid, u);
        return u;
    }

    /** The app's server keeps each account's NIM profile (name, avatar) in the NIM cloud current. */
    private void profile(User u) {
        NimStandIn.putUser(u.uid, u.nickname, u.avatar);
    }

    /**
     * A custom notification in the shape the app's observers parse, sent through the NIM cloud;
     * only this device's NIM account can receive one here.
     */
    private void push(String from, String to, String id, JSONObject content) {
        if (to.equals(b_2.b())) NimStandIn.pushCustomNotification(from, obj("id", id, "content", content).toJSONString());
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw new Fail(3);
        return u;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
        return null;
    }

    /** id + session must name a live session of that user, else code 11. */
    private User auth(Map<String, Object> p) {
        String uid = sessions.get(s(p, "session"));
        check(uid != null && uid.equals(s(p, "id")), 11);
        User u = users.get(uid);
        long now = System.currentTimeMillis();
        if (now - u.lastSeen < 10 * MIN) {
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date(now));
            Long held = u.onlineByDay.get(day);
            u.onlineByDay.put(day, (held == null ? 0 : held) + (now - u.lastSeen) / 1000);
        }
        u.lastSeen = now;
        return u;
    }

    private User viewer(Map<String, Object> p) {
        String uid = sessions.get(s(p, "session"));
        return uid != null && uid.equals(s(p, "id")) ? users.get(uid) : null;
    }

    /** One session per user, kept until logout or a password reset, so a held session stays good. */
    private String session(User u) {
        if (u.sessions.isEmpty()) {
            String session = hex(16);
            u.sessions.add(session);
            sessions.put(session, u.uid);
        }
        return u.sessions.iterator().next();
    }

    private JSONObject loggedIn(User u, Object... more) {
        u.lastLogin = u.lastSeen = System.currentTimeMillis();
        JSONObject o = ok(more);
        o.put("user", self(u));
        return o;
    }

    private void dropSessions(User u) {
        for (String s : u.sessions) sessions.remove(s);
        u.sessions.clear();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hash(String password, String salt) {
        byte[] h;
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 1000, 256);
            h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder();
        for (byte x : h) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private void setPassword(User u, String password) {
        check(password.length() >= 6 && password.length() <= 20, 56);
        u.salt = hex(8);
        u.pwHash = hash(password, u.salt);
    }

    /** 6 digits, one a minute per mobile (15), kept until used or 5 minutes old. */
    private void sendSms(String mobile, String purpose) {
        String[] last = smsOutbox.get(mobile);
        check(last == null || System.currentTimeMillis() - Long.parseLong(last[2]) > MIN, 15);
        String code = String.format("%06d", random.nextInt(1000000));
        smsOutbox.put(mobile, new String[]{code, purpose, String.valueOf(System.currentTimeMillis())});
        System.out.println("[sms outbox] " + mobile + " " + purpose + " code " + code);
    }

    private boolean useSms(String mobile, String purpose, String code) {
        String[] sms = smsOutbox.get(mobile);
        if (sms == null || !sms[0].equals(code) || !sms[1].equals(purpose) || System.currentTimeMillis() - Long.parseLong(sms[2]) > 5 * MIN) {
            return false;
        }
        smsOutbox.remove(mobile);
        return true;
    }

    /** 1 in a call, 2 do-not-disturb, 0 seen in the last 10 minutes, else 3 offline. */
    private int status(User u) {
        for (Call c : calls.values()) {
            if (c.endedAt == 0 && (u.uid.equals(c.caller) || u.uid.equals(c.callee))) return 1;
        }
        if (u.dnd) return 2;
        return System.currentTimeMillis() - u.lastSeen < 10 * MIN ? 0 : 3;
    }

    private JSONObject pub(User u, User viewer) {
        JSONObject o = obj("uid", u.uid, "accid", u.uid, "nickname", u.nickname, "sex", u.sex, "status", status(u),
                "birthday", u.birthday, "age", u.age, "vip", 0, "vip_score", 0, "introduce", u.introduce, "avatar", u.avatar,
                "thumbnail", u.avatar, "callCount", u.callCount, "answercount", u.answerCount, "complaintcount", u.complaintCount,
                "showtime", u.showtime, "ctime", (int) (u.ctime / 1000), "last_login", (int) (u.lastLogin / 1000), "unit_price", u.unitPrice,
                "income", u.income, "expend", u.expend, "role", u.role, "latitude", "", "longitude", "", "location", u.location,
                "disable", u.disable, "smallVideo", u.smallVideo, "smallVideoImg", u.smallVideoImg,
                "albumUploadCount", u.album.size() + u.pendingAlbum.size(), "quickmatch", u.quickmatch,
                "album", u.album, "albumThumb", u.album, "tags", u.tags, "online", status(u) == 3 ? 0 : 1, "distance", "",
                "imExp", 0);
        List<String> verifying = new ArrayList<>();
        if (!u.pendingAlbum.isEmpty()) verifying.add("album");
        if (u.pendingVideo != null) verifying.add("smallVideo");
        o.put("verifyingAttrs", verifying);
        String alias = viewer == null ? null : aliases.get(viewer.uid + ">" + u.uid);
        o.put("alias", alias == null ? "" : alias);
        return o;
    }

    /** The own user: the public keys plus session, token, mobile, card, balances and period stats. */
    private JSONObject self(User u) {
        JSONObject o = pub(u, u);
        o.put("session", session(u));
        o.put("token", u.token);
        o.put("mobile", u.mobile);
        o.put("bankCard", u.bankCard);
        o.put("anchor_balance", u.anchorBalance);
        o.put("consumer_balance", u.consumerBalance);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long dayStart = c.getTimeInMillis();
        c.set(Calendar.DAY_OF_MONTH, 1);
        long monthStart = c.getTimeInMillis();
        long dayIncome = 0, monthIncome = 0, dayShow = 0, monthShow = 0, dayOnline = 0, monthOnline = 0;
        for (Bill b : bills) {
            if (b.owner.equals(u.uid) && !b.expense && (b.type == 0 || b.type == 1 || b.type == 4)) {
                if (b.time >= dayStart) dayIncome += b.money;
                if (b.time >= monthStart) monthIncome += b.money;
                if (b.time >= dayStart) dayShow += b.duration;
                if (b.time >= monthStart) monthShow += b.duration;
            }
        }
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date(dayStart));
        for (Map.Entry<String, Long> e : u.onlineByDay.entrySet()) {
            if (e.getKey().equals(today)) dayOnline += e.getValue();
            if (e.getKey().startsWith(today.substring(0, 6))) monthOnline += e.getValue();
        }
        o.putAll(obj("dayIncome", dayIncome, "monthIncome", monthIncome, "dayShowTime", dayShow, "monthShowTime", monthShow,
                "dayOnlineTime", dayOnline, "monthOnlineTime", monthOnline));
        return o;
    }

    private List<JSONObject> pubs(List<User> list, User viewer) {
        List<JSONObject> out = new ArrayList<>();
        for (User u : list) out.add(pub(u, viewer));
        return out;
    }

    /** Items after the one whose key is the cursor ("", "0" and "null" start at the top). */
    private static <T> List<T> page(List<T> items, String cursor, int limit, java.util.function.Function<T, String> key) {
        int from = 0;
        if (!cursor.isEmpty() && !cursor.equals("0") && !cursor.equals("null")) {
            for (int i = 0; i < items.size(); i++) if (cursor.equals(key.apply(items.get(i)))) from = i + 1;
        }
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(items.size(), from + (limit <= 0 ? 20 : limit))));
    }

    private boolean listed(User u) {
        return u.disable == 0 && !u.uid.equals(SECRETARY_ID);
    }

    private List<User> ranked(int type, int filter) {
        final boolean anchors = type <= 5;
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (listed(u) && (u.role == 1) == anchors && (filter != 1 && filter != 2 || u.sex == filter)) out.add(u);
        }
        final long weekAgo = System.currentTimeMillis() - 7 * DAY;
        final Map<String, Long> gifted = new HashMap<>();
        for (Bill b : bills) if (b.type == 1 && !b.expense && b.time > weekAgo) gifted.merge(b.owner, b.money, Long::sum);
        Comparator<User> order;
        switch (type) {
            case 1: order = Comparator.comparingLong(u -> -u.income); break;
            case 3: order = Comparator.comparingInt(u -> -u.answerCount); break;
            case 5: order = Comparator.comparingLong(u -> -gifted.getOrDefault(u.uid, 0L)); break;
            case 7: order = Comparator.comparingLong(u -> -u.expend); break;
            case 2: case 6: order = Comparator.comparingLong(u -> -u.lastSeen); break;
            default: order = Comparator.comparingLong(u -> -u.ctime);
        }
        Collections.sort(out, order.thenComparing(u -> u.uid));
        return out;
    }

    private void bill(String owner, int type, long money, String peer, int duration, boolean expense) {
        Bill b = new Bill();
        b.itemId = nextBill++;
        b.owner = owner;
        b.type = type;
        b.money = money;
        b.peer = peer;
        b.duration = duration;
        b.expense = expense;
        bills.add(b);
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "~" + b : b + "~" + a;
    }

    // ---- billing ----

    /** Moves cents from the payer to the anchor at the share ratio; 31 when the payer lacks them. */
    private void charge(User payer, User anchor, long cents, int type) {
        check(payer.consumerBalance >= cents, 31);
        payer.consumerBalance -= cents;
        payer.expend += cents;
        long share = cents * config.getIntValue("shareRatio") / 100;
        anchor.anchorBalance += share;
        anchor.income += share;
        if (type != 0) {
            bill(payer.uid, type, -cents, anchor.uid, 0, true);
            bill(anchor.uid, type, share, payer.uid, 0, false);
        }
        push(SECRETARY_ID, payer.uid, "onUpdateUserInfo", obj("consumer_balance", payer.consumerBalance));
        push(SECRETARY_ID, anchor.uid, "onUpdateUserInfo", obj("anchor_balance", anchor.anchorBalance));
    }

    private int price(User anchor, int chargingType) {
        return anchor.unitPrice * (chargingType == 1 ? config.getIntValue("quickMatchDiscount") : 100) / 100;
    }

    private String today(String uid) {
        return uid + "@" + new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** The rules a call start must pass, in the app's order of codes. */
    private void callAllowed(User me, User peer, int chargingType) {
        check(me.disable == 0 && peer.disable == 0, 58);
        check(!(me.role == 1 && peer.role == 1), 27);
        check(me.role == 1 || peer.role == 1, 28);
        check(!blacklist.contains(peer.uid + ">" + me.uid) && !blacklist.contains(me.uid + ">" + peer.uid), 22);
        check(me.role != 1 || friends.contains(pair(me.uid, peer.uid)), 64);
        int st = status(peer);
        check(st != 3, 57);
        check(st != 2, 55);
        check(st != 1 && status(me) != 1, 54);
        User payer = me.role == 1 ? peer : me, anchor = me.role == 1 ? me : peer;
        Integer used = quickMatchUse.get(today(payer.uid));
        check(chargingType != 1 || used == null || used < config.getIntValue("quickMatchCount"), 70);
        check(payer.consumerBalance >= price(anchor, chargingType), 31);
    }

    private Call call(String callId, User me) {
        Call c = calls.get(callId);
        check(c != null, 32);
        check(me.uid.equals(c.caller) || me.uid.equals(c.callee), 42);
        return c;
    }

    private long minutes(Call c, long until) {
        return c.connectedAt == 0 ? 0 : (until - c.connectedAt) / MIN + 1;
    }

    /** Bills every started minute up to now; 31 when the payer cannot pay the next one. */
    private void bill(Call c, long until) {
        long due = minutes(c, until) * c.price - c.charged;
        if (due > 0) {
            User payer = users.get(c.payer);
            long paid = Math.min(due, payer.consumerBalance);
            if (paid > 0) charge(payer, users.get(c.anchor), paid, 0);
            c.charged += paid;
            push(SECRETARY_ID, payer.uid, "onCharge", obj("money", payer.consumerBalance));
            push(SECRETARY_ID, c.anchor, "onCharge", obj("money", users.get(c.anchor).anchorBalance));
            check(paid == due, 31);
        }
    }

    private void end(Call c, long now) {
        if (c.endedAt != 0) return;
        if (c.state.equals("CONNECTED")) {
            try {
                bill(c, now);
            } catch (Fail ignored) {
                // what could be paid is paid
            }
        }
        c.endedAt = now;
        c.state = "ENDED";
        User anchor = users.get(c.anchor);
        int secs = c.connectedAt == 0 ? 0 : (int) ((now - c.connectedAt) / 1000);
        long share = c.charged * config.getIntValue("shareRatio") / 100;
        if (c.connectedAt != 0) {
            bill(c.payer, 0, -c.charged, c.anchor, secs, true);
            bill(c.anchor, 0, share, c.payer, secs, false);
        }
        if (anchor.uid.equals(c.callee)) {
            anchor.callCount++;
            if (c.connectedAt != 0) anchor.answerCount++;
        }
        anchor.showtime += secs;
        int answered = c.connectedAt != 0 ? 1 : 0;
        log(c.caller, c.callee, c, 0, answered);
        log(c.callee, c.caller, c, 1, answered);
    }

    private void log(String owner, String peer, Call c, int direction, int responded) {
        for (int i = callLogs.size() - 1; i >= 0; i--) {
            CallLog l = callLogs.get(i);
            if (!l.owner.equals(owner)) continue;
            if (l.peer.equals(peer) && l.direction == direction && l.responded == responded) {
                callLogs.remove(i);
                l.repeat++;
                l.callId = c.callId;
                l.start = c.createdAt;
                l.end = c.endedAt;
                callLogs.add(l);
                return;
            }
            break;
        }
        CallLog l = new CallLog();
        l.owner = owner;
        l.peer = peer;
        l.callId = c.callId;
        l.direction = direction;
        l.responded = responded;
        l.start = c.createdAt;
        l.end = c.endedAt;
        callLogs.add(l);
    }

    /** Ends calls whose heartbeat stopped for a minute, or that rang for a minute. */
    private void sweep() {
        long now = System.currentTimeMillis();
        for (Call c : calls.values()) {
            if (c.endedAt == 0 && now - Math.max(c.createdAt, c.lastBeat) > MIN) end(c, now);
        }
    }

    // ---- routes ----

    private void on(String path, Route r) {
        routes.put(path, r);
    }

    private void routes() {
        on("/api/user/login", p -> {
            User u = byMobile(s(p, "username"));
            check(u != null, 3);
            check(!u.pwHash.isEmpty() && hash(s(p, "password"), u.salt).equals(u.pwHash), 10);
            check(u.disable == 0, 58);
            return loggedIn(u);
        });
        on("/api/user/register", p -> {
            String mobile = s(p, "mobile");
            check(!mobile.isEmpty(), 42);
            check(byMobile(mobile) == null, 2);
            if (!p.containsKey("checkcode") && !p.containsKey("password")) {
                sendSms(mobile, "register");
                return ok();
            }
            String password = s(p, "password");
            check(password.equals(s(p, "repassword")) && password.length() >= 6 && password.length() <= 20, 56);
            check(useSms(mobile, "register", s(p, "checkcode")), 9);
            User u = newUser(mobile);
            setPassword(u, password);
            if (!s(p, "username").isEmpty()) u.nickname = s(p, "username");
            profile(u);
            return loggedIn(u);
        });
        on("/api/sms/code", p -> {
            String mobile = s(p, "mobile"), purpose = s(p, "purpose");
            check(!mobile.isEmpty(), 42);
            User owner = byMobile(mobile);
            if (purpose.equals("reset")) {
                check(owner != null, 3);
            } else if (purpose.equals("bind")) {
                User me = auth(p);
                check(owner == null || owner == me, 2);
            } else {
                check(owner == null, 2);
                purpose = "register";
            }
            sendSms(mobile, purpose);
            return ok();
        });
        on("/api/user/password/reset", p -> {
            User u = byMobile(s(p, "mobile"));
            check(u != null, 3);
            check(useSms(u.mobile, "reset", s(p, "checkcode")), 29);
            setPassword(u, s(p, "password"));
            dropSessions(u);
            return loggedIn(u);
        });
        on("/api/user/mobile/bind", p -> {
            User me = auth(p);
            String mobile = s(p, "mobile");
            User owner = byMobile(mobile);
            check(owner == null || owner == me, 2);
            check(useSms(mobile, "bind", s(p, "checkcode")), 9);
            me.mobile = mobile;
            return ok("user", self(me));
        });
        on("/api/user/login/third", p -> {
            JSONObject data = p.get("data") instanceof JSONObject ? (JSONObject) p.get("data") : new JSONObject();
            String id = data.getString("openid");
            if (id == null || id.isEmpty()) id = data.getString("uid");
            check(id != null && !id.isEmpty(), 42);
            String key = s(p, "platform") + ":" + id;
            User u = null;
            for (User x : users.values()) if (key.equals(x.thirdKey)) u = x;
            boolean first = u == null;
            if (first) {
                u = newUser("");
                u.thirdKey = key;
                if (data.getString("name") != null && !data.getString("name").isEmpty()) u.nickname = data.getString("name");
                u.avatar = data.getString("iconurl") == null ? "" : data.getString("iconurl");
                u.sex = "男".equals(data.getString("gender")) ? 1 : "女".equals(data.getString("gender")) ? 2 : 0;
                profile(u);
            }
            check(u.disable == 0, 58);
            return loggedIn(u, "isFirstReg", first);
        });
        on("/api/user/logout", p -> {
            String uid = sessions.get(s(p, "session"));
            if (uid != null && uid.equals(s(p, "id"))) {
                sessions.remove(s(p, "session"));
                users.get(uid).sessions.remove(s(p, "session"));
                users.get(uid).lastSeen = 0;
            }
            return ok();
        });
        on("/api/device/register", p -> {
            devices.put(s(p, "deviceId"), new JSONObject(p));
            return ok();
        });
        on("/api/anchor/authenticate", p -> {
            User me = auth(p);
            if (p.containsKey("avatar") || p.containsKey("videoURL")) {
                check(me.role != 1, 33);
                check(me.sex != 0 && me.age != 0 && me.disable == 0, 34);
                me.role = 2;
                if (!s(p, "avatar").isEmpty()) me.avatar = s(p, "avatar");
                profile(me);
            }
            return ok("user", self(me));
        });
        on("/api/user/myself", p -> ok("user", self(auth(p))));
        on("/api/user/read", p -> {
            User viewer = viewer(p);
            List<JSONObject> out = new ArrayList<>();
            for (String id : list(p, "ids")) if (users.containsKey(id)) out.add(pub(users.get(id), viewer));
            return ok("users", out);
        });
        on("/api/user/set", p -> {
            User me = auth(p);
            if (p.containsKey("status")) {
                int st = i(p, "status", -1);
                check(st == 0 || st == 2, 17);
                me.dnd = st == 2;
            }
            if (p.containsKey("quickmatch")) me.quickmatch = i(p, "quickmatch", 0);
            if (p.containsKey("unit_price")) {
                check(me.role == 1, 44);
                check(config.getJSONArray("unitPrices").contains(i(p, "unit_price", -1)), 18);
                me.unitPrice = i(p, "unit_price", 0);
            }
            if (p.containsKey("sex")) {
                int sex = i(p, "sex", 0);
                check(sex == 1 || sex == 2, 13);
                check(me.sex == 0 || me.sex == sex, 13);
                me.sex = sex;
            }
            if (p.containsKey("birthday")) {
                long birthday = Long.parseLong(s(p, "birthday"));
                check(me.birthday == 0 || me.birthday == birthday, 14);
                me.birthday = birthday;
                Calendar now = Calendar.getInstance(), born = Calendar.getInstance();
                born.setTimeInMillis(birthday);
                me.age = Math.max(1, now.get(Calendar.YEAR) - born.get(Calendar.YEAR));
            }
            if (p.containsKey("avatar")) me.avatar = s(p, "avatar");
            if (p.containsKey("nickname")) me.nickname = s(p, "nickname");
            if (p.containsKey("introduce")) me.introduce = s(p, "introduce");
            if (p.containsKey("avatar") || p.containsKey("nickname")) profile(me);
            if (p.containsKey("smallVideo")) {
                me.pendingVideo = s(p, "smallVideo");
                me.pendingVideoImg = s(p, "smallVideoImg");
                return obj("code", 74, "user", self(me));
            }
            return ok("user", self(me));
        });
        on("/api/user/album", p -> {
            User me = auth(p);
            List<String> wanted = list(p, "album");
            me.album.retainAll(wanted);
            List<String> pending = new ArrayList<>(me.pendingAlbum);
            for (String url : wanted) if (!me.album.contains(url) && !pending.contains(url)) pending.add(url);
            check(me.album.size() + pending.size() <= 4, 19);
            me.pendingAlbum = pending;
            return ok("user", self(me));
        });
        on("/api/user/smallvideo/delete", p -> {
            User me = auth(p);
            me.smallVideo = me.smallVideoImg = "";
            me.pendingVideo = me.pendingVideoImg = null;
            return ok();
        });
        on("/api/user/bankcard", p -> {
            User me = auth(p);
            String idCard = s(p, "IDCard");
            check(s(p, "cardNo").matches("\\d{12,19}") && (idCard.length() == 15 || idCard.length() == 18)
                    && !s(p, "cardHolder").isEmpty() && !s(p, "bank").isEmpty(), 39);
            me.bankCard = obj("cardNo", s(p, "cardNo"), "cardHolder", s(p, "cardHolder"), "IDCard", idCard, "bank", s(p, "bank")).toJSONString();
            return ok("user", self(me));
        });
        on("/api/user/search", p -> {
            String value = s(p, "value");
            List<JSONObject> out = new ArrayList<>();
            for (User u : users.values()) if (listed(u) && (value.equals(u.uid) || value.equals(u.mobile))) out.add(pub(u, null));
            check(!out.isEmpty(), 3);
            return ok("users", out);
        });
        on("/api/search/fuzzy", p -> {
            String content = s(p, "content");
            List<JSONObject> out = new ArrayList<>();
            if (content.isEmpty()) return ok("users", out);
            int byName = 0;
            for (User u : ranked(4, 0)) if (u.nickname.contains(content)) byName++;
            if (byName > 0) out.add(obj("name", content, "type", 1, "count", byName));
            for (List<String> group : tagCatalogue.values()) {
                for (String tag : group) {
                    if (!tag.contains(content)) continue;
                    int n = 0;
                    for (User u : ranked(4, 0)) if (u.tags.contains(tag)) n++;
                    out.add(obj("name", tag, "type", 2, "count", n));
                }
            }
            if (users.containsKey(content) && users.get(content).role == 1) out.add(obj("name", content, "type", 3, "count", 1));
            return ok("users", out);
        });
        on("/api/search/exact", p -> {
            String content = s(p, "content");
            int type = i(p, "type", 1);
            List<User> found = new ArrayList<>();
            for (User u : ranked(4, i(p, "filter", 0))) {
                if (type == 1 ? u.nickname.contains(content) : type == 2 ? u.tags.contains(content) : u.uid.equals(content)) found.add(u);
            }
            return ok("users", pubs(page(found, s(p, "cursor"), i(p, "limit", 20), u -> u.uid), viewer(p)));
        });
        on("/api/home/list", p -> {
            User viewer = viewer(p);
            return ok("banners", banners(), "golden", pubs(page(ranked(1, 0), "", 6, u -> u.uid), viewer),
                    "active", pubs(page(ranked(2, 0), "", 6, u -> u.uid), viewer),
                    "recommend", pubs(page(ranked(3, 0), "", 6, u -> u.uid), viewer),
                    "newer", pubs(page(ranked(4, 0), "", 6, u -> u.uid), viewer));
        });
        on("/api/home/list/v3", p -> {
            List<JSONObject> category = new ArrayList<>(), normal = new ArrayList<>(), anchor = new ArrayList<>();
            String[] names = {"金牌主播", "活跃主播", "平台推荐", "新人报到", "魅力周榜"};
            for (int t = 1; t <= 5; t++) {
                category.add(obj("name", names[t - 1], "imageUrl", base + "/static/category" + t + ".png", "type", t));
                if (t <= 4) normal.add(obj("name", names[t - 1], "type", t, "value", String.valueOf(t)));
            }
            anchor.add(obj("name", "活跃用户", "type", 6, "value", "6"));
            anchor.add(obj("name", "土豪榜", "type", 7, "value", "7"));
            anchor.add(obj("name", "新用户", "type", 8, "value", "8"));
            return ok("banners", banners(), "category", category, "normalHomePage", normal, "anchorHomePage", anchor);
        });
        on("/api/rank/list", p -> ok("users", pubs(page(ranked(i(p, "type", 4), i(p, "filter", 0)), s(p, "cursor"),
                i(p, "limit", 20), u -> u.uid), viewer(p))));
        on("/api/match/anchors", p -> {
            User me = auth(p);
            List<User> idle = new ArrayList<>();
            for (User u : ranked(2, 0)) {
                if (u != me && status(u) == 0 && !blacklist.contains(u.uid + ">" + me.uid) && !blacklist.contains(me.uid + ">" + u.uid)) idle.add(u);
            }
            Collections.shuffle(idle, random);
            idle = page(idle, "", 6, u -> u.uid); // the app's radar finishes a scan of at most six
            for (User u : idle) matches.add(new long[]{Long.parseLong(me.uid), Long.parseLong(u.uid), System.currentTimeMillis()});
            return ok("users", pubs(idle, me));
        });
        on("/api/match/audiences", p -> {
            User me = auth(p);
            check(me.role == 1, 44);
            List<JSONObject> items = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (int k = matches.size() - 1; k >= 0; k--) {
                long[] m = matches.get(k);
                String aud = String.valueOf(m[0]);
                if (String.valueOf(m[1]).equals(me.uid) && System.currentTimeMillis() - m[2] < DAY && seen.add(aud)) {
                    User u = users.get(aud);
                    items.add(obj("account", u.uid, "name", u.nickname, "avatar", u.avatar));
                }
            }
            return ok("pageNum", 0, "pageSize", items.size(), "items", items);
        });
        on("/api/tags/all", p -> {
            List<JSONObject> out = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : tagCatalogue.entrySet()) out.add(obj("type", e.getKey(), "tags", e.getValue()));
            return ok("tags", out);
        });
        on("/api/tags/set", p -> {
            User me = auth(p);
            check(me.role == 1, 44);
            List<String> tags = list(p, "tags");
            for (String t : tags) {
                boolean known = false;
                for (List<String> g : tagCatalogue.values()) known |= g.contains(t);
                check(known, 66);
            }
            check(tags.size() <= config.getIntValue("maxTagCount"), 67);
            me.tags = tags;
            return ok("user", self(me));
        });
        on("/api/call/check", p -> {
            User me = auth(p);
            callAllowed(me, user(s(p, "calleeId")), i(p, "charging_type", 0));
            return ok();
        });
        on("/api/call/outgoing", p -> {
            User me = auth(p), peer = user(s(p, "calleeId"));
            String callId = s(p, "callId");
            int chargingType = i(p, "charging_type", 0);
            Call c = calls.get(callId);
            if (c != null) {
                check(c.caller.equals(me.uid) && c.callee.equals(peer.uid), 32);
                return ok();
            }
            callAllowed(me, peer, chargingType);
            c = new Call();
            c.callId = callId;
            c.caller = me.uid;
            c.callee = peer.uid;
            c.payer = me.role == 1 ? peer.uid : me.uid;
            c.anchor = me.role == 1 ? me.uid : peer.uid;
            c.chargingType = chargingType;
            c.price = price(users.get(c.anchor), chargingType);
            calls.put(callId, c);
            if (chargingType == 1) quickMatchUse.merge(today(c.payer), 1, Integer::sum);
            return ok();
        });
        on("/api/call/incoming", p -> {
            User me = auth(p);
            Call c = calls.get(s(p, "callId"));
            check(c != null && c.callee.equals(me.uid) && c.caller.equals(s(p, "callerId")), 32);
            check(c.endedAt == 0, 50);
            return ok();
        });
        on("/api/call/incoming/response", p -> {
            User me = auth(p);
            Call c = call(s(p, "callId"), me);
            check(c.callee.equals(me.uid), 42);
            check(c.endedAt == 0, 50);
            c.responded = true;
            if ("true".equals(s(p, "accept"))) {
                c.state = "ACCEPTED";
            } else {
                end(c, System.currentTimeMillis());
            }
            return ok();
        });
        on("/api/call/outgoing/response", p -> {
            User me = auth(p);
            Call c = call(s(p, "callId"), me);
            check(c.caller.equals(me.uid), 42);
            check(c.endedAt == 0, 50);
            if (!"true".equals(s(p, "accept"))) end(c, System.currentTimeMillis());
            return ok();
        });
        on("/api/call/connected", p -> {
            Call c = call(s(p, "callId"), auth(p));
            check(c.endedAt == 0, 50);
            if (c.connectedAt == 0) {
                c.state = "CONNECTED";
                c.connectedAt = c.lastBeat = System.currentTimeMillis();
            }
            return ok();
        });
        on("/api/call/heartbeat", p -> {
            Call c = call(s(p, "callId"), auth(p));
            check(c.endedAt == 0, 50);
            c.lastBeat = System.currentTimeMillis();
            if (c.connectedAt != 0) bill(c, c.lastBeat);
            return ok();
        });
        on("/api/call/disconnected", p -> {
            User me = auth(p);
            Call c = null;
            if (s(p, "callId").isEmpty()) {
                for (Call x : calls.values()) if (x.endedAt == 0 && (me.uid.equals(x.caller) || me.uid.equals(x.callee))) c = x;
                if (c == null) return ok();
            } else {
                c = call(s(p, "callId"), me);
            }
            check(c.endedAt == 0, 50);
            end(c, System.currentTimeMillis());
            return ok();
        });
        on("/api/call/logs", p -> {
            User me = auth(p);
            List<CallLog> mine = new ArrayList<>();
            for (CallLog l : callLogs) if (l.owner.equals(me.uid)) mine.add(0, l);
            String cursor = s(p, "cursor");
            check(!mine.isEmpty() || !(cursor.isEmpty() || cursor.equals("0") || cursor.equals("null")), 36);
            List<JSONObject> out = new ArrayList<>();
            for (CallLog l : page(mine, cursor, i(p, "limit", 20), l -> l.callId)) {
                out.add(obj("callId", l.callId, "direction", l.direction, "start_time", l.start, "end_time", l.end,
                        "repeat_count", l.repeat, "responsed", l.responded, "user", pub(users.get(l.peer), me)));
            }
            return ok("callLogs", out);
        });
        on("/api/call/logs/delete", p -> {
            User me = auth(p);
            List<String> ids = list(p, "callIds");
            boolean removed = false;
            for (Iterator<CallLog> it = callLogs.iterator(); it.hasNext(); ) {
                CallLog l = it.next();
                if (l.owner.equals(me.uid) && ids.contains(l.callId)) {
                    it.remove();
                    removed = true;
                }
            }
            check(removed, 26);
            return ok();
        });
        on("/api/mall/gifts", p -> {
            auth(p);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : gifts) {
                JSONObject x = new JSONObject(true);
                x.putAll(g);
                x.put("icon", base + g.getString("icon"));
                x.put("res", base + g.getString("res"));
                out.add(x);
            }
            return ok("gifts", out);
        });
        on("/api/gift/send", p -> {
            User me = auth(p), to = user(s(p, "toUid"));
            JSONObject gift = gift(s(p, "giftId"));
            check(gift != null, 25);
            check(me != to && me.role != 1 && to.role == 1, 46);
            charge(me, to, gift.getIntValue("price"), 1);
            push(me.uid, to.uid, "onGivenGift", obj("giftId", gift.getString("giftId")));
            return ok();
        });
        on("/api/im/send", p -> {
            User me = auth(p);
            String toUid = s(p, "toUid");
            if (SYSTEM_ACCOUNTS.contains(toUid)) return ok();
            User to = user(toUid);
            check(!(me.role == 1 && to.role == 1), 27);
            check(me.role == 1 || to.role == 1, 28);
            int type = i(p, "msgType", 0);
            if (type == 3) {
                // a gift message: msgContent is the giftId, paid like a gift sent in a call
                JSONObject gift = gift(s(p, "msgContent"));
                check(gift != null, 25);
                check(me.role != 1, 46);
                charge(me, to, gift.getIntValue("price"), 1);
                return ok();
            }
            String[] keys = {"imTextCharge", "imPictureCharge", "imAudioCharge", "", "imGameTruthWordCharge"};
            int cost = type >= 0 && type < keys.length && type != 3 ? config.getIntValue(keys[type]) : 0;
            if (me.role != 1 && cost > 0) charge(me, to, cost, 4);
            if (type != 4) return ok();
            // a truth-words message: the question the sender puts, with its answers
            String[] q = TRUTH_WORDS[random.nextInt(TRUTH_WORDS.length)];
            return ok("data", obj("question", q[0], "answer", Arrays.asList(q).subList(1, q.length)));
        });
        on("/api/mall/prices", p -> {
            auth(p);
            return ok("prices", prices);
        });
        on("/api/pay/wx/order", p -> {
            auth(p);
            check(priceKnown(s(p, "priceId")), 24);
            return obj("retmsg", "充值暂不可用");
        });
        on("/api/pay/alipay/order", p -> {
            auth(p);
            check(priceKnown(s(p, "priceId")), 24);
            throw new Fail(8);
        });
        on("/api/bill/list", p -> {
            User me = auth(p);
            boolean expense = i(p, "type", 0) == 0;
            List<Bill> mine = new ArrayList<>();
            for (Bill b : bills) if (b.owner.equals(me.uid) && b.expense == expense) mine.add(0, b);
            List<JSONObject> out = new ArrayList<>();
            for (Bill b : page(mine, s(p, "cursor"), i(p, "limit", 10), b -> String.valueOf(b.itemId))) {
                out.add(obj("itemId", String.valueOf(b.itemId), "type", b.type, "money", b.money, "peerUid", b.peer,
                        "duration", b.duration, "status", 0, "time", b.time));
            }
            return ok("billItems", out);
        });
        on("/api/bill/feedback", p -> {
            User me = auth(p);
            Bill bill = null;
            for (Bill b : bills) if (String.valueOf(b.itemId).equals(s(p, "billItemId"))) bill = b;
            check(bill != null, 52);
            check(bill.owner.equals(me.uid), 53);
            feedback.add("bill " + bill.itemId + " " + me.uid + " " + s(p, "reason"));
            return ok();
        });
        on("/api/bill/withdraw", p -> {
            User me = auth(p);
            long money = i(p, "money", 0);
            check(me.role == 1, 44);
            check(!me.bankCard.isEmpty(), 38);
            check(money >= config.getIntValue("minWithdrawMoney"), 40);
            check(money <= me.anchorBalance, 41);
            throw new Fail(8);
        });
        on("/api/friend/request", p -> {
            User me = auth(p), to = user(s(p, "friendId"));
            check(!friends.contains(pair(me.uid, to.uid)), 4);
            check(!friendRequests.containsKey(me.uid + ">" + to.uid), 20);
            check(!blacklist.contains(to.uid + ">" + me.uid), 22);
            int today = 0, mine = 0;
            for (Map.Entry<String, Long> e : friendRequests.entrySet()) {
                if (e.getKey().startsWith(me.uid + ">") && System.currentTimeMillis() - e.getValue() < DAY) today++;
            }
            check(today < 20, 65);
            for (String f : friends) if (Arrays.asList(f.split("~")).contains(me.uid)) mine++;
            check(mine < 500, 5);
            friendRequests.put(me.uid + ">" + to.uid, System.currentTimeMillis());
            if (to.uid.equals(b_2.b())) NimStandIn.friendRequest(me.uid, AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST, "");
            return ok();
        });
        on("/api/friend/approve", p -> {
            User me = auth(p);
            check(friendRequests.remove(s(p, "applicantId") + ">" + me.uid) != null, 21);
            friends.add(pair(me.uid, s(p, "applicantId")));
            nim(me.uid, s(p, "applicantId"), 0);
            nim(s(p, "applicantId"), me.uid, 0);
            return ok();
        });
        on("/api/friend/reject", p -> {
            User me = auth(p);
            check(friendRequests.remove(s(p, "applicantId") + ">" + me.uid) != null, 21);
            return ok();
        });
        on("/api/friend/remove", p -> {
            User me = auth(p);
            check(friends.remove(pair(me.uid, s(p, "friendId"))), 23);
            nim(me.uid, s(p, "friendId"), 1);
            nim(s(p, "friendId"), me.uid, 1);
            return ok();
        });
        on("/api/blacklist/add", p -> {
            User me = auth(p), u = user(s(p, "userId"));
            check(!blacklist.contains(me.uid + ">" + u.uid), 6);
            int n = 0;
            for (String b : blacklist) if (b.startsWith(me.uid + ">")) n++;
            check(n < 100, 7);
            blacklist.add(me.uid + ">" + u.uid);
            friends.remove(pair(me.uid, u.uid));
            friendRequests.remove(me.uid + ">" + u.uid);
            friendRequests.remove(u.uid + ">" + me.uid);
            nim(me.uid, u.uid, 1);
            nim(u.uid, me.uid, 1);
            nim(me.uid, u.uid, 2);
            return ok();
        });
        on("/api/blacklist/remove", p -> {
            User me = auth(p);
            blacklist.remove(me.uid + ">" + s(p, "userId"));
            nim(me.uid, s(p, "userId"), 3);
            return ok();
        });
        on("/api/friend/alias", p -> {
            User me = auth(p), u = user(s(p, "userId"));
            check(s(p, "alias").length() <= 20, 42);
            aliases.put(me.uid + ">" + u.uid, s(p, "alias"));
            return ok();
        });
        on("/api/user/report", p -> {
            User me = auth(p), u = user(s(p, "userId"));
            if (reports.add(me.uid + ">" + u.uid)) u.complaintCount++;
            return ok();
        });
        on("/api/feedback", p -> {
            User me = auth(p);
            check(!s(p, "content").isEmpty(), 42);
            feedback.add(me.uid + " " + s(p, "content"));
            return ok();
        });
        on("/api/system/config", p -> {
            JSONObject o = ok();
            o.putAll(config);
            return o;
        });
        on("/api/system/text-config", p -> obj("accost", Arrays.asList("你好呀，很高兴认识你", "在吗？想和你聊聊天"),
                "quick_match", Arrays.asList("正在为你寻找有缘人…", "附近有主播在线，马上为你匹配")));
        on("/api/system/update", p -> {
            // the client's versionCode, when it sends one; the app compares its own as well
            boolean newer = config.getIntValue("apkVersion") > i(p, "version", 0);
            boolean force = newer && config.getBooleanValue("forceUpdate");
            return ok("checkUpdate", newer, "forceUpdate", force, "apkVersion", config.get("apkVersion"),
                    "apkUrl", base + config.getString("apkUrl"), "updateInfo", "", "checkUpdateApk", newer, "forceUpdateApk", force);
        });
        on("/pages/anchor-agreement.html", p -> "<html><body><h3>主播协议</h3><p>主播须遵守平台规范，文明聊天。</p></body></html>");
        on("/pages/invite", p -> "<html><body><h3>邀请你一起来聊天</h3></body></html>");
        for (String name : new String[]{"banner1", "banner2", "category1", "category2", "category3", "category4", "category5",
                "gift1", "gift2", "gift3", "gift4"}) {
            on("/static/" + name + ".png", p -> java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg=="));
        }
    }

    /**
     * The NIM cloud's part of a relation change: the stand-in NIM client of this JVM, when logged in
     * as owner, gets the changed friend list (op 0 add, 1 delete) or black list (op 2 add, 3 remove).
     */
    private void nim(String owner, String peer, int op) {
        if (!owner.equals(b_2.b())) return;
        com.netease.nimlib.sdk.friend.FriendService f = com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.friend.FriendService.class);
        if (op == 0) NimStandIn.addFriend(peer);
        else if (op == 1) f.deleteFriend(peer);
        else if (op == 2) f.addToBlackList(peer);
        else f.removeFromBlackList(peer);
    }

    private JSONObject gift(String giftId) {
        for (JSONObject g : gifts) if (g.getString("giftId").equals(giftId)) return g;
        return null;
    }

    private boolean priceKnown(String id) {
        for (JSONObject p : prices) if (p.getString("itemId").equals(id)) return true;
        return false;
    }

    private List<JSONObject> banners() {
        return Arrays.asList(obj("url", base + "/pages/invite", "imgUrl", base + "/static/banner1.png"),
                obj("url", base + "/pages/anchor-agreement.html", "imgUrl", base + "/static/banner2.png"));
    }
}
