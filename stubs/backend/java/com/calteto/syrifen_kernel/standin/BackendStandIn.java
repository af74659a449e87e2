/*
 * Stand-in for the radio platform's backend (BuildConfig.API_END_POINT), which can't be reached
 * from here. It answers every call rest.ApiManager makes, computed from the data file it ships
 * (backend-data.json) and from what the app sends; it also serves the live poll socket, the
 * stations' ICY streams and their images, all on 127.0.0.1.
 */
package com.calteto.syrifen_kernel.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendStandIn {

    private static final Gson GSON = new Gson();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern CHAT = Pattern.compile("GET /chats/([^/]+)/(polls|messages)");
    private static final Pattern SMART_TONES = Pattern.compile("GET /users/([^/]+)/smart-tones");
    private static final Pattern IMAGE = Pattern.compile("/images/([A-Za-z0-9-]+)\\.png");
    /** Audio bytes between two ICY metadata blocks; one block is half a second at 128 kbit/s. */
    private static final int META_INT = 8000;
    /** One silent MPEG-1 layer III frame (128 kbit/s, 44.1 kHz): the header, then zeros. */
    private static final byte[] SILENT_FRAME = new byte[417];

    static {
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xFB;
        SILENT_FRAME[2] = (byte) 0x90;
        SILENT_FRAME[3] = (byte) 0x44;
    }

    private final JsonObject mData;
    private final Map<String, List<JsonObject>> mPolls = new HashMap<>();
    private final List<JsonObject> mAccounts = new ArrayList<>();
    /** Account id by the JWT of each open session. */
    private final Map<String, String> mSessions = new HashMap<>();
    private final Map<String, String> mTempPasswords = new HashMap<>();
    private final List<Map<String, String>> mPushRegistrations = new ArrayList<>();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "backend-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private HttpServer mHttp;
    private PollSocket mSocket;

    private BackendStandIn() throws IOException {
        try (Reader reader = new InputStreamReader(BackendStandIn.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)) {
            mData = GSON.fromJson(reader, JsonObject.class);
        }
        for (Map.Entry<String, JsonElement> chat : mData.getAsJsonObject("polls").entrySet()) {
            List<JsonObject> polls = new ArrayList<>();
            for (JsonElement poll : chat.getValue().getAsJsonArray()) {
                polls.add(poll.getAsJsonObject().deepCopy());
            }
            mPolls.put(chat.getKey(), polls);
        }
        for (JsonElement user : mData.getAsJsonArray("users")) {
            mAccounts.add(user.getAsJsonObject().deepCopy());
        }
    }

    /** Starts the API on 127.0.0.1:port (0 = any free port) and the poll socket on a free port. */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn standIn = new BackendStandIn();
        standIn.mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        standIn.mHttp.createContext("/", standIn::handle);
        standIn.mHttp.setExecutor(standIn.mExecutor);
        standIn.mHttp.start();
        standIn.mSocket = standIn.new PollSocket();
        standIn.mSocket.setDaemon(true);
        standIn.mSocket.start();
        try {
            if (!standIn.mSocket.mStarted.await(10, TimeUnit.SECONDS)) {
                throw new IOException("poll socket did not start");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return standIn;
    }

    /** http://127.0.0.1:PORT/ (for the system property "syrifen.api.endpoint"). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    /** ws://127.0.0.1:PORT/ (for the system property "syrifen.socket.endpoint"). */
    public String getSocketBaseUrl() {
        return "ws://127.0.0.1:" + mSocket.getPort() + "/";
    }

    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
        try {
            mSocket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The temporary password last issued for email and not used yet, or null. */
    public synchronized String temporaryPasswordFor(String email) {
        return mTempPasswords.get(email.toLowerCase(Locale.ROOT));
    }

    /** True once the session of jwt is closed. */
    public synchronized boolean isLoggedOut(String jwt) {
        return !mSessions.containsKey(jwt);
    }

    /**
     * Push registrations and token refreshes in arrival order: "kind" ("push" or "refresh") and
     * the fields sent (push: token, userId, stationGroup, stationId; refresh: token, username).
     */
    public synchronized List<Map<String, String>> pushRegistrations() {
        return new ArrayList<>(mPushRegistrations);
    }

    /** The number of poll sockets open for chatId. */
    public int socketClients(String chatId) {
        return sockets(chatId).size();
    }

    /** Opens a poll or contest: it is listed first by the API and sent as "poll_started". */
    public synchronized void startPoll(String chatId, int pollId) {
        JsonObject poll = poll(chatId, pollId);
        poll.addProperty("active", true);
        mPolls.get(chatId).remove(poll);
        mPolls.get(chatId).add(0, poll);
        broadcast(chatId, "poll_started", datum(chatId, poll));
    }

    public synchronized void stopPoll(String chatId, int pollId) {
        JsonObject poll = poll(chatId, pollId);
        poll.addProperty("active", false);
        broadcast(chatId, "poll_stopped", datum(chatId, poll));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher image = IMAGE.matcher(path);
        try {
            if (path.startsWith("/stream/")) {
                stream(exchange, path.substring("/stream/".length()));
            } else if (image.matches()) {
                image(exchange, image.group(1));
            } else {
                synchronized (this) {
                    route(exchange, exchange.getRequestMethod() + " " + path);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the listener went away or the stand-in stops
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, null);
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String route) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Matcher chat = CHAT.matcher(route);
        Matcher smartTones = SMART_TONES.matcher(route);
        if (route.equals("GET /users")) {
            send(exchange, 200, data(stations(query)));
        } else if (route.equals("GET /tags")) {
            send(exchange, 200, data(withUrl(mData.getAsJsonArray("genres"), "cover")));
        } else if (route.equals("GET /events")) {
            send(exchange, 200, data(withUrl(events(query.get("genre"), query.get("owner")), "image")));
        } else if (chat.matches() && chat.group(2).equals("polls")) {
            JsonObject answer = data(activePolls(chat.group(1)));
            answer.add("meta", new JsonObject());
            send(exchange, 200, answer);
        } else if (chat.matches()) {
            send(exchange, 200, data(listIn("messages", chat.group(1))));
        } else if (smartTones.matches()) {
            send(exchange, 200, data(listIn("smartTones", smartTones.group(1))));
        } else if (route.equals("POST /users/push")) {
            JsonObject body = body(exchange);
            record("push", body, "token", "userId", "stationGroup", "stationId");
            send(exchange, 204, null);
        } else if (route.equals("POST /users/refresh-token")) {
            if (!mSessions.containsKey(jwt(exchange))) {
                send(exchange, 401, null);
                return;
            }
            record("refresh", body(exchange), "token", "username");
            send(exchange, 204, null);
        } else if (route.equals("POST /auth/signup")) {
            signUp(exchange, body(exchange));
        } else if (route.equals("POST /auth/temp-password")) {
            String email = text(body(exchange), "email");
            if (account(email) == null) {
                send(exchange, 404, null);
                return;
            }
            String password = String.format(Locale.ROOT, "%06d", ThreadLocalRandom.current().nextInt(1000000));
            mTempPasswords.put(email.toLowerCase(Locale.ROOT), password);
            System.out.println("Backend stand-in: temporary password for " + email + ": " + password);
            send(exchange, 204, null);
        } else if (route.equals("POST /auth/activate")) {
            JsonObject body = body(exchange);
            String email = text(body, "email").toLowerCase(Locale.ROOT);
            String password = mTempPasswords.get(email);
            if (password == null || !password.equals(text(body, "password"))) {
                send(exchange, 401, null);
                return;
            }
            mTempPasswords.remove(email);
            send(exchange, 200, session(account(email)));
        } else if (route.equals("POST /auth/facebook")) {
            facebook(exchange, body(exchange));
        } else if (route.equals("POST /auth/logout")) {
            send(exchange, mSessions.remove(jwt(exchange)) == null ? 401 : 204, null);
        } else {
            send(exchange, 404, null);
        }
    }

    /** The stations of the station group whose name contains the filter, one page of them. */
    private JsonArray stations(Map<String, String> query) {
        String group = query.get("stationGroup");
        String filter = query.get("filter").toLowerCase(Locale.ROOT);
        int page = Integer.parseInt(query.get("page"));
        int size = Integer.parseInt(query.get("size"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : mData.getAsJsonArray("stations")) {
            JsonObject attributes = element.getAsJsonObject().getAsJsonObject("attributes");
            if (group.equals(text(attributes, "stationGroup"))
                    && text(attributes, "stationName").toLowerCase(Locale.ROOT).contains(filter)) {
                found.add(element.getAsJsonObject());
            }
        }
        JsonArray stations = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            JsonObject station = found.get(i).deepCopy();
            station.remove("playlist");
            JsonObject attributes = station.getAsJsonObject("attributes");
            absolute(attributes, "stationLogo");
            absolute(attributes, "stream");
            JsonArray banners = attributes.getAsJsonObject("ads").getAsJsonArray("banners");
            for (int b = 0; b < banners.size(); b++) {
                banners.set(b, new JsonPrimitive(getBaseUrl() + banners.get(b).getAsString()));
            }
            stations.add(station);
        }
        return stations;
    }

    private JsonArray events(String genre, String owner) {
        JsonArray events = new JsonArray();
        for (JsonElement element : mData.getAsJsonArray("events")) {
            JsonObject attributes = element.getAsJsonObject().getAsJsonObject("attributes");
            if ((genre == null || genre.equals(text(attributes, "genre")))
                    && (owner == null || owner.equals(text(attributes, "owner")))) {
                events.add(element);
            }
        }
        return events;
    }

    /** Copies of the resources with the attribute named made an absolute URL. */
    private JsonArray withUrl(JsonArray resources, String name) {
        JsonArray copies = new JsonArray();
        for (JsonElement element : resources) {
            JsonObject copy = element.getAsJsonObject().deepCopy();
            absolute(copy.getAsJsonObject("attributes"), name);
            copies.add(copy);
        }
        return copies;
    }

    private JsonArray activePolls(String chatId) {
        JsonArray polls = new JsonArray();
        for (JsonObject poll : mPolls.getOrDefault(chatId, new ArrayList<>())) {
            if (poll.get("active").getAsBoolean()) {
                polls.add(datum(chatId, poll));
            }
        }
        return polls;
    }

    /** A poll as the app reads it; a contest carries its question poll in relations.poll.data. */
    private JsonObject datum(String chatId, JsonObject poll) {
        JsonObject datum = new JsonObject();
        datum.add("id", poll.get("id"));
        datum.add("type", poll.get("type"));
        datum.add("attributes", poll.get("attributes"));
        if (poll.has("pollId")) {
            JsonObject data = new JsonObject();
            data.add("data", datum(chatId, poll(chatId, poll.get("pollId").getAsInt())));
            JsonObject relations = new JsonObject();
            relations.add("poll", data);
            datum.add("relations", relations);
        }
        return datum;
    }

    private JsonObject poll(String chatId, int pollId) {
        for (JsonObject poll : mPolls.get(chatId)) {
            if (poll.get("id").getAsInt() == pollId) {
                return poll;
            }
        }
        throw new IllegalArgumentException("no poll " + pollId + " in " + chatId);
    }

    private List<WebSocket> sockets(String chatId) {
        List<WebSocket> sockets = new ArrayList<>();
        for (WebSocket socket : mSocket.getConnections()) {
            if (chatId.equals(socket.getAttachment())) {
                sockets.add(socket);
            }
        }
        return sockets;
    }

    private void broadcast(String chatId, String event, JsonObject datum) {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        message.add("data", datum);
        for (WebSocket socket : sockets(chatId)) {
            socket.send(message.toString());
        }
    }

    private JsonArray listIn(String section, String id) {
        JsonElement list = mData.getAsJsonObject(section).get(id);
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private void signUp(HttpExchange exchange, JsonObject body) throws IOException {
        String email = text(body, "email");
        String firstName = text(body, "firstName");
        if (email == null || !EMAIL.matcher(email).matches() || firstName == null || firstName.trim().isEmpty()) {
            send(exchange, 400, null);
        } else if (account(email) != null) {
            send(exchange, 409, null);
        } else {
            String lastName = text(body, "lastName");
            send(exchange, 200, session(newAccount(email, firstName, lastName == null ? "" : lastName)));
        }
    }

    /**
     * Signs in with a token of the Facebook sign-in stand-in (the account's email in base64url)
     * under the body's email when one is given (the sign-up email step), else the token's; an
     * unknown email gets a new account.
     */
    private void facebook(HttpExchange exchange, JsonObject body) throws IOException {
        String email = text(body, "email");
        if (email == null) {
            email = new String(Base64.getUrlDecoder().decode(text(body, "token")), StandardCharsets.UTF_8);
        }
        if (!EMAIL.matcher(email).matches()) {
            send(exchange, 400, null);
            return;
        }
        JsonObject account = account(email);
        send(exchange, 200, session(account != null ? account : newAccount(email, email.substring(0, email.indexOf('@')), "")));
    }

    private JsonObject account(String email) {
        for (JsonObject account : mAccounts) {
            if (text(account.getAsJsonObject("attributes"), "email").equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    private JsonObject newAccount(String email, String firstName, String lastName) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("username", email);
        attributes.addProperty("email", email);
        attributes.addProperty("firstName", firstName);
        attributes.addProperty("lastName", lastName);
        JsonObject account = new JsonObject();
        account.addProperty("id", "u" + (mAccounts.size() + 1));
        account.add("attributes", attributes);
        mAccounts.add(account);
        return account;
    }

    /** A new JWT for the account: {data: account, meta: {jwt}}. */
    private JsonObject session(JsonObject account) {
        String jwt = UUID.randomUUID().toString();
        mSessions.put(jwt, account.get("id").getAsString());
        JsonObject data = account.deepCopy();
        absolute(data.getAsJsonObject("attributes"), "avatar");
        JsonObject meta = new JsonObject();
        meta.addProperty("jwt", jwt);
        JsonObject session = new JsonObject();
        session.add("data", data);
        session.add("meta", meta);
        return session;
    }

    private void record(String kind, JsonObject body, String... names) {
        Map<String, String> registration = new LinkedHashMap<>();
        registration.put("kind", kind);
        for (String name : names) {
            registration.put(name, text(body, name));
        }
        mPushRegistrations.add(registration);
    }

    /**
     * The station's ICY stream: silent MP3 frames, paced at 128 kbit/s, a StreamTitle block after
     * every META_INT bytes; the song is taken from the station's playlist by the clock (each lasts
     * songSeconds).
     */
    private void stream(HttpExchange exchange, String stationId) throws IOException, InterruptedException {
        JsonObject station = null;
        for (JsonElement element : mData.getAsJsonArray("stations")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(stationId)) {
                station = element.getAsJsonObject();
            }
        }
        if (station == null) {
            send(exchange, 404, null);
            return;
        }
        JsonArray playlist = station.getAsJsonArray("playlist");
        long songMillis = mData.get("songSeconds").getAsLong() * 1000;
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        byte[] audio = new byte[META_INT];
        for (long block = 0; ; block++) {
            for (int i = 0; i < META_INT; i++) {
                audio[i] = SILENT_FRAME[(int) ((block * META_INT + i) % SILENT_FRAME.length)];
            }
            out.write(audio);
            String song = playlist.get((int) (System.currentTimeMillis() / songMillis % playlist.size())).getAsString();
            byte[] title = ("StreamTitle='" + song + "';").getBytes(StandardCharsets.UTF_8);
            int length = (title.length + 15) / 16;
            out.write(length);
            out.write(Arrays.copyOf(title, length * 16));
            out.flush();
            Thread.sleep(500);
        }
    }

    /** A placeholder image: one solid colour taken from its name; banners are wide. */
    private void image(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = name.startsWith("banner")
                ? new BufferedImage(320, 100, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        exchange.getResponseBody().write(png.toByteArray());
    }

    /** Makes the attribute, a path served here (none when null or absent), an absolute URL. */
    private void absolute(JsonObject attributes, String name) {
        if (attributes.has(name) && !attributes.get(name).isJsonNull()) {
            attributes.addProperty(name, getBaseUrl() + attributes.get(name).getAsString());
        }
    }

    private static JsonObject data(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String jwt(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("JWT ") ? authorization.substring(4) : null;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** The poll socket: ws://127.0.0.1:PORT/socket/polls/<chatId>; each socket hears its chat. */
    private class PollSocket extends WebSocketServer {

        private final CountDownLatch mStarted = new CountDownLatch(1);

        PollSocket() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            socket.setAttachment(handshake.getResourceDescriptor().substring("/socket/polls/".length()));
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onStart() {
            mStarted.countDown();
        }
    }
}
