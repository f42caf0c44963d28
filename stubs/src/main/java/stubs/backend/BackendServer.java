/*
 * Stand-in for the app's backend (a game's server, not available): answers every
 * IdiomCommonService call on 127.0.0.1 with the scheme of ApiInterceptor. A request's "params" is
 * RSA-decrypted with the public half of the app's request key and its sign (MD5 of the body salt
 * and the JSON without sign, checkHttpData and locationInfo) checked; the answer is encrypted with
 * the private half of the app's response key. State lives in memory, seeded from
 * backend-seed.json; each decoded request is printed.
 * Run on its own: mvn -q compile exec:exec@backend
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

public class BackendServer {
    public static final int PORT = 8868;
    private static final String BODY_SIGN = "aprilIdiom#9c41e7b2";
    /** Public half of the app's request key (EncryptManager.requestSign). */
    private static final String REQUEST_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnciHZLdxg0+zLNf3LxeLGuMB4KzjRB3cMWJCwrL8y7NWta6ze0gT82jRKm0EuxRT7pIO+cOLC9QXaVzYCeFz//RXt4qKDT0b4BA9frKHDdl/dtbTZu6bFLn7yRSyljPwOQ2jXpE5bZwjpvBkHHnMpRNx1kS6yBZGxUfnJkOaTrwIDAQAB";
    /** Private half of the app's response key (EncryptManager.responseSign). */
    private static final String RESPONSE_PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAIJ2HHjsSu1VvckyUoulODvdVOr09oXScv4WiI3HG1GW/gKqJgzAvylPpS8uTnlpe0ZzJaIqz6Cn4DYan5OA4HELUAlExo97sLygnvG+nTquTLRBe6eJfD3V8dOkLaFsQOZUR9KKaMLQb8QyIah8Jo8J8BeD5dyBn8bfJRgdJWxLAgMBAAECfxbEJu2pPW3Z2hrwn+UBARklccifw6uS6gToYx1U/JkrfeXRUg1OEqHLrJQbgn2ahElmSAyeOLnKu5+oJfQWrWNtud0umu6PHtW4idLQ3Q9FXLROMAKYvEcjjphPHqqSXRWy1j4mAqF6pX0j+PGbAvIaRkkydgoIt5P+x/+jyHkCQQDvQCsr6pzgz7dg4JJ62opYmjbf8a+AbWoKg9I/RvDm+2dJoo6p5pniPc7Eyzb3N4PjnNGIaVT/ZPhw34nT6rwPAkEAi5g6xuvZbR441y3yDh4nkBt5+u06TTNUXbcuhOK2ni+8ksx7ptusQoUgix/ML5LfaVxhVQ6Nal67aEPO8LRABQJBAM8jynzyWrLVhFpO9OOC9MazdhE76gwSLv49lTmNzSLexVVedZAqBE953dxKaSNvIDRf4JXvRFT+cY8gKu+cSwcCQDcl7dqWZHBiZyxDX4RKT3D0Ge2S+Nx08diQPNWMx36Y91O7awJReK1S8Ldl2YHV8WMrdtxmgmHKiRk46LFZVI0CQQC/EHpOBW88rTl+uTuCP/6hIOeDdKysPl33WoQC3VZ/eY5fEzbYvMTO3eti4Gj2ft/H9S3kBvQ8fMYvl3v6BcdF";

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final String base;
    private final JsonObject seed;
    private final Map<Long, JsonObject> users = new HashMap<>();
    /** Views per user, task and day, and the ad request ids handed out by getAd and not yet used. */
    private final Map<String, Integer> views = new HashMap<>();
    private final Set<String> pendingRequestIds = new HashSet<>();
    /** Every decoded request, "path json", in arrival order. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private static BackendServer shared;
    private HttpServer server;

    public BackendServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            seed = GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base), JsonObject.class);
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("userId").getAsLong(), user.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT).start();
    }

    /** The one server of this JVM on PORT, started on first use. */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = new BackendServer(PORT).start();
        }
        return shared;
    }

    public List<String> requests() {
        return requests;
    }

    public BackendServer start() {
        server.start();
        System.out.println("[backend] listening on " + base);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (!path.startsWith("/idiom/")) {
            // the game page, the share page and the ad hosts that the app checks
            System.out.println("[backend] " + exchange.getRequestMethod() + " " + path);
            send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer;
        try {
            Map<String, Object> request = decode(new String(body, StandardCharsets.UTF_8));
            String line = path + " " + (request == null ? "refused: bad sign" : GSON.toJson(request));
            requests.add(line);
            System.out.println("[backend] " + line);
            answer = request == null ? error(403, "签名错误") : answer(path.substring("/idiom/".length()), GSON.toJsonTree(request).getAsJsonObject());
        } catch (Exception e) {
            answer = error(400, "请求无法解析: " + e.getMessage());
        }
        send(exchange, 200, "text/plain; charset=utf-8", encrypt(GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8));
    }

    /** The request's fields, or null when its sign does not match. */
    private Map<String, Object> decode(String body) throws Exception {
        String params = GSON.fromJson(body, JsonObject.class).get("params").getAsString();
        Map<String, Object> request = GSON.fromJson(new String(rsa(Cipher.DECRYPT_MODE, REQUEST_PUBLIC_KEY, Base64.getDecoder().decode(params)), StandardCharsets.UTF_8),
                new TypeToken<HashMap<String, Object>>() {}.getType());
        Object sign = request.remove("sign");
        Map<String, Object> signed = new HashMap<>(request);
        signed.remove("checkHttpData");
        signed.remove("locationInfo");
        byte[] digest = MessageDigest.getInstance("MD5").digest((BODY_SIGN + GSON.toJson(signed)).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest)).equals(sign) ? request : null;
    }

    private JsonObject answer(String call, JsonObject req) {
        JsonObject user = users.get(req.has("userId") ? req.get("userId").getAsLong() : 0L);
        JsonObject data = new JsonObject();
        switch (call) {
            case "audit":
                // a user may have an audit answer of its own
                return ok(user != null && user.has("audit") ? user.get("audit") : seed.get("audit"));
            case "home/config":
                return ok(seed.get("homeConfig"));
            case "report/data":
            case "report/ad":
            case "ad/ipError":
                return ok(null);
            case "login":
                return login(req);
            case "app/upgrade": {
                JsonObject latest = seed.getAsJsonObject("latestVersion").deepCopy();
                latest.addProperty("needUpgrade", compareVersions(str(req, "version"), latest.get("version").getAsString()) < 0);
                return ok(latest);
            }
            case "push/list":
                data.add("list", seed.get("pushes"));
                return ok(data);
        }
        if (user == null) {
            return error(404, "用户不存在");
        }
        long userId = user.get("userId").getAsLong();
        switch (call) {
            case "user/gold":
                data.addProperty("gold", gold(user));
                return ok(data);
            case "invite/id":
                data.addProperty("inviteId", String.valueOf(userId));
                return ok(data);
            case "invite/detail": {
                int count = (int) users.values().stream().filter(u -> u.has("inviterId") && u.get("inviterId").getAsLong() == userId).count();
                data.addProperty("inviteCnt", count);
                data.addProperty("inviteGoldVal", count * seed.get("inviteReward").getAsInt());
                return ok(data);
            }
            case "redEnvelope":
                data.addProperty("show", !user.has("redEnvelopeTaken"));
                data.addProperty("gold", seed.get("redEnvelope").getAsInt());
                return ok(data);
            case "task/list": {
                JsonArray tasks = seed.getAsJsonArray("tasks").deepCopy();
                tasks.forEach(t -> t.getAsJsonObject().addProperty("doneToday", views.getOrDefault(viewKey(userId, t.getAsJsonObject().get("taskId").getAsInt()), 0)));
                return ok(tasks);
            }
            case "ad/get":
                return getAd(userId, req);
            case "task/reward":
                return saveTaskReward(user, req);
            case "goldBox/list": {
                JsonArray boxes = seed.getAsJsonArray("goldBoxes").deepCopy();
                boxes.forEach(b -> b.getAsJsonObject().addProperty("received", received(user, b.getAsJsonObject().get("id").getAsInt())));
                return ok(boxes);
            }
            case "goldBox/reward": {
                int id = req.has("id") ? req.get("id").getAsInt() : -1;
                JsonObject box = find(seed.getAsJsonArray("goldBoxes"), "id", id);
                if (box == null || received(user, id)) {
                    return error(409, box == null ? "宝箱不存在" : "宝箱已领取");
                }
                if (!user.has("boxes")) {
                    user.add("boxes", new JsonArray());
                }
                user.getAsJsonArray("boxes").add(id);
                addGold(user, box.get("reward").getAsInt());
                return ok(null);
            }
            case "withdraw":
                return withdraw(user, req);
            case "withdraw/detail":
                return ok(user.has("withdraws") ? user.get("withdraws") : new JsonArray());
            case "reward/redeem": {
                for (String field : new String[]{"name", "mobile", "email", "address"}) {
                    if (str(req, field).isEmpty()) {
                        return error(400, "请完整填写信息");
                    }
                }
                JsonObject answer = ok(null);
                answer.addProperty("msg", "兑换成功，奖品将寄往" + str(req, "address"));
                return answer;
            }
            default:
                return error(404, "未知接口 " + call);
        }
    }

    private JsonObject login(JsonObject req) {
        String unionId = str(req, "wxUnionId");
        JsonObject user = users.values().stream().filter(u -> u.has("wxUnionId") && u.get("wxUnionId").getAsString().equals(unionId))
                .findFirst().orElse(null);
        boolean created = user == null;
        if (created) {
            user = new JsonObject();
            user.addProperty("userId", users.keySet().stream().mapToLong(Long::longValue).max().orElse(1000) + 1);
            user.addProperty("wxUnionId", unionId);
            user.addProperty("nickName", str(req, "nickName"));
            user.addProperty("headImg", str(req, "headImg"));
            user.addProperty("gold", 0);
            JsonObject inviter = users.get(parseLong(str(req, "inviteId")));
            if (inviter != null) {
                user.addProperty("inviterId", inviter.get("userId").getAsLong());
                addGold(inviter, seed.get("inviteReward").getAsInt());
            }
            users.put(user.get("userId").getAsLong(), user);
        }
        JsonObject data = user.deepCopy();
        data.addProperty("newUser", created);
        return ok(data);
    }

    private JsonObject getAd(long userId, JsonObject req) {
        int taskId = req.has("taskId") ? req.get("taskId").getAsInt() : -1;
        JsonObject task = find(seed.getAsJsonArray("tasks"), "taskId", taskId);
        JsonObject data = new JsonObject();
        data.addProperty("showAnotherAd", seed.getAsJsonObject("audit").get("showAnotherAd").getAsBoolean());
        data.addProperty("groupId", seed.getAsJsonObject("homeConfig").get("groupId").getAsInt());
        if (task == null) {
            data.addProperty("show", false);
            data.addProperty("msg", "任务不存在");
        } else if (views.getOrDefault(viewKey(userId, taskId), 0) >= task.get("dailyLimit").getAsInt()) {
            data.addProperty("show", false);
            data.addProperty("msg", "今日观看次数已用完，明天再来吧");
        } else {
            data.addProperty("show", true);
            pendingRequestIds.add(userId + ":" + str(req, "requestId"));
            data.add("adIps", GSON.toJsonTree(new String[]{base.substring("http://".length(), base.length() - 1)}));
            data.add("adHttps", GSON.toJsonTree(new String[]{base + "ad/check"}));
            data.add("adHttpsPost", GSON.toJsonTree(new String[]{base + "ad/check"}));
        }
        return ok(data);
    }

    /** Credits a watched video: its request id must come from getAd, and the task's daily limit holds. */
    private JsonObject saveTaskReward(JsonObject user, JsonObject req) {
        long userId = user.get("userId").getAsLong();
        int taskId = req.has("taskId") ? req.get("taskId").getAsInt() : -1;
        JsonObject task = find(seed.getAsJsonArray("tasks"), "taskId", taskId);
        if (task == null || !pendingRequestIds.remove(userId + ":" + str(req, "requestId"))) {
            return error(409, "无效的奖励请求");
        }
        views.merge(viewKey(userId, taskId), 1, Integer::sum);
        int reward = task.get("reward").getAsInt();
        addGold(user, reward);
        JsonObject again = find(seed.getAsJsonArray("tasks"), "taskId", 310);
        JsonObject data = new JsonObject();
        data.addProperty("gold", reward);
        data.addProperty("totalGold", gold(user));
        data.addProperty("showAgain", views.getOrDefault(viewKey(userId, 310), 0) < again.get("dailyLimit").getAsInt());
        return ok(data);
    }

    private JsonObject withdraw(JsonObject user, JsonObject req) {
        int amount = (int) parseLong(str(req, "serveValue"));
        if (amount <= 0 || amount > gold(user)) {
            return error(400, amount <= 0 ? "提现金额无效" : "金币不足");
        }
        addGold(user, -amount);
        JsonObject record = new JsonObject();
        record.addProperty("amount", amount);
        record.addProperty("serveType", req.has("serveType") ? req.get("serveType").getAsInt() : 0);
        record.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        if (!user.has("withdraws")) {
            user.add("withdraws", new JsonArray());
        }
        user.getAsJsonArray("withdraws").add(record);
        JsonObject data = new JsonObject();
        data.addProperty("amount", amount);
        data.addProperty("gold", gold(user));
        return ok(data);
    }

    private static String viewKey(long userId, int taskId) {
        return userId + ":" + taskId + ":" + LocalDate.now();
    }

    private static boolean received(JsonObject user, int boxId) {
        return user.has("boxes") && user.getAsJsonArray("boxes").contains(GSON.toJsonTree(boxId));
    }

    private static int gold(JsonObject user) {
        return user.get("gold").getAsInt();
    }

    private static void addGold(JsonObject user, int amount) {
        user.addProperty("gold", gold(user) + amount);
    }

    private static JsonObject find(JsonArray array, String key, int value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsInt() == value) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject req, String key) {
        return req.has(key) && !req.get(key).isJsonNull() ? req.get(key).getAsString() : "";
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long diff = (i < x.length ? parseLong(x[i]) : 0) - (i < y.length ? parseLong(y[i]) : 0);
            if (diff != 0) {
                return Long.signum(diff);
            }
        }
        return 0;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = error(200, "success");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String encrypt(String json) {
        try {
            return Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, RESPONSE_PRIVATE_KEY, json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Chunked RSA/ECB/PKCS1: 117-byte blocks in, 128-byte blocks out, for 1024-bit keys. */
    private static byte[] rsa(int mode, String base64Key, byte[] input) throws Exception {
        byte[] encoded = Base64.getDecoder().decode(base64Key);
        Key key = mode == Cipher.DECRYPT_MODE
                ? KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded))
                : KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        int chunk = mode == Cipher.DECRYPT_MODE ? 128 : 117;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += chunk) {
            out.write(cipher.doFinal(input, offset, Math.min(chunk, input.length - offset)));
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
