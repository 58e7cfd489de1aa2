// Stand-in for the lending service's backend (the real one can't be had): one HTTPS server on 127.0.0.1:443 for every host name the app calls.
package backend;

import backend.State.Award;
import backend.State.Bid;
import backend.State.Card;
import backend.State.Collect;
import backend.State.Coupon;
import backend.State.Exp;
import backend.State.Log;
import backend.State.Notice;
import backend.State.Order;
import backend.State.Tender;
import backend.State.User;
import backend.State.Withdraw;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import static backend.State.Z;
import static backend.State.now;

public class Backend {
    static final String DIR = "stubs/backend/";
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGN4ZmMPAANtAWJ/zScRAAAAAElFTkSuQmCC";
    static final String NOTIFY = "https://app.lender.example/asset/recharge/notify";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, H> ROUTES = new HashMap<>();
    static final Map<String, H> PREFIXES = new LinkedHashMap<>();
    static final Map<Provider, SSLContext> CONTEXTS = new HashMap<>();
    static KeyManager[] keyManagers;
    static HttpsServer server;
    static ExecutorService pool;
    static State st;
    static List<String> hosts;
    static boolean echo;
    static String failing;
    static final Map<String, String> QUERIES = new HashMap<>();

    interface H { Object go(Req r) throws Exception; }

    static class Fail extends RuntimeException {
        final Object reply;
        Fail(Object reply) { super(null, null, false, false); this.reply = reply; }
    }

    static class Req {
        String method, path, sid;
        Map<String, String> p = new HashMap<>();
        User user;
        HttpExchange ex;

        String p(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    public static synchronized void start() {
        if (server != null) return;
        reset();
        try {
            hosts = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", DIR + "hosts")))) if (!line.startsWith("#") && line.trim().split("\\s+").length > 1) hosts.add(line.trim().split("\\s+")[1]);
            char[] pw = "changeit".toCharArray();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(KeyStore.getInstance(new File(DIR + "backend.jks"), pw), pw);
            keyManagers = kmf.getKeyManagers();
            tls().createSSLEngine();
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(hosts.get(0)), 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(new SSLContext(new SSLContextSpi() {
                // engineInit ignores its arguments, unlike the JDK's own SSLContext, whose init
                // passes the key and trust managers to the engine. The keys come from keyManagers
                // through tls(), and every other method here calls tls() again, so the provider is
                // chosen anew on each call.
                protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom sr) { }
                protected SSLSocketFactory engineGetSocketFactory() { return tls().getSocketFactory(); }
                protected SSLServerSocketFactory engineGetServerSocketFactory() { return tls().getServerSocketFactory(); }
                protected SSLEngine engineCreateSSLEngine() { return tls().createSSLEngine(); }
                protected SSLEngine engineCreateSSLEngine(String host, int port) { return tls().createSSLEngine(host, port); }
                protected SSLSessionContext engineGetServerSessionContext() { return tls().getServerSessionContext(); }
                protected SSLSessionContext engineGetClientSessionContext() { return tls().getClientSessionContext(); }
                protected SSLParameters engineGetDefaultSSLParameters() { return tls().getDefaultSSLParameters(); }
            }, null, "TLS") { }));
            pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend"); t.setDaemon(!echo); return t; });
            server.setExecutor(pool);
            server.createContext("/", Backend::handle);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    /**
     * The TLS engine follows the JVM's current first choice: Conscrypt while it is installed (Robolectric installs it
     * before each test), else the JDK's own, so that a client and this server never mix the two in one handshake.
     */
    static SSLContext tls() {
        synchronized (CONTEXTS) {
            Provider p = Security.getProvider("Conscrypt") != null ? Security.getProvider("Conscrypt") : Security.getProvider("SunJSSE");
            try {
                if (!CONTEXTS.containsKey(p)) {
                    SSLContext c = SSLContext.getInstance("TLS", p);
                    c.init(keyManagers, null, null);
                    CONTEXTS.put(p, c);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return CONTEXTS.get(p);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    public static synchronized void reset() {
        failing = null;
        QUERIES.clear();
        try {
            st = State.load(DIR + "data.json");
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + DIR + "data.json", e);
        }
    }

    public static synchronized String lastSmsCode(String phone) { return st.sms.get(phone); }

    /** Test hook: spends one lottery chance of that user; returns the award's name, or null without a chance. */
    public static synchronized String draw(String phone) {
        User u = st.byPhone(phone);
        return u == null ? null : st.draw(u);
    }

    /** Test hook: requests whose path starts with the prefix get HTTP 500, as from a failing server, until reset() or failPath(null). */
    public static synchronized void failPath(String pathPrefix) { failing = pathPrefix; }

    /** Test hook: the query string of the last request to that path, or null if it had none. */
    public static synchronized String lastQuery(String path) { return QUERIES.get(path); }

    /** Test hook: the version number the update check is told of. */
    public static synchronized void setVersion(int number) { st.version.number = number; }

    public static void main(String[] args) {
        echo = true;
        start();
        System.out.println("Backend serving https://127.0.0.1:443 for " + hosts);
    }

    static void handle(HttpExchange ex) {
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            form(r.p, ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.contains("multipart/form-data")) multipart(r.p, body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
            else form(r.p, new String(body, StandardCharsets.UTF_8));
            Object out;
            synchronized (Backend.class) {
                QUERIES.put(r.path, ex.getRequestURI().getRawQuery());
                if (failing != null && r.path.startsWith(failing)) {
                    ex.sendResponseHeaders(500, -1);
                    return;
                }
                for (String c : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>()))
                    for (String kv : c.split("[;,]")) if (kv.trim().startsWith("JSESSIONID=")) {
                        Integer id = st.sessions.get(kv.trim().substring(11));
                        if (id != null) { r.sid = kv.trim().substring(11); r.user = st.user(id); }
                    }
                out = route(r);
            }
            byte[] bytes = out instanceof byte[] ? (byte[]) out : (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
            // one request per connection, so no client reuses a connection this server has meanwhile closed as idle
            ex.getResponseHeaders().set("Connection", "close");
            ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png" : out instanceof String ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    static Object route(Req r) throws Exception {
        H h = ROUTES.get(r.path);
        for (Map.Entry<String, H> e : PREFIXES.entrySet()) if (h == null && r.path.startsWith(e.getKey())) h = e.getValue();
        if (h == null) {
            if (!r.method.equals("GET")) return m("status", 0, "code", "0", "msg", "接口不存在");
            return r.path.matches(".*\\.(png|jpe?g|gif)") ? Base64.getDecoder().decode(PNG) : page(TITLES.getOrDefault(r.path, "页面"), "");
        }
        try {
            return h.go(r);
        } catch (Fail f) {
            return f.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return m("status", 0, "code", "0", "msg", "服务器错误");
        }
    }

    static void form(Map<String, String> p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static void multipart(Map<String, String> p, byte[] body, String boundary) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int i = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (i > 0 && n.find() && !part.substring(0, i).contains("filename="))
                p.put(n.group(1), new String(part.substring(i + 4).replaceAll("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    // ---- reply helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object data) { return m("status", 1, "code", "1", "msg", msg, "data", data); }

    static Fail fail(int status, String msg) { return new Fail(m("status", status, "code", "0", "msg", msg)); }

    static Fail fail(String msg) { return fail(0, msg); }

    static User need(Req r) {
        if (r.user == null) throw fail("请先登录");
        st.settle(r.user);
        return r.user;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    static String s(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }

    static String mask(String v, int head, int tail) {
        return v == null || v.length() <= head + tail ? v : v.substring(0, head) + "****" + v.substring(v.length() - tail);
    }

    static String md5(String v) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static BigDecimal amount(String v) {
        try {
            BigDecimal b = new BigDecimal(v);
            return b.signum() > 0 && b.stripTrailingZeros().scale() <= 2 ? b : null;
        } catch (Exception e) {
            return null;
        }
    }

    static int pageNum(Req r) {
        try { return Math.max(1, Integer.parseInt(r.p("pageNum"))); } catch (Exception e) { return 1; }
    }

    /** Newest first, ten a page, by pageNum. */
    static <T> List<T> page(Req r, List<T> all, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) if (keep.test(all.get(i))) list.add(all.get(i));
        int from = (pageNum(r) - 1) * 10;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + 10));
    }

    static boolean bound(User u) { return u.card.status == 0; }

    /** Recharge and withdraw need, in this order, a real name (-10), a bank card (-20) and a trade password (-30). */
    static void gate(User u) {
        if (u.realName == null) throw fail(-10, "请先完成实名认证");
        if (u.card.status == -2 || u.card.status == -1) throw fail(-20, "请先绑定银行卡");
        if (u.payPassword == null) throw fail(-30, "请先设置交易密码");
    }

    static String tlf(Bid b) { return b.timeLimit + (b.style == 4 ? "天" : "个月"); }

    static BigDecimal drawable(User u) { return u.useMoney.subtract(u.noDraw).max(Z); }

    static boolean idOk(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    static void useToken(Req r) {
        if (!st.tokens.remove(r.p("token"))) throw fail("页面已过期，请重新提交");
    }

    static Map<String, Object> login(Req r, User u, String msg) {
        String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        st.sessions.put(sid, u.id);
        for (String h : hosts) r.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Domain=" + h + "; Path=/");
        return m("status", 1, "code", "1", "msg", msg, "data", m("userId", u.id));
    }

    static String sendCode(String purpose, String phone) {
        String c = st.code(purpose, phone);
        if (echo) System.out.println("SMS to " + phone + " (" + purpose + "): " + c);
        return c;
    }

    static void fee(Req r, BigDecimal[] out) {
        BigDecimal a = amount(r.p("applyWithdrawSum"));
        if (a == null) throw fail("请输入正确的提现金额");
        BigDecimal fee = a.multiply(st.set("withdrawFeeRate")).setScale(2, RoundingMode.HALF_UP).max(st.set("withdrawFeeMin"));
        if (a.compareTo(fee) <= 0) throw fail("提现金额须大于手续费" + s(fee) + "元");
        out[0] = a;
        out[1] = fee;
    }

    // ---- JSON shapes

    static Map<String, Object> bidItem(Bid b) {
        long left = (b.publishTime + b.validDays * State.DAY - now()) / State.DAY;
        return m("id", b.id, "borrowType", b.borrowtype, "name", b.name, "apr", s(b.apr), "timeLimitFormat", tlf(b),
                "bidPasswordFlag", b.bidPassword != null, "schedule", s(b.accountYes.multiply(BigDecimal.valueOf(100)).divide(b.account, 2, RoundingMode.DOWN)),
                "status", b.status, "overTime", "" + (b.status == 2 && b.accountYes.compareTo(b.account) < 0 ? Math.max(0, left) : 0),
                "account", s(b.account), "accountYes", s(b.accountYes), "lowestAccount", s(b.lowestAccount));
    }

    static Map<String, Object> coupon(Coupon c) {
        boolean expired = c.status == 1 && c.endTime < now();
        return m("id", c.id, "type", c.type, "sourceType", c.sourceType, "status", expired ? 5 : c.status,
                "statusStr", expired ? "已过期" : c.status == 1 ? "未使用" : "已使用", "money", s(c.money), "moneyStr", s(c.money) + (c.type == 2 ? "%" : ""),
                "useMoney", s(c.useMoney), "openCondition", "单笔投资满" + c.useMoney.stripTrailingZeros().toPlainString() + "元可用",
                "sourceTypeStr", c.source, "endTime", c.endTime, "endTimeStr", day(c.endTime));
    }

    static List<Object> openCoupons(User u) {
        List<Object> list = new ArrayList<>();
        for (Coupon c : st.coupons) if (c.userId == u.id && c.status == 1 && c.endTime >= now()) list.add(coupon(c));
        return list;
    }

    static Map<String, Object> unCollect(Collect c) {
        Bid b = st.bid(c.bidId);
        return m("borrowId", b.id, "bidName", b.name, "repayTime", day(c.repayTime), "repayAccount", s(c.capital.add(c.interest)),
                "interest", s(c.interest), "capital", s(c.capital), "timeLimit", tlf(b), "apr", s(b.apr));
    }

    static Map<String, Object> log(Log l) {
        BigDecimal draw = l.use.subtract(l.noDraw).max(Z);
        return m("addtimeFMT", time(l.time), "moneyStr", s(l.money), "use_moneyStr", s(l.use), "drawMoneyStr", s(draw), "noDrawMoneyStr", s(l.noDraw),
                "no_use_moneyStr", s(l.frozen), "collectionStr", s(l.collection), "totalStr", s(l.use.add(l.frozen).add(l.collection)),
                "remarkStr", l.remark, "subTypeStr", l.subType);
    }

    static final Map<String, String> TITLES = new HashMap<>();

    static {
        String[] titles = {"/lottery/info", "幸运抽奖", "/activity/mySign", "每日签到", "/notice", "平台公告", "/find/pwd", "找回密码",
                "/regist/xieYiRegist", "注册协议", "/friend/success", "注册成功", "/home/finder/appfind", "发现", "/home/finder/insurance", "安全保障",
                "/home/finder/appactive", "邀请好友", "/online/fuyouXiane", "富友限额说明", "/online/guofubaoXiane", "国付宝限额说明",
                "/account/bankCard/change", "更换银行卡", "/account/bankCard/change/modifyPic", "更换银行卡审核", "/account/myRecommend", "我的推荐",
                "/lottery/award/2", "实物奖品", "/home/test5", "活动", "/asset/recharge/return", "充值结果"};
        for (int i = 0; i < titles.length; i += 2) TITLES.put(titles[i], titles[i + 1]);

        // ---- accounts
        ROUTES.put("/login/token", r -> {
            String t1 = UUID.randomUUID().toString();
            st.tokens.add(t1);
            return m("status", 1, "token", t1);
        });
        ROUTES.put("/regist/appSendMessage", r -> {
            String phone = r.p("mobileNum"), type = r.p("codeType");
            String err = !phone.matches("1\\d{10}") ? "请输入正确的手机号" : type.equals("regist") && st.byPhone(phone) != null ? "该手机号已注册"
                    : type.equals("login") && st.byPhone(phone) == null ? "该手机号未注册" : !type.matches("regist|login") ? "验证码类型错误" : null;
            if (err != null) return m("status", 0, "msg", err, "data", m("code", "0", "message", err));
            sendCode(type, phone);
            return m("status", 1, "msg", "验证码已发送", "data", m("code", "1", "message", "验证码已发送"));
        });
        ROUTES.put("/regist/appSMSSave", r -> {
            useToken(r);
            String phone = r.p("mobileNum"), pw = r.p("logpassword"), inviter = r.p("inviterName");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            if (st.byPhone(phone) != null) throw fail("该手机号已注册");
            if (!st.checkCode("regist", phone, r.p("activeCode"))) throw fail("验证码错误");
            if (pw.length() < 6 || pw.length() > 20) throw fail("密码须为6-20位");
            User inv = inviter.isEmpty() ? null : st.byPhone(inviter);
            if (!inviter.isEmpty() && inv == null) throw fail("邀请人不存在");
            User u = new User();
            u.id = st.next++; u.phone = phone; u.password = pw;
            st.users.add(u);
            st.gift(u);
            if (inv != null) {
                BigDecimal reward = st.set("inviteReward");
                inv.recommend = inv.recommend.add(reward);
                inv.useMoney = inv.useMoney.add(reward);
                inv.noDraw = inv.noDraw.add(reward);
                inv.earned = inv.earned.add(reward);
                st.log(inv, 4, "邀请奖励", reward, "邀请好友" + mask(phone, 3, 4) + "注册");
            }
            return login(r, u, "注册成功");
        });
        ROUTES.put("/login/appSave", r -> {
            useToken(r);
            User u = st.byPhone(r.p("username"));
            if (u == null || !u.password.equals(r.p("logpassword"))) throw fail("用户名或密码错误");
            return login(r, u, "登录成功");
        });
        ROUTES.put("/login/app/smslogin", r -> {
            useToken(r);
            User u = st.byPhone(r.p("mobileNum"));
            if (u == null) throw fail("该手机号未注册");
            if (!st.checkCode("login", u.phone, r.p("activeCode"))) throw fail("验证码错误");
            return login(r, u, "登录成功");
        });
        ROUTES.put("/login/appCleanSession", r -> ok("成功", m("value", st.settings.get("webCacheValue"))));
        ROUTES.put("/account/safeCenter/loginOut", r -> {
            need(r);
            st.sessions.remove(r.sid);
            return m("status", 1, "code", "1", "msg", "已退出登录");
        });

        // ---- home and info
        ROUTES.put("/app/version/last", r -> ok("成功", m("version", st.version)));
        ROUTES.put("/app/home/multidata", r -> {
            List<Object> bids = new ArrayList<>(), notices = new ArrayList<>();
            for (Bid b : st.bids) if (bids.size() < 3 && st.bid(b.id).status <= 2)
                bids.add(m("id", b.id, "name", b.name, "apr", s(b.apr), "timeLimitFormat", tlf(b), "lowestAccount", s(b.lowestAccount), "status", b.status));
            for (Notice n : st.notices) notices.add(m("id", n.id, "title", n.title));
            return ok("成功", m("bannerList", st.banners, "bidList", bids, "noticeList", notices));
        });
        ROUTES.put("/app/home/bootpage/flag", r -> {
            User u = need(r);
            return ok("成功", m("viewFlag", u.realName == null ? 1 : !bound(u) ? 2 : !u.recharged ? 3 : 4));
        });
        ROUTES.put("/lottery/queryChanceInfoByUserId", r -> {
            User u = need(r);
            return m("status", u.chances > 0 ? 1 : 0, "msg", "剩余" + u.chances + "次抽奖机会", "data", m("chance", u.chances));
        });
        ROUTES.put("/lottery/info", r -> {
            if (r.method.equals("GET")) return page("幸运抽奖", r.user == null ? "<p>请先登录</p>"
                    : "<p>剩余抽奖机会：" + r.user.chances + "次</p><form method=\"post\"><button type=\"submit\">立即抽奖</button></form>");
            if (r.user == null) return page("幸运抽奖", "<p>请先登录</p>");
            String award = st.draw(r.user);
            return page("幸运抽奖", "<p>" + (award == null ? "您没有抽奖机会了" : "恭喜获得：" + award) + "</p>");
        });
        ROUTES.put("/activity/mySign", r -> {
            if (r.method.equals("POST") && r.user != null) r.user.signDay = day(now());
            return page("每日签到", r.user == null ? "<p>请先登录</p>" : day(now()).equals(r.user.signDay) ? "<p>今天已签到</p>"
                    : "<form method=\"post\"><button type=\"submit\">签到</button></form>");
        });
        PREFIXES.put("/notice/detail/", r -> {
            for (Notice n : st.notices) if (r.path.equals("/notice/detail/" + n.id)) return page(n.title, "<p>" + n.content + "</p>");
            return page("公告不存在", "");
        });

        // ---- bids
        H bidList = r -> {
            List<Bid> sorted = new ArrayList<>();
            for (Bid b : st.bids) sorted.add(0, st.bid(b.id));
            sorted.sort((a, b) -> Integer.compare(rank(a.status), rank(b.status)));
            List<Object> list = new ArrayList<>();
            for (Bid b : page(r, sorted, x -> true)) list.add(bidItem(b));
            return ok("成功", m("bidList", list));
        };
        PREFIXES.put("/product/borrowbid/list", bidList);
        ROUTES.put("/tender", bidList);
        ROUTES.put("/apptender/bid/tenderList", r -> {
            List<Object> list = new ArrayList<>();
            for (Tender t : page(r, st.tenders, t -> ("" + t.bidId).equals(r.p("borrowId"))))
                list.add(m("username", mask(st.user(t.userId).phone, 3, 4), "addtime", "" + t.time, "account", s(t.amount), "tenderType", 0,
                        "eqUserName", r.user != null && r.user.id == t.userId));
            return ok("成功", m("appTenderInfoListVo", list));
        });
        PREFIXES.put("/apptender/bid/", r -> {
            Bid b = bidOf(r.path);
            Map<String, Object> info = m("name", b.name, "contractNo", b.contractNo, "borrowtype", b.borrowtype, "account", s(b.account),
                    "accountYes", s(b.accountYes), "apr", s(b.apr), "timeLimit", b.timeLimit, "timeLimitFormat", tlf(b), "style", b.style,
                    "status", b.status, "lowestAccount", s(b.lowestAccount), "mostAccount", s(b.mostAccount.signum() > 0 ? b.mostAccount : b.account),
                    "interest", s(State.interest(b, new BigDecimal(10000), b.apr)), "publishTime", "" + b.publishTime, "mortgageType", b.mortgageType);
            info.putAll(b.info);
            List<Object> docs = new ArrayList<>();
            for (String d : b.docs) docs.add(m("imgUrl", d));
            info.put("accountUploadDocs", docs);
            return ok("成功", m("tenderInfo", info));
        });
        ROUTES.put("/account/checkUserInfo", r -> {
            User u = r.user;
            return ok("成功", m("checkFlag", u == null ? 0 : u.realName == null ? 1 : !bound(u) ? 2 : 3));
        });
        PREFIXES.put("/tender/toTenderPage/", r -> {
            User u = need(r);
            Bid b = bidOf(r.path);
            BigDecimal need = b.account.subtract(b.accountYes);
            return ok("成功", m("model", m("bidPasswordFlag", b.bidPassword != null, "alsoNeed", s(need), "alsoNeedStr", s(need),
                    "lowestAccount", s(b.lowestAccount), "lowestAccountStr", s(b.lowestAccount),
                    "mostAccount", s(b.mostAccount.signum() > 0 ? b.mostAccount : b.account), "useMoney", s(u.useMoney),
                    "effectiveTenderMoney", s(need.min(u.useMoney).min(most(b, u)))), "coucoupnList", openCoupons(u)));
        });
        ROUTES.put("/tender/submitAppTender", r -> {
            User u = need(r);
            useToken(r);
            Bid b = st.bid(toInt(r.p("borrowid")));
            if (b == null) throw fail("标的不存在");
            if (b.status != 2) throw fail("该标的当前不可投资");
            if (b.bidPassword != null && !b.bidPassword.equals(r.p("bidPassword"))) throw fail("定向密码错误");
            BigDecimal a = amount(r.p("tenderMoney")), need = b.account.subtract(b.accountYes);
            if (a == null) throw fail("请输入正确的投资金额");
            if (a.compareTo(need) > 0) throw fail("投资金额不能大于剩余可投金额" + s(need) + "元");
            if (a.compareTo(b.lowestAccount) < 0 && a.compareTo(need) != 0) throw fail("投资金额不能低于起投金额" + s(b.lowestAccount) + "元");
            if (a.compareTo(most(b, u)) > 0) throw fail("超过该标的最高投资金额" + s(b.mostAccount) + "元");
            Coupon c = null;
            String cid = r.p("couponId").isEmpty() ? r.p("redId") : r.p("couponId");
            if (!cid.isEmpty()) {
                for (Coupon x : st.coupons) if (("" + x.id).equals(cid) && x.userId == u.id) c = x;
                if (c == null || c.status != 1 || c.endTime < now()) throw fail("优惠券不可用");
                if (a.compareTo(c.useMoney) < 0) throw fail("投资满" + s(c.useMoney) + "元才能使用该优惠券");
            }
            BigDecimal red = c == null || c.type != 1 ? Z : c.sourceType == 7 ? c.money.multiply(BigDecimal.valueOf(Math.max(0, Math.min(3, b.timeLimit)))) : c.money;
            BigDecimal pay = a.subtract(red).max(Z);
            if (pay.compareTo(u.useMoney) > 0) throw fail("可用余额不足，请先充值");
            Tender t = new Tender();
            t.id = st.next++; t.userId = u.id; t.bidId = b.id; t.amount = a; t.time = now();
            if (c != null) {
                c.status = 3;
                if (c.type == 2) t.extraApr = c.money;
            }
            st.tenders.add(t);
            u.useMoney = u.useMoney.subtract(pay);
            u.noDraw = u.noDraw.subtract(pay).max(Z);
            u.frozen = u.frozen.add(a);
            b.accountYes = b.accountYes.add(a);
            st.log(u, 3, "投标冻结", a, "投资[" + b.name + "]冻结" + s(a) + "元" + (red.signum() > 0 ? "，红包抵扣" + s(red) + "元" : ""));
            int chances = a.divideToIntegralValue(st.set("chanceEvery")).intValue();
            u.chances += chances;
            if (b.accountYes.compareTo(b.account) >= 0) st.fund(b);
            return m("status", 1, "msg", "投资成功", "data", m("result", m("name", b.name, "timelimit", tlf(b), "tenderMoney", s(a), "awardSize", chances,
                    "randAmount", chances > 0 ? "" + chances : null, "randMessage", chances > 0 ? "获得" + chances + "次抽奖机会" : null)));
        });

        // ---- person and card
        ROUTES.put("/personalinfo/home", r -> {
            User u = need(r);
            return ok("成功", m("personalInfo", m("realNameIsPassed", u.realName == null ? 0 : 1, "securityRealName", u.realName == null ? "" : mask(u.realName, 1, 0),
                    "mobilePassed", 1, "securityMobileNum", mask(u.phone, 3, 4), "hasPayPwd", u.payPassword == null ? 0 : 1, "status", u.card.status,
                    "securityCardNum", u.card.cardNo == null ? "" : mask(u.card.cardNo, 4, 4))));
        });
        ROUTES.put("/personalinfo/realname/validate", r -> {
            User u = need(r);
            String name = r.p("realName"), id = r.p("idCardNo").toUpperCase();
            if (u.realName != null) throw fail("您已完成实名认证");
            if (name.isEmpty() || name.length() > 20) throw fail("请输入正确的姓名");
            if (!idOk(id)) throw fail("身份证号码格式不正确");
            for (User x : st.users) if (id.equals(x.idNo)) throw fail("该身份证号已被其他账户使用");
            u.realName = name;
            u.idNo = id;
            return ok("实名认证成功", null);
        });
        ROUTES.put("/personalinfo/loginpassword/update", r -> {
            User u = need(r);
            String pw = r.p("newPassword");
            if (!u.password.equals(r.p("oldPassword"))) throw fail("原登录密码错误");
            if (!pw.equals(r.p("newPassword2"))) throw fail("两次输入的新密码不一致");
            if (pw.length() < 6 || pw.length() > 20) throw fail("密码须为6-20位");
            u.password = pw;
            return ok("登录密码修改成功", null);
        });
        ROUTES.put("/personalinfo/paypassword/smscode/send", r -> {
            sendCode("pay", need(r).phone);
            return ok("发送成功", null);
        });
        ROUTES.put("/personalinfo/paypassword/update", r -> {
            User u = need(r);
            if (!st.checkCode("pay", u.phone, r.p("smsCode"))) throw fail("验证码错误");
            if (!r.p("newPassword").matches("\\d{6}")) throw fail("交易密码须为6位数字");
            u.payPassword = r.p("newPassword");
            return ok("交易密码设置成功", null);
        });
        ROUTES.put("/personalinfo/bankcard/bind/check", r -> {
            User u = need(r);
            if (u.realName == null) throw fail("请先完成实名认证");
            if (u.card.status >= 0) throw fail("您已绑定银行卡");
            return ok("成功", m("bankCard", m("securityRealName", u.realName, "securityCardNum", mask(u.idNo, 4, 4), "mobileNum", u.phone,
                    "verificationCountFlag", u.card.attempts, "bankList", st.banks)));
        });
        ROUTES.put("/personalinfo/bankcard/bind/apply", r -> {
            User u = need(r);
            if (u.realName == null) throw fail("请先完成实名认证");
            if (u.card.status >= 0) throw fail("您已绑定银行卡");
            String bankName = null;
            for (State.Bank b : st.banks) if (b.bankCode.equals(r.p("bankCode"))) bankName = b.bankName;
            if (bankName == null) throw fail("请选择开户银行");
            if (!r.p("bankCardNum").matches("\\d{16,19}")) throw fail("银行卡号格式不正确");
            if (!r.p("mobileNum").matches("1\\d{10}")) throw fail("请输入正确的手机号");
            Card c = u.card;
            c.attempts++;
            c.id = st.next++; c.bankName = bankName; c.bankCode = r.p("bankCode"); c.cardNo = r.p("bankCardNum"); c.mobile = r.p("mobileNum"); c.status = 0;
            return ok("绑卡成功", null);
        });
        ROUTES.put("/personalinfo/bankcard/unbind/check", r -> {
            User u = need(r);
            if (!bound(u)) throw fail("您尚未绑定银行卡");
            return ok("成功", m("securityMobileNum", mask(u.card.mobile, 3, 4), "mobileNum", u.card.mobile));
        });
        ROUTES.put("/personalinfo/bankcard/unbind/smscode/send", r -> {
            User u = need(r);
            if (!bound(u)) throw fail("您尚未绑定银行卡");
            if (!u.card.mobile.equals(r.p("mobileNum"))) throw fail("手机号与银行预留手机号不一致");
            sendCode("unbind", u.card.mobile);
            return ok("发送成功", null);
        });
        ROUTES.put("/personalinfo/bankcard/unbind/log", r -> {
            User u = need(r);
            if (!bound(u)) throw fail("您尚未绑定银行卡");
            if (!r.p("realName").equals(u.realName) || !r.p("idCardNo").equalsIgnoreCase(u.idNo)) throw fail("姓名或证件号码不正确");
            if (!r.p("oldBankCardNum").equals(u.card.cardNo)) throw fail("原银行卡号不正确");
            if (!st.checkCode("unbind", u.card.mobile, r.p("smsCode"))) throw fail("验证码错误");
            for (Withdraw w : st.withdraws) if (w.userId == u.id && w.status == 0) throw fail("您有处理中的提现，暂不能解绑");
            u.card.status = -1;
            return ok("解绑成功", null);
        });

        // ---- money
        ROUTES.put("/asset/recharge/first", r -> {
            User u = need(r);
            gate(u);
            return ok("成功", m("bankCard", m("status", u.card.status, "bankName", u.card.bankName, "securityCardNum", mask(u.card.cardNo, 4, 4))));
        });
        ROUTES.put("/asset/recharge/second", r -> {
            User u = need(r);
            gate(u);
            if (!bound(u)) throw fail("银行卡状态异常");
            BigDecimal a = amount(r.p("money"));
            String ch = r.p("payCannel");
            if (a == null) throw fail("请输入正确的充值金额");
            if (!ch.matches("gopay|fuiou")) throw fail("请选择支付渠道");
            Order o = new Order();
            o.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + (st.next++);
            o.userId = u.id; o.amount = a; o.channel = ch; o.time = now();
            st.orders.add(o);
            String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.time));
            if (ch.equals("fuiou")) return ok("成功", m("fuiou", m("mchntorderid", o.orderId, "mchntcd", st.settings.get("fuiouMchntCd"), "amt", s(a),
                    "userid", "" + u.id, "idtype", "0", "idno", u.idNo, "name", u.realName, "backurl", NOTIFY, "bankcard", u.card.cardNo,
                    "key", md5(o.orderId + "|" + s(a) + "|" + st.settings.get("fuiouMchntCd")))));
            return ok("成功", m("gopay", m("gopayServerTime", stamp, "signType", "1", "tranCode", "8888", "merchantID", st.settings.get("gopayMerchantId"),
                    "merOrderNum", o.orderId, "tranAmt", s(a), "feeAmt", "0.00", "frontMerUrl", "https://app.lender.example/asset/recharge/return",
                    "backgroundMerUrl", NOTIFY, "tranDateTime", stamp, "isRepeatSubmit", "0", "version", "2.2", "language", "1", "currencyType", "156",
                    "virCardNoIn", st.settings.get("gopayVirCardNoIn"), "buyerName", u.realName,
                    "signValue", md5(o.orderId + "|" + s(a) + "|" + st.settings.get("gopayMerchantId")), "charset", "2", "tranIP", "127.0.0.1")));
        });
        ROUTES.put("/asset/recharge/notify", r -> {
            String id = !r.p("orderId").isEmpty() ? r.p("orderId") : !r.p("mchntOrderId").isEmpty() ? r.p("mchntOrderId") : r.p("merOrderNum");
            Order o = null;
            for (Order x : st.orders) if (x.orderId.equals(id)) o = x;
            if (o == null) throw fail("订单不存在");
            if (!r.p("amt").isEmpty() && (amount(r.p("amt")) == null || amount(r.p("amt")).compareTo(o.amount) != 0)) throw fail("金额与订单不符");
            if (o.paid) throw fail("订单已处理");
            o.paid = true;
            User u = st.user(o.userId);
            u.useMoney = u.useMoney.add(o.amount);
            u.recharged = true;
            st.log(u, 1, "充值成功", o.amount, (o.channel.equals("fuiou") ? "富友支付" : "国付宝") + "充值，订单号" + o.orderId);
            return ok("SUCCESS", null);
        });
        ROUTES.put("/asset/recharge/list", r -> {
            User u = need(r);
            BigDecimal total = Z;
            for (Order o : st.orders) if (o.userId == u.id && o.paid) total = total.add(o.amount);
            List<Object> list = new ArrayList<>();
            for (Order o : page(r, st.orders, o -> o.userId == u.id))
                list.add(m("bankName", u.card.bankName, "addTime", time(o.time), "sum", s(o.amount), "fee", "0.00",
                        "statusStr", o.paid ? "充值成功" : "待支付", "typeStr", o.channel.equals("fuiou") ? "富友支付" : "国付宝"));
            return ok("成功", m("rechargeTotal", s(total), "rechargeList", list));
        });
        ROUTES.put("/asset/withdraw/first", r -> {
            User u = need(r);
            gate(u);
            u.antiToken = UUID.randomUUID().toString();
            return ok("成功", m("antirepetitionToken", u.antiToken, "withdraw", m("status", u.card.status, "bankName", u.card.bankName,
                    "securityCardNum", mask(u.card.cardNo, 4, 4), "drawMoney", s(drawable(u)), "noDrawMoney", s(u.noDraw.min(u.useMoney)),
                    "useMoney", s(u.useMoney), "bankInfoId", u.card.id)));
        });
        ROUTES.put("/asset/withdraw/fee", r -> {
            need(r);
            BigDecimal[] f = new BigDecimal[2];
            fee(r, f);
            return ok("成功", m("withdrawFee", s(f[1]), "toWithdrawFee", s(f[0].subtract(f[1]))));
        });
        ROUTES.put("/asset/withdraw/second", r -> {
            User u = need(r);
            gate(u);
            if (u.antiToken == null || !u.antiToken.equals(r.p("antirepetitionToken"))) throw fail("请勿重复提交");
            if (!bound(u) || !r.p("bankInfoId").equals("" + u.card.id)) throw fail("银行卡状态异常");
            if (!u.payPassword.equals(r.p("payPassword"))) throw fail("交易密码错误");
            BigDecimal[] f = new BigDecimal[2];
            fee(r, f);
            if (f[0].compareTo(drawable(u)) > 0) throw fail("可提现余额不足");
            u.antiToken = null;
            Withdraw w = new Withdraw();
            w.id = st.next++; w.userId = u.id; w.amount = f[0]; w.fee = f[1]; w.time = now();
            st.withdraws.add(w);
            u.useMoney = u.useMoney.subtract(w.amount);
            u.frozen = u.frozen.add(w.amount);
            st.log(u, 2, "提现冻结", w.amount, "申请提现" + s(w.amount) + "元，手续费" + s(w.fee) + "元");
            return m("status", 1, "msg", "提现申请已提交");
        });
        ROUTES.put("/asset/withdraw/list", r -> {
            User u = need(r);
            BigDecimal total = Z;
            for (Withdraw w : st.withdraws) if (w.userId == u.id && w.status != 2) total = total.add(w.amount);
            List<Object> list = new ArrayList<>();
            for (Withdraw w : page(r, st.withdraws, w -> w.userId == u.id))
                list.add(m("withdrawId", "" + w.id, "bankName", u.card.bankName, "addTime", time(w.time), "securityCardNum", mask(u.card.cardNo, 4, 4),
                        "withdrawFee", s(w.fee), "toWithdrawFee", s(w.amount.subtract(w.fee)), "receivedSum", w.status == 1 ? s(w.amount.subtract(w.fee)) : "0.00",
                        "withdrawSum", s(w.amount), "withdrawStatusStr", w.status == 0 ? "申请提现" : w.status == 1 ? "提现成功" : "已取消", "verifyRemark", ""));
            return ok("成功", m("withdrawTotal", s(total), "withdrawList", list));
        });
        ROUTES.put("/asset/withdraw/cancel", r -> {
            User u = need(r);
            if (u.payPassword == null || !u.payPassword.equals(r.p("payPassword"))) throw fail("交易密码错误");
            Withdraw w = null;
            for (Withdraw x : st.withdraws) if (("" + x.id).equals(r.p("id")) && x.userId == u.id) w = x;
            if (w == null || w.status != 0) throw fail("该提现不可取消");
            w.status = 2;
            u.frozen = u.frozen.subtract(w.amount);
            u.useMoney = u.useMoney.add(w.amount);
            st.log(u, 2, "取消提现", w.amount, "取消提现，解冻" + s(w.amount) + "元");
            return ok("取消提现成功", null);
        });

        // ---- records
        ROUTES.put("/account/appIndex.html", r -> {
            User u = need(r);
            BigDecimal total = u.useMoney.add(u.frozen).add(u.collection);
            int reds = 0;
            for (Coupon c : st.coupons) if (c.userId == u.id && c.status == 1 && c.endTime >= now() && c.type == 1) reds++;
            return ok("成功", m("signToday", day(now()).equals(u.signDay), "total", s(total), "recommendMoney", s(u.recommend), "useMoney", s(u.useMoney),
                    "netEaring", s(u.earned), "netMoney", s(total), "securitymobileNum", mask(u.phone, 3, 4), "redCount", reds));
        });
        ROUTES.put("/accountLog/applogList", r -> {
            User u = need(r);
            List<Object> list = new ArrayList<>();
            for (Log l : page(r, st.logs, l -> l.userId == u.id && (!r.p("type").matches("[1-4]") || r.p("type").equals("" + l.type)))) list.add(log(l));
            return m("status", 1, "data", m("data", list));
        });
        ROUTES.put("/invest/tender/list", r -> {
            User u = need(r);
            List<Object> list = new ArrayList<>();
            for (Tender t : page(r, st.tenders, t -> t.userId == u.id && (!r.p("tenderStatus").equals("0") || st.bid(t.bidId).status == 2))) {
                Bid b = st.bid(t.bidId);
                list.add(m("borrowId", b.id, "bidName", b.name, "timeLimit", tlf(b), "apr", s(b.apr.add(t.extraApr)), "capital", s(t.amount),
                        "tenderTime", time(t.time), "repayTime", "", "repayAccount", s(t.amount), "interest", s(State.interest(b, t.amount, b.apr.add(t.extraApr)))));
            }
            return ok("成功", m("tenderList", list));
        });
        ROUTES.put("/invest/collection/list", r -> {
            User u = need(r);
            boolean paid = r.p("tenderStatus").equals("2");
            List<Object> list = new ArrayList<>();
            for (Collect c : page(r, st.collects, c -> c.userId == u.id && c.paid == paid)) list.add(unCollect(c));
            return ok("成功", m("collectList", list));
        });
        ROUTES.put("/favorite/appUnCollectData", r -> {
            User u = need(r);
            List<Object> list = new ArrayList<>();
            for (Collect c : page(r, st.collects, c -> c.userId == u.id && !c.paid)) list.add(unCollect(c));
            return ok("成功", m("unCollect", list));
        });
        ROUTES.put("/app/coupon/getCouponList", r -> {
            User u = need(r);
            boolean open = r.p("opt").equals("open");
            List<Object> list = new ArrayList<>();
            for (Coupon c : page(r, st.coupons, c -> c.userId == u.id && (c.status == 1 && c.endTime >= now()) == open)) list.add(coupon(c));
            return ok("成功", m("list", list));
        });
        ROUTES.put("/lottery/award/appPage", r -> {
            User u = need(r);
            List<Object> list = new ArrayList<>();
            for (Award a : page(r, st.awards, a -> a.userId == u.id && ("" + a.type).equals(r.p("type"))))
                list.add(m("id", a.id, "rewardTimeDate", time(a.time), "rewardType", a.name, "rewardopert", a.type == 1 && !a.used ? "使用" : "",
                        "rewardStatus", a.used ? "已使用" : a.type == 1 ? "未使用" : "待发放"));
            return m("status", 1, "data", m("data", m("lottLst", list)));
        });
        ROUTES.put("/lottery/award/appLott_xj_sh", r -> {
            Award a = null;
            if (r.user != null) for (Award x : st.awards) if (("" + x.id).equals(r.p("id")) && x.userId == r.user.id) a = x;
            String err = r.user == null ? "请先登录" : a == null || a.type != 1 ? "奖品不存在" : a.used ? "该奖品已使用" : null;
            if (err != null) return m("status", 0, "data", m("data", m("code", "0", "message", err)));
            User u = r.user;
            a.used = true;
            u.useMoney = u.useMoney.add(a.amount);
            u.noDraw = u.noDraw.add(a.amount);
            u.earned = u.earned.add(a.amount);
            st.log(u, 4, "现金奖励", a.amount, "使用抽奖奖品：" + a.name);
            return m("status", 1, "data", m("data", m("code", "1", "message", "使用成功，" + s(a.amount) + "元已存入账户")));
        });
        ROUTES.put("/app/bbin/appGetListData", r -> {
            User u = need(r);
            List<Object> list = new ArrayList<>();
            for (Exp e : page(r, st.exps, e -> e.userId == u.id)) list.add(m("money", e.money, "status", e.status, "ratio", e.ratio, "interestDays", e.interestDays));
            return m("status", 1, "data", m("data", list));
        });
    }

    static int rank(int status) { return status == 2 ? 3 : status == 1 ? 2 : 1; }

    static int toInt(String v) {
        try { return Integer.parseInt(v); } catch (Exception e) { return -1; }
    }

    static Bid bidOf(String path) {
        Bid b = st.bid(toInt(path.substring(path.lastIndexOf('/') + 1)));
        if (b == null) throw fail("标的不存在");
        return b;
    }

    /** What this user may still put into the bid under its per-user ceiling (no ceiling when mostAccount is 0). */
    static BigDecimal most(Bid b, User u) {
        if (b.mostAccount.signum() <= 0) return b.account;
        BigDecimal mine = Z;
        for (Tender t : st.tenders) if (t.bidId == b.id && t.userId == u.id) mine = mine.add(t.amount);
        return b.mostAccount.subtract(mine).max(Z);
    }
}
