package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.StubServers.RECORDS;
import static stubs.server.StubServers.reply;

/** Record server (com.cynevel.record.constant.NetConstant): RecordAgent's XOR-encoded JSON uploads. */
final class RecordServer {
    static final String XOR_KEY = "cynevel_record"; // RecordAgent.XOR_KEY
    private static final Set<String> IDS = ConcurrentHashMap.newKeySet();

    static Object handle(String url, byte[] body) {
        boolean init = url.endsWith("/Statistics/uploadInfo");
        if (!init && !url.endsWith("/Statistics/uploadOpData")) return null;
        char[] c = new String(body, StandardCharsets.UTF_8).toCharArray();
        byte[] key = XOR_KEY.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < c.length; i++) c[i] ^= key[i % key.length];
        Map<String, Object> in = Json.obj(new String(c).getBytes(StandardCharsets.UTF_8));
        if (in == null || in.get("ver") == null) return reply(4000, "msg", "bad record");
        String id = String.valueOf(in.get("user_id"));
        if (init && !IDS.contains(id)) { // a new install: give it an id; a known one keeps its id
            id = UUID.randomUUID().toString().replace("-", "");
            IDS.add(id);
        } else if (!init && !IDS.contains(id)) {
            return reply(4001, "msg", "unknown user_id");
        }
        RECORDS.add(Map.of("url", url, "id", id, "data", in));
        return init ? reply(2000, "id", id) : reply(2000);
    }
}
