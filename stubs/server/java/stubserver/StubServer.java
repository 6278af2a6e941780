/*
 * Stub server: a small working replacement of the 同乐营 app's backend (HTTPConstants.BASE_URL:
 * SMS codes, phone and WeChat login with access keys and signed /ws/ calls, profiles, travellers,
 * the product catalogue, orders, ticket validation, version check and update file, the
 * /appFront product pages, Alipay / WeChat pay signing and the providers' pay notification).
 * It also stands in for the Aliyun OSS object store the avatar upload goes to (path-style
 * PUT/GET /tongleying/<key>, checked against the STS credentials it issued) and for the WeChat
 * user-info endpoint (/sns/userinfo). JDK HttpServer + Gson; catalogue from /catalogue.json.
 *
 * Run: mvn -B -q test-compile exec:java -Dexec.args=8080
 * Tests: StubServer server = StubServer.start(0); ... server.baseUrl() ... server.stop();
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {

    public static final String BUCKET = "tongleying";
    private static final String MERCHANT_KEY = "stubserver-wxpay-api-key-0000001";
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final int CHILD_UNDER_AGE = 12;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A refusal: answered in the envelope with retCode != "0" and a Chinese retMsg. */
    private static final class Refuse extends RuntimeException {
        final String code;

        Refuse(String code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private static final class User {
        String id, openid, nickname, logo;
        String phone = "", sex = "", birthday = "";
        final List<Traveller> travellers = new ArrayList<>();
    }

    private static final class Traveller {
        String id, name, sex, birthday;
    }

    /** One part of an order that a shop validates: the package, or one through ticket. */
    private static final class Item {
        String relId, productId, title, shopId, validateCode;
        String validateFlag = "0";
    }

    /** status: 1 unpaid, 2 paid / not travelled, 4 finished. Prices in fen. */
    private static final class Order {
        String id, code, userId, productType, productId, title, imageURL, contact, tel, remarks, skuId, prepayId;
        String useDate = "";
        long price, date;
        int status = 1;
        int skuNum;
        final List<Item> items = new ArrayList<>();
        final JsonArray travellers = new JsonArray();
    }

    private final Catalogue cat;
    private final HttpServer http;
    private final ExecutorService pool;
    private final boolean verbose;
    private final KeyPair alipayKeys;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String[]> keys = new HashMap<>();           // accessKeyID -> {userId, secret}
    private final Map<String, String[]> smsCodes = new HashMap<>();       // phone -> {code, issued millis}
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> sold = new HashMap<>();            // skuId / ticket id -> sold
    private final Map<String, JsonObject> weChatProfiles = new HashMap<>();
    private final Map<String, String> weChatTokens = new HashMap<>();     // openid -> access_token
    private final Map<String, String[]> ossCredentials = new HashMap<>(); // id -> {secret, token, expiry}
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> lastParams = new ConcurrentHashMap<>();
    private volatile String newestVersion;
    private volatile String newestDetail;
    private int seq = 1000;

    private StubServer(int port, boolean verbose) throws IOException {
        this.cat = Catalogue.load("/catalogue.json");
        this.verbose = verbose;
        this.newestVersion = cat.version.versionName;
        this.newestDetail = cat.version.versionDetail;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            this.alipayKeys = g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        this.http = HttpServer.create(new InetSocketAddress(port), 0);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ------------------------------------------------------------------ public API (tests, main)

    /** Starts a server on the port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, false);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        StubServer server = new StubServer(port, true);
        System.out.println("[stub-server] listening on " + server.baseUrl() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued to the phone (also printed on the console), or null. */
    public String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** Sets the newest version that NEW_VERSION answers. */
    public void setNewestVersion(String versionName, String versionDetail) {
        newestVersion = versionName;
        newestDetail = versionDetail;
    }

    /** The profile of the user with this phone number or WeChat openid, as getPersonInfo answers it. */
    public synchronized JsonObject profile(String phoneOrOpenid) {
        User u = findUser(phoneOrOpenid);
        return u == null ? null : profileJson(u);
    }

    /** The user's travellers, as qryPedestrian answers them. */
    public synchronized JsonArray travellers(String phoneOrOpenid) {
        User u = findUser(phoneOrOpenid);
        return u == null ? new JsonArray() : travellersJson(u);
    }

    /** Details (as queryUserOrderDetail) of all the user's orders, newest first, with orderStatus. */
    public synchronized JsonArray orders(String phoneOrOpenid) {
        JsonArray list = new JsonArray();
        User u = findUser(phoneOrOpenid);
        if (u != null) {
            for (Order o : ordersOf(u, 0)) {
                list.add(detailJson(o));
            }
        }
        return list;
    }

    /** Places left of a package day (skuId) or a through ticket (its productId). */
    public synchronized int stockLeft(String skuOrTicketId) {
        Catalogue.Ticket t = cat.ticket(skuOrTicketId);
        if (t != null) {
            return t.stockNum - sold.getOrDefault(t.productId, 0);
        }
        Catalogue.Sku s = cat.sku(skuOrTicketId, LocalDate.now());
        return s == null ? 0 : s.pkg.stockNum - sold.getOrDefault(s.id(), 0);
    }

    /** An object stored in the OSS stand-in (key without the bucket), or null. */
    public byte[] storedObject(String key) {
        return objects.get(key);
    }

    /** The merged query and body parameters of the last request to the path, or null. */
    public JsonObject lastRequest(String path) {
        JsonObject p = lastParams.get(path);
        return p == null ? null : p.deepCopy();
    }

    private User findUser(String phoneOrOpenid) {
        for (User u : users.values()) {
            if (phoneOrOpenid.equals(u.phone) || phoneOrOpenid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ request handling

    private static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final String base;
        final JsonObject p = new JsonObject();

        Req(HttpExchange ex, byte[] body) {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            this.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            form(ex.getRequestURI().getRawQuery(), p);
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{")) {
                try {
                    for (Map.Entry<String, JsonElement> e : unwrap(JsonParser.parseString(s)).getAsJsonObject().entrySet()) {
                        p.add(e.getKey(), e.getValue());
                    }
                } catch (JsonParseException | IllegalStateException e) {
                    throw new Refuse("1", "参数错误");
                }
            } else if (!s.isEmpty()) {
                form(s, p);
            }
        }

        private static void form(String q, JsonObject into) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                into.addProperty(k, v);
            }
        }

        String str(String k) {
            return str(p, k);
        }

        static String str(JsonObject o, String k) {
            JsonElement e = o.get(k);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String k, String msg) {
            String v = str(k);
            refuseIf(v == null || v.trim().isEmpty(), msg);
            return v.trim();
        }

        int num(String k, int def) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            return toInt(v, "参数错误");
        }

        /** A JSON array parameter (also when sent as JSON text); elements as objects. */
        List<JsonObject> objects(String k) {
            JsonElement e = p.get(k);
            List<JsonObject> list = new ArrayList<>();
            if (e == null || e.isJsonNull()) {
                return list;
            }
            try {
                if (e.isJsonPrimitive()) {
                    e = unwrap(JsonParser.parseString(e.getAsString()));
                }
                for (JsonElement el : e.getAsJsonArray()) {
                    if (el.isJsonPrimitive()) {
                        el = unwrap(JsonParser.parseString(el.getAsString()));
                    }
                    list.add(el.getAsJsonObject());
                }
            } catch (JsonParseException | IllegalStateException ex) {
                throw new Refuse("1", "参数错误");
            }
            return list;
        }

        List<String> headers(String name) {
            List<String> values = new ArrayList<>();
            List<String> raw = ex.getRequestHeaders().get(name);
            if (raw != null) {
                for (String v : raw) {
                    for (String part : v.split(",")) {
                        if (!part.trim().isEmpty()) {
                            values.add(part.trim());
                        }
                    }
                }
            }
            return values;
        }
    }

    /** Replaces {"nameValuePairs":{...},...} (a JSONObject serialised by xUtils under Robolectric, static fields too) by {...}. */
    static JsonElement unwrap(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement el : e.getAsJsonArray()) {
                a.add(unwrap(el));
            }
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("nameValuePairs") && o.get("nameValuePairs").isJsonObject()) {
                return unwrap(o.get("nameValuePairs"));
            }
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                copy.add(entry.getKey(), unwrap(entry.getValue()));
            }
            return copy;
        }
        return e;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/img/")) {
                image(ex, path.substring(5));
            } else if (path.startsWith("/" + BUCKET + "/")) {
                oss(ex, path.substring(BUCKET.length() + 2), body);
            } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", emptyZip());
            } else {
                Req r = new Req(ex, body);
                lastParams.put(path, r.p.deepCopy());
                synchronized (this) {
                    route(r);
                }
            }
        } catch (Refuse e) {
            log(ex, e.code + " " + e.getMessage());
            JsonObject result = obj("retCode", e.code, "retMsg", e.getMessage());
            sendJson(ex, obj("result", result, "data", ""));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            sendText(ex, 500, "服务器错误: " + e);
        } finally {
            ex.close();
        }
    }

    private void route(Req r) throws IOException {
        switch (r.path) {
            case "/appFront":
                appFront(r);
                return;
            case "/sns/userinfo":
                sendJson(r.ex, snsUserInfo(r));
                return;
            case "/order/prepay/alipay/sign":
            case "/order/prepay/wxpay/sign":
                prepay(r);
                return;
            case "/pay/notify":
                payNotify(r);
                return;
            default:
                Object data = api(r);
                log(r.ex, "0");
                sendJson(r.ex, obj("result", obj("retCode", "0", "retMsg", "成功"), "data", data));
        }
    }

    private Object api(Req r) {
        switch (r.path) {
            case "/sms/getReCaptcha":
                return sendSms(r);
            case "/ws/getSecurityKey":
                return phoneLogin(r);
            case "/the3partyAuth":
                return weChatLogin(r);
            case "/common/getNewerVersion":
                return obj("versionName", newestVersion, "versionDetail", newestDetail,
                        "updateUrl", r.base + "/download/tongleying-" + newestVersion + ".apk");
            case "/common/getArea":
                return areas(r);
            case "/v1.0/product/getProductList":
                return productList(r, false);
            case "/v1.0/product/getDiscoveryProductList":
                return productList(r, true);
            case "/v1.0/product/getProductListByday":
                return productsOfDay(r);
            case "/v1.0/product/getProductNumCnt":
                return dayCounts(r);
            case "/v1.0/product/getProductDetail":
                return productDetail(r);
            case "/v1.0/product/getPackageDetail":
                return packageDays(r);
            case "/v1.0/product/getThroughTicketDetail":
                return tickets(r);
            default:
                break;
        }
        if (!r.path.startsWith("/ws/")) {
            throw new Refuse("404", "接口不存在");
        }
        User u = auth(r);
        switch (r.path) {
            case "/ws/v1.0/user/getPersonInfo":
                return profileJson(u);
            case "/ws/v1.0/user/modifyPersonInfo":
                return modifyProfile(r, u);
            case "/ws/v1.0/user/bindNewPhone":
                return bindPhone(r, u);
            case "/ws/v1.0/user/qryPedestrian":
                return travellersJson(u);
            case "/ws/v1.0/user/addPedestrian":
                return saveTraveller(r, u, new Traveller());
            case "/ws/v1.0/user/modPedestrian":
                return saveTraveller(r, u, traveller(u, r.need("id", "出行人不存在")));
            case "/ws/v1.0/user/delPedestrian":
                u.travellers.remove(traveller(u, r.need("pedestrianId", "出行人不存在")));
                return "";
            case "/ws/oss/getStsSecretToken":
                return ossToken(r);
            case "/ws/v1.0/order/submit":
                return "1".equals(r.str("productType")) ? submitTickets(r, u) : submitPackage(r, u);
            case "/ws/v1.0/order/queryUserOrder":
                return orderList(r, u);
            case "/ws/v1.0/order/queryUserOrderDetail":
                return detailJson(order(u, r.need("orderId", "订单不存在")));
            case "/ws/v1.0/order/deleteUserOrder":
                return deleteOrder(r, u);
            case "/ws/v1.0/order/queryUserShopOrder":
                return shopOrders(r, u);
            case "/ws/v1.0/order/validateUserOrder":
                return validate(r, u);
            default:
                throw new Refuse("404", "接口不存在");
        }
    }

    /** Checks Authorization: <accessKeyID>:Base64(HMAC-SHA256(secret, METHOD + path + Datetime)). */
    private User auth(Req r) {
        String datetime = r.ex.getRequestHeaders().getFirst("Datetime");
        for (String a : r.headers("Authorization")) {
            int colon = a.indexOf(':');
            String[] key = colon > 0 ? keys.get(a.substring(0, colon)) : null;
            if (key == null || datetime == null) {
                continue;
            }
            byte[] expected = hmac("HmacSHA256", key[1], r.method + r.path + datetime).getBytes(StandardCharsets.UTF_8);
            if (MessageDigest.isEqual(expected, a.substring(colon + 1).getBytes(StandardCharsets.UTF_8))) {
                return users.get(key[0]);
            }
        }
        throw new Refuse("401", "请先登录");
    }

    // ------------------------------------------------------------------ SMS, login, profile

    private Object sendSms(Req r) {
        String phone = r.need("phoneNum", "请输入手机号");
        refuseIf(!PHONE.matcher(phone).matches(), "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        lastSms.put(phone, code);
        System.out.println("[stub-server] 短信验证码 " + phone + ": " + code);
        return "";
    }

    private void useCode(String phone, String code) {
        String[] issued = smsCodes.get(phone);
        refuseIf(issued == null, "请先获取验证码");
        if (System.currentTimeMillis() - Long.parseLong(issued[1]) > CODE_LIFETIME_MS) {
            smsCodes.remove(phone);
            throw new Refuse("1", "验证码已过期，请重新获取");
        }
        refuseIf(!issued[0].equals(code), "验证码错误");
        smsCodes.remove(phone);
    }

    /** PHONE_LOGIN: Authorization Base64(phone):Base64(code), possibly beside a stale signed one. */
    private Object phoneLogin(Req r) {
        String phone = r.str("phoneNum") == null ? null : r.str("phoneNum").trim();
        String code = null;
        for (String a : r.headers("Authorization")) {
            int colon = a.indexOf(':');
            String p = colon > 0 ? fromBase64(a.substring(0, colon)) : null;
            String c = colon > 0 ? fromBase64(a.substring(colon + 1)) : null;
            if (p != null && c != null && PHONE.matcher(p.trim()).matches() && (phone == null || phone.equals(p.trim()))) {
                phone = p.trim();
                code = c.trim();
                break;
            }
        }
        refuseIf(phone == null || phone.isEmpty(), "请输入手机号");
        refuseIf(code == null || code.isEmpty(), "请输入验证码");
        useCode(phone, code);
        User u = findUser(phone);
        if (u == null) {
            u = newUser(r);
            u.phone = phone;
            u.nickname = phone;
        }
        return issueKeys(u);
    }

    private User newUser(Req r) {
        User u = new User();
        u.id = "U" + (++seq);
        u.logo = r.base + "/img/avatar-" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    private Object issueKeys(User u) {
        String id = "AK" + hex(randomBytes(8));
        String secret = hex(randomBytes(16));
        keys.put(id, new String[]{u.id, secret});
        return obj("accessKeyID", id, "secretKey", secret);
    }

    /** Stands in for WeChat's GET /sns/userinfo: the profile of the openid the sign-in stand-in made up. */
    private JsonObject snsUserInfo(Req r) {
        String token = r.str("access_token");
        String openid = r.str("openid");
        if (token == null || token.isEmpty()) {
            return obj("errcode", 41001, "errmsg", "access_token missing");
        }
        if (openid == null || openid.isEmpty()) {
            return obj("errcode", 41009, "errmsg", "missing openid");
        }
        weChatTokens.put(openid, token);
        return weChatProfiles.computeIfAbsent(openid, id -> obj(
                "openid", id,
                "nickname", "微信用户" + (id.length() > 4 ? id.substring(id.length() - 4) : id),
                "sex", 1, "province", "上海", "city", "上海", "country", "中国",
                "headimgurl", r.base + "/img/avatar-wx" + Math.abs(id.hashCode()) + ".png",
                "privilege", new JsonArray(),
                "unionid", "un" + hex(sha256(id)).substring(0, 26))).deepCopy();
    }

    /** WEI_CHAT_LOGIN: the openid with the access token WeChat answered its profile for. */
    private Object weChatLogin(Req r) {
        String openid = r.need("openid", "微信授权失败，请重试");
        refuseIf(!r.need("access_token", "微信授权失败，请重试").equals(weChatTokens.get(openid)), "微信授权失败，请重试");
        User u = findUser(openid);
        if (u == null) {
            JsonObject wx = weChatProfiles.get(openid);
            u = newUser(r);
            u.openid = openid;
            String nickname = r.str("nickname");
            u.nickname = nickname != null && !nickname.isEmpty() ? nickname : Req.str(wx, "nickname");
            String logo = r.str("headimgurl");
            if (logo != null && !logo.isEmpty()) {
                u.logo = logo;
            }
            String sex = r.str("sex");
            u.sex = "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "";
        }
        return issueKeys(u);
    }

    private JsonObject profileJson(User u) {
        return obj("phoneNum", u.phone, "userNickname", u.nickname, "userLogo", u.logo,
                "sex", u.sex, "birthday", u.birthday);
    }

    private Object modifyProfile(Req r, User u) {
        String nickname = r.need("userNickname", "昵称不能为空");
        refuseIf(nickname.length() > 20, "昵称不能超过20个字");
        String sex = sexLabel(r.str("sex"));
        refuseIf(sex == null, "请选择性别");
        String birthday = pastDate(r.str("birthday"), "请选择正确的生日");
        u.nickname = nickname;
        u.sex = sex;
        u.birthday = birthday;
        String logo = r.str("userLogo");
        if (logo != null && !logo.trim().isEmpty()) {
            u.logo = logo.trim();
        }
        return profileJson(u);
    }

    private Object bindPhone(Req r, User u) {
        String phone = r.need("phoneNum", "请输入手机号");
        refuseIf(!PHONE.matcher(phone).matches(), "手机号格式不正确");
        String code = r.need("codeStr", "请输入验证码");
        refuseIf(phone.equals(u.phone), "新手机号与当前手机号相同");
        refuseIf(findUser(phone) != null, "该手机号已被其他账号绑定");
        useCode(phone, code);
        if (u.phone.equals(u.nickname)) {
            u.nickname = phone;
        }
        u.phone = phone;
        return profileJson(u);
    }

    // ------------------------------------------------------------------ travellers

    private Traveller traveller(User u, String id) {
        for (Traveller t : u.travellers) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        throw new Refuse("1", "出行人不存在");
    }

    private static String travellerType(Traveller t) {
        int age = Period.between(LocalDate.parse(t.birthday), LocalDate.now()).getYears();
        return age < CHILD_UNDER_AGE ? "0" : "1";
    }

    private JsonArray travellersJson(User u) {
        JsonArray list = new JsonArray();
        for (Traveller t : u.travellers) {
            list.add(travellerJson(u, t));
        }
        return list;
    }

    private JsonObject travellerJson(User u, Traveller t) {
        return obj("id", t.id, "name", t.name, "sex", t.sex, "birthday", t.birthday,
                "type", travellerType(t), "userId", u.id, "validFlag", "1");
    }

    private Object saveTraveller(Req r, User u, Traveller t) {
        String name = r.need("name", "请输入出行人姓名");
        refuseIf(name.length() > 20, "姓名不能超过20个字");
        String sex = sexLabel(r.str("sex"));
        refuseIf(sex == null, "请选择性别");
        String birthday = pastDate(r.str("birthday"), "请选择正确的出生日期");
        t.name = name;
        t.sex = "男".equals(sex) ? "1" : "0";
        t.birthday = birthday;
        if (t.id == null) {
            t.id = "TP" + (++seq);
            u.travellers.add(t);
        }
        return travellerJson(u, t);
    }

    private static String sexLabel(String sex) {
        String s = sex == null ? "" : sex.trim();
        return "男".equals(s) || "1".equals(s) ? "男" : "女".equals(s) || "0".equals(s) ? "女" : null;
    }

    private static String pastDate(String value, String msg) {
        try {
            LocalDate d = LocalDate.parse(value == null ? "" : value.trim());
            refuseIf(d.isAfter(LocalDate.now()), msg);
            return d.toString();
        } catch (DateTimeParseException e) {
            throw new Refuse("1", msg);
        }
    }

    // ------------------------------------------------------------------ catalogue

    private static String abs(String base, String path) {
        return path.startsWith("/") ? base + path : path;
    }

    private boolean skuOpen(Catalogue.Sku s) {
        return s.pkg.stockNum - sold.getOrDefault(s.id(), 0) > 0;
    }

    private boolean onSale(Catalogue.Product p, LocalDate day) {
        for (Catalogue.Pkg k : p.packages) {
            if (Catalogue.scheduled(k, day, LocalDate.now()) && skuOpen(new Catalogue.Sku(k, day))) {
                return true;
            }
        }
        return false;
    }

    /** The lowest price the app shows for a package from today on (fen). */
    private long lowest(Catalogue.Pkg k) {
        LocalDate today = LocalDate.now();
        long min = Long.MAX_VALUE;
        for (Catalogue.Sku s : Catalogue.skus(k, today, cat.lastDay(today), today)) {
            min = Math.min(min, s.shown());
        }
        return min == Long.MAX_VALUE ? 0 : min;
    }

    private long lowest(Catalogue.Product p) {
        long min = Long.MAX_VALUE;
        for (Catalogue.Pkg k : p.packages) {
            long v = lowest(k);
            if (v > 0) {
                min = Math.min(min, v);
            }
        }
        return min == Long.MAX_VALUE ? 0 : min;
    }

    private JsonObject itemJson(Req r, Catalogue.Product p) {
        JsonArray tags = new JsonArray();
        for (String t : p.tags) {
            tags.add(obj("tagName", t));
        }
        return obj("productId", p.productId, "title", p.title, "description", p.description,
                "price", String.valueOf(lowest(p)), "imageURL", abs(r.base, p.images.get(0)), "tagList", tags);
    }

    private JsonObject page(Req r, List<JsonObject> all) {
        int pageNo = r.num("pageNo", 1);
        int pageSize = r.num("pageSize", 16);
        refuseIf(pageNo < 1 || pageSize < 1 || pageSize > 100, "参数错误");
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            list.add(all.get(i));
        }
        return obj("count", String.valueOf(all.size()), "list", list);
    }

    /** GETPRODUCTLIST (columnType / columnId optional) and GETDISCOVERPRODUCTLIST (type, columnId optional). */
    private Object productList(Req r, boolean discovery) {
        String column = r.str("columnId") != null ? r.str("columnId") : r.str("columnType");
        Integer col = column == null || column.isEmpty() ? null : toInt(column, "参数错误");
        Integer type = discovery && r.str("type") != null && !r.str("type").isEmpty() ? r.num("type", 0) : null;
        LocalDate today = LocalDate.now();
        List<JsonObject> all = new ArrayList<>();
        for (Catalogue.Product p : cat.products) {
            boolean open = false;
            for (LocalDate d = today; !open && !d.isAfter(cat.lastDay(today)); d = d.plusDays(1)) {
                open = onSale(p, d);
            }
            if (open && (col == null || p.columns.contains(col)) && (type == null || p.types.contains(type))) {
                all.add(itemJson(r, p));
            }
        }
        return page(r, all);
    }

    private static LocalDate day(String value) {
        try {
            return LocalDate.parse(value.length() > 10 ? value.substring(0, 10) : value);
        } catch (DateTimeParseException e) {
            throw new Refuse("1", "日期格式不正确");
        }
    }

    private Object productsOfDay(Req r) {
        LocalDate d = day(r.need("day", "请选择日期"));
        List<JsonObject> all = new ArrayList<>();
        for (Catalogue.Product p : cat.products) {
            if (onSale(p, d)) {
                all.add(itemJson(r, p));
            }
        }
        return page(r, all);
    }

    /** GETPRODUCTNUMCNT: days of the month ("yyyy-MM" or a date in it) with their product counts. */
    private Object dayCounts(Req r) {
        String month = r.need("month", "请选择月份");
        YearMonth ym;
        try {
            ym = YearMonth.parse(month.length() >= 7 ? month.substring(0, 7) : month);
        } catch (DateTimeParseException e) {
            throw new Refuse("1", "日期格式不正确");
        }
        JsonArray list = new JsonArray();
        for (LocalDate d = ym.atDay(1); !d.isAfter(ym.atEndOfMonth()); d = d.plusDays(1)) {
            int n = 0;
            for (Catalogue.Product p : cat.products) {
                n += onSale(p, d) ? 1 : 0;
            }
            if (n > 0) {
                list.add(obj("month", ym.toString(), "day", d.toString(), "productNum", String.valueOf(n)));
            }
        }
        return list;
    }

    private Object productDetail(Req r) {
        Catalogue.Product p = cat.product(r.need("productId", "产品不存在"));
        refuseIf(p == null, "产品不存在");
        JsonArray imageList = new JsonArray();
        for (String img : p.images) {
            imageList.add(obj("imageURL", abs(r.base, img)));
        }
        JsonArray intros = new JsonArray();
        for (Catalogue.Intro i : p.introductions) {
            intros.add(obj("introType", i.introType, "introTitle", i.introTitle, "introContent", i.introContent));
        }
        LocalDate today = LocalDate.now();
        JsonArray packages = new JsonArray();
        for (Catalogue.Pkg k : p.packages) {
            List<Catalogue.Sku> skus = Catalogue.skus(k, today, cat.lastDay(today), today);
            String dates = skus.isEmpty() ? "暂无" : skus.get(0).date + " 至 " + skus.get(skus.size() - 1).date;
            packages.add(obj("packageId", k.packageId, "packageName", k.packageName, "date", dates,
                    "skuPrice", String.valueOf(lowest(k)), "personType", k.personType));
        }
        Catalogue.Shop s = cat.shop(p.shopId);
        int productNum = 0;
        for (Catalogue.Product other : cat.products) {
            productNum += other.shopId.equals(s.shopId) ? 1 : 0;
        }
        JsonObject shop = obj("shopId", s.shopId, "shopLogo", abs(r.base, s.shopLogo), "shopName", s.shopName,
                "enrollment", String.valueOf(s.enrollment + enrolled(s.shopId)),
                "productNum", String.valueOf(productNum), "shopDetail", s.shopDetail);
        return obj("productId", p.productId, "title", p.title, "description", p.description,
                "price", String.valueOf(lowest(p)), "imageList", imageList, "introductionList", intros,
                "shopManager", shop, "packageList", packages);
    }

    /** People who paid for the shop's packages or tickets. */
    private int enrolled(String shopId) {
        int n = 0;
        for (Order o : orders.values()) {
            if (o.status == 1) {
                continue;
            }
            for (Item i : o.items) {
                if (shopId.equals(i.shopId)) {
                    n += "0".equals(o.productType) ? o.skuNum : 1;
                }
            }
        }
        return n;
    }

    /** GET_PACKAGE_DETAIL: the package's open days in the month of date (a day, or "yyyy-MM"), from today on. */
    private Object packageDays(Req r) {
        Catalogue.Pkg k = cat.pkg(r.need("packageId", "套餐不存在"));
        refuseIf(k == null, "套餐不存在");
        LocalDate today = LocalDate.now();
        String date = r.str("date") == null || r.str("date").trim().isEmpty() ? today.toString() : r.str("date").trim();
        LocalDate from;
        try {
            from = date.length() >= 10 ? day(date) : YearMonth.parse(date).atDay(1);
        } catch (DateTimeParseException e) {
            throw new Refuse("1", "日期格式不正确");
        }
        JsonArray list = new JsonArray();
        for (Catalogue.Sku s : Catalogue.skus(k, from, YearMonth.from(from).atEndOfMonth(), today)) {
            int left = s.pkg.stockNum - sold.getOrDefault(s.id(), 0);
            if (left > 0) {
                list.add(obj("skuId", s.id(), "packageId", k.packageId, "date", s.date.toString(),
                        "adultSkuPrice", String.valueOf(s.adult()), "kidSkuPrice", String.valueOf(s.kid()),
                        "personType", k.personType, "stockNum", String.valueOf(left), "timeSlot", k.timeSlot));
            }
        }
        return list;
    }

    private JsonObject areaJson(Catalogue.Area a) {
        JsonObject o = obj("id", a.id, "parentId", a.parent == null ? "" : a.parent.id, "code", a.id, "name", a.name);
        if (a.children != null && !a.children.isEmpty()) {
            JsonArray children = new JsonArray();
            for (Catalogue.Area c : a.children) {
                children.add(areaJson(c));
            }
            o.add("children", children);
        }
        return o;
    }

    /** GET_AREA: the children (with their subtrees) of the area code; "" is the root: the cities. */
    private Object areas(Req r) {
        String code = r.str("code");
        Catalogue.Area a = code == null || code.trim().isEmpty() ? cat.areas : cat.area(code.trim());
        refuseIf(a == null, "地区不存在");
        JsonArray list = new JsonArray();
        if (a.children != null) {
            for (Catalogue.Area c : a.children) {
                list.add(areaJson(c));
            }
        }
        return list;
    }

    private JsonObject ticketJson(Req r, Catalogue.Ticket t) {
        JsonArray intros = new JsonArray();
        for (Catalogue.Intro i : t.introductions) {
            intros.add(obj("introOrder", i.introOrder, "introTitle", i.introTitle, "introContent", i.introContent));
        }
        return obj("productId", t.productId, "title", t.title, "description", t.description,
                "price", String.valueOf(t.price), "stockNum", String.valueOf(t.stockNum - sold.getOrDefault(t.productId, 0)),
                "imageURL", abs(r.base, t.image), "introductionList", intros, "areaCode", t.areaCode, "shopId", t.shopId);
    }

    /** GET_TAOPIAO_LIST: the through tickets in the area code (any level; the root or "" for all). */
    private Object tickets(Req r) {
        String code = r.str("code") == null || r.str("code").trim().isEmpty() ? cat.areas.id : r.str("code").trim();
        refuseIf(cat.area(code) == null, "地区不存在");
        JsonArray list = new JsonArray();
        for (Catalogue.Ticket t : cat.throughTicket.tickets) {
            if (code.equals(cat.areas.id) || t.areaCode.startsWith(code)) {
                list.add(ticketJson(r, t));
            }
        }
        return obj("productId", cat.throughTicket.productId, "title", cat.throughTicket.title, "list", list);
    }

    // ------------------------------------------------------------------ orders

    private Order newOrder(Req r, User u, String productType) {
        String contact = r.need("contact", "请填写联系人");
        String tel = r.need("contactTelPhone", "请填写联系电话");
        refuseIf(!PHONE.matcher(tel).matches(), "联系电话格式不正确");
        Order o = new Order();
        o.id = String.valueOf(++seq);
        o.code = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id;
        o.userId = u.id;
        o.productType = productType;
        o.contact = contact;
        o.tel = tel;
        o.remarks = r.str("remarks") == null ? "" : r.str("remarks").trim();
        o.date = System.currentTimeMillis();
        return o;
    }

    private Item newItem(Order o, String productId, String title, String shopId, String code) {
        Item i = new Item();
        i.relId = "R" + (++seq);
        i.productId = productId;
        i.title = title;
        i.shopId = shopId;
        i.validateCode = code;
        o.items.add(i);
        return i;
    }

    private Object submitPackage(Req r, User u) {
        refuseIf(!"0".equals(r.str("productType")), "产品类型错误");
        Catalogue.Product p = cat.product(r.need("productId", "产品不存在"));
        refuseIf(p == null, "产品不存在");
        List<JsonObject> products = r.objects("productList");
        refuseIf(products.size() != 1, "请选择套餐和出行日期");
        JsonObject line = products.get(0);
        Catalogue.Sku sku = cat.sku(Req.str(line, "packageSkuId"), LocalDate.now());
        refuseIf(sku == null || sku.pkg.product != p, "所选日期不可预订");
        int num = toInt(Req.str(line, "packageSkuNum"), "请选择出行人");
        long price = toLong(Req.str(line, "packageUnitprice"), "价格错误");
        List<JsonObject> people = r.objects("travelPersonList");
        refuseIf(num < 1 || people.size() != num, "请选择出行人");
        List<Traveller> chosen = new ArrayList<>();
        for (JsonObject tp : people) {
            Traveller t = traveller(u, Req.str(tp, "travelPersonId"));
            refuseIf(chosen.contains(t), "出行人重复");
            String type = travellerType(t);
            refuseIf("1".equals(sku.pkg.personType) && !"0".equals(type), "该套餐仅限儿童参加");
            refuseIf("2".equals(sku.pkg.personType) && !"1".equals(type), "该套餐仅限成人参加");
            chosen.add(t);
        }
        refuseIf(sku.pkg.stockNum - sold.getOrDefault(sku.id(), 0) < num, "库存不足");
        Order o = newOrder(r, u, "0");
        o.productId = p.productId;
        o.title = p.title + "-" + sku.pkg.packageName;
        o.imageURL = abs(r.base, p.images.get(0));
        o.price = price;
        o.skuId = sku.id();
        o.skuNum = num;
        o.useDate = sku.date.toString();
        newItem(o, p.productId, o.title, p.shopId, o.code);
        for (Traveller t : chosen) {
            o.travellers.add(obj("travelPersonId", t.id, "name", t.name, "type", "0".equals(travellerType(t)) ? "儿童" : "成人",
                    "sex", "1".equals(t.sex) ? "男" : "女", "birthday", t.birthday));
        }
        sold.merge(o.skuId, num, Integer::sum);
        orders.put(o.id, o);
        return summaryJson(o);
    }

    private Object submitTickets(Req r, User u) {
        String productId = r.str("productId");
        refuseIf(productId != null && !productId.isEmpty() && !productId.equals(cat.throughTicket.productId), "产品不存在");
        Map<Catalogue.Ticket, Integer> wanted = new LinkedHashMap<>();
        for (JsonObject line : r.objects("productList")) {
            Catalogue.Ticket t = cat.ticket(Req.str(line, "productId"));
            refuseIf(t == null, "门票不存在");
            int n = toInt(Req.str(line, "productNum"), "购买数量不正确");
            refuseIf(n < 1, "购买数量不正确");
            wanted.merge(t, n, Integer::sum);
        }
        refuseIf(wanted.isEmpty(), "请选择您需要的产品");
        for (Map.Entry<Catalogue.Ticket, Integer> e : wanted.entrySet()) {
            refuseIf(e.getKey().stockNum - sold.getOrDefault(e.getKey().productId, 0) < e.getValue(), e.getKey().title + "库存不足");
        }
        Order o = newOrder(r, u, "1");
        o.productId = cat.throughTicket.productId;
        List<String> names = new ArrayList<>();
        for (Map.Entry<Catalogue.Ticket, Integer> e : wanted.entrySet()) {
            Catalogue.Ticket t = e.getKey();
            for (int i = 0; i < e.getValue(); i++) {
                newItem(o, t.productId, t.title, t.shopId, newValidateCode());
            }
            o.price += t.price * e.getValue();
            names.add(t.title + "×" + e.getValue());
            sold.merge(t.productId, e.getValue(), Integer::sum);
        }
        o.title = cat.throughTicket.title + "：" + String.join("、", names);
        o.imageURL = abs(r.base, wanted.keySet().iterator().next().image);
        orders.put(o.id, o);
        return summaryJson(o);
    }

    private String newValidateCode() {
        while (true) {
            String code = String.format("%08d", RANDOM.nextInt(100000000));
            boolean used = false;
            for (Order o : orders.values()) {
                for (Item i : o.items) {
                    used |= code.equals(i.validateCode);
                }
            }
            if (!used) {
                return code;
            }
        }
    }

    private Order order(User u, String orderId) {
        Order o = orders.get(orderId);
        refuseIf(o == null || !o.userId.equals(u.id), "订单不存在");
        return o;
    }

    private List<Order> ordersOf(User u, int status) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id) && (status == 0 || o.status == status)) {
                list.add(0, o);
            }
        }
        return list;
    }

    private JsonObject summaryJson(Order o) {
        Item first = o.items.get(0);
        JsonObject dto = obj("productId", o.productId, "title", "0".equals(o.productType) ? o.title : cat.throughTicket.title,
                "orderProductRelId", first.relId);
        return obj("orderId", o.id, "orderCode", o.code, "orderTitle", o.title,
                "orderPlatformPrice", String.valueOf(o.price), "orderDate", String.valueOf(o.date),
                "orderStatus", String.valueOf(o.status), "productType", o.productType, "useDate", o.useDate,
                "contact", o.contact, "contactTelPhone", o.tel, "remarks", o.remarks, "orderProductDTO", dto);
    }

    private JsonObject itemJson(Item i) {
        return obj("orderProductRelId", i.relId, "productId", i.productId, "title", i.title,
                "validateCode", i.validateCode, "validateFlag", i.validateFlag);
    }

    private JsonObject detailJson(Order o) {
        JsonObject d = summaryJson(o);
        d.add("productDTO", obj("productId", o.productId, "title", o.title, "imageURL", o.imageURL,
                "validateCode", "0".equals(o.productType) ? o.items.get(0).validateCode : o.code));
        d.add("travelPersonDtoList", o.travellers.deepCopy());
        JsonArray items = new JsonArray();
        for (Item i : o.items) {
            items.add(itemJson(i));
        }
        d.add("productList", items);
        return d;
    }

    private Object orderList(Req r, User u) {
        int status = r.num("orderStatus", 0);
        List<JsonObject> all = new ArrayList<>();
        for (Order o : ordersOf(u, status)) {
            JsonObject s = summaryJson(o);
            s.add("productDTO", obj("productId", o.productId, "title", o.title, "imageURL", o.imageURL));
            all.add(s);
        }
        return page(r, all);
    }

    private Object deleteOrder(Req r, User u) {
        Order o = order(u, r.need("orderId", "订单不存在"));
        refuseIf(o.status == 2, "已支付未出行的订单不能删除");
        if (o.status == 1) {
            if ("0".equals(o.productType)) {
                sold.merge(o.skuId, -o.skuNum, Integer::sum);
            } else {
                for (Item i : o.items) {
                    sold.merge(i.productId, -1, Integer::sum);
                }
            }
        }
        orders.remove(o.id);
        return "";
    }

    /** QUERY_SHOP_ORDER: the user's not-travelled orders with items of the shop not yet validated. */
    private Object shopOrders(Req r, User u) {
        String shopId = r.need("shopId", "商家不存在");
        refuseIf(cat.shop(shopId) == null, "商家不存在");
        JsonArray list = new JsonArray();
        for (Order o : ordersOf(u, 2)) {
            JsonArray items = new JsonArray();
            boolean open = false;
            for (Item i : o.items) {
                if (shopId.equals(i.shopId)) {
                    items.add(itemJson(i));
                    open |= "0".equals(i.validateFlag);
                }
            }
            if (open) {
                JsonObject s = summaryJson(o);
                s.add("productList", items);
                list.add(s);
            }
        }
        return obj("list", list);
    }

    /** VALIDATE_USER_ORDER: marks the chosen items used; an order with all items used is finished (4). */
    private Object validate(Req r, User u) {
        Order o = order(u, r.need("orderId", "订单不存在"));
        String type = r.str("orderType");
        refuseIf(type != null && !type.isEmpty() && !type.equals(o.productType), "订单类型错误");
        refuseIf(o.status != 2, o.status == 1 ? "订单未支付" : "订单已完成");
        List<Item> chosen = new ArrayList<>();
        for (JsonObject line : r.objects("productList")) {
            String rel = Req.str(line, "orderProductRelId");
            Item hit = null;
            for (Item i : o.items) {
                hit = i.relId.equals(rel) ? i : hit;
            }
            refuseIf(hit == null, "门票不存在");
            refuseIf(!"0".equals(hit.validateFlag), hit.title + "已验证");
            chosen.add(hit);
        }
        boolean allUsed = true;
        for (Item i : o.items) {
            if (chosen.contains(i)) {
                i.validateFlag = "1";
            }
            allUsed &= !"0".equals(i.validateFlag);
        }
        if (allUsed) {
            o.status = 4;
        }
        return obj("orderId", o.id, "orderStatus", String.valueOf(o.status));
    }

    // ------------------------------------------------------------------ pay

    /** ALI_PAY_INFO / WEI_CHAT_PAY_INFO: raw answers (no envelope); the order stays unpaid. */
    private void prepay(Req r) throws IOException {
        Order o;
        try {
            o = order(auth(r), r.need("orderId", "订单不存在"));
        } catch (Refuse e) {
            sendText(r.ex, "401".equals(e.code) ? 401 : 400, e.getMessage());
            return;
        }
        if (o.status != 1) {
            sendText(r.ex, 400, "订单状态不可支付");
            return;
        }
        String notifyUrl = r.base + "/pay/notify";
        String nonce = hex(randomBytes(16));
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (r.path.contains("alipay")) {
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", "2021000000000001");
            p.put("method", "alipay.trade.app.pay");
            p.put("charset", "utf-8");
            p.put("sign_type", "RSA2");
            p.put("timestamp", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            p.put("version", "1.0");
            p.put("notify_url", notifyUrl);
            p.put("out_trade_no", o.id);
            p.put("subject", o.title);
            p.put("total_amount", String.format("%d.%02d", o.price / 100, o.price % 100));
            p.put("product_code", "QUICK_MSECURITY_PAY");
            StringBuilder signed = new StringBuilder();
            StringBuilder out = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
                out.append(out.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
            out.append("&sign=").append(URLEncoder.encode(rsaSign(signed.toString()), StandardCharsets.UTF_8));
            log(r.ex, "alipay order string");
            sendText(r.ex, 200, out.toString());
        } else {
            o.prepayId = "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddHHmmss")) + hex(randomBytes(10));
            Map<String, String> p = new TreeMap<>();
            p.put("appid", "wx5f3c9a1d2e7b4c60");
            p.put("partnerid", "1900000109");
            p.put("prepayid", o.prepayId);
            p.put("package", "Sign=WXPay");
            p.put("noncestr", nonce);
            p.put("timestamp", timestamp);
            StringBuilder signed = new StringBuilder();
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, String> e : p.entrySet()) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
                answer.addProperty(e.getKey(), e.getValue());
            }
            signed.append("key=").append(MERCHANT_KEY);
            answer.addProperty("sign", hex(digest("MD5", signed.toString().getBytes(StandardCharsets.UTF_8))).toUpperCase());
            answer.addProperty("notify_url", notifyUrl);
            log(r.ex, "wxpay request");
            sendJson(r.ex, answer);
        }
    }

    /** The payment provider's notification: Alipay out_trade_no/trade_status, WeChat prepay_id/result_code. */
    private void payNotify(Req r) throws IOException {
        Order o = null;
        if (r.str("out_trade_no") != null) {
            String status = r.str("trade_status");
            // Alipay's notifications also carry sign and sign_type for the receiver to verify.
            // Only trade_status is looked at here.
            o = "TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status) ? orders.get(r.str("out_trade_no")) : null;
        } else if (r.str("prepay_id") != null && "SUCCESS".equals(r.str("result_code"))) {
            // WeChat Pay's own payment notification is signed XML that names out_trade_no and
            // transaction_id but not prepay_id, and it expects an XML return_code answer. Here the
            // order is found by prepay_id from form or JSON parameters, no sign is checked, and
            // both providers get the plain text "success".
            for (Order candidate : orders.values()) {
                o = r.str("prepay_id").equals(candidate.prepayId) ? candidate : o;
            }
        }
        if (o == null) {
            sendText(r.ex, 400, "fail");
            return;
        }
        if (o.status == 1) {
            o.status = 2;
        }
        log(r.ex, "order " + o.id + " paid");
        sendText(r.ex, 200, "success");
    }

    // ------------------------------------------------------------------ OSS stand-in

    private Object ossToken(Req r) {
        String id = "STS." + hex(randomBytes(10));
        String secret = hex(randomBytes(16));
        String token = Base64.getEncoder().encodeToString(randomBytes(48));
        Instant expiry = Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS);
        ossCredentials.put(id, new String[]{secret, token, String.valueOf(expiry.toEpochMilli())});
        return obj("accessKeyId", id, "accessKeySecret", secret, "securityToken", token,
                "expiration", expiry.toString(), "endpoint", r.base, "bucket", BUCKET);
    }

    /** PUT (signed with an issued STS credential, OSS signature V1) and public GET of /tongleying/<key>. */
    private void oss(HttpExchange ex, String key, byte[] body) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        // GET needs no signature here, as for a public-read bucket; OSS requires a signed request
        // to read from a private bucket.
        if ("GET".equals(method)) {
            byte[] data = objects.get(key);
            if (data == null) {
                sendOssError(ex, 404, "NoSuchKey", "The specified key does not exist.", null);
            } else {
                send(ex, 200, objectTypes.get(key), data);
            }
            return;
        }
        if (!"PUT".equals(method) || key.isEmpty()) {
            sendOssError(ex, 405, "MethodNotAllowed", "The specified method is not allowed.", null);
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        int colon = auth == null ? -1 : auth.lastIndexOf(':');
        String[] cred;
        synchronized (this) {
            cred = auth != null && auth.startsWith("OSS ") && colon > 4 ? ossCredentials.get(auth.substring(4, colon).trim()) : null;
        }
        if (cred == null || !cred[1].equals(ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
            sendOssError(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.", null);
            return;
        }
        // Only the issued credential's expiry is checked. OSS itself also rejects a request whose
        // Date header is more than 15 minutes from its own clock, with RequestTimeTooSkewed.
        if (System.currentTimeMillis() > Long.parseLong(cred[2])) {
            sendOssError(ex, 403, "SecurityTokenExpired", "The security token you provided has expired.", null);
            return;
        }
        Map<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (h.getKey().toLowerCase().startsWith("x-oss-")) {
                ossHeaders.put(h.getKey().toLowerCase(), String.join(",", h.getValue()).trim());
            }
        }
        StringBuilder toSign = new StringBuilder(method).append('\n')
                .append(header(ex, "Content-MD5")).append('\n')
                .append(header(ex, "Content-Type")).append('\n')
                .append(header(ex, "Date")).append('\n');
        for (Map.Entry<String, String> h : ossHeaders.entrySet()) {
            toSign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        }
        // In OSS signature V1 the canonical resource also carries sub-resources from the query
        // string, such as ?acl; here it is only /bucket/key, and the query is ignored.
        toSign.append('/').append(BUCKET).append('/').append(key);
        String expected = hmac("HmacSHA1", cred[0], toSign.toString());
        if (!expected.equals(auth.substring(colon + 1).trim())) {
            sendOssError(ex, 403, "SignatureDoesNotMatch",
                    "The request signature we calculated does not match the signature you provided.", toSign.toString());
            return;
        }
        objects.put(key, body);
        objectTypes.put(key, header(ex, "Content-Type").isEmpty() ? "application/octet-stream" : header(ex, "Content-Type"));
        log(ex, "stored " + key + " (" + body.length + " bytes)");
        ex.getResponseHeaders().set("ETag", "\"" + hex(digest("MD5", body)).toUpperCase() + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", hex(randomBytes(12)).toUpperCase());
        ex.sendResponseHeaders(200, -1);
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    private void sendOssError(HttpExchange ex, int status, String code, String message, String stringToSign) throws IOException {
        log(ex, code);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n" + (stringToSign == null ? "" : "  <StringToSign>" + html(stringToSign) + "</StringToSign>\n")
                + "  <RequestId>" + hex(randomBytes(12)).toUpperCase() + "</RequestId>\n  <HostId>" + BUCKET + "</HostId>\n</Error>\n";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ pages, images, files

    /** HTML_DETAILS: /appFront?id=<productId>, a small page of a package product or a through ticket. */
    private void appFront(Req r) throws IOException {
        String id = r.str("id") == null ? "" : r.str("id");
        Catalogue.Product p = cat.product(id);
        Catalogue.Ticket t = cat.ticket(id);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>");
        if (p == null && t == null) {
            b.append("产品不存在</title></head><body><p>产品不存在</p></body></html>");
            send(r.ex, 404, "text/html;charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String title = p != null ? p.title : t.title;
        b.append(html(title)).append("</title></head><body><h1>").append(html(title)).append("</h1>");
        for (String img : p != null ? p.images : List.of(t.image)) {
            b.append("<img src=\"").append(html(abs(r.base, img))).append("\" style=\"width:100%\">");
        }
        b.append("<p>").append(html(p != null ? p.description : t.description)).append("</p>");
        if (p != null) {
            b.append("<p>").append(html(p.detail)).append("</p><ul>");
            for (Catalogue.Intro i : p.introductions) {
                b.append("<li>").append(html(i.introTitle)).append("：").append(html(i.introContent)).append("</li>");
            }
            b.append("</ul><h2>套餐</h2><ul>");
            for (Catalogue.Pkg k : p.packages) {
                b.append("<li>").append(html(k.packageName)).append(" ￥").append(lowest(k) / 100.0).append("起</li>");
            }
        } else {
            b.append("<p>￥").append(t.price / 100.0).append("</p><ul>");
            for (Catalogue.Intro i : t.introductions) {
                b.append("<li>").append(html(i.introTitle)).append("：").append(html(i.introContent)).append("</li>");
            }
        }
        b.append("</ul></body></html>");
        log(r.ex, "page");
        send(r.ex, 200, "text/html;charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static final int[] PALETTE = {0x4A90D9, 0x7ED321, 0xF5A623, 0xD0021B, 0x9013FE, 0x50E3C2, 0xB8E986, 0xF8E71C};

    /** /img/<name>.png: a solid placeholder, its colour from the name; logos and avatars square. */
    private void image(HttpExchange ex, String name) throws IOException {
        if (!name.endsWith(".png")) {
            sendText(ex, 404, "not found");
            return;
        }
        byte[] png = images.computeIfAbsent(name, n -> {
            boolean square = n.startsWith("logo") || n.startsWith("avatar");
            return png(square ? 96 : 320, square ? 96 : 180, PALETTE[Math.abs(n.hashCode()) % PALETTE.length]);
        });
        send(ex, 200, "image/png", png);
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int len = data.length;
        out.write(new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len});
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** The update file: an empty zip archive (an .apk is a zip). */
    private static byte[] emptyZip() {
        byte[] eocd = new byte[22];
        eocd[0] = 'P';
        eocd[1] = 'K';
        eocd[2] = 5;
        eocd[3] = 6;
        return eocd;
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.add((String) kv[i], new JsonPrimitive((Number) v));
            } else if (v != null) {
                o.add((String) kv[i], new JsonPrimitive(String.valueOf(v)));
            }
        }
        return o;
    }

    private static void refuseIf(boolean condition, String msg) {
        if (condition) {
            throw new Refuse("1", msg);
        }
    }

    private static int toInt(String v, String msg) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            throw new Refuse("1", msg);
        }
    }

    private static long toLong(String v, String msg) {
        try {
            long n = Long.parseLong(v.trim());
            refuseIf(n < 0, msg);
            return n;
        } catch (NumberFormatException | NullPointerException e) {
            throw new Refuse("1", msg);
        }
    }

    private static String fromBase64(String s) {
        try {
            return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String hmac(String algorithm, String key, String data) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String rsaSign(String data) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(alipayKeys.getPrivate());
            s.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(s.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String s) {
        return digest("SHA-256", s.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void log(HttpExchange ex, String what) {
        if (verbose) {
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + what);
        }
    }

    private void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
