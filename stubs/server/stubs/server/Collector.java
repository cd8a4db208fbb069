package stubs.server;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubs.server.StubServers.EVENTS;
import static stubs.server.StubServers.INSTALLS;
import static stubs.server.StubServers.USERS;
import static stubs.server.StubServers.reply;

/** Analytics collector (com.ixderia.analytics.constants.NetConstants): init and upload, JSON in and out. */
final class Collector {
    static final int OK = 2000, BAD_BODY = 4000, UNKNOWN_AUIT = 4001;

    static Object handle(String path, byte[] body) {
        Map<String, Object> in = Json.obj(body);
        long now = System.currentTimeMillis();
        String auit = in == null ? "" : String.valueOf(in.get("auit"));
        if (path.endsWith("/init")) {
            if (in != null && in.containsKey("user_data")) { // player profile of an installed app
                if (!INSTALLS.containsKey(auit)) return reply(UNKNOWN_AUIT, "msg", "unknown auit", "time", now);
                USERS.put(auit, in.get("user_data"));
                return reply(OK, "time", now);
            }
            if (in == null || !(in.get("app_data") instanceof Map) || !(in.get("phone_data") instanceof Map))
                return reply(BAD_BODY, "msg", "app_data and phone_data required", "time", now);
            auit = UUID.randomUUID().toString().replace("-", "");
            INSTALLS.put(auit, in);
            return reply(OK, "auit", auit, "time", now);
        }
        if (path.endsWith("/upload")) {
            if (!INSTALLS.containsKey(auit)) return reply(UNKNOWN_AUIT, "msg", "unknown auit", "time", now);
            if (!(in.get("event") instanceof List<?> events)) return reply(BAD_BODY, "msg", "event required", "time", now);
            EVENTS.computeIfAbsent(auit, k -> new CopyOnWriteArrayList<>()).addAll(events);
            return reply(OK, "time", now);
        }
        return null;
    }
}
