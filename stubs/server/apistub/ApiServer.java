package apistub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the company's API server, which cannot be had. It answers the form POSTs that
 * HMYJRetrofitService sends under /api/, from real state kept in memory: users by mobile (the
 * password is stored as sent, already encoded by the app), sessions and SMS codes. Replies are the
 * JSON the beans read: code 1 = ok, 101 = unknown sessionId, any other code with a message.
 * An SMS code is generated per request and written to the log as the text that would be sent;
 * the reply does not carry it (tests read it with lastSms, as a phone would receive it). A code is
 * good for one use, for the mobile and the purpose it was asked for.
 * The endpoints of each area are registered by the classes named in the constructor.
 * Settings at start: --port, --version (latest versionCode), --apk (its download file), --forced
 * (the update is forced), --seed (a JSON file of data no endpoint creates).
 */
public class ApiServer {

    /** One request: its form fields and, for a known sessionId, its user. */
    public static class Request {
        public final Map<String, String> form;
        public User user;

        Request(Map<String, String> form) {
            this.form = form;
        }

        public String get(String key) {
            String value = form.get(key);
            return value == null ? "" : value;
        }
    }

    public interface Handler {
        Map<String, Object> handle(Request request);
    }

    /** A registered user; credit holds the userCreditStaus fields that getCreditMessage sends. */
    public static class User {
        public String mobile;
        public String password;
        public final Map<String, Object> credit = new LinkedHashMap<>();
        public final Map<String, Object> data = new ConcurrentHashMap<>();
        /** Bound cards and loan orders, each keyed by the field names of BankCardInfo / OrderInfo. */
        public final List<Map<String, Object>> cards = new ArrayList<>();
        public final List<Map<String, Object>> orders = new ArrayList<>();

        User(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
            for (String cert : new String[]{"qqCert", "alipayCert", "educationCert", "seltInfoCert", "socialCert",
                    "accumulationCert", "cempenyCert", "operationCert", "chooseCert", "taobaoCert", "bankcardCert",
                    "isSeltStatus", "mustCert", "isSubmitConnects"}) {
                credit.put(cert, 2);
            }
            credit.put("realName", "");
            credit.put("idCardNo", "");
            credit.put("userType", "1");
            credit.put("phoneModel", "");
            credit.put("storage", "");
            credit.put("availableCredits", 0f);
            credit.put("totalCredits", 0f);
            credit.put("upRepayMoney", 0f);
            credit.put("hasPassOrder", 2);
            credit.put("blackList", 2);
            credit.put("step", 0);
            credit.put("isNew", 1);
            credit.put("couponCount", 0);
        }
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> sessions = new ConcurrentHashMap<>();
    /** Seed data by name, read from the --seed file. */
    public final Map<String, Object> seed = new HashMap<>();
    public int latestVersion = 1;
    public boolean forcedUpdate;
    public File apk;
    /**
     * For tests: paths that fail, by the code each answers with instead of its handler's reply; 0
     * drops the connection with no reply, as a lost network does.
     */
    public final Map<String, Integer> failing = new ConcurrentHashMap<>();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int lastId;
    private final Gson gson = new Gson();
    private final HttpServer http;

    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::serveApi);
        http.createContext("/download/", this::serveDownload);
        http.setExecutor(Executors.newCachedThreadPool());
        AccountApi.register(this);
        CardApi.register(this);
        OrderApi.register(this);
        InfoApi.register(this);
    }

    public void route(String path, boolean needsSession, Handler handler) {
        routes.put(path, request -> {
            if (needsSession) {
                request.user = sessions.get(request.get("sessionId"));
                if (request.user == null) {
                    return fail(101, "登录已过期，请重新登录");
                }
            }
            Map<String, Object> reply = handler.handle(request);
            if (request.user != null) {
                InfoApi.review(request.user);
            }
            return reply;
        });
    }

    public ApiServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void readSeed(File file) throws IOException {
        try (Reader reader = new FileReader(file)) {
            seed.putAll(gson.fromJson(reader, Map.class));
        }
    }

    public static Map<String, Object> ok() {
        return fail(1, "成功");
    }

    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    /** Makes a new code for this mobile and purpose and logs the text that would be sent. */
    public void sendSms(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + purpose, code);
        System.out.println("[api-stub] SMS to " + mobile + ": 您的验证码是" + code + "，请勿泄露给他人。");
    }

    /** The last code sent to this mobile for this purpose and not yet used, or null. */
    public String lastSms(String mobile, String purpose) {
        return smsCodes.get(mobile + "/" + purpose);
    }

    /** A page of a list: pageNumber counts from 1. */
    public static List<Map<String, Object>> page(List<Map<String, Object>> list, Request request) {
        int size = Math.max(1, Integer.parseInt(request.form.getOrDefault("pageSize", "10")));
        int from = (Math.max(1, Integer.parseInt(request.form.getOrDefault("pageNumber", "1"))) - 1) * size;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    /** True once for the last code sent to this mobile for this purpose. */
    public boolean checkSms(String mobile, String purpose, String code) {
        return !code.isEmpty() && smsCodes.remove(mobile + "/" + purpose, code);
    }

    /** A new number for ids, counting from 1. */
    public synchronized int nextId() {
        return ++lastId;
    }

    public String newSession(User user) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, user);
        return sessionId;
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Handler handler = routes.get(path);
        Map<String, Object> reply;
        if (handler == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Integer failure = failing.get(path);
        if (failure != null && failure == 0) {
            exchange.close();
            return;
        }
        Request request = new Request(parseForm(readAll(exchange.getRequestBody())));
        synchronized (this) {
            reply = failure != null ? fail(failure, "系统繁忙，请稍后重试") : handler.handle(request);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveDownload(HttpExchange exchange) throws IOException {
        if (apk == null || !apk.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, apk.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(apk.toPath(), out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        ApiServer server = new ApiServer(Integer.parseInt(options.getOrDefault("--port", "8080")));
        server.latestVersion = Integer.parseInt(options.getOrDefault("--version", "1"));
        server.forcedUpdate = Boolean.parseBoolean(options.getOrDefault("--forced", "false"));
        if (options.containsKey("--apk")) {
            server.apk = new File(options.get("--apk"));
        }
        if (options.containsKey("--seed")) {
            server.readSeed(new File(options.get("--seed")));
        }
        server.start();
        System.out.println("[api-stub] listening on " + server.baseUrl());
    }
}
