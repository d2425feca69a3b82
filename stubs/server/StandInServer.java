// Stand-in for the four servers the app calls (the string resources leagues_api, api_host_production,
// fcm_api_host_production and renroto_league_apis_domain point at it on this machine): they can't be had here.
// It answers the called endpoints from the data of stubs/server/data.json and the requests it was sent:
//   GET  /data/leagues.json                 the leagues
//   POST /index.php/api/data/register       name, email, profession: the next user_id for each new email
//   GET  /index.php/api/records             record, filters=venue_address, values: that record's rows at that venue
//   POST /index.php/registrations/save      package_name, platform, uuid, token: keeps the token of the uuid
//   POST /matches/live_and_recent           api_key, league_id: that league's matches and their teams
package server;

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
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    public static final int PORT = 18089;

    private final HttpServer httpServer;
    private final JSONObject data;
    private final Map<String, Integer> userIds = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    private StandInServer(String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
        httpServer = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        httpServer.createContext("/", new Endpoints());
    }

    /** Starts the server on localhost:PORT with the data of stubs/server/data.json (run from the project's root). */
    public static StandInServer start() throws IOException, JSONException {
        StandInServer server = new StandInServer("stubs/server/data.json");
        server.httpServer.start();
        return server;
    }

    public void stop() {
        httpServer.stop(0);
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/data/leagues.json":
                return new JSONObject().put("leagues", data.getJSONArray("leagues"));
            case "/index.php/api/data/register":
                return register(params);
            case "/index.php/api/records":
                return records(params);
            case "/index.php/registrations/save":
                return saveToken(params);
            case "/matches/live_and_recent":
                return liveAndRecentMatches(params);
            default:
                throw new BadRequest("no such endpoint: " + path, 404);
        }
    }

    private synchronized JSONObject register(Map<String, String> params) throws JSONException {
        String name = params.get("name"), email = params.get("email"), profession = params.get("profession");
        if (isEmpty(name) || isEmpty(email) || isEmpty(profession)) {
            return new JSONObject().put("status", 0).put("reason", "Name, email and profession are required");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return new JSONObject().put("status", 0).put("reason", "Invalid email: " + email);
        }
        if (userIds.containsKey(email.toLowerCase())) {
            return new JSONObject().put("status", 0).put("reason", "The email " + email + " is already registered");
        }
        int userId = userIds.size() + 1;
        userIds.put(email.toLowerCase(), userId);
        return new JSONObject().put("status", 1).put("user_id", userId);
    }

    private JSONObject records(Map<String, String> params) throws JSONException {
        String record = params.get("record");
        if (record == null || !record.matches("overall_(batting|bowling|fielding)_stats")) {
            throw new BadRequest("unknown record: " + record);
        }
        if (!"venue_address".equals(params.get("filters"))) {
            throw new BadRequest("unknown filter: " + params.get("filters"));
        }
        String key = record.substring("overall_".length());
        JSONArray rows = new JSONArray();
        JSONArray venues = data.getJSONArray("records");
        for (int i = 0; i < venues.length(); i++) {
            if (venues.getJSONObject(i).getString("venue_address").equals(params.get("values"))) {
                rows = venues.getJSONObject(i).getJSONArray(key);
            }
        }
        JSONObject playerMap = new JSONObject();
        for (int i = 0; i < rows.length(); i++) {
            String playerId = rows.getJSONObject(i).getString("player_id");
            playerMap.put(playerId, data.getJSONObject("players").getJSONObject(playerId));
        }
        return new JSONObject().put(key, rows).put("player_map", playerMap);
    }

    private synchronized JSONObject saveToken(Map<String, String> params) throws JSONException {
        for (String field : new String[]{"package_name", "platform", "uuid", "token"}) {
            if (isEmpty(params.get(field))) {
                throw new BadRequest("missing " + field);
            }
        }
        tokens.put(params.get("uuid"), params.get("token"));
        return new JSONObject().put("status", 1);
    }

    private JSONObject liveAndRecentMatches(Map<String, String> params) throws JSONException {
        if (!data.getString("api_key").equals(params.get("api_key"))) {
            throw new BadRequest("wrong api_key", 403);
        }
        JSONArray matches = new JSONArray();
        JSONObject teamsMap = new JSONObject();
        JSONArray allMatches = data.getJSONArray("matches");
        for (int i = 0; i < allMatches.length(); i++) {
            JSONObject match = allMatches.getJSONObject(i);
            if (match.getString("league_id").equals(params.get("league_id"))) {
                matches.put(match);
                JSONArray teams = match.getJSONArray("teams");
                for (int t = 0; t < teams.length(); t++) {
                    teamsMap.put(teams.getString(t), data.getJSONObject("teams").getJSONObject(teams.getString(t)));
                }
            }
        }
        return new JSONObject().put("matches", matches).put("teams_map", teamsMap);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static class BadRequest extends RuntimeException {
        final int status;

        BadRequest(String message) {
            this(message, 400);
        }

        BadRequest(String message, int status) {
            super(message);
            this.status = status;
        }
    }

    // Reads the path, query and form parameters of a request and writes the JSON answer (or the error)
    private class Endpoints implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> params = new HashMap<>();
            addParams(exchange.getRequestURI().getRawQuery(), params);
            addParams(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
            int status = 200;
            String body;
            try {
                body = answer(exchange.getRequestURI().getPath(), params).toString();
            } catch (BadRequest e) {
                status = e.status;
                body = e.getMessage();
            } catch (JSONException e) {
                status = 500;
                body = e.getMessage();
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }

        private void addParams(String encoded, Map<String, String> params) throws UnsupportedEncodingException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }

        private byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
