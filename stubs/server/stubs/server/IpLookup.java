package stubs.server;

import java.util.Map;

import static stubs.server.StubServers.reply;

/** The IP location lookup DataConfigLoader calls: region and city ids of an address ("myip" = the caller's). */
final class IpLookup {
    /** address -> {region_id, city_id} */
    private static final Map<String, String[]> TABLE = Map.of("127.0.0.1", new String[]{"440000", "440300"});

    static Object handle(String path, Map<String, String> query, String caller) {
        if (!path.equals("/service/getIpInfo.php")) return null;
        String ip = query.getOrDefault("ip", "myip").equals("myip") ? caller : query.get("ip");
        String[] row = TABLE.get(ip);
        if (row == null) return reply(1, "data", "invalid ip");
        return reply(0, "data", Map.of("ip", ip, "region_id", row[0], "city_id", row[1]));
    }
}
