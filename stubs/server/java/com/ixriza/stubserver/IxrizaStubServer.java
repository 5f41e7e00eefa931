// Stand-in for the Ixriza cloud API (the service behind com.ixriza.service.IxrizaAPI, which also
// commands the Blackbox door controllers), which cannot be had. A small HTTP server keeping its
// state in memory, loaded from stubs/server/seed.json (or the file named by -Dixriza.seed), and
// computing every answer from that state and the request. Signed-in calls carry the token that
// login issued in the Authorization header; without a known one they get HTTP 200 with code 401
// and success false. Start alone: main(port).
package com.ixriza.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IxrizaStubServer {

    private final HttpServer http;
    private JsonObject state;
    private final Map<String, String> tokens = new HashMap<>();
    private int nextId;

    private IxrizaStubServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
    }

    /** Starts on the port (0 = a free one). */
    public static IxrizaStubServer start(int port) {
        try {
            return new IxrizaStubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        IxrizaStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Ixriza stub server on " + server.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed data and forgets every issued token. */
    public synchronized void reset() {
        try {
            String seed = new String(Files.readAllBytes(Paths.get(
                    System.getProperty("ixriza.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8);
            state = new JsonParser().parse(seed).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens.clear();
        nextId = 5001;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject json = new JsonObject();
            if (type != null && type.contains("json") && !body.isEmpty()) {
                json = new JsonParser().parse(body).getAsJsonObject();
            } else {
                parseForm(body, params);
            }
            synchronized (this) {
                reply = answer(path, "POST".equals(exchange.getRequestMethod()), params, json,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
            if (reply == null) {
                status = 404;
                reply = reply(path, false, "Unknown request");
                reply.addProperty("code", 404);
            }
        } catch (Exception e) {
            status = 500;
            reply = reply("", false, String.valueOf(e));
            reply.addProperty("code", 500);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ---- API ----

    private JsonObject answer(String path, boolean post, Map<String, String> p, JsonObject body, String token) {
        if (path.equals("api/login")) return login(path, p.get("email"), p.get("password"));
        if (path.equals("api/password/reset")) return resetPassword(path, p.get("email"));

        JsonObject me = token == null ? null : account(tokens.get(token));
        if (me == null) {
            JsonObject r = reply(path, false, "Your session has expired. Please sign in again.");
            r.addProperty("code", 401);
            return r;
        }
        String doorId = p.containsKey("door_id") ? p.get("door_id") : str(body, "door_id");
        switch (path) {
            case "api/sync": return sync(path, me);
            case "api/settings": return post ? updateSettings(path, me, body) : settings(path, me);
            case "api/doors/toggle": return toggle(path, me, doorId, p.get("state"));
            case "api/doors/history": return history(path, me, doorId);
            case "api/doors/settings": return post ? updateDoorSettings(path, me, doorId, body)
                    : doorSettings(path, me, doorId);
            case "api/doors/name": return rename(path, me, doorId, p.get("name"));
            case "api/doors/users": return users(path, me, doorId);
            case "api/doors/users/invite": return invite(path, me, doorId, p.get("email"));
            case "api/doors/users/remove": return removeUser(path, me, doorId, p.get("user_id"), false);
            case "api/doors/users/remove_pending": return removeUser(path, me, doorId, p.get("user_id"), true);
            case "api/password/update": return updatePassword(path, me, p.get("old_password"), p.get("new_password"), p.get("confirm_password"));
            default: return null;
        }
    }

    private JsonObject login(String path, String email, String password) {
        JsonObject account = accountByEmail(email);
        if (account == null || password == null || !password.equals(str(account, "password"))) {
            JsonObject r = reply(path, false, "Sorry, that login info is not correct.");
            r.addProperty("code", 401);
            return r;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(account, "id"));
        JsonObject entry = new JsonObject();
        entry.addProperty("authentication_token", token);
        return withData(signedIn(reply(path, true, "Signed in"), account), list(entry));
    }

    private JsonObject resetPassword(String path, String email) {
        if (accountByEmail(email) == null) {
            return reply(path, false, "No account was found for that email address.");
        }
        return reply(path, true, "A reset link has been sent to " + email.trim());
    }

    private JsonObject sync(String path, JsonObject me) {
        String myId = str(me, "id");
        JsonArray devices = new JsonArray();
        for (JsonElement d : state.getAsJsonArray("devices")) {
            JsonObject device = d.getAsJsonObject();
            boolean owner = myId.equals(str(device, "owner"));
            JsonArray doors = new JsonArray();
            for (JsonElement e : device.getAsJsonArray("doors")) {
                JsonObject door = e.getAsJsonObject();
                if (owner || has(door.getAsJsonArray("users"), myId)) {
                    JsonObject out = new JsonObject();
                    out.addProperty("id", str(door, "id"));
                    out.addProperty("name", str(door, "name"));
                    out.addProperty("state", str(door, "state"));
                    out.addProperty("is_owner", owner);
                    doors.add(out);
                }
            }
            if (!owner && doors.size() == 0) continue;
            JsonObject ownerAccount = account(str(device, "owner"));
            JsonObject out = new JsonObject();
            out.addProperty("id", str(device, "id"));
            out.addProperty("blackbox_code", str(device, "blackbox_code"));
            out.add("active", device.get("active"));
            out.addProperty("number_of_entities_controlled", device.getAsJsonArray("doors").size());
            out.addProperty("last_contact", str(device, "last_contact"));
            out.addProperty("owner_first_name", str(ownerAccount, "first_name"));
            out.addProperty("owner_last_name", str(ownerAccount, "last_name"));
            out.add("registered", device.get("registered"));
            out.add("doors", doors);
            devices.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("devices", devices);
        return withData(signedIn(reply(path, true, null), me), data);
    }

    private static final String[] SETTINGS = {"door_open_alert_notification_enabled",
            "door_open_alert_notification_tone", "time_zone", "pin_code"};

    private JsonObject settings(String path, JsonObject me) {
        JsonObject saved = me.getAsJsonObject("settings");
        JsonObject entry = new JsonObject();
        for (String key : SETTINGS) {
            entry.add(key, saved.get(key));
        }
        return withData(signedIn(reply(path, true, null), me), list(entry));
    }

    private JsonObject updateSettings(String path, JsonObject me, JsonObject body) {
        JsonObject saved = me.getAsJsonObject("settings");
        for (String key : SETTINGS) {
            // A field the app left out (a null pin) clears the stored value.
            saved.add(key, body.get(key));
        }
        return signedIn(reply(path, true, "Settings saved"), me);
    }

    private JsonObject toggle(String path, JsonObject me, String doorId, String requested) {
        JsonObject[] found = reachable(me, doorId);
        if (found == null) return signedIn(reply(path, false, "You do not have access to that door."), me);
        if (requested == null || !(requested.equalsIgnoreCase("OPEN") || requested.equalsIgnoreCase("CLOSED"))) {
            return signedIn(reply(path, false, "Unknown door state: " + requested), me);
        }
        String upper = requested.toUpperCase();
        found[1].addProperty("state", upper.toLowerCase());
        JsonObject event = new JsonObject();
        event.addProperty("door_id", doorId);
        event.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000L));
        event.addProperty("state", upper);
        event.addProperty("user", str(me, "id"));
        event.addProperty("success", true);
        state.getAsJsonArray("events").add(event);
        return signedIn(reply(path, true, "Door " + (upper.equals("OPEN") ? "opening" : "closing")), me);
    }

    private JsonObject history(String path, JsonObject me, String doorId) {
        JsonObject[] found = reachable(me, doorId);
        if (found == null) return signedIn(reply(path, false, "You do not have access to that door."), me);
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("events")) {
            if (doorId.equals(str(e.getAsJsonObject(), "door_id"))) events.add(0, e.getAsJsonObject());
        }
        // Newest first; of events in the same second, the later one first (the list is reversed).
        Collections.sort(events, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(str(b, "time")), Long.parseLong(str(a, "time")));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject e : events) {
            JsonObject event = new JsonObject();
            event.addProperty("door_id", doorId);
            event.addProperty("door_name", str(found[1], "name"));
            event.addProperty("toggle_date_time", str(e, "time"));
            event.addProperty("door_state", str(e, "state"));
            event.add("user", list(user(account(str(e, "user")), null)));
            event.add("was_success", e.get("success"));
            out.add(event);
        }
        JsonObject data = new JsonObject();
        data.add("toggle_events", out);
        return withData(signedIn(reply(path, true, null), me), data);
    }

    private JsonObject doorSettings(String path, JsonObject me, String doorId) {
        if (reachable(me, doorId) == null) {
            return signedIn(reply(path, false, "You do not have access to that door."), me);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("door_id", doorId);
        entry.addProperty("door_toggle_notification_enabled", false);
        entry.addProperty("door_toggle_notification_tone", "door_open_2");
        JsonObject saved = doorSettingsStore().getAsJsonObject(str(me, "id") + ":" + doorId);
        if (saved != null) {
            entry.add("door_toggle_notification_enabled", saved.get("door_toggle_notification_enabled"));
            entry.add("door_toggle_notification_tone", saved.get("door_toggle_notification_tone"));
        }
        return withData(signedIn(reply(path, true, null), me), list(entry));
    }

    private JsonObject updateDoorSettings(String path, JsonObject me, String doorId, JsonObject body) {
        if (reachable(me, doorId) == null) {
            return signedIn(reply(path, false, "You do not have access to that door."), me);
        }
        JsonObject saved = new JsonObject();
        saved.add("door_toggle_notification_enabled", body.get("door_toggle_notification_enabled"));
        saved.add("door_toggle_notification_tone", body.get("door_toggle_notification_tone"));
        doorSettingsStore().add(str(me, "id") + ":" + doorId, saved);
        return signedIn(reply(path, true, "Door settings saved"), me);
    }

    private JsonObject doorSettingsStore() {
        if (!state.has("door_settings")) state.add("door_settings", new JsonObject());
        return state.getAsJsonObject("door_settings");
    }

    private JsonObject rename(String path, JsonObject me, String doorId, String name) {
        JsonObject[] found = reachable(me, doorId);
        if (found == null) return signedIn(reply(path, false, "You do not have access to that door."), me);
        if (name == null || name.trim().isEmpty()) return signedIn(reply(path, false, "Please enter a name."), me);
        found[1].addProperty("name", name.trim());
        return signedIn(reply(path, true, "Door renamed"), me);
    }

    private JsonObject users(String path, JsonObject me, String doorId) {
        JsonObject[] found = reachable(me, doorId);
        if (found == null) return signedIn(reply(path, false, "You do not have access to that door."), me);
        JsonArray users = new JsonArray();
        users.add(user(account(str(found[0], "owner")), "owner"));
        for (JsonElement id : found[1].getAsJsonArray("users")) {
            users.add(user(account(id.getAsString()), "guest"));
        }
        for (JsonElement e : found[1].getAsJsonArray("pending")) {
            JsonObject pending = new JsonObject();
            pending.addProperty("id", str(e.getAsJsonObject(), "id"));
            pending.addProperty("email_address", str(e.getAsJsonObject(), "email"));
            pending.addProperty("access_level", "pending");
            users.add(pending);
        }
        JsonObject data = new JsonObject();
        data.add("users", users);
        return withData(signedIn(reply(path, true, null), me), data);
    }

    private JsonObject invite(String path, JsonObject me, String doorId, String email) {
        JsonObject[] found = reachable(me, doorId);
        if (found == null) return signedIn(reply(path, false, "You do not have access to that door."), me);
        if (email == null || email.trim().isEmpty()) {
            return signedIn(reply(path, false, "Please enter an email address."), me);
        }
        JsonObject pending = new JsonObject();
        pending.addProperty("id", String.valueOf(nextId++));
        pending.addProperty("email", email.trim());
        found[1].getAsJsonArray("pending").add(pending);
        return signedIn(reply(path, true, "Invitation sent to " + email.trim()), me);
    }

    private JsonObject removeUser(String path, JsonObject me, String doorId, String userId, boolean pending) {
        JsonObject[] found = reachable(me, doorId);
        if (found == null) return signedIn(reply(path, false, "You do not have access to that door."), me);
        JsonArray list = found[1].getAsJsonArray(pending ? "pending" : "users");
        for (int i = 0; i < list.size(); i++) {
            JsonElement e = list.get(i);
            String id = pending ? str(e.getAsJsonObject(), "id") : e.getAsString();
            if (id.equals(userId)) {
                list.remove(i);
                return signedIn(reply(path, true, "User removed"), me);
            }
        }
        return signedIn(reply(path, false, "That user is not on this door."), me);
    }

    private JsonObject updatePassword(String path, JsonObject me, String old, String fresh, String confirm) {
        if (old == null || !old.equals(str(me, "password"))) {
            return signedIn(reply(path, false, "Your current password is not correct."), me);
        }
        if (fresh == null || fresh.trim().isEmpty() || !fresh.equals(confirm)) {
            return signedIn(reply(path, false, "The new passwords do not match."), me);
        }
        me.addProperty("password", fresh);
        return signedIn(reply(path, true, "Password updated"), me);
    }

    // ---- state helpers ----

    private JsonObject account(String id) {
        if (id == null) return null;
        for (JsonElement e : state.getAsJsonArray("accounts")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject accountByEmail(String email) {
        if (email == null) return null;
        for (JsonElement e : state.getAsJsonArray("accounts")) {
            if (email.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "email"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** {device, door} when the door exists and me owns or shares it; else null. Door ids are unique. */
    private JsonObject[] reachable(JsonObject me, String doorId) {
        if (doorId == null) return null;
        String myId = str(me, "id");
        for (JsonElement d : state.getAsJsonArray("devices")) {
            JsonObject device = d.getAsJsonObject();
            for (JsonElement e : device.getAsJsonArray("doors")) {
                JsonObject door = e.getAsJsonObject();
                if (doorId.equals(str(door, "id"))
                        && (myId.equals(str(device, "owner")) || has(door.getAsJsonArray("users"), myId))) {
                    return new JsonObject[]{device, door};
                }
            }
        }
        return null;
    }

    private static JsonObject user(JsonObject account, String access) {
        JsonObject u = new JsonObject();
        u.addProperty("id", str(account, "id"));
        u.addProperty("first_name", str(account, "first_name"));
        u.addProperty("last_name", str(account, "last_name"));
        u.addProperty("email_address", str(account, "email"));
        if (access != null) u.addProperty("access_level", access);
        return u;
    }

    private static boolean has(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) return true;
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray list(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject reply(String request, boolean success, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("code", 200);
        r.addProperty("message", message);
        r.addProperty("request", request);
        r.addProperty("timestamp", System.currentTimeMillis() / 1000L);
        return r;
    }

    private static JsonObject signedIn(JsonObject reply, JsonObject me) {
        reply.addProperty("userid", str(me, "id"));
        return reply;
    }

    private static JsonObject withData(JsonObject reply, JsonElement data) {
        reply.add("data", data);
        return reply;
    }
}
