package stubs.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the weather web service, an outside server that is not part of this project. Only
 * the host (tests, the start command) runs one, on loopback, and points the launcher's setting
 * persist.sf.weather.url at it. It answers the two GET forms WeatherManager sends: the domestic
 * one (timestamp, token, key, lat, lon) and the foreign one (the same and language), signed with
 * key = MD5(pwd + timestamp + lat + lon). A request with another token or key is refused (403);
 * a signed one gets the weather it was given for the nearest position, as
 * {"code":0,"msg":"success","data":{"city":{"name":..},"condition":{"icon":..,"temp":..,"condition":..}}}.
 * It records the parameters of every request it receives.
 */
public class WeatherService {

    private final String token;
    private final String pwd;
    private final List<double[]> positions = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public WeatherService(String token, String pwd) {
        this.token = token;
        this.pwd = pwd;
    }

    /** The weather at a position: city, temperature, weather text and icon number. */
    public synchronized void put(double lat, double lon, String city, String temp, String weather, String icon) throws JSONException {
        positions.add(new double[]{lat, lon});
        answers.add(new JSONObject().put("code", 0).put("msg", "success").put("data", new JSONObject()
                .put("city", new JSONObject().put("name", city))
                .put("condition", new JSONObject().put("icon", icon).put("temp", temp).put("condition", weather))).toString());
    }

    /** Serves on the loopback port given (0: a free one); the address for persist.sf.weather.url. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/weather";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        requests.add(query);
        byte[] body = new byte[0];
        if (token.equals(query.get("token"))
                && md5(pwd + query.get("timestamp") + query.get("lat") + query.get("lon")).equals(query.get("key"))) {
            body = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon"))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 403, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String nearest(double lat, double lon) {
        int best = 0;
        for (int i = 1; i < positions.size(); i++) {
            if (Math.hypot(positions.get(i)[0] - lat, positions.get(i)[1] - lon)
                    < Math.hypot(positions.get(best)[0] - lat, positions.get(best)[1] - lon)) {
                best = i;
            }
        }
        return answers.get(best);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
