/*
 * Stand-in for the app's back end (the real one can't be had). One program on a port of this
 * machine that serves what the app's jobs call, answering from the plain files of its data folder:
 *   users.txt           userId,userName,encodedPassword,accessToken,points,gradeName per line
 *   release.txt         the current release (appCode, fileVersion, fileName, description, isForce)
 *   modified_units.txt  unitId,yyyyMMddHHmmss of each unit changed on the server
 *   files/              the APK and the files the home page's download bridge fetches
 *   feedback.txt, oss/  written as feedback and uploads arrive
 * It checks what it is sent (kyy_key, sign, token, password, the fields each call needs) with the
 * app's protocol cipher: AES (ECB, PKCS5) with the app's key and upper-case hex, HMAC-SHA256 for a
 * login sign, SHA-256 of key and password for a stored password.
 *
 * Run: java stubs/server/StandInServer.java <port> <dataDir>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    static final byte[] KEY = "kyyStuApp#2026!K".getBytes(StandardCharsets.UTF_8);
    static final String OSS_ACCOUNT = "kyy-oss";
    static final String OSS_BUCKET = "kyy-bucket";

    static Path data;
    static String base;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        data = Paths.get(args[1]);
        base = "http://127.0.0.1:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("stand-in server on " + base + " with data " + data.toAbsolutePath());
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        try {
            if (path.equals("/update/version.xml")) {
                release(ex, q);
            } else if (path.equals("/kyy/index.do") && "modifyUnitList".equals(q.get("action"))) {
                modifiedUnits(ex, q);
            } else if (path.equals("/kyyGate/api/checkUserLogin")) {
                login(ex, form(body(ex)));
            } else if (path.equals("/kyyGate/api/web/h5/store/sendIntegration")) {
                integration(ex, form(body(ex)));
            } else if (path.equals("/kyyInterface/action/modifyPwd.do")) {
                modifyPwd(ex, form(body(ex)));
            } else if (path.equals("/kyyGate/api/web/h5/user/sendFeedback")) {
                feedback(ex, form(body(ex)));
            } else if (path.startsWith("/oss/") && ex.getRequestMethod().equals("PUT")) {
                upload(ex, path.substring("/oss/".length()));
            } else if (path.equals("/files/download")) {
                file(ex, q.get("fileName"));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    // ---- endpoints ----

    static void release(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, String> r = properties(data.resolve("release.txt"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        if (!r.get("appCode").equals(q.get("id"))) {
            xml.append("<respCode>1</respCode><respMessage>unknown app</respMessage>");
        } else {
            Path apk = data.resolve("files").resolve(r.get("fileName"));
            xml.append("<respCode>0</respCode><respMessage>ok</respMessage>")
                    .append("<fileName>").append(r.get("fileName")).append("</fileName>")
                    .append("<fileSize>").append(Files.size(apk)).append("</fileSize>")
                    .append("<fileVersion>").append(r.get("fileVersion")).append("</fileVersion>")
                    .append("<description>").append(xmlText(r.get("description"))).append("</description>")
                    .append("<downloadUrl>").append(base).append("/files/download?fileName=").append(r.get("fileName")).append("</downloadUrl>")
                    .append("<isForce>").append(r.get("isForce")).append("</isForce>");
        }
        send(ex, 200, "text/xml; charset=UTF-8", xml.append("</response>").toString());
    }

    static void modifiedUnits(HttpExchange ex, Map<String, String> q) throws IOException {
        String since = q.getOrDefault("timestamp", "");
        if (!since.matches("\\d{14}")) {
            send(ex, 200, "application/json", "{\"result\":false,\"msg\":\"bad timestamp\"}");
            return;
        }
        StringBuilder list = new StringBuilder();
        for (String line : lines(data.resolve("modified_units.txt"))) {
            String[] f = line.split(",");
            if (f[1].compareTo(since) >= 0) {
                list.append(list.length() == 0 ? "" : ",").append("{\"unitId\":\"").append(f[0]).append("\"}");
            }
        }
        send(ex, 200, "application/json", "{\"result\":true,\"updateList\":[" + list + "]}");
    }

    static void login(HttpExchange ex, Map<String, String> p) throws Exception {
        String signed = p.get("kyyAccessToken") + "@" + p.get("terminalType") + "@" + p.get("terminalVersion")
                + "@" + p.get("timestamp") + "@" + p.get("uuid");
        if (!hmac(signed).equals(p.get("sign"))) {
            json(ex, 1, "签名错误", null);
            return;
        }
        String[] u = user(1, p.get("userName"));
        if (u == null || !u[2].equals(p.get("pwd"))) {
            json(ex, 1, "用户名或密码错误", null);
            return;
        }
        String oss = encrypt(base + "/oss@" + OSS_ACCOUNT + "@" + OSS_BUCKET + "@" + base);
        String userInfo = "{\"userId\":" + u[0] + ",\"username\":\"" + u[1] + "\",\"pwd\":\"" + u[2]
                + "\",\"kyyAccessToken\":\"" + u[3] + "\",\"gradeName\":\"" + u[5] + "\"}";
        json(ex, 0, "登录成功", "{\"sessionKey\":" + System.currentTimeMillis() + ",\"checkCode\":\"" + u[0]
                + "\",\"loginType\":\"1\",\"oss_info\":\"" + oss + "\",\"user_info\":" + userInfo + "}");
    }

    static void integration(HttpExchange ex, Map<String, String> p) throws Exception {
        String[] u = checked(ex, p);
        if (u == null) {
            return;
        }
        String dataJson = decrypt(p.getOrDefault("data", ""));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"fraction\":\"?(-?\\d+)").matcher(dataJson);
        if (!dataJson.contains("\"kyyAccessToken\":\"" + u[3] + "\"") || !m.find()) {
            json(ex, 400, "积分数据错误", null);
            return;
        }
        u[4] = String.valueOf(Long.parseLong(u[4]) + Long.parseLong(m.group(1)));
        saveUser(u);
        json(ex, 0, "ok", "{\"points\":" + u[4] + "}");
    }

    static void modifyPwd(HttpExchange ex, Map<String, String> p) throws Exception {
        String[] u = checked(ex, p);
        if (u == null) {
            return;
        }
        String newPwd = p.getOrDefault("newPwd", "");
        if (!u[2].equals(p.get("oldPwd"))) {
            json(ex, 400, "原密码错误", null);
        } else if (!newPwd.matches("[0-9A-F]{64}")) {
            json(ex, 400, "新密码格式错误", null);
        } else {
            u[2] = newPwd;
            saveUser(u);
            json(ex, 200, "修改成功", null);
        }
    }

    static void feedback(HttpExchange ex, Map<String, String> p) throws Exception {
        String[] u = checked(ex, p);
        if (u == null) {
            return;
        }
        String content = p.getOrDefault("comtent", "");
        if (content.trim().isEmpty() || !p.getOrDefault("freeType", "").matches("[0-2]")) {
            json(ex, 400, "反馈内容不完整", null);
            return;
        }
        String pics = p.getOrDefault("pic", "");
        for (String pic : pics.split(",")) {
            if (!pic.isEmpty() && !Files.exists(data.resolve("oss").resolve(OSS_BUCKET).resolve(pic))) {
                json(ex, 400, "图片不存在: " + pic, null);
                return;
            }
        }
        String line = u[0] + "\t" + p.get("freeType") + "\t" + content.replace('\n', ' ') + "\t"
                + p.getOrDefault("contact", "") + "\t" + pics + "\n";
        Files.write(data.resolve("feedback.txt"), line.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        json(ex, 0, "提交成功", null);
    }

    static void upload(HttpExchange ex, String key) throws Exception {
        if (!OSS_ACCOUNT.equals(ex.getRequestHeaders().getFirst("X-Oss-Account")) || !key.startsWith(OSS_BUCKET + "/")
                || key.contains("..")) {
            send(ex, 403, "text/plain", "forbidden");
            return;
        }
        byte[] bytes = readAll(ex.getRequestBody());
        Path target = data.resolve("oss").resolve(key);
        Files.createDirectories(target.getParent());
        Files.write(target, bytes);
        send(ex, 200, "text/plain", hex(MessageDigest.getInstance("MD5").digest(bytes)).toLowerCase());
    }

    static void file(HttpExchange ex, String name) throws IOException {
        Path f = name == null || name.contains("/") ? null : data.resolve("files").resolve(name);
        if (f == null || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "no such file");
            return;
        }
        byte[] bytes = Files.readAllBytes(f);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- checks ----

    /** The user of a request that carries a fresh kyy_key, a sign of its token and a known token; null after an error answer. */
    static String[] checked(HttpExchange ex, Map<String, String> p) throws Exception {
        String key = decrypt(String.valueOf(ex.getRequestHeaders().getFirst("kyy_key")));
        String[] parts = key.split("@");
        if (parts.length != 2 || !parts[0].matches("\\d+")
                || Math.abs(System.currentTimeMillis() - Long.parseLong(parts[0])) > 10 * 60 * 1000) {
            json(ex, 401, "kyy_key无效", null);
            return null;
        }
        String token = p.getOrDefault("kyyAccessToken", "");
        String[] u = user(3, token);
        if (u == null || !decrypt(p.getOrDefault("sign", "")).startsWith(token + "@4@")) {
            json(ex, 401, "登录已失效", null);
            return null;
        }
        return u;
    }

    // ---- data ----

    static synchronized String[] user(int field, String value) throws IOException {
        for (String line : lines(data.resolve("users.txt"))) {
            String[] u = line.split(",");
            if (u[field].equals(value)) {
                return u;
            }
        }
        return null;
    }

    static synchronized void saveUser(String[] changed) throws IOException {
        StringBuilder out = new StringBuilder();
        for (String line : lines(data.resolve("users.txt"))) {
            String[] u = line.split(",");
            out.append(u[0].equals(changed[0]) ? String.join(",", changed) : line).append('\n');
        }
        Files.write(data.resolve("users.txt"), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String xmlText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static List<String> lines(Path p) throws IOException {
        List<String> out = new ArrayList<>();
        for (String l : Files.readAllLines(p, StandardCharsets.UTF_8)) {
            if (!l.trim().isEmpty() && !l.startsWith("#")) {
                out.add(l.trim());
            }
        }
        return out;
    }

    static Map<String, String> properties(Path p) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String l : lines(p)) {
            int i = l.indexOf('=');
            m.put(l.substring(0, i).trim(), l.substring(i + 1).trim());
        }
        return m;
    }

    // ---- HTTP ----

    static String body(HttpExchange ex) throws IOException {
        return new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    static void json(HttpExchange ex, int code, String msg, String dataJson) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8",
                "{\"code\":" + code + ",\"msg\":\"" + msg + "\"" + (dataJson == null ? "" : ",\"data\":" + dataJson) + "}");
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- the app's protocol cipher ----

    static String encrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return hex(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String hexText) {
        try {
            byte[] d = new byte[hexText.length() / 2];
            for (int i = 0; i < d.length; i++) {
                d[i] = (byte) Integer.parseInt(hexText.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(c.doFinal(d), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
        return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
