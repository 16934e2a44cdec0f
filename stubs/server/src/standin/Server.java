// Stand-in for the app's backend servers (content, accounts, payment orders, ad config, BI and ad statistics), served over
// HTTPS at the app's own host names. Content comes from catalogue.txt, state is kept in memory; see README.md.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
    private static final SecureRandom RND = new SecureRandom();
    private static String cert;
    // catalogue
    private static final Map<String, String> settings = new HashMap<>();
    private static String[] app;
    private static final Map<Integer, String[]> dramas = new LinkedHashMap<>(), channels = new LinkedHashMap<>(),
            sections = new LinkedHashMap<>(), products = new LinkedHashMap<>(), sites = new LinkedHashMap<>();
    private static final List<String[]> ads = new ArrayList<>();
    // state
    private static final Map<String, U> users = new HashMap<>();
    private static final Map<String, String> guests = new HashMap<>(), phones = new HashMap<>();
    private static final Map<String, String[]> codes = new HashMap<>();
    private static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>(), devices = new HashMap<>();
    private static final List<Map<String, Object>> feedback = new ArrayList<>();
    private static final Map<String, List<Object>> records = new TreeMap<>();
    private static final Set<String> transIds = new HashSet<>();
    private static int refused, nextId;

    /** Args: catalogue file, signing certificate file, key store (PKCS12, password changeit), port, file made once serving. */
    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "setting": settings.put(f[1], f[2]); break;
                case "app": app = f; break;
                case "drama": dramas.put(num(f, 1), f); break;
                case "channel": channels.put(num(f, 1), f); break;
                case "section": sections.put(num(f, 1), f); break;
                case "product": products.put(num(f, 1), f); break;
                case "site": sites.put(num(f, 1), f); break;
                case "ad": ads.add(f); break;
                default: throw new IllegalArgumentException("unknown catalogue line: " + line);
            }
        }
        cert = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.US_ASCII).trim().toLowerCase();
        reset();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[3])), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", Server::handle);
        server.start();
        log("listening on 127.0.0.1:" + args[3]);
        Files.write(Paths.get(args[4]), new byte[0]);
    }

    private static synchronized void reset() {
        users.clear(); guests.clear(); phones.clear(); codes.clear(); orders.clear(); devices.clear();
        feedback.clear(); records.clear(); transIds.clear();
        refused = 0;
        nextId = 100001;
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Fail extends RuntimeException {
        final int http, code;
        final Object data;

        Fail(int http, int code, String msg, Object data) {
            super(msg);
            this.http = http;
            this.code = code;
            this.data = data;
        }

        Fail(int http, String msg) {
            this(http, http, msg, null);
        }
    }

    /** One signed API request: the public query, the form body and the decrypted private part (_p). */
    private static final class Req {
        String path, route, remote;
        final Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>(), priv = new LinkedHashMap<>();
        U user;

        String s(String k) {
            String v = form.containsKey(k) ? form.get(k) : query.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        U need() {
            if (user == null) throw new Fail(401, "未登录或登录已失效");
            return user;
        }

        String device() {
            String d = priv.get("deviceId");
            if (d == null || d.isEmpty() || d.equals("null")) throw new Fail(400, "缺少设备信息");
            return d;
        }
    }

    private static void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String who = "";
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/test/")) {
                Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
                p.putAll(parse(new String(body, StandardCharsets.UTF_8)));
                Object data;
                synchronized (Server.class) {
                    data = test(path.substring(6), p);
                }
                send(ex, 200, "application/json; charset=utf-8", envelope(0, "success", data));
            } else if (path.startsWith("/img/") || path.startsWith("/media/") || path.startsWith("/download/")) {
                byte[][] file;
                synchronized (Server.class) {
                    file = file(path);
                }
                send(ex, 200, new String(file[0], StandardCharsets.US_ASCII), file[1]);
            } else {
                Req r;
                Object data;
                synchronized (Server.class) {
                    r = verify(ex, path, body);
                    who = r.user == null ? " device " + r.priv.get("deviceId") : " user " + r.user.userId;
                    data = api(r);
                }
                send(ex, 200, "application/json; charset=utf-8", envelope(0, "success", data));
            }
        } catch (Fail f) {
            status = f.http;
            who += " (" + f.code + " " + f.getMessage() + ")";
            send(ex, f.http, "application/json; charset=utf-8", envelope(f.code, f.getMessage(), f.data));
        } catch (Exception e) {
            status = 500;
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", envelope(500, String.valueOf(e), null));
        }
        log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " -> " + status + who);
    }

    private static byte[] envelope(int code, String msg, Object data) {
        return Json.write(m("code", code, "msg", msg, "data", data)).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            log("send failed: " + e);
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** "a=1&b=x%20y" to a map of decoded values. */
    private static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String seg : s.split("&")) {
            if (seg.isEmpty()) continue;
            int eq = seg.indexOf('=');
            m.put(dec(eq < 0 ? seg : seg.substring(0, eq)), eq < 0 ? "" : dec(seg.substring(eq + 1)));
        }
        return m;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * Checks the signature the app's QCUrl put on the URL: _p decrypts (denRK) to the private pairs plus sign, and sign
     * must equal h256RK(path + public query + "&" + private pairs [+ "&" + sorted non-empty form pairs]). The user is the
     * one named by userId whose token gives uth = hmd5RK(token + "&" + time).
     */
    private static Req verify(HttpExchange ex, String path, byte[] body) throws Exception {
        Req r = new Req();
        r.path = path;
        int app = path.indexOf("/app/");
        r.route = app >= 0 ? path.substring(app + 5) : path.substring(1);
        r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        String raw = ex.getRequestURI().getRawQuery();
        int at = raw == null ? -1 : raw.lastIndexOf("_p=");
        String p = at > 0 && raw.charAt(at - 1) == '&' ? Crypto.decrypt(true, cert, dec(raw.substring(at + 3))) : null;
        int si = p == null ? -1 : p.lastIndexOf("&sign=");
        if (si < 0) {
            refused++;
            throw new Fail(403, "请求未签名");
        }
        StringBuilder signed = new StringBuilder(path);
        String sep = "";
        for (String seg : raw.substring(0, at - 1).split("&")) {
            int eq = seg.indexOf('=');
            String k = eq < 0 ? seg : seg.substring(0, eq), v = eq < 0 ? "" : dec(seg.substring(eq + 1));
            r.query.put(k, v);
            signed.append(sep).append(k).append('=').append(v);
            sep = "&";
        }
        signed.append('&').append(p, 0, si);
        for (String seg : p.substring(0, si).split("&")) {
            int eq = seg.indexOf('=');
            if (eq > 0) r.priv.put(seg.substring(0, eq), seg.substring(eq + 1));
        }
        r.form.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        List<String> keys = new ArrayList<>(r.form.keySet());
        Collections.sort(keys);
        StringBuilder post = new StringBuilder();
        for (String k : keys) {
            if (!r.form.get(k).isEmpty()) post.append(post.length() > 0 ? "&" : "").append(k).append('=').append(r.form.get(k));
        }
        if (post.length() > 0) signed.append('&').append(post);
        if (!Crypto.hmac("HmacSHA256", cert, signed.toString()).equals(dec(p.substring(si + 6)))) {
            refused++;
            throw new Fail(403, "签名错误");
        }
        U u = users.get(r.priv.get("userId"));
        if (u != null && Crypto.hmac("HmacMD5", cert, u.token + "&" + r.query.get("time")).equals(r.priv.get("uth"))) {
            r.user = u;
        }
        return r;
    }

    // ---------------------------------------------------------------- API

    private static Object api(Req r) throws Exception {
        switch (r.route) {
            case "user/login/guest": return guest(r).json();
            case "user/userInfo": return r.need().json();
            case "user/personInfo": {
                Map<String, Object> j = r.need().json();
                j.put("amount", String.valueOf(r.user.amount));
                return j;
            }
            case "user/pcode/send": {
                String phone = r.s("phone");
                if (!phone.matches("1\\d{10}")) throw new Fail(400, 10002, "手机号格式不正确", null);
                String code = String.format("%06d", RND.nextInt(1000000));
                codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
                // Writes the code to the console log instead of sending a text message; the
                // /test/pcode hook returns it.
                log("SMS code for " + phone + ": " + code);
                return null;
            }
            case "user/login/loginByPhone": return loginByPhone(r).json();
            case "user/login/logout": {
                U u = r.need();
                if (u.isBind == 1) u.token = token();
                r.user = null;
                return guest(r).json();
            }
            case "movie/getInfo": return movie(r.user, drama(r.i("movieId", 0)), 0);
            case "shelf/recommendList": {
                List<Object> list = new ArrayList<>();
                for (String[] d : dramas.values()) list.add(movie(r.user, d, -1));
                return page(list, r, 10).get("list");
            }
            case "shelf/save": {
                U u = r.need();
                String[] d = drama(r.i("movieId", 0));
                int id = num(d, 1), n = r.i("episodeId", 0) - id;
                u.shelf.remove(id);
                u.shelf.put(id, new long[]{id + (n >= 1 && n <= num(d, 3) ? n : 1), System.currentTimeMillis()});
                return movie(u, d, -1);
            }
            case "shelf/delete": {
                U u = r.need();
                int removed = 0;
                for (String id : r.s("movieIds").split(",")) {
                    if (!id.trim().isEmpty() && u.shelf.remove(Integer.valueOf(id.trim())) != null) removed++;
                }
                return m("deleted", removed);
            }
            case "shelf/getAllList": {
                List<Object> list = new ArrayList<>();
                for (Integer id : newestFirst(r.need().shelf.keySet())) list.add(movie(r.user, dramas.get(id), -1));
                return list;
            }
            case "user/asset/payMovie": return payMovie(r);
            case "user/asset/saveMovie": {
                U u = r.need();
                String[] d = drama(r.i("movieId", 0));
                int eid = r.i("episodeId", 0), n = eid - num(d, 1);
                if (n < 1 || n > num(d, 3)) throw new Fail(400, "剧集不存在");
                if (n > num(d, 4) && !u.unlocked.containsKey(eid)) u.unlocked.put(eid, 5);
                return String.valueOf(eid);
            }
            case "user/asset/list": {
                U u = r.need();
                List<Object> list = new ArrayList<>();
                for (Integer id : newestFirst(u.spent.keySet())) {
                    String[] d = dramas.get(id);
                    long[] s = u.spent.get(id);
                    list.add(m("imgUrl", img("cover", id), "movieId", id, "name", d[2], "totalCost", s[0],
                            "updateTime", time(s[1]), "latestInfo", "已解锁至第" + s[2] + "集"));
                }
                Map<String, Object> page = page(list, r, 20);
                return m("List", page.get("list"), "count", page.get("count"));
            }
            case "user/bill/list": return page(newestFirst(r.need().bills), r, 20);
            case "user/vip/list": return page(newestFirst(r.need().vips), r, 20);
            case "user/recharge/productList": {
                List<Object> vip = new ArrayList<>(), coin = new ArrayList<>();
                for (String[] p : products.values()) {
                    boolean isVip = p[2].equals("vip");
                    (isVip ? vip : coin).add(m("cost", num(p, 5), "isSelected", p[11].equals("1"), "id", num(p, 1),
                            "type", isVip ? 1 : 2, "productName", p[3], "description", p[4], "originCost", num(p, 6),
                            "amount", num(p, 7), "give", num(p, 8), "logoDesc", p[9], "logoStyle", p[10]));
                }
                return m("count", products.size(), "coinProductList", coin, "vipProductList", vip);
            }
            case "user/recharge/vip":
            case "user/recharge/coin": return order(r);
            case "user/recharge/check": {
                r.need();
                Map<String, Object> o = orders.get(r.s("orderId"));
                if (o == null) throw new Fail(200, 20002, "订单不存在", null);
                if (!o.get("status").equals(1)) throw new Fail(200, 20001, "订单未支付", m("orderId", o.get("orderId"), "status", 0));
                return m("orderId", o.get("orderId"), "status", 1);
            }
            case "channel/getList": {
                List<Object> list = new ArrayList<>();
                for (String[] c : channels.values()) {
                    list.add(m("id", num(c, 1), "displayName", c[2], "choice", num(c, 3), "list", new ArrayList<>()));
                }
                return list;
            }
            case "channel/getById": {
                String[] c = channels.get(r.i("chanId", 0));
                if (c == null) throw new Fail(404, "频道不存在");
                List<Object> types = new ArrayList<>();
                for (String[] s : sections.values()) {
                    if (num(s, 2) != num(c, 1)) continue;
                    List<Integer> ids = ids(s);
                    List<Object> items = new ArrayList<>();
                    for (Integer id : ids.subList(0, Math.min(num(s, 5), ids.size()))) {
                        items.add(theaterItem(r.user, dramas.get(id), num(s, 1), num(s, 4)));
                    }
                    Map<String, Object> rank = m("id", num(s, 1), "name", s[3], "displayName", s[3], "type", num(s, 4),
                            "maxCount", num(s, 5), "isFirst", types.isEmpty() ? 1 : 0, "showExchange", 0,
                            "showRecommend", 0, "totalCount", ids.size(), "list", items);
                    types.add(m("id", num(s, 1), "displayName", s[3], "type", 3,
                            "refers", Json.write(Collections.singletonList(rank)), "referIdList", ids));
                }
                return m("id", num(c, 1), "displayName", c[2], "choice", num(c, 3), "list", types);
            }
            case "section/getMovieList": {
                String[] s = sections.get(r.i("sectionId", 0));
                if (s == null) throw new Fail(404, "栏目不存在");
                List<Object> items = new ArrayList<>();
                for (Integer id : ids(s)) items.add(theaterItem(r.user, dramas.get(id), num(s, 1), 2));
                return page(items, r, 10).get("list");
            }
            case "feedback/summit": {
                U u = r.need();
                String problem = r.s("problem").trim();
                if (problem.isEmpty()) throw new Fail(400, 10004, "反馈内容不能为空", null);
                Map<String, Object> f = m("id", feedback.size() + 1, "userId", u.userId, "problem", problem,
                        "contact", r.s("contact"), "createTime", time(System.currentTimeMillis()), "status", 1, "type", 1,
                        "reply", "", "handlerResult", "", "handlerUid", "");
                feedback.add(f);
                return f.get("id");
            }
            case "feedback/query": {
                U u = r.need();
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> f : feedback) if (f.get("userId").equals(u.userId)) mine.add(f);
                return page(newestFirst(mine), r, 20);
            }
            case "pkg/checkAppUpdate": {
                if (num(app, 1) <= r.i("verCode", 0)) return null;
                List<Object> notes = new ArrayList<>();
                for (String n : app[6].split("\\|")) notes.add(m("name", n));
                return m("apk_version", app[2], "title", app[3], "download_url", "https://api.app.example/download/app-" + app[2] + ".apk",
                        "list", notes, "web_download", num(app, 4), "auto_download", 0, "is_forced", num(app, 5),
                        "repeat_tip", 1, "finish", 0);
            }
            case "conf/getAppConf":
                return m("adsCfg", m("switchStatus", setting("adsSwitch")), "coinCfg", m("switchStatus", setting("coinSwitch")),
                        "refreshCfg", m("value", setting("refreshValue")), "vipCfg", m("switchStatus", setting("vipSwitch")),
                        "sourceCfg", m("from", setting("sourceFrom")), "requestTime", System.currentTimeMillis());
            case "ip/getIp": return m("ip", r.remote, "isDomain", 0, "address", r.remote, "rs", 1, "code", 0);
            case "api/ad/conf/new_list": return adConf(r);
            default:
                if (r.route.startsWith("notify/v3/") || r.route.equals("api/advertisement/createBatch")) return adStats(r);
                if (r.route.startsWith("bi/")) return bi(r);
                throw new Fail(404, "接口不存在: " + r.path);
        }
    }

    /** The user of the signed session, else the device's guest account (made on first call). */
    private static U guest(Req r) {
        if (r.user != null) return r.user;
        U u = users.get(guests.get(r.device()));
        if (u == null) {
            u = newUser(r);
            guests.put(u.deviceId, u.userId);
        }
        return u;
    }

    private static U newUser(Req r) {
        U u = new U();
        u.id = nextId++;
        u.userId = String.valueOf(u.id);
        u.token = token();
        u.deviceId = r.device();
        u.channelId = r.query.get("channelId");
        u.nickName = "游客" + u.id;
        u.amount = setting("newUserCoins");
        u.created = u.updated = System.currentTimeMillis();
        users.put(u.userId, u);
        return u;
    }

    /** A right code (sent within 5 minutes) logs into the phone's account; a first login turns the caller's guest into it. */
    private static U loginByPhone(Req r) {
        String phone = r.s("phone");
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(r.s("pcode")) || System.currentTimeMillis() - Long.parseLong(c[1]) > 300_000) {
            throw new Fail(400, 10003, "验证码错误或已过期", null);
        }
        codes.remove(phone);
        U u = users.get(phones.get(phone));
        if (u == null) {
            u = r.user != null && r.user.isBind == 0 ? r.user : newUser(r);
            guests.values().remove(u.userId);
            u.phone = phone;
            u.isBind = 1;
            u.loginWay = 1;
            u.nickName = "用户" + phone.substring(7);
            phones.put(phone, u.userId);
        }
        u.token = token();
        u.deviceId = r.device();
        u.updated = System.currentTimeMillis();
        return u;
    }

    private static Object payMovie(Req r) {
        U u = r.need();
        String[] d = drama(r.i("movieId", 0));
        int id = num(d, 1), eid = r.i("episodeId", 0), n = eid - id, price = num(d, 5), cost = 0, status;
        if (n < 1 || n > num(d, 3)) throw new Fail(400, "剧集不存在");
        if (n <= num(d, 4)) status = 113004;                 // free episode
        else if (u.unlocked.containsKey(eid)) status = 113003;  // unlocked before
        else if (u.vip()) status = 113007;                     // VIP watches without paying
        else if (u.amount < price) status = 113001;            // balance too low
        else {
            u.amount -= price;
            cost = price;
            u.unlocked.put(eid, 4);
            long[] s = u.spent.remove(id);
            if (s == null) s = new long[3];
            s[0] += price;
            s[1] = System.currentTimeMillis();
            s[2] = Math.max(s[2], n);
            u.spent.put(id, s);
            status = 0;
        }
        return m("balance", u.amount, "status", status, "episodeCost", cost);
    }

    /** An unpaid order for a product; payType 2 = WeChat, 3 = Alipay. Only /test/pay marks it paid. */
    private static Object order(Req r) throws Exception {
        U u = r.need();
        String[] p = products.get(r.i("productId", 0));
        String kind = r.route.endsWith("vip") ? "vip" : "coin", payType = r.s("payType");
        if (p == null || !p[2].equals(kind)) throw new Fail(400, "商品不存在");
        if (!payType.equals("2") && !payType.equals("3")) throw new Fail(400, "不支持的支付方式");
        String orderId = "QC" + System.currentTimeMillis() + (orders.size() + 1);
        orders.put(orderId, m("orderId", orderId, "userId", u.userId, "productId", num(p, 1), "kind", kind,
                "productName", p[3], "payType", payType, "cost", num(p, 5), "status", 0,
                "createTime", time(System.currentTimeMillis())));
        String prepay;
        if (payType.equals("2")) {
            String nonce = token().substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
            // The sign is an uppercase MD5 of orderId, nonce and timestamp joined together, not
            // WeChat Pay's signature over the sorted key=value pairs and merchant key. The appid
            // and partnerid are fixed strings.
            prepay = Json.write(m("appid", "wx-standin", "partnerid", "standin", "prepayid", orderId, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", ts, "sign", Crypto.md5(orderId + nonce + ts).toUpperCase()));
        } else {
            // Unlike an Alipay app-pay order string, this one carries no biz_content, sign or
            // sign_type fields.
            prepay = "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + orderId + "&total_amount="
                    + String.format("%.2f", num(p, 5) / 100.0) + "&subject=" + URLEncoder.encode(p[3], StandardCharsets.UTF_8);
        }
        return m("orderId", orderId, "prepay", prepay);
    }

    private static Object adConf(Req r) {
        String[] s = sites.get(r.i("siteId", 0));
        if (s == null) throw new Fail(404, "广告位不存在");
        List<Object> main = new ArrayList<>(), defaults = new ArrayList<>();
        for (String[] a : ads) {
            if (num(a, 1) != num(s, 1)) continue;
            (a[13].equals("1") ? defaults : main).add(m("isMultiLevel", num(a, 10), "style", a[6], "siteId", num(a, 1),
                    "cp", a[2], "ecpmLevel", num(a, 8), "appKey", a[3], "placeId", a[4], "type", num(a, 5),
                    "priority", num(a, 7), "loadTimeout", num(a, 9), "showDlPopup", num(a, 11), "reqCount", num(a, 12),
                    "extra", m()));
        }
        return m("siteCfgId", num(s, 2), "adContentList", main, "defaultAdContentList", defaults,
                "reportAdPool", s[7].equals("1"), "enableMatNotify", num(s, 3),
                "poolConfig", m("cap", num(s, 4), "cacheLevel", num(s, 5), "lowerCap", num(s, 6)), "extra2", m());
    }

    /** Ad statistics: data is denBK(JSON of AdBase); its records are kept once per (endpoint, transId). */
    private static Object adStats(Req r) {
        String text = Crypto.decrypt(false, cert, r.s("data"));
        if (text == null) throw new Fail(400, "数据无法解密");
        Object list = ((Map<?, ?>) Json.parse(text)).get("list");
        List<?> items = list instanceof List ? (List<?>) list : Collections.emptyList();
        if (transIds.add(r.route + "#" + r.s("transId"))) records.computeIfAbsent(r.route, k -> new ArrayList<>()).addAll(items);
        return m("count", items.size());
    }

    /** BI reports: data is the JSON of a bi bean. login answers the device's udid, source channel and active tags. */
    private static Object bi(Req r) {
        Map<?, ?> bean = (Map<?, ?>) Json.parse(r.s("data"));
        records.computeIfAbsent(r.route, k -> new ArrayList<>()).add(bean);
        if (!r.route.equals("bi/login")) return null;
        Map<String, Object> dev = devices.computeIfAbsent(r.device(), k -> {
            Object src = bean.get("srcChannelId");
            return m("udid", UUID.randomUUID().toString(),
                    "channelId", src != null && !src.toString().isEmpty() ? src : bean.get("channelId"));
        });
        List<Object> tags = new ArrayList<>();
        if (r.user != null && r.user.isBind == 1) tags.add(1);
        if (r.user != null && (!r.user.bills.isEmpty() || !r.user.vips.isEmpty())) tags.add(2);
        if (r.user != null && r.user.vip()) tags.add(3);
        return m("udid", dev.get("udid"), "channelId", dev.get("channelId"), "activeTags", tags);
    }

    // ---------------------------------------------------------------- test hooks

    private static Object test(String hook, Map<String, String> p) {
        switch (hook) {
            case "ping": return "ok";
            case "reset": reset(); return "reset";
            case "pcode": {
                String[] c = codes.get(p.get("phone"));
                if (c == null) throw new Fail(404, "no code for this phone");
                return m("phone", p.get("phone"), "code", c[0]);
            }
            case "orders": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> o : orders.values()) {
                    if (p.get("userId") == null || o.get("userId").equals(p.get("userId"))) list.add(o);
                }
                return list;
            }
            case "pay": {
                Map<String, Object> o = orders.get(p.get("orderId"));
                if (o == null) throw new Fail(404, "no such order");
                if (o.get("status").equals(0)) paid(o);
                return o;
            }
            case "users": {
                List<Object> list = new ArrayList<>();
                for (U u : users.values()) list.add(u.json());
                return list;
            }
            case "counts": {
                Map<String, Object> c = m("refused", refused);
                for (Map.Entry<String, List<Object>> e : records.entrySet()) c.put(e.getKey(), e.getValue().size());
                return c;
            }
            case "records": return records.getOrDefault(p.get("kind"), Collections.emptyList());
            case "feedback": return feedback;
            case "reply": {
                for (Map<String, Object> f : feedback) {
                    if (String.valueOf(f.get("id")).equals(p.get("id"))) {
                        f.put("reply", p.getOrDefault("reply", ""));
                        f.put("status", 2);
                        f.put("handlerResult", "已回复");
                        f.put("handlerUid", "support");
                        return f;
                    }
                }
                throw new Fail(404, "no such feedback");
            }
            default: throw new Fail(404, "no such test hook");
        }
    }

    /** The payment provider's notice: coins (amount + give) or VIP days go to the order's user. */
    private static void paid(Map<String, Object> o) {
        long now = System.currentTimeMillis();
        o.put("status", 1);
        o.put("payTime", time(now));
        U u = users.get((String) o.get("userId"));
        String[] p = products.get((Integer) o.get("productId"));
        if (o.get("kind").equals("coin")) {
            u.amount += num(p, 7) + num(p, 8);
            u.bills.add(m("amount", num(p, 7) + num(p, 8), "createTime", time(now), "type", 1));
        } else {
            if (!u.vip()) u.vipStart = now;
            u.vipEnd = Math.max(now, u.vipEnd) + num(p, 7) * 86_400_000L;
            u.vips.add(m("amount", num(p, 5), "createTime", time(now), "durationDesc", num(p, 7) + "天", "subType", num(p, 1),
                    "subTypeDesc", p[3], "type", 1, "userId", u.userId));
        }
        u.updated = now;
    }

    // ---------------------------------------------------------------- content

    private static String[] drama(int id) {
        String[] d = dramas.get(id);
        if (d == null) throw new Fail(404, "剧集不存在");
        return d;
    }

    /** A MovieItem: all episodes (only = 0), or one episode (only = -1: the user's shelf episode, else the first). */
    private static Map<String, Object> movie(U u, String[] d, int only) {
        int id = num(d, 1), total = num(d, 3);
        long[] shelf = u == null ? null : u.shelf.get(id);
        boolean done = d[6].equals("1");
        List<Object> list = new ArrayList<>();
        int one = shelf != null ? (int) shelf[0] - id : 1;
        for (int n = only == 0 ? 1 : one; n <= (only == 0 ? total : one); n++) list.add(episode(u, d, n));
        return m("movieId", id, "movieName", d[2], "firstSid", id + 1,
                "latestEpisode", done ? "全" + total + "集" : "更新至" + total + "集", "imgUrl", img("cover", id),
                "totalCnt", total, "fullFlag", done ? 1 : 0, "recommend", d[10], "list", list,
                "bannerImgUrl", img("banner", id), "status", done ? 1 : 2, "isInShelf", shelf != null ? 1 : 2,
                "episodeId", only == 0 ? (shelf != null ? shelf[0] : 0) : id + one, "followNum", followNum(id), "offset", 0);
    }

    /** isFee: 0 free, 1 paid and locked, 3 open to a VIP, 4 unlocked with coins, 5 unlocked by an ad. */
    private static Map<String, Object> episode(U u, String[] d, int n) {
        int id = num(d, 1), eid = id + n;
        int fee = n <= num(d, 4) ? 0 : u != null && u.unlocked.containsKey(eid) ? u.unlocked.get(eid) : u != null && u.vip() ? 3 : 1;
        return m("url", "https://api.example/media/" + id + "/" + n + ".mp4", "price", num(d, 5), "isFee", fee,
                "episodeId", eid, "name", "第" + n + "集");
    }

    private static Map<String, Object> theaterItem(U u, String[] d, int sectionId, int type) {
        int id = num(d, 1);
        return m("id", sectionId, "iconId", 0, "movieId", id, "displayName", d[2], "imgUrl", img("cover", id),
                "bannerImgUrl", img("banner", id), "recommend", d[10], "tag", d[8], "intro", d[9],
                "isInShelf", u != null && u.shelf.containsKey(id) ? 1 : 2, "firstSid", id + 1, "type", type,
                "fullFlag", d[6].equals("1") ? 1 : 0, "followNum", followNum(id), "totalCnt", num(d, 3),
                "episodeList", Collections.singletonList(episode(u, d, 1)));
    }

    private static int followNum(int id) {
        int n = num(dramas.get(id), 7);
        for (U u : users.values()) if (u.shelf.containsKey(id)) n++;
        return n;
    }

    private static List<Integer> ids(String[] section) {
        List<Integer> ids = new ArrayList<>();
        for (String s : section[6].split(",")) ids.add(Integer.valueOf(s.trim()));
        return ids;
    }

    private static String img(String kind, Object id) {
        return "https://api.example/img/" + kind + "/" + id + ".png";
    }

    /** Static files: generated PNGs (/img/cover|banner|avatar/<id>.png), episode media, the update APK. */
    private static byte[][] file(String path) throws Exception {
        String[] f = path.substring(1).split("/");
        if (f[0].equals("img") && f.length == 3 && f[2].matches("\\d+\\.png")) {
            int id = Integer.parseInt(f[2].substring(0, f[2].length() - 4));
            int w = f[1].equals("banner") ? 360 : f[1].equals("avatar") ? 96 : 240, h = f[1].equals("banner") ? 200 : f[1].equals("avatar") ? 96 : 320;
            if ((f[1].equals("avatar") && users.get(String.valueOf(id)) == null) || (!f[1].equals("avatar") && dramas.get(id) == null)) {
                throw new Fail(404, "no such image");
            }
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((id * 0.137f) % 1f, 0.5f, f[1].equals("avatar") ? 0.6f : 0.8f);
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new byte[][]{"image/png".getBytes(), out.toByteArray()};
        }
        if (f[0].equals("media") && f.length == 3 && f[2].matches("\\d+\\.mp4")) {
            String[] d = dramas.get(Integer.valueOf(f[1]));
            int n = Integer.parseInt(f[2].substring(0, f[2].length() - 4));
            if (d == null || n < 1 || n > num(d, 3)) throw new Fail(404, "no such episode");
            // Stand-in media for the stand-in player cores: names the drama and episode, no picture.
            return new byte[][]{"video/mp4".getBytes(), (d[2] + " 第" + n + "集\n").getBytes(StandardCharsets.UTF_8)};
        }
        if (f[0].equals("download") && path.equals("/download/app-" + app[2] + ".apk")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The download is a ZIP holding only assets/version.txt. Unlike a real APK it has no
            // manifest, code or signature, so Android cannot install it.
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("assets/version.txt"));
                zip.write((app[2] + " (" + app[1] + ")\n").getBytes(StandardCharsets.UTF_8));
            }
            return new byte[][]{"application/vnd.android.package-archive".getBytes(), out.toByteArray()};
        }
        throw new Fail(404, "no such file");
    }

    // ---------------------------------------------------------------- helpers

    /** One account (guest or phone) with its wallet, VIP time, shelf, unlocks and records. */
    private static final class U {
        int id, loginWay, isBind, amount;
        String userId, token, phone, deviceId, channelId, nickName;
        long created, updated, vipStart, vipEnd;
        final Map<Integer, long[]> shelf = new LinkedHashMap<>();      // movieId -> {episodeId, time}
        final Map<Integer, Integer> unlocked = new HashMap<>();        // episodeId -> isFee (4 coins, 5 ad)
        final Map<Integer, long[]> spent = new LinkedHashMap<>();      // movieId -> {coins, time, highest episode}
        final List<Map<String, Object>> bills = new ArrayList<>(), vips = new ArrayList<>();

        boolean vip() {
            return vipEnd > System.currentTimeMillis();
        }

        Map<String, Object> json() {
            return m("id", id, "userId", userId, "phone", phone,
                    "encryptPhone", phone == null ? null : phone.substring(0, 3) + "****" + phone.substring(7),
                    "token", token, "channelId", channelId, "deviceId", deviceId, "status", 1, "sex", 0,
                    "loginWay", loginWay, "createTime", time(created), "updateTime", time(updated), "isBind", isBind,
                    "nickName", nickName, "image", img("avatar", userId), "isTeen", false,
                    "vipStartTime", vipStart == 0 ? null : time(vipStart), "vipEndTime", vipEnd == 0 ? null : time(vipEnd),
                    "amount", amount);
        }
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static int num(String[] f, int i) {
        return Integer.parseInt(f[i].trim());
    }

    private static int setting(String name) {
        return Integer.parseInt(settings.get(name));
    }

    /** {count, list}: page (1-based) of psize items. */
    private static Map<String, Object> page(List<?> all, Req r, int defSize) {
        int size = Math.max(1, r.i("psize", defSize)), from = (Math.max(1, r.i("page", 1)) - 1) * size;
        return m("count", all.size(), "list", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
    }

    private static <T> List<T> newestFirst(java.util.Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    private static String token() {
        byte[] b = new byte[16];
        RND.nextBytes(b);
        return Crypto.hex(b);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static void log(String s) {
        System.out.println(time(System.currentTimeMillis()) + " " + s);
    }
}
