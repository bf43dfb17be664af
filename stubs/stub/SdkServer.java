// Stand-in for the game SDK's server, for the demo run and the tests. It listens on
// 127.0.0.1 only, keeps its accounts, sessions and orders in memory, and answers the
// SDK's form posts. Orders are never marked paid here: verifyOrder asks paid(), which
// answers false unless a test subclass overrides it.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SdkServer {

    // Settings a test may change.
    public volatile boolean newVersion = false;
    public volatile String updateType = "2";
    public volatile String updateContent = "有新版本";
    public volatile boolean notice = false;
    public volatile String valid = "";
    public volatile String authentication = "";
    public volatile int coins = 1000;

    private static final List<String> ENDPOINTS = Arrays.asList("Common/SdkInit", "Common/SdkUpdate",
            "Common/RequestSMS", "Common/Register", "Common/Login", "Common/ResetPwd", "Member/Loginout",
            "Rolemember/Roleinfo", "Member/Isshiming", "Member/GetPay", "Member/CenterToPay", "Member/verifyOrder");
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private final int appId;
    private final String appKey;
    private final SecureRandom random = new SecureRandom();

    private HttpServer server;
    private String base;

    // All state below is guarded by "this".
    private final Map<String, String> sessions = new HashMap<String, String>();   // sessid -> token
    private final Map<String, String> lastUid = new HashMap<String, String>();    // sessid -> uid
    private final Map<String, String> codes = new HashMap<String, String>();      // mobile -> code
    private final Map<String, Account> byName = new HashMap<String, Account>();
    private final Map<String, Account> byUid = new HashMap<String, Account>();
    private final Map<String, String> roles = new HashMap<String, String>();      // uid -> role
    private final Map<String, Order> orders = new HashMap<String, Order>();       // bill -> order
    private int nextUid = 10001;
    private int orderCounter = 0;

    private static class Account {
        String uid, uname, pwd;
        boolean mobile;
        double coins;
    }

    private static class Order {
        String bill, uid, amount, subject, paychar, gameBillno;
    }

    private static class Reply {
        final boolean result;
        final String msg;
        final JSONObject data;

        Reply(boolean result, String msg, JSONObject data) {
            this.result = result;
            this.msg = msg;
            this.data = data;
        }
    }

    public SdkServer(int appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                send(ex, 404, "text/plain;charset=utf-8", "not found");
            }
        });
        server.createContext("/Api/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                handleApi(ex);
            }
        });
        server.createContext("/page/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                handlePage(ex);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String base() {
        return base;
    }

    // Only a test subclass may answer true here.
    protected boolean paid(String billno) {
        return false;
    }

    private void handleApi(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/Api/".length());
        Map<String, String> f = parseForm(readAll(ex.getRequestBody()));
        Reply reply;
        try {
            synchronized (this) {
                reply = dispatch(name, f);
            }
        } catch (JSONException e) {
            send(ex, 500, "text/plain;charset=utf-8", e.toString());
            return;
        }
        if (reply == null) {
            send(ex, 404, "text/plain;charset=utf-8", "not found");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("result", reply.result);
            body.put("msg", reply.msg);
            body.put("data", reply.data == null ? new JSONObject() : reply.data);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(ex, 200, "application/json;charset=utf-8", body.toString());
    }

    // Returns null for an unknown endpoint.
    private Reply dispatch(String name, Map<String, String> f) throws JSONException {
        if (!ENDPOINTS.contains(name)) {
            return null;
        }
        if (!sign(f).equals(f.get("sign"))) {
            return fail("签名错误");
        }
        if (!String.valueOf(appId).equals(f.get("appid"))) {
            return fail("应用不存在");
        }
        String sessid = f.get("sessid");
        if (sessid != null) {
            String token = sessions.get(sessid);
            if (token == null || (f.containsKey("token") && !token.equals(f.get("token")))) {
                return fail("会话无效");
            }
        }

        if (name.equals("Common/SdkInit")) {
            String newSess = randomText(32);
            String newToken = randomText(32);
            sessions.put(newSess, newToken);
            return new Reply(true, "", obj("token", newToken, "sessid", newSess,
                    "qq", "800000000", "phone", "400-000-0000", "fpwd", base + "/page/fpwd", "dscret", "",
                    "libaofloat", "1", "userfloat", "1", "servicefloat", "1", "tuijianfloat", "1",
                    "libaonew", "1", "servicenew", "1", "agree", base + "/page/agree", "sharefloat", "0"));
        }
        if (name.equals("Common/SdkUpdate")) {
            return new Reply(true, "", obj("announcemenstatus", false, "announcementurl", "",
                    "updatecontent", updateContent, "newversion", newVersion,
                    "versionurl", base + "/page/download", "updatetype", updateType));
        }
        if (name.equals("Common/RequestSMS")) {
            String mobile = value(f, "mobile");
            if (mobile.length() == 0) {
                return fail("手机号不能为空");
            }
            String code = randomDigits(6);
            codes.put(mobile, code);
            return new Reply(true, "验证码已发送", null);// the code goes out by SMS alone, never in the reply
        }
        if (name.equals("Common/Register")) {
            return register(f, sessid);
        }
        if (name.equals("Common/Login")) {
            Account a = byName.get(value(f, "uname"));
            if (a == null) {
                return fail("账号不存在");
            }
            if (!a.pwd.equals(value(f, "password"))) {
                return fail("密码错误");
            }
            return loggedIn(a, sessid);
        }
        if (name.equals("Common/ResetPwd")) {
            String mobile = value(f, "mobile");
            String code = codes.get(mobile);
            if (code == null || !code.equals(value(f, "verifycode"))) {
                return fail("验证码错误");
            }
            Account a = byName.get(mobile);
            if (a != null) {
                a.pwd = code;
            }
            return new Reply(true, "密码已重置", null);
        }
        if (name.equals("Member/Loginout")) {
            return new Reply(true, "已退出", null);
        }
        if (name.equals("Rolemember/Roleinfo")) {
            roles.put(value(f, "uid"), value(f, "serverid") + "/" + value(f, "servername") + "/"
                    + value(f, "roleid") + "/" + value(f, "rolename") + "/" + value(f, "rolelevel"));
            return new Reply(true, "ok", null);
        }
        if (name.equals("Member/Isshiming")) {
            if (!notice) {
                return fail("无公告");
            }
            return new Reply(true, "", obj("valid", base + "/page/notice"));
        }
        if (name.equals("Member/GetPay")) {
            Account a = sessid == null ? null : byUid.get(lastUid.get(sessid));
            JSONArray list = new JSONArray();
            list.put(obj("paychar", "alipay", "payname", "支付宝", "overdrawn", 0));
            list.put(obj("paychar", "wechat", "payname", "微信支付", "overdrawn", 0));
            list.put(obj("paychar", "platform", "payname", "平台币", "overdrawn", 0));
            return new Reply(true, "", obj("glod", 0, "money", a == null ? 0 : a.coins, "rate", 10,
                    "activity", "", "purl", base + "/page/coin", "paylist", list, "reward", new JSONArray()));
        }
        if (name.equals("Member/CenterToPay")) {
            return centerToPay(f);
        }
        // Member/verifyOrder
        Order o = orders.get(value(f, "order_id"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!paid(o.bill)) {
            return fail("未支付");
        }
        return new Reply(true, "已支付", obj("firstcharge", "0", "subject", o.subject,
                "amount", o.amount, "pay_classic", o.paychar));
    }

    private Reply register(Map<String, String> f, String sessid) throws JSONException {
        Account a = new Account();
        if ("1".equals(f.get("visitor"))) {
            String uname;
            do {
                uname = "jz" + randomDigits(6);
            } while (byName.containsKey(uname));
            a.uname = uname;
            a.pwd = randomText(8);
        } else if (value(f, "verifycode").length() > 0) {
            String mobile = value(f, "uname");
            String code = codes.get(mobile);
            if (code == null || !code.equals(f.get("verifycode"))) {
                return fail("验证码错误");
            }
            if (byName.containsKey(mobile)) {
                return fail("账号已存在");
            }
            a.uname = mobile;
            a.pwd = code;
            a.mobile = true;
        } else {
            String uname = value(f, "uname");
            String pwd = value(f, "password");
            if (uname.length() == 0 || pwd.length() == 0) {
                return fail("账号或密码不能为空");
            }
            if (byName.containsKey(uname)) {
                return fail("账号已存在");
            }
            a.uname = uname;
            a.pwd = pwd;
        }
        a.uid = String.valueOf(nextUid++);
        a.coins = coins;
        byName.put(a.uname, a);
        byUid.put(a.uid, a);
        return loggedIn(a, sessid);
    }

    private Reply loggedIn(Account a, String sessid) throws JSONException {
        if (sessid != null) {
            lastUid.put(sessid, a.uid);
        }
        return new Reply(true, "", obj("gametoken", randomText(32),
                "time", String.valueOf(System.currentTimeMillis() / 1000),
                "uid", a.uid, "uname", a.uname, "pwd", a.pwd,
                "userurl", base + "/page/user?uid=" + a.uid, "orderurl", base + "/page/order?uid=" + a.uid,
                "libaourl", base + "/page/libao", "service", base + "/page/service",
                "tuijian", base + "/page/tuijian", "valid", valid, "authentication", authentication,
                "gameurl", base + "/page/game", "is_mobile", a.mobile ? "1" : "0",
                "web_h5", "", "visuals", "", "birthday", ""));
    }

    private Reply centerToPay(Map<String, String> f) throws JSONException {
        Account a = byUid.get(value(f, "uid"));
        double amount;
        try {
            amount = Double.parseDouble(value(f, "amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (a == null || !(amount > 0)) {
            return fail("订单参数错误");
        }
        Order o = new Order();
        o.bill = "JZ" + (System.currentTimeMillis() / 1000) + (++orderCounter);
        o.uid = a.uid;
        o.amount = value(f, "amount");
        o.subject = value(f, "subject");
        o.paychar = value(f, "paychar");
        o.gameBillno = value(f, "billno");
        orders.put(o.bill, o);
        if ("2".equals(f.get("paytarget"))) {
            if (a.coins < amount) {
                return fail("平台币余额不足");
            }
            a.coins -= amount;
            return new Reply(true, "平台币支付成功", obj("PayUrl", "", "Billno", o.bill));
        }
        return new Reply(true, "", obj("PayUrl", base + "/page/pay?bill=" + o.bill, "Billno", o.bill));
    }

    private void handlePage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/page/".length());
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> q = parseForm(query == null ? "" : query);
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(name)).append("</title></head><body><h1>")
                .append(escape(name)).append("</h1>");
        if (name.equals("pay")) {
            Order o;
            synchronized (this) {
                o = orders.get(value(q, "bill"));
            }
            if (o == null) {
                html.append("<p>订单不存在</p>");
            } else {
                html.append("<p>bill: ").append(escape(o.bill)).append("</p>")
                        .append("<p>amount: ").append(escape(o.amount)).append("</p>")
                        .append("<p>subject: ").append(escape(o.subject)).append("</p>")
                        .append("<p>等待支付</p>");
            }
        } else {
            for (Map.Entry<String, String> e : new TreeMap<String, String>(q).entrySet()) {
                html.append("<p>").append(escape(e.getKey())).append(": ")
                        .append(escape(e.getValue())).append("</p>");
            }
        }
        html.append("</body></html>");
        send(ex, 200, "text/html;charset=utf-8", html.toString());
    }

    // Values of all fields but "sign", in sorted key order, then the app key; MD5, lowercase hex.
    private String sign(Map<String, String> f) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(f).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(e.getValue());
            }
        }
        sb.append(appKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply fail(String msg) {
        return new Reply(false, msg, null);
    }

    // A JSON object from key, value, key, value, ... in that order.
    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String value(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    private String randomText(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> f = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return f;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
