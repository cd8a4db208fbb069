package stubs.server;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static stubs.server.StubServers.ORDERS;
import static stubs.server.StubServers.reply;
import static stubs.server.StubServers.signOk;

/** SDK backend (Constants.URL_ROOT_*, routed by the "s" query value): server config, pay check, ThreeLogin, order events. */
final class Backend {
    static final String CONFIG_FILE = "stubs/server_config.json"; // {"sdk":{...},"cp":{...}}
    static final int OK = 2000, PENDING = 3010, NO_ORDER = 3020, CLOSED = 3030, BAD_PARAMS = 4002, BAD_SIGN = 4003;
    /** logintype|token|appkey -> user {mid, username, token} */
    private static final Map<String, Map<String, Object>> USERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_MID = new AtomicLong(100001);

    static Object handle(Map<String, String> query, byte[] body) {
        switch (query.getOrDefault("s", "")) {
            case "SdkConfig/index":
                return serverConfig(body);
            case "PayCheck/index":
                return payCheck(Json.obj(body));
            case "ThreeLogin/index":
                return login(Json.obj(body));
            case "OrderEvent/index":
                return orderEvent(Json.obj(body), query.get("nickname"));
            default:
                return null;
        }
    }

    /** Form params signed with YOUR_SIGN_KEY -> AES({"code":2000,"data":CONFIG_FILE}) with YOUR_AES_KEY. */
    static byte[] serverConfig(byte[] body) {
        Map<String, String> in = StubServers.form(new String(body, StandardCharsets.UTF_8));
        StubServers.CONFIG_REQUESTS.add(in);
        Map<String, Object> out;
        if (!signOk(in, "sign", "YOUR_SIGN_KEY")) {
            out = reply(BAD_SIGN, "codemsg", "sign error");
        } else if (StubServers.CONFIG_CODE != null) {
            out = reply(StubServers.CONFIG_CODE, "codemsg", "code set by a test");
        } else {
            try {
                out = reply(OK, "data", Json.parse(Files.readString(Paths.get(CONFIG_FILE))));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return StubServers.aesEncrypt(Json.write(out), "YOUR_AES_KEY");
    }

    /** PayCheckMgr's poll: 2000 with the price in yuan when paid, 3010 while pending, 3030 when failed/cancelled. */
    static Object payCheck(Map<String, Object> in) {
        if (in == null || !signOk(in, "sig", "SIGN_KEY_PLACEHOLDER")) return reply(BAD_SIGN, "msg", "sig error");
        Map<String, Object> o = ORDERS.get(String.valueOf(in.get("orderid")));
        if (o == null || !Objects.equals(o.get("appOrderId"), in.get("game_order")))
            return reply(NO_ORDER, "msg", "no such order");
        if (!Boolean.TRUE.equals(o.get("paid"))) {
            boolean closed = "fail".equals(o.get("status")) || "cancel".equals(o.get("status"));
            return closed ? reply(CLOSED, "msg", "order " + o.get("status")) : reply(PENDING, "msg", "pending");
        }
        String yuan;
        try {
            yuan = new BigDecimal(String.valueOf(o.get("price"))).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            yuan = "0.00";
        }
        return reply(OK, "msg", "paid", "orderid", o.get("orderId"), "game_order", o.get("appOrderId"), "price", yuan);
    }

    /** OrderEventMrg's report (orderId, appOrderId, productId, price in fen, status, appkey): books the order, unpaid. */
    static Object orderEvent(Map<String, Object> in, String nickname) {
        if (in == null || !signOk(in, "sig", "YOUR_SIGN_KEY")) return reply(BAD_SIGN, "msg", "sig error");
        if (isEmpty((String) in.get("orderId"))) return reply(BAD_PARAMS, "msg", "orderId required");
        Map<String, Object> o = ORDERS.computeIfAbsent((String) in.get("orderId"),
                k -> Collections.synchronizedMap(new LinkedHashMap<>(Map.of("paid", false))));
        in.remove("sig");
        o.putAll(in);
        o.put("nickname", String.valueOf(nickname));
        return reply(OK, "msg", "ok");
    }

    /** LoginTask: finds or creates the user of logintype+token+appkey ("ext" is sent unsigned). */
    static Object login(Map<String, Object> in) {
        if (in == null || !signOk(in, "sig", "YOUR_LOGIN_SIGN_KEY", "ext")) return reply(BAD_SIGN, "msg", "sig error");
        String type = (String) in.get("logintype"), token = (String) in.get("token"), appkey = (String) in.get("appkey");
        if (isEmpty(type) || isEmpty(token) || isEmpty(appkey))
            return reply(BAD_PARAMS, "msg", "logintype, token and appkey required");
        Map<String, Object> user = USERS.computeIfAbsent(type + "|" + token + "|" + appkey, k -> {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("mid", String.valueOf(NEXT_MID.getAndIncrement()));
            u.put("username", type + "_" + u.get("mid"));
            return u;
        });
        user.put("token", UUID.randomUUID().toString().replace("-", "")); // a new session token per login
        return reply(OK, "msg", "ok", "data", new LinkedHashMap<>(user));
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
