/*
 * A stand-in of colaplay's API server -- NOT the real server.
 *
 * The real API server can't be had, so this small in-process server speaks the same protocol as far as the
 * app uses it (see network/ApiRequests.java, network/callback/ResponseCallback.java, utils/AesUtil.java).
 * It is used by the README's start command and by the tests (started in-process with start()).
 * Every answer is computed from the request, the in-memory state and the data file colaplay-data.json
 * that lies beside this class (AES key, sign salt, feed, notices, pay options, update info, parse lines).
 * The web pages the answers point at (feed, pay and parse-line urls) are not served: under Robolectric the
 * WebView loads nothing, so they answer 404 like any unknown path.
 */
package com.cyretix.ard.tv.colaplay.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ColaplayApiServer {

    private static final String DATA_RESOURCE = "colaplay-data.json";
    private static final Duration TOKEN_TTL = Duration.ofHours(2);
    private static final int THREADS = 8;
    private static final int APK_SIZE = 200 * 1024;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter OID_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** The API endpoints (everything that answers the JSON envelope, plus index/auth_parse). */
    private interface Endpoint {
        Reply handle(Call call) throws Exception;
    }

    /** One request: its params, the user of its token (auth_ calls only), the token. */
    private static final class Call {
        final Map<String, String> params;
        final User user;
        final String token;

        Call(Map<String, String> params, User user, String token) {
            this.params = params;
            this.user = user;
            this.token = token;
        }

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** An answer: HTTP status, content type, body, and the code that is logged. */
    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final int logCode;

        Reply(int status, String contentType, byte[] body, int logCode) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.logCode = logCode;
        }
    }

    private static final class User {
        final String uid;
        final String no;
        final String phone;      // the phone, or "游客" for a guest
        final boolean bound;     // phone user
        String imei;
        String pwdHash;          // phone users only
        String lingquStatus = "2";
        LocalDateTime expire;    // VIP end
        String loginKey;

        User(String uid, String no, String phone, boolean bound, String imei, LocalDateTime now) {
            this.uid = uid;
            this.no = no;
            this.phone = phone;
            this.bound = bound;
            this.imei = imei;
            this.expire = now;
        }
    }

    private static final class Session {
        final String uid;
        Instant expiresAt;

        Session(String uid, Instant expiresAt) {
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Order {
        final String oid;
        final String uid;
        final JsonObject option;
        boolean paid;

        Order(String oid, String uid, JsonObject option) {
            this.oid = oid;
            this.uid = uid;
            this.option = option;
        }
    }

    private final JsonObject data;
    private final SecretKeySpec aesKey;
    private final String signSalt;
    private final byte[] apk;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final String baseRegex;

    // in-memory state, guarded by "this"
    private final Map<String, User> users = new LinkedHashMap<>();      // uid -> user
    private final Map<String, User> phoneUsers = new HashMap<>();       // phone -> user
    private final Map<String, User> guestUsers = new HashMap<>();       // imei -> guest user
    private final Set<String> usedNos = new java.util.HashSet<>();
    private final Map<String, String> sentCodes = new HashMap<>();      // phone -> last code sent
    private final Map<String, Session> sessions = new HashMap<>();      // token -> session
    private final Map<String, Order> orders = new LinkedHashMap<>();    // oid -> order
    private final List<String> feedbackContents = new ArrayList<>();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private boolean stopped;

    private ColaplayApiServer(JsonObject data) throws IOException {
        this.data = data;
        this.aesKey = new SecretKeySpec(str(data, "aes_key").getBytes(StandardCharsets.US_ASCII), "AES");
        this.signSalt = str(data, "sign_salt");
        this.apk = generateApk();
        registerEndpoints();

        AtomicInteger threadNo = new AtomicInteger();
        this.executor = Executors.newFixedThreadPool(THREADS, r -> {
            Thread t = new Thread(r, "colaplay-api-" + threadNo.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.http.createContext("/", this::serve);
        this.http.setExecutor(executor);
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.baseRegex = regexEscape(baseUrl);
    }

    // ------------------------------------------------------------------ public API

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static ColaplayApiServer start() throws IOException {
        ColaplayApiServer server = new ColaplayApiServer(loadData());
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        synchronized (this) {
            if (stopped) return;
            stopped = true;
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Test-only (not reachable over HTTP): marks the order paid and moves its user's VIP end by the pay option's
     * days, once (a second call on a paid order changes nothing).
     *
     * @throws IllegalArgumentException for an unknown order id
     */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("unknown order: " + orderId);
        if (order.paid) return;
        order.paid = true;
        LocalDateTime now = now();
        User user = users.get(order.uid);
        if (user != null) {
            user.expire = later(user.expire, now).plusDays(order.option.get("vip_days").getAsInt());
        }
    }

    /** Test-only: every token issued so far becomes expired (the next auth_ call with it answers 403). */
    public synchronized void expireTokens() {
        Instant past = Instant.now().minusSeconds(1);
        for (Session s : sessions.values()) s.expiresAt = past;
    }

    /** Test-only: the stored feedback contents, oldest first. */
    public synchronized List<String> feedbacks() {
        return Collections.unmodifiableList(new ArrayList<>(feedbackContents));
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        while (path.startsWith("/")) path = path.substring(1);
        Reply reply;
        try {
            Map<String, String> params = readParams(ex);
            reply = route(path, params);
        } catch (Throwable t) {
            reply = text(500, "text/plain; charset=utf-8", "server error: " + t);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            ex.close();
        }
        if (Boolean.parseBoolean(System.getProperty("colaplay.server.log"))) {
            System.out.println("[colaplay-api] " + method + " /" + path + " http=" + reply.status + " code=" + reply.logCode);
        }
    }

    private Reply route(String path, Map<String, String> params) throws Exception {
        if (path.equals("download/colaplay.apk")) {
            return new Reply(200, "application/vnd.android.package-archive", apk, 200);
        }
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {   // pages and static/* included: the WebView loads nothing, images are optional
            return text(404, "text/html; charset=utf-8", "<html><body><h1>404 Not Found</h1></body></html>");
        }
        String token = params.getOrDefault("token", "");
        User user = null;
        if (path.contains("auth_")) {
            user = userOfToken(token);
            if (user == null && path.equals("index/auth_parse")) return new Reply(200, "text/plain; charset=utf-8",
                    aes("{\"code\":403,\"code_str\":\"登录已过期\"}").getBytes(StandardCharsets.UTF_8), 403);
            if (user == null) return envelope(403, "登录已过期", null);
        }
        return endpoint.handle(new Call(params, user, token));
    }

    private void registerEndpoints() {
        endpoints.put("user/send_code", this::sendCode);
        endpoints.put("user/reg", this::register);
        endpoints.put("user/login", this::login);
        endpoints.put("user/imei_login", this::imeiLogin);
        endpoints.put("user/auto_login", this::autoLogin);
        endpoints.put("user/auth_userinfo", this::userInfo);
        endpoints.put("user/auth_lingqu", this::lingqu);
        endpoints.put("user/loginout", this::logout);
        endpoints.put("user/feedback", this::feedback);
        endpoints.put("index/index_list", c -> indexList());
        endpoints.put("notice/sys_list", c -> sysNotices());
        endpoints.put("shop/paycf", c -> payConfig());
        endpoints.put("shop/auth_addorder", this::addOrder);
        endpoints.put("shop/auth_getOrderStatusById", this::orderStatus);
        endpoints.put("index/auth_parse", this::parse);
    }

    // ------------------------------------------------------------------ user endpoints

    private Reply sendCode(Call c) throws Exception {
        String phone = c.get("phone");
        if (!phone.matches("\\d{11}")) return error("手机号码有误");
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        synchronized (this) {
            sentCodes.put(phone, code);
        }
        JsonObject d = new JsonObject();
        d.addProperty("code", aes(code));
        return ok("验证码已发送", d);
    }

    private Reply register(Call c) throws Exception {
        String phone = c.get("phone");
        synchronized (this) {
            String sent = sentCodes.get(phone);
            if (sent == null || !sent.equals(c.get("code"))) return error("验证码错误");
            if (!signOk(phone, c.get("sign"))) return error("签名错误");
            if (phoneUsers.containsKey(phone)) return error("该手机号已注册");
            String pwd = c.get("pwd");
            if (pwd.length() < 6) return error("密码不能少于6位");
            User u = newUser(phone, true, c.get("imei"));
            u.pwdHash = pwdHash(pwd);
            phoneUsers.put(phone, u);
            sentCodes.remove(phone);   // a code registers once
            return ok("注册成功", issueLogin(u));
        }
    }

    private Reply login(Call c) throws Exception {
        String phone = c.get("phone");
        if (!signOk(phone, c.get("sign"))) return error("签名错误");
        synchronized (this) {
            User u = phoneUsers.get(phone);
            if (u == null || !u.pwdHash.equals(pwdHash(c.get("pwd")))) return error("手机号或密码错误");
            if (!c.get("imei").isEmpty()) u.imei = c.get("imei");
            return ok("登录成功", issueLogin(u));
        }
    }

    private Reply imeiLogin(Call c) throws Exception {
        String imei = c.get("imei");
        if (!signOk(imei, c.get("sign"))) return error("签名错误");
        if (imei.isEmpty()) return error("设备号不能为空");
        synchronized (this) {
            User u = guestUsers.get(imei);
            if (u == null) {
                u = newUser("游客", false, imei);
                guestUsers.put(imei, u);
            }
            return ok("登录成功", issueLogin(u));
        }
    }

    /** Fresh token; the login_key stays the same (it is only renewed by a full login). */
    private Reply autoLogin(Call c) {
        String phone = c.get("phone");
        String key = c.get("login_key");
        synchronized (this) {
            if (!phone.isEmpty() && !key.isEmpty()) {
                for (User u : users.values()) {
                    if (phone.equals(u.phone) && key.equals(u.loginKey)) {
                        return ok("登录成功", userModel(u, newSession(u)));
                    }
                }
            }
        }
        return envelope(404, "登录已失效，请重新登录", null);
    }

    private synchronized Reply userInfo(Call c) {
        return ok("获取成功", userModel(c.user, c.token));
    }

    private synchronized Reply lingqu(Call c) {
        User u = c.user;
        if (!"2".equals(u.lingquStatus)) return error("已经领取过了");
        u.lingquStatus = "1";
        JsonObject userCfg = data.getAsJsonObject("user");
        int days = userCfg.has("lingqu_days") ? userCfg.get("lingqu_days").getAsInt() : 1;
        u.expire = later(u.expire, now()).plusDays(days);
        return ok("领取成功", userModel(u, c.token));
    }

    private synchronized Reply logout(Call c) {
        if (!c.token.isEmpty()) sessions.remove(c.token);
        return envelope(1, "退出成功", null);
    }

    private synchronized Reply feedback(Call c) {
        String content = c.get("content").trim();
        if (content.isEmpty()) return error("反馈内容不能为空");
        feedbackContents.add(content);
        return envelope(1, "感谢您的反馈", null);
    }

    // ------------------------------------------------------------------ feed / notices / pay

    private Reply indexList() throws Exception {
        JsonObject idx = data.getAsJsonObject("index");
        JsonObject update = idx.getAsJsonObject("update");
        JsonObject d = new JsonObject();
        d.add("adv", resolve(idx.get("adv")));
        d.add("vlist", resolve(idx.get("vlist")));
        d.add("shortcut", resolve(idx.get("shortcut")));
        d.addProperty("kf", aes(resolve(str(idx, "kf"))));
        d.addProperty("help", aes(resolve(str(idx, "help"))));
        d.add("share", resolve(idx.get("share")));
        JsonObject info = new JsonObject();
        info.addProperty("stit", aes(str(update, "version")));
        info.addProperty("ddd", aes(resolve(str(update, "apk_url"))));
        info.addProperty("tit", aes(resolve(str(update, "title"))));
        info.addProperty("desc", aes(resolve(str(update, "message"))));
        d.add("info", info);
        d.add("showPlayJs", resolve(idx.get("showPlayJs")));
        d.addProperty("web_js_reg_hwyx", resolve(str(idx, "web_js_reg_hwyx")));
        return ok("获取成功", d);
    }

    private Reply sysNotices() {
        JsonObject d = new JsonObject();
        d.add("items", resolve(data.get("notices")));
        return ok("获取成功", d);
    }

    private Reply payConfig() {
        JsonObject pay = data.getAsJsonObject("pay");
        JsonObject d = new JsonObject();
        d.addProperty("notice", resolve(str(pay, "notice")));
        d.addProperty("service_link", resolve(str(pay, "service_link")));
        JsonArray zfconf = new JsonArray();
        for (JsonElement e : pay.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject z = new JsonObject();
            for (String key : new String[]{"zf_type", "zf_title", "zf_desc", "icon", "show", "open_type"}) {
                z.addProperty(key, resolve(str(o, key)));
            }
            zfconf.add(z);
        }
        d.add("zfconf", zfconf);
        return ok("获取成功", d);
    }

    private Reply addOrder(Call c) {
        JsonObject option = payOption(c.get("zf_type"));
        if (option == null) return error("支付方式不存在");
        Order order;
        synchronized (this) {
            LocalDateTime now = now();
            String oid = "CP" + OID_TIME.format(now) + String.format(Locale.ROOT, "%04d", nextOrder++);
            order = new Order(oid, c.user.uid, option);
            orders.put(oid, order);
        }
        JsonObject zhifu = new JsonObject();
        zhifu.addProperty("pay_url", baseUrl + "pay/" + order.oid);
        zhifu.addProperty("open_type", Integer.parseInt(str(option, "open_type")));
        zhifu.addProperty("pay_type", str(option, "pay_type"));
        zhifu.addProperty("pay_method", str(option, "pay_method"));
        JsonObject d = new JsonObject();
        d.addProperty("oid", order.oid);
        d.addProperty("ok_val", "已完成付款");
        d.addProperty("return_title", "支付确认");
        d.addProperty("return_content", "请确认是否已完成付款");
        d.add("zhifu_cf", zhifu);
        return ok("下单成功", d);
    }

    private synchronized Reply orderStatus(Call c) {
        Order order = orders.get(c.get("order_id"));
        if (order == null || !order.uid.equals(c.user.uid)) return error("订单不存在");
        User u = c.user;
        JsonObject d = new JsonObject();
        d.addProperty("pay_status", order.paid ? 1 : 0);
        d.addProperty("oid", order.oid);
        d.addProperty("expire_time", TIME.format(u.expire));
        d.addProperty("vip_expire_time", TIME.format(u.expire));
        d.addProperty("name", u.bound ? u.phone : "游客" + u.no);
        d.addProperty("header_img", str(data.getAsJsonObject("user"), "header_img"));
        return ok(order.paid ? "支付成功" : "未支付", d);
    }

    // ------------------------------------------------------------------ parse (AES body, no envelope)

    private Reply parse(Call c) throws Exception {
        boolean vip;
        synchronized (this) {
            vip = c.user.expire.isAfter(now());
        }
        JsonObject answer = new JsonObject();
        String url = c.get("url").trim();
        if (!vip) {
            answer.addProperty("code", 0);
            answer.addProperty("code_str", "VIP已过期，请续期后观看");
        } else if (url.isEmpty()) {
            answer.addProperty("code", 0);
            answer.addProperty("code_str", "视频地址不能为空");
        } else {
            JsonObject video = new JsonObject();
            String lower = url.toLowerCase(Locale.ROOT);
            int cut = indexOfAny(lower, '?', '#');
            String urlPath = cut < 0 ? lower : lower.substring(0, cut);
            if (urlPath.endsWith(".mp4") || urlPath.endsWith(".m3u8")) {
                video.addProperty("type", "mp4");
                video.addProperty("file", url);
            } else {
                String encoded = URLEncoder.encode(url, StandardCharsets.UTF_8);
                JsonArray files = new JsonArray();
                for (JsonElement t : data.getAsJsonArray("parse_lines")) {
                    files.add(resolve(t.getAsString()).replace("{url}", encoded));
                }
                video.addProperty("type", "web");
                video.add("file", files);
            }
            JsonObject d = new JsonObject();
            d.add("video", video);
            answer.addProperty("code", 1);
            answer.add("data", d);
        }
        byte[] body = aes(GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        return new Reply(200, "text/plain; charset=utf-8", body, answer.get("code").getAsInt());
    }

    // ------------------------------------------------------------------ state helpers (call with "this" held)

    private User newUser(String phone, boolean bound, String imei) {
        String no;
        do {
            no = String.valueOf(100000 + random.nextInt(900000));
        } while (!usedNos.add(no));
        User u = new User(String.valueOf(nextUid++), no, phone, bound, imei, now());
        users.put(u.uid, u);
        return u;
    }

    /** A login: a fresh token and a fresh login_key. */
    private JsonObject issueLogin(User u) {
        u.loginKey = randomHex(16);
        return userModel(u, newSession(u));
    }

    private String newSession(User u) {
        String token = randomHex(16);
        sessions.put(token, new Session(u.uid, Instant.now().plus(TOKEN_TTL)));
        return token;
    }

    private synchronized User userOfToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Session s = sessions.get(token);
        if (s == null) return null;
        if (!Instant.now().isBefore(s.expiresAt)) return null;
        return users.get(s.uid);
    }

    private JsonObject userModel(User u, String token) {
        JsonObject userCfg = data.getAsJsonObject("user");
        JsonObject m = new JsonObject();
        m.addProperty("uid", u.uid);
        m.addProperty("no", u.no);
        m.addProperty("phone", u.phone);
        m.addProperty("imei", u.imei == null ? "" : u.imei);
        m.addProperty("isbind", u.bound ? "1" : "0");
        m.addProperty("lingqu_status", u.lingquStatus);
        m.addProperty("vip_expire_time", expireText(u));
        m.addProperty("expire_time", expireText(u));
        m.addProperty("header_img", str(userCfg, "header_img"));
        m.addProperty("token", token);
        m.addProperty("login_key", u.loginKey);
        m.addProperty("use_status", "1");
        m.addProperty("tit", str(userCfg, "tit"));
        return m;
    }

    private static String expireText(User u) {
        return TIME.format(u.expire);
    }

    private JsonObject payOption(String zfType) {
        for (JsonElement e : data.getAsJsonObject("pay").getAsJsonArray("options")) {
            if (str(e.getAsJsonObject(), "zf_type").equals(zfType)) return e.getAsJsonObject();
        }
        return null;
    }

    // ------------------------------------------------------------------ answers

    private static Reply envelope(int code, String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("code_str", message);
        o.add("data", payload == null ? com.google.gson.JsonNull.INSTANCE : payload);
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8), code);
    }

    private static Reply ok(String message, JsonElement payload) {
        return envelope(1, message, payload);
    }

    private static Reply error(String message) {
        return envelope(0, message, null);
    }

    private static Reply text(int status, String contentType, String body) {
        return new Reply(status, contentType, body.getBytes(StandardCharsets.UTF_8), status);
    }

    // ------------------------------------------------------------------ request params

    /** Query params, then form params of the (urlencoded) body, UTF-8. */
    private static Map<String, String> readParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException bad) {
                into.put(k, v);
            }
        }
    }

    // ------------------------------------------------------------------ crypto

    /** Base64 (standard, no line breaks) of AES/ECB/PKCS5Padding with the data file's key. */
    private String aes(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** sign = upper-case hex MD5 (UTF-8) of text + salt. */
    private boolean signOk(String text, String sign) throws Exception {
        return md5Upper(text + signSalt).equals(sign);
    }

    private static String md5Upper(String s) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))).toUpperCase(Locale.ROOT);
    }

    private static String pwdHash(String pwd) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(("colaplay:" + pwd).getBytes(StandardCharsets.UTF_8)));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
        return sb.toString();
    }

    // ------------------------------------------------------------------ data file

    private static JsonObject loadData() throws IOException {
        InputStream in = ColaplayApiServer.class.getResourceAsStream(DATA_RESOURCE);
        if (in == null) throw new IOException(DATA_RESOURCE + " not found beside " + ColaplayApiServer.class.getName());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** A copy of the element with {base} / {base_re} replaced in every string. */
    private JsonElement resolve(JsonElement e) {
        if (e == null || e.isJsonNull()) return com.google.gson.JsonNull.INSTANCE;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), resolve(x.getValue()));
            return o;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isString() ? new JsonPrimitive(resolve(p.getAsString())) : p;
    }

    private String resolve(String s) {
        return s.replace("{base_re}", baseRegex).replace("{base}", baseUrl);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ------------------------------------------------------------------ misc

    private static LocalDateTime now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
    }

    private static LocalDateTime later(LocalDateTime a, LocalDateTime b) {
        return a.isAfter(b) ? a : b;
    }

    private static int indexOfAny(String s, char a, char b) {
        int i = s.indexOf(a), j = s.indexOf(b);
        if (i < 0) return j;
        if (j < 0) return i;
        return Math.min(i, j);
    }

    /** Escapes regex metacharacters one by one (valid in Java and JavaScript regexes, unlike \Q..\E). */
    private static String regexEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if ("\\^$.|?*+()[]{}/".indexOf(ch) >= 0) sb.append('\\');
            sb.append(ch);
        }
        return sb.toString();
    }

    /** About 200 KB of deterministic bytes (a zip-like header, then a fixed xorshift stream). */
    private static byte[] generateApk() {
        byte[] b = new byte[APK_SIZE];
        byte[] head = "PK\u0003\u0004colaplay-stand-in-apk".getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, b, 0, head.length);
        long x = 0x2545F4914F6CDD1DL;
        for (int i = head.length; i < b.length; i++) {
            x ^= x << 13;
            x ^= x >>> 7;
            x ^= x << 17;
            b[i] = (byte) x;
        }
        return b;
    }
}
