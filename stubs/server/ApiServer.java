// Stands in for the app's backend (MyURLConn.basicUrl, which cannot be had): a
// com.sun.net.httpserver server on 127.0.0.1 with in-memory state seeded from seed.json beside it.
// It speaks MyURLConn's protocol: a form POST (GET works too) to base + path, signed with
// auth_signature = hex HMAC-SHA1("YOUR_APP_SECRET", key=value of every other field, keys sorted),
// answered with {"return_code":200,"return_msg":...,"return_data":...}. Other codes: 10001 bad
// signature, 10022 login needed, 10023 signed in on another device, 20023 device banned,
// 20044 phone not bound, 20061 check code needed, 2000x sign-in errors, 20040 not found,
// 20045 and 20062 join errors, 20071 favoured already, 10002 bad parameters.
// It also serves the seed's pictures (pic/..., plain colours), pages and downloads (page/...) and
// the customer-service page share/question (the app's share.base points here).
// SMS codes and check codes are printed and kept for code(key) ("sms:"+mobile, "check:"+uid).
// Tests and the start command start it through src/test/java/com/sylavio/cc/TestServer.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Answers every request under /api/ on one handler whose handle method holds the object lock, so
 * requests run one at a time over the in-memory JSON state. handle serves pictures and pages
 * directly and sends everything else to call, which checks the signature and device ban, finds the
 * user from access_token and then dispatches on the path. The endpoints read and change db in
 * place through small helpers (arr, find, filter, before, page), while view, join, signIn and
 * profile build the larger answers. The fields msg and token carry per-request values from call
 * and its helpers back to handle and need.
 */
public class ApiServer implements HttpHandler {

    /**
     * Page size used both by page (numbered pages) and by before (pages by time).
     */
    static final int PAGE = 10;
    /**
     * Read by picture: each entry belongs to one digit, indexed by the character minus '0', and
     * only its low 15 bits are used.
     */
    static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};
    /**
     * Set lazily by shared(); code(key) reads it.
     */
    static ApiServer shared;

    /**
     * The seed, parsed once; every endpoint reads and mutates this object directly, so changes
     * last for the life of the server and are not written back to seed.json.
     */
    final JSONObject db;
    /**
     * SMS and check codes keyed "sms:"+mobile or "check:"+uid; each is removed once accepted, so a
     * code works only once.
     */
    final Map<String, String> codes = new HashMap<>();
    /**
     * Live access tokens mapped to their user objects; signIn keeps one token per user.
     */
    final Map<String, JSONObject> tokens = new HashMap<>();
    /**
     * Tokens replaced by a newer sign-in, so need can tell "signed in elsewhere" (10023) from "not
     * signed in" (10022).
     */
    final Set<String> oldTokens = new HashSet<>();
    /**
     * Bytes served by handle for uploaded avatars and check-code images, keyed by the path after
     * /api/.
     */
    final Map<String, byte[]> pictures = new HashMap<>();
    final Random random = new Random();
    /**
     * Per-request values: msg is the return_msg that call may override, and token is the request's
     * access_token that need reads.
     */
    String base, msg, token;
    /**
     * Counter for new uids and picture names; pre-increment makes the first value 101.
     */
    int seq = 100;

    ApiServer(JSONObject db) {
        this.db = db;
    }

    public static ApiServer start(File seed, int port) throws IOException, JSONException {
        // Port 0 lets the system choose a free port, which is read back to build base.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
        // Every {base} in the seed is replaced before parsing, so the seed's URLs point at this
        // server's actual port.
        ApiServer s = new ApiServer(new JSONObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8").replace("{base}", base)));
        s.base = base;
        http.createContext("/api/", s);
        http.start();
        return s;
    }

    /** The one server of this JVM (started at the first call); returns its api.base. */
    public static synchronized String shared() throws IOException, JSONException {
        // Lazy and under the class lock, so concurrent first callers start only one server.
        if (shared == null) shared = start(new File("stubs/server/seed.json"), 0);
        return shared.base;
    }

    /** A code the server sent (what a user would read from the SMS or the picture). */
    public static String code(String key) {
        // Locks the same monitor as the synchronized handle, so a code is not read while a request
        // is changing the map.
        synchronized (shared) {
            return shared.codes.get(key);
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        // Drops the leading "/api/" (five characters), leaving for example "auth/doLogin".
        String path = ex.getRequestURI().getPath().substring(5);
        boolean page = path.startsWith("page/") || path.equals("share/question");
        // pic/ paths get a generated plain picture coloured from the path's hash; OR with 0x808080
        // sets the top bit of each channel, keeping the colour light. Pages get a minimal HTML
        // echo, other paths look in the uploaded pictures, and only when none matches is the
        // request treated as an API call.
        byte[] out = path.startsWith("pic/") ? picture("", path.hashCode() | 0x808080)
                : page ? ("<html><body>" + path + "</body></html>").getBytes("UTF-8") : pictures.get(path);
        int status = 200;
        if (out == null) {
            Map<String, String> p = new HashMap<>();
            // Query first, body second, so a body field replaces a query field of the same name.
            form(p, ex.getRequestURI().getRawQuery());
            form(p, new String(readAll(ex.getRequestBody()), "UTF-8"));
            int code = 200;
            Object data = null;
            // Reset on each request, because call may set a success message that would otherwise
            // carry over to the next one.
            msg = "ok";
            try {
                data = call(path, p);
            } catch (Err e) {
                code = e.code;
                msg = e.getMessage();
            } catch (FileNotFoundException e) {
                status = 404;
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
                code = 10002;
                msg = "参数错误";
            }
            // A null data leaves return_data out rather than sending null.
            out = ("{\"return_code\":" + code + ",\"return_msg\":" + JSONObject.quote(msg)
                    + (data == null ? "" : ",\"return_data\":" + data) + "}").getBytes("UTF-8");
        }
        // Anything that is not a page and does not start with '{' is sent as image/png, uploaded
        // avatars included, whatever their ext_name.
        ex.getResponseHeaders().set("Content-Type", page ? "text/html; charset=utf-8" : out.length > 0 && out[0] == '{' ? "application/json; charset=utf-8" : "image/png");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    Object call(String path, Map<String, String> p) throws Err, FileNotFoundException, JSONException {
        // The signature is checked before anything else, so an unsigned request fails even on a
        // public endpoint.
        if (!sign(p).equals(p.get("auth_signature"))) throw new Err(10001, "签名错误");
        if (has(arr(db, "banned_devices"), p.get("device_serial"))) throw new Err(20023, "设备已被封禁");
        // Kept in the field so that need can look it up in oldTokens.
        token = p.get("access_token");
        // u is null for guests, unknown tokens and replaced tokens alike; endpoints that require a
        // user pass it through need.
        JSONObject u = token == null ? null : tokens.get(token);
        JSONObject cfg = db.getJSONObject("config"), a, x;
        String m = p.get("mobile"), id = p.get("activity_id");
        switch (path) {
            case "auth/getAppConfig":
            case "auth/launchPhoto":
            case "auth/navBar":
            case "auth/tab":
            case "auth/weipan":
            case "auth/suspensionAd":
            case "auth/config":
            case "auth/dailyHotSeller":
            case "activity/loadingad":
                // The config key is the part after the slash, so "auth/navBar" returns
                // config.navBar; a missing key gives null and therefore no return_data.
                return cfg.opt(path.substring(path.indexOf('/') + 1));
            case "auth/activedevice":
                // Records each serial once; the answer is the same for new and known devices.
                if (!has(arr(db, "devices"), p.get("device_serial"))) arr(db, "devices").put(p.get("device_serial"));
                return new JSONObject().put("res", "1");
            case "auth/topSearch":
                JSONArray keys = new JSONArray();
                // Wraps each plain hot key as {"keyword": key}.
                for (Object k : list(arr(db, "hot_keys"))) keys.put(new JSONObject().put("keyword", k));
                return keys;
            case "auth/recomSeller":
                return new JSONObject().put("seller", filter(arr(db, "sellers"), "recommend", "1"));
            case "auth/appRecommend":
                return page(arr(db, "apps"), p);
            case "seller/fastfood":
                return filter(arr(db, "sellers"), "fastfood", "1");
            case "seller/couponList":
                return filter(arr(db, "coupons"), "seller_id", p.get("seller_id"));
            case "goods/list":
                // A keyword (matched as a substring of the title) takes precedence over category;
                // with neither, all goods are returned.
                if (p.get("keyword") != null) {
                    JSONArray found = new JSONArray();
                    for (JSONObject o : objects(arr(db, "goods"))) if (o.optString("title").contains(p.get("keyword"))) found.put(o);
                    return found;
                }
                return p.get("category") == null ? arr(db, "goods") : filter(arr(db, "goods"), "category", p.get("category"));
            case "goods/detail":
                return must(arr(db, "goods"), "id", p.get("id"), "商品不存在");
            case "goods/favor":
                x = must(arr(db, "goods"), "id", p.get("id"), "商品不存在");
                // need(u) runs first, so a guest gets 10022 or 10023 before anything is recorded;
                // a repeat favour gives 20071 without changing the count.
                if (has(arr(need(u), "favor_goods"), x.getString("id"))) throw new Err(20071, "您已经值过了");
                arr(u, "favor_goods").put(x.getString("id"));
                // optInt gives 0 when the count is absent, so the first favour sets it to 1.
                x.put("favor_count", x.optInt("favor_count") + 1);
                return new JSONObject().put("favor_count", x.getInt("favor_count"));
            case "log/click":
            case "log/event":
            case "log/module":
                // Stores every field of the request, signature included, plus the path.
                arr(db, "logs").put(new JSONObject(p).put("path", path));
                return null;

            case "auth/getSalt":
                return new JSONObject().put("salt", user(m, true).getString("salt"));
            case "auth/doLogin":
                x = user(m, false);
                // The stored hash is compared with hash_password exactly as sent; an unknown
                // mobile and a wrong password give the same 20002.
                if (x == null || !x.optString("hash").equals(p.get("hash_password"))) throw new Err(20002, "手机号或密码错误");
                return signIn(x);
            case "auth/sendRegCode":
                if (user(m, false) != null) throw new Err(20004, "该手机号已注册");
                return sms(m);
            case "auth/resetPasswordCode":
                user(m, true);
                return sms(m);
            case "auth/register":
                // The SMS code is checked, and so consumed, before the duplicate check, so a
                // registration refused as a duplicate still uses up the code.
                checkSms(m, p.get("code"));
                if (user(m, false) != null) throw new Err(20004, "该手机号已注册");
                // The nickname takes the last four characters of the mobile, so 13800001234 gives
                // 用户1234; Math.max keeps shorter numbers whole.
                x = new JSONObject().put("uid", "" + ++seq).put("mobile", m).put("salt", p.get("salt"))
                        .put("hash", p.get("hash_password")).put("nickname", "用户" + m.substring(Math.max(0, m.length() - 4)));
                arr(db, "users").put(x);
                return signIn(x);
            case "auth/resetPassword":
                x = user(m, true);
                checkSms(m, p.get("code"));
                // Unlike register, which stores the client's hash_password, this hashes the plain
                // password field as md5(md5(password) + salt) using the user's stored salt.
                x.put("hash", md5(md5(p.get("password")) + x.getString("salt")));
                return null;
            case "auth/accessTokenOpen":
                String source = p.get("open_source"), openId = p.get("open_uid");
                x = null;
                // There is no break, so when several users share the open id the last one wins; a
                // null open_uid never matches.
                for (JSONObject y : objects(arr(db, "users"))) {
                    if (openId != null && openId.equals(y.optJSONObject("open") == null ? null : y.getJSONObject("open").optString(source))) x = y;
                }
                if (x == null) {
                    x = new JSONObject().put("uid", "" + ++seq).put("nickname", p.get("open_name")).put("gender", p.get("gender"))
                            .put("avatar", p.get("avatar")).put("open", new JSONObject().put(source, openId)).put(snsKey(source), "1");
                    arr(db, "users").put(x);
                }
                return signIn(x);

            case "my/profile":
                return profile(need(u));
            case "my/bindOpenid":
                need(u).put(snsKey(p.get("open_source")), "1");
                // need(u) above has already thrown for guests, so u is non-null from here on.
                if (u.optJSONObject("open") == null) u.put("open", new JSONObject());
                u.getJSONObject("open").put(p.get("open_source"), p.get("open_uid"));
                return null;
            case "my/bindMobile":
                need(u);
                // The order matters: sign-in first, then the SMS code (consumed on success), then
                // the mobile must still be free.
                checkSms(m, p.get("code"));
                if (user(m, false) != null) throw new Err(20004, "该手机号已注册");
                u.put("mobile", m);
                return null;
            case "my/bindDevicetoken":
                need(u).put("device_token", p.get("device_token"));
                return null;
            case "my/updateProfile":
                need(u).put("nickname", p.get("nickname")).put("gender", p.get("gender"));
                return null;
            case "my/updateAvatar":
                String name = "avatar/" + need(u).getString("uid") + "-" + ++seq + "." + p.get("ext_name");
                // The URL-safe Base64 alphabet is expected; the name, for example
                // avatar/101-103.png, is later served by handle from pictures.
                pictures.put(name, Base64.getUrlDecoder().decode(p.get("base64_string")));
                u.put("avatar", base + name);
                return new JSONObject().put("url", base + name);
            case "my/getAddress":
                // optJSONObject gives null when no address exists, so no return_data is sent.
                return need(u).optJSONObject("address");
            case "my/updateAddress":
                x = need(u).optJSONObject("address") == null ? new JSONObject() : u.getJSONObject("address");
                // Only fields present in the request change, so a partial update keeps the rest.
                for (String k : new String[]{"name", "mobile", "province", "city", "region", "address"}) {
                    if (p.containsKey(k)) x.put(k, p.get(k));
                }
                u.put("address", x);
                return null;
            case "my/exchangeList":
                JSONArray money = arr(need(u), "money");
                // An empty or missing type lists all records.
                if (p.get("type") != null && !p.get("type").isEmpty()) money = filter(money, "type", p.get("type"));
                return new JSONObject().put("list", before(money, p.get("query_time"))).put("allGloden", u.optDouble("integral", 0));
            case "my/duibaUrl":
                return new JSONObject().put("url", cfg.getString("duiba") + "?uid=" + need(u).getString("uid"));
            case "my/getCheckCode":
                // Four digits, 1000 to 9999; a new request replaces the user's earlier code.
                String code = "" + (1000 + random.nextInt(9000)), pic = "checkcode/" + need(u).getString("uid") + "-" + ++seq + ".png";
                codes.put("check:" + u.getString("uid"), code);
                System.out.println("[check code] uid " + u.getString("uid") + ": " + code);
                pictures.put(pic, picture(code, 0xFFFFFF));
                return new JSONObject().put("code_pic", base + pic);
            case "my/upgrade":
                // 20044 when no mobile is bound; otherwise status is reset to 0 and msg reports
                // whether it had been non-zero.
                if (need(u).optString("mobile").isEmpty()) throw new Err(20044, "请先绑定手机号");
                msg = u.optInt("status") != 0 ? "升级成功" : "账号无需升级";
                u.put("status", 0);
                return new JSONObject().put("status", "0");
            case "my/rebateRecord":
                JSONArray rebates = filter(arr(db, "rebates"), "uid", need(u).getString("uid"));
                // tab "all" keeps every rebate of the user; any other value keeps only rebates
                // with that tab.
                return page("all".equals(p.get("tab")) ? rebates : filter(rebates, "tab", p.get("tab")), p);
            case "my/messages":
                // Open to guests, who see only messages without a uid; only a signed-in read
                // updates read_time, which brings profile's message_count down for messages up to
                // now.
                JSONArray mine = new JSONArray(messages(u));
                if (u != null) u.put("read_time", now());
                return mine;
            case "my/joinHistory":
                JSONArray history = new JSONArray();
                for (JSONObject j : objects(arr(need(u), "joins"))) {
                    a = find(arr(db, "activities"), "activity_id", j.getString("id"));
                    // An activity counts as paid when its price parses above 0; type "2" lists
                    // paid joins and any other type lists free ones.
                    boolean paid = Double.parseDouble(a.optString("price", "0")) > 0;
                    if (!j.optBoolean("hidden") && paid == "2".equals(p.get("type"))) {
                        history.put(new JSONObject().put("id", j.getString("id")).put("title", a.optString("title")).put("time", j.getLong("time")));
                    }
                }
                return history;
            case "my/clearJoinHistory":
                List<String> ids = Arrays.asList(String.valueOf(p.get("ids")).split(","));
                // Hides rather than removes, so joinOf still finds the entry: the user cannot join
                // again and apply_nums still counts it.
                for (JSONObject j : objects(arr(need(u), "joins"))) if (ids.contains(j.getString("id"))) j.put("hidden", true);
                return null;
            case "my/favorite":
                act(id);
                // act(id) throws 20040 for an unknown activity; a repeat favourite changes
                // nothing.
                if (find(arr(need(u), "favorites"), "id", id) == null) arr(u, "favorites").put(new JSONObject().put("id", id).put("time", now()));
                return null;
            case "my/unFavorite":
                JSONArray favs = arr(need(u), "favorites");
                // Walks backwards so that removing an entry does not shift the ones still to be
                // checked.
                for (int i = favs.length() - 1; i >= 0; i--) if (id.equals(favs.getJSONObject(i).getString("id"))) favs.remove(i);
                return null;
            case "my/favoriteList":
                // mark turns the entries into activity views, then before sorts and pages them by
                // entry time.
                return before(mark(arr(need(u), "favorites"), u), p.get("query_time"));
            case "my/getApplylist":
                return new JSONObject().put("apply_list", before(mark(arr(need(u), "joins"), u), p.get("query_time")));

            case "activity/getHomePage":
                return new JSONObject().put("list", before(activities(u), p.get("query_time")))
                        .put("banner", cfg.opt("banner")).put("recommend", cfg.opt("recommend"));
            case "activity/getActivityList":
                return new JSONObject().put("activity_list", before(activities(u), p.get("query_time")));
            case "activity/viewActivity":
                return view(act(id), u);
            case "activity/getActivityType":
                // For a download activity not yet joined this throws 20061; otherwise it goes
                // through join exactly as activity/join does, joining when needed.
                return join(act(id), u, null, true);
            case "activity/join":
            case "activity/applyFor":
                x = join(act(id), u, p.get("check_code"), false);
                // Overrides the "ok" return_msg that handle would otherwise send.
                msg = "参与成功";
                return x;
            case "activity/shareReward":
                a = act(id);
                boolean first = !has(arr(need(u), "rewards"), id);
                // Coins come only on the first reward for an activity and only when it has a share
                // object; repeats add 0 to integral.
                double coins = !first || a.optJSONObject("share") == null ? 0 : a.getJSONObject("share").optDouble("coins", 0);
                if (first) arr(u, "rewards").put(id);
                u.put("integral", u.optDouble("integral", 0) + coins);
                return new JSONObject().put("coins", coins);
            case "activity/sharecallback":
                act(id);
                // Recorded once; view then reports share_status "1".
                if (!has(arr(need(u), "shares"), id)) arr(u, "shares").put(id);
                return null;
            case "activity/orders":
                // This endpoint takes "id", not "activity_id".
                a = act(p.get("id"));
                JSONArray joiners = new JSONArray();
                // Scans every user for a join of this activity; the resulting list is paged with
                // page.
                for (JSONObject y : objects(arr(db, "users"))) {
                    x = joinOf(y, a.getString("activity_id"));
                    if (x != null) joiners.put(new JSONObject().put("nickname", y.optString("nickname")).put("create_time", x.getLong("time")));
                }
                return new JSONObject().put("name", a.getString("title")).put("price", a.optString("price"))
                        .put("number", a.optInt("joined")).put("list", page(joiners, p));
        }
        throw new FileNotFoundException(path);
    }

    /** The activity as the screens read it: its fields, counts and the user's state. */
    JSONObject view(JSONObject a, JSONObject u) throws JSONException {
        // Copies through text, so removing and adding fields leaves the stored activity untouched.
        JSONObject v = new JSONObject(a.toString());
        v.remove("code_prefix");
        v.remove("goods");
        JSONObject j = u == null ? null : joinOf(u, a.getString("activity_id"));
        // For example total 50 with joined 50 gives remain 0, so sold_out and finish are both "1";
        // a missing total counts as 0.
        int remain = a.optInt("total") - a.optInt("joined");
        boolean shared = u != null && has(arr(u, "shares"), a.getString("activity_id"));
        // share_status is "0" when the activity needs no share, "1" once this user has shared, and
        // "2" while a share is still needed.
        v.put("remain_num", remain).put("joined_num", a.optInt("joined")).put("sold_out", remain <= 0 ? "1" : "0")
                .put("join_time", j == null ? 0 : j.getLong("time")).put("finish", remain <= 0 ? "1" : "0")
                .put("share_status", !"1".equals(a.optString("need_share")) ? "0" : shared ? "1" : "2")
                .put("favorite", u != null && find(arr(u, "favorites"), "id", a.getString("activity_id")) != null ? "1" : "0")
                .put("action", new JSONObject().put("title", a.optString("title")).put("url", a.optString("url"))
                        .put("app_id", a.optString("package_name")).put("is_join", j == null ? "0" : "1")
                        .put("join_num", a.optInt("joined")).put("remain_num", remain).put("gold", a.optInt("gold")));
        JSONObject s = a.optJSONObject("share");
        if (s != null) {
            v.put("share", new JSONObject(s.toString()).put("share_url", s.optString("url"))
                    .put("share_img", s.optString("pic")).put("share_title", s.optString("title"))
                    .put("is_share", shared ? "1" : "0").put("join_num", a.optInt("joined")).put("remain_num", remain));
        }
        JSONArray daily = new JSONArray();
        // Resolves each goods id of the activity to the full goods object.
        for (Object g : list(arr(a, "goods"))) daily.put(find(arr(db, "goods"), "id", g.toString()));
        return v.put("daily_list", daily);
    }

    /** Joins (or, with typeOnly, asks how to join) an activity: sold out, phone and check-code rules. */
    JSONObject join(JSONObject a, JSONObject u, String checkCode, boolean typeOnly) throws Err, JSONException {
        // A bound mobile is required before any other rule applies.
        if (need(u).optString("mobile").isEmpty()) throw new Err(20044, "请先绑定手机号");
        String id = a.getString("activity_id"), uid = u.getString("uid");
        // An existing join is returned unchanged, so no count, gold or check code is spent twice.
        JSONObject j = joinOf(u, id);
        if (j == null) {
            if (a.optInt("total") - a.optInt("joined") <= 0) throw new Err(20045, "活动已抢完");
            boolean download = "download".equals(a.optString("type"));
            // Download activities need a check code: asking for the type reports 20061, and a
            // missing or wrong code gives 20062.
            if (download && typeOnly) throw new Err(20061, "请输入验证码");
            if (download && (checkCode == null || !checkCode.equals(codes.get("check:" + uid)))) throw new Err(20062, "验证码错误");
            // The check code is single-use and removed on any new join, download or not.
            codes.remove("check:" + uid);
            // The card code is code_prefix plus the next join number, so prefix "VIP" with 4
            // joined gives "VIP5"; without a prefix it is empty.
            j = new JSONObject().put("id", id).put("time", now()).put("code", a.has("code_prefix") ? a.getString("code_prefix") + (a.optInt("joined") + 1) : "");
            arr(u, "joins").put(j);
            a.put("joined", a.optInt("joined") + 1);
            // gold is added to the user's integral, which comes back as allGloden.
            u.put("integral", u.optDouble("integral", 0) + a.optInt("gold"));
        }
        return new JSONObject().put("type", a.optString("type")).put("url", a.optString("url")).put("title", a.optString("title"))
                .put("package_name", a.optString("package_name")).put("download_url", a.optString("download_url"))
                .put("code", j.getString("code")).put("card_number", j.getString("code")).put("card_title", a.optString("card_title"))
                .put("card_intro", a.optString("card_intro")).put("card_date", a.optString("card_date"))
                .put("details", a.optString("intro")).put("isPushAddress", a.optString("push_address", "0"))
                .put("allGloden", u.optDouble("integral", 0));
    }

    JSONObject signIn(JSONObject x) throws Err, JSONException {
        // Blocked users are refused before any token changes.
        if (x.optBoolean("blocked")) throw new Err(20003, "用户禁止登录");
        String old = x.optString("token", null);
        // Each user holds one token: the previous one stops working and is remembered so its
        // holder gets 10023.
        if (old != null) {
            tokens.remove(old);
            oldTokens.add(old);
        }
        String t = UUID.randomUUID().toString();
        tokens.put(t, x);
        x.put("token", t);
        return profile(x).put("access_token", t);
    }

    JSONObject profile(JSONObject x) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : new String[]{"uid", "nickname", "gender", "mobile", "avatar", "weibo", "weixin", "qq", "integral", "status",
                "usable_rebate", "dispose_money", "total_rebate"}) {
            // opt gives null for missing fields, and org.json's put with a null value leaves the
            // key out.
            r.put(k, x.opt(k));
        }
        int unread = 0;
        // A user who has never read messages has read_time 0, so every message counts as unread.
        for (JSONObject y : messages(x)) if (y.getLong("time") > x.optLong("read_time")) unread++;
        return r.put("favorite_nums", arr(x, "favorites").length()).put("apply_nums", arr(x, "joins").length()).put("message_count", unread);
    }

    JSONObject need(JSONObject u) throws Err {
        if (u == null) {
            // token is the field that call set for this request.
            if (oldTokens.contains(token)) throw new Err(10023, "用户已在其他设备登陆");
            throw new Err(10022, "需要用户登录并获得授权");
        }
        return u;
    }

    JSONObject user(String mobile, boolean must) throws Err {
        // A null mobile matches nobody, since find compares with equals.
        JSONObject y = find(arr(db, "users"), "mobile", mobile);
        if (y == null && must) throw new Err(20001, "用户不存在");
        return y;
    }

    /** The messages for everyone (no uid) and those for u, when signed in. */
    List<JSONObject> messages(JSONObject u) throws JSONException {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject y : objects(arr(db, "messages"))) {
            // Messages without a uid go to everyone, and a guest gets only these.
            if (!y.has("uid") || (u != null && y.getString("uid").equals(u.getString("uid")))) r.add(y);
        }
        return r;
    }

    JSONObject act(String id) throws Err {
        // Unknown activity ids end as 20040 with the activity message.
        return must(arr(db, "activities"), "activity_id", id, "活动不存在");
    }

    JSONObject joinOf(JSONObject u, String id) throws JSONException {
        return find(arr(u, "joins"), "id", id);
    }

    /** All activities as viewed, newest first, create_time their start. */
    JSONArray activities(JSONObject u) throws JSONException {
        JSONArray r = new JSONArray();
        // Keeps the seed's order; callers pass the result through before for sorting.
        for (JSONObject a : objects(arr(db, "activities"))) r.put(view(a, u));
        return r;
    }

    /** The user's entries ({id, time}) as activity views with create_time the entry's time. */
    JSONArray mark(JSONArray entries, JSONObject u) throws JSONException {
        JSONArray r = new JSONArray();
        for (JSONObject e : objects(entries)) {
            JSONObject v = view(find(arr(db, "activities"), "activity_id", e.getString("id")), u);
            // create_time becomes the entry's time, so before pages by when the user joined or
            // favoured.
            r.put(v.put("create_time", e.getString("time")).put("card_number", e.optString("code")));
        }
        return r;
    }

    /** Newest first, the PAGE items older than query_time (all when it is empty). */
    static JSONArray before(JSONArray items, String queryTime) {
        List<JSONObject> sorted = objects(items);
        // Sorted newest first by time before any filtering.
        sorted.sort((l, r) -> Long.compare(time(r), time(l)));
        JSONArray out = new JSONArray();
        for (JSONObject o : sorted) {
            // Keeps at most PAGE items strictly older than queryTime, so times 30, 20, 10 with
            // query_time 20 give [10]; a non-numeric query_time throws and becomes 10002.
            if (out.length() < PAGE && (queryTime == null || queryTime.isEmpty() || time(o) < Long.parseLong(queryTime))) out.put(o);
        }
        return out;
    }

    static long time(JSONObject o) {
        // create_time wins over time when both exist; missing both gives 0.
        return o.has("create_time") ? o.optLong("create_time") : o.optLong("time");
    }

    /** Page "page" (from 1) of PAGE items. */
    static JSONArray page(JSONArray items, Map<String, String> p) {
        // Pages count from 1, so page 3 covers items 20 to 29; no page means the first.
        int from = (p.get("page") == null ? 0 : Integer.parseInt(p.get("page")) - 1) * PAGE;
        JSONArray out = new JSONArray();
        for (int i = from; i < items.length() && i < from + PAGE; i++) out.put(items.opt(i));
        return out;
    }

    Object sms(String mobile) {
        // Six digits, 100000 to 999999; a new request replaces the earlier code for that mobile.
        String code = "" + (100000 + random.nextInt(900000));
        codes.put("sms:" + mobile, code);
        System.out.println("[sms] " + mobile + ": " + code);
        return null;
    }

    void checkSms(String mobile, String code) throws Err {
        // The code is removed only after a match, so a wrong guess leaves it usable.
        if (code == null || !code.equals(codes.get("sms:" + mobile))) throw new Err(20005, "验证码错误");
        codes.remove("sms:" + mobile);
    }

    static String snsKey(String source) {
        // Any source other than weibo or weixin, null included, is treated as qq.
        return "weibo".equals(source) || "weixin".equals(source) ? source : "qq";
    }

    /** A PNG of the colour showing the digits of code (the seed's pictures: no digits). */
    static byte[] picture(String code, int rgb) {
        // Each digit takes 24 pixels after a 4-pixel margin, with room for at least two, so "1234"
        // gives 100 by 38.
        BufferedImage img = new BufferedImage(4 + Math.max(code.length(), 2) * 24, 38, BufferedImage.TYPE_INT_RGB);
        // Fills every pixel with the background colour, walking them as one running index.
        for (int i = 0; i < img.getWidth() * img.getHeight(); i++) img.setRGB(i % img.getWidth(), i / img.getWidth(), rgb);
        for (int c = 0; c < code.length(); c++) {
            int bits = DIGITS[code.charAt(c) - '0'];
            for (int b = 0; b < 15; b++) {
                // Bits are read highest first; b % 3 gives the column and b / 3 the row of a 3 by
                // 5 grid of 6-pixel squares drawn in 0x203080.
                if ((bits >> (14 - b) & 1) == 0) continue;
                for (int dy = 0; dy < 6; dy++) for (int dx = 0; dx < 6; dx++) img.setRGB(4 + c * 24 + b % 3 * 6 + dx, 4 + b / 3 * 6 + dy, 0x203080);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys and pairs are joined with no separator, so {b=2, a=1} signs
        // "a=1b=2".
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("auth_signature")) sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec("YOUR_APP_SECRET".getBytes("UTF-8"), "HmacSHA1"));
            // hex gives lowercase digits, which call compares exactly with auth_signature.
            return hex(mac.doFinal(sb.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // & 0xff stops negative bytes from sign-extending, so each byte gives exactly two digits.
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    static void form(Map<String, String> p, String text) throws IOException {
        // Nothing to parse for an absent query or an empty body.
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without '=' gets the value ""; URLDecoder also turns '+' into a space.
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Stops at end of stream, when read returns -1.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static long now() {
        // Seconds, the unit stored in time and read_time and compared with query_time.
        return System.currentTimeMillis() / 1000;
    }

    static JSONArray arr(JSONObject o, String key) {
        // A missing array is created and attached, so even reads add empty arrays to db and later
        // puts on the result are kept.
        JSONArray a = o.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            try {
                o.put(key, a);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return a;
    }

    static List<Object> list(JSONArray a) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.opt(i));
        return l;
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        // Entries that are not objects come back as null.
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    static boolean has(JSONArray a, String v) {
        // Compares with equals, so only String entries can match.
        return list(a).contains(v);
    }

    static JSONArray filter(JSONArray a, String key, String value) {
        JSONArray r = new JSONArray();
        // optString gives "" for a missing key, so a null value never matches and "" matches
        // objects lacking the key.
        for (JSONObject o : objects(a)) if (o.optString(key).equals(value)) r.put(o);
        return r;
    }

    static JSONObject find(JSONArray a, String key, String value) {
        for (JSONObject o : objects(a)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    static JSONObject must(JSONArray a, String key, String value, String missing) throws Err {
        JSONObject o = find(a, key, value);
        // 20040 carries the caller's message.
        if (o == null) throw new Err(20040, missing);
        return o;
    }

    /**
     * Carries a return_code for handle to send, with the exception message as return_msg.
     */
    static class Err extends Exception {
        final int code;

        Err(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
