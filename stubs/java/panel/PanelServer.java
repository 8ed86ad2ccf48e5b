/*
 * Stand-in for the IPTV panel server the app talks to: the realtime-database tree (REST style
 * GET /<path>.json), the player_api.php login/account and live lists, the module lists under
 * user_shahid_m/shahid_m_users/, the live channels per category, renewals, programmes, channel
 * logos (files/channel/...), one category's channels (user_shahid_m/...categories/index.json),
 * the app updates and their files, the password change, the latest message, the offers, a weather
 * service under weather/ and the media stream URLs. Every reply is computed from the
 * request and the data file (stubs/panel-data.json); "${self}" in any data string becomes this
 * server's base URL without the trailing slash. Listens on 127.0.0.1 only.
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelServer {

    private static final String MODULES = "/user_shahid_m/shahid_m_users/";
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final int requestedPort;
    private final Path dataFile;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private JSONObject data;
    private byte[] streamBytes;
    private boolean printRequests;

    public PanelServer(int port, Path dataFile) {
        this.requestedPort = port;
        this.dataFile = dataFile;
    }

    public PanelServer start() throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        streamBytes = makeTransportStream(348);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Every request seen so far, as "METHOD path?query body". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/panel-data.json");
        PanelServer panel = new PanelServer(port, file);
        panel.printRequests = true;
        panel.start();
        System.out.println("Panel stand-in on " + panel.getBaseUrl() + " with " + file);
        Thread.currentThread().join();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String entry = (method + " " + path + (rawQuery != null ? "?" + rawQuery : "") + " " + body).trim();
        requests.add(entry);
        Map<String, String> query = parseQuery(rawQuery);
        int code = 500;
        try {
            code = route(ex, method, path, query, parseBody(body));
        } catch (JSONException e) {
            send(ex, 500, JSON_TYPE, ("{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            if (printRequests) {
                System.out.println(entry + " -> " + code);
            }
        }
    }

    private int route(HttpExchange ex, String method, String path, Map<String, String> query, JSONObject body)
            throws IOException, JSONException {
        Object reply;
        switch (path) {
            case "/player_api.php":
                reply = playerApi(query, body);
                break;
            case "/user_shahid_m/package_renewals/set_renewal_package.json":
                reply = renewal(body);
                break;
            case "/user_shahid_m/programs/get_channel_program_detail.json":
                reply = programs(body);
                break;
            case MODULES + "get_vod_data.json":
                reply = moduleList(body, "movies", "Category", "C", "VOD", "Video");
                break;
            case MODULES + "get_music_data.json":
                reply = moduleList(body, "series", "MODCategory", "MODC", "MOD", "Music");
                break;
            case MODULES + "get_audio_data.json":
                reply = moduleList(body, "radio", "AudioCategory", "AC", "Radios", "CameraAudio");
                break;
            case MODULES + "get_video_live_data.json":
                reply = moduleList(body, "timeshift", "VideoLiveCategory", "VLC", "VideoLive", "VideoLives");
                break;
            case MODULES + "get_shows_data.json":
                reply = moduleList(body, "shows", "SCCategory", "SC", "SOD", "Music");
                break;
            case MODULES + "get_show_episode.json":
                reply = moduleList(body, "episodes", null, null, "SOD", "Music");
                break;
            case "/user_shahid_m/video_categories/index.json":
                reply = categoryChannels(body, "live", "Camera");
                break;
            case "/user_shahid_m/audio_categories/index.json":
                reply = categoryChannels(body, "radio", "CameraAudio");
                break;
            case "/user_shahid_m/mod_categories/index.json":
                reply = categoryChannels(body, "series", "Music");
                break;
            case "/user_shahid_m/categories/index.json":
                reply = categoryChannels(body, "movies", "Video");
                break;
            case "/user_shahid_m/shahid_m_app_updates/new_without_auth.json":
                reply = appUpdates(body);
                break;
            case "/user_shahid_m/users/change_password.json":
                reply = changePassword(body);
                break;
            case "/user_shahid_m/shahid_m_user_messages/new_index.json":
                reply = latestMessage();
                break;
            case "/weather/find":
            case "/weather/weather":
                reply = weather(path, query);
                break;
            case "/user_shahid_m/offer_messages/get_offer_messages.json":
                reply = offerMessages();
                break;
            default:
                if (path.startsWith("/files/channel/")) {
                    return sendLogo(ex, path);
                }
                if (path.equals(localUpdatePath()) || path.startsWith("/updates/")) {
                    // The body is a zip with a single version.txt entry and no manifest or code,
                    // so although it is labelled as an Android package, an installer cannot
                    // install it as a real update.
                    send(ex, 200, "application/vnd.android.package-archive", updateArchive());
                    return 200;
                }
                int streamCode = serveStream(ex, path);
                if (streamCode != 0) {
                    return streamCode;
                }
                if ("GET".equals(method) && path.endsWith(".json")) {
                    reply = databaseValue(path);
                    send(ex, 200, JSON_TYPE, json(reply));
                    return 200;
                }
                reply = null;
        }
        if (reply == null) {
            send(ex, 404, JSON_TYPE, json(new JSONObject().put("error", "not found")));
            return 404;
        }
        send(ex, 200, JSON_TYPE, json(reply));
        return 200;
    }

    // ---- player_api.php: login / account and the live lists ----

    private Object playerApi(Map<String, String> query, JSONObject body) throws JSONException {
        // Only the username is looked up and no password is read from the query, so any listed
        // user logs in whatever password is sent, unlike a real panel's login check.
        String username = query.getOrDefault("username", "");
        String action = query.getOrDefault("action", "");
        if (action.isEmpty() && body.optBoolean("is_category")) {
            return success("VideoCategory", wrapEach(module("live").optJSONArray("categories"), "VC"));
        }
        JSONObject user = findUser(username);
        if (user == null) {
            return new JSONObject().put("user_info", new JSONObject().put("auth", 0));
        }
        switch (action) {
            case "":
                return new JSONObject().put("user_info", new JSONObject()
                        .put("auth", 1)
                        .put("username", username)
                        .put("status", "Active")
                        .put("exp_date", expiryOf(user))
                        .put("is_trial", "0"))
                        .put("ShahidNewUser", new JSONObject().put("ShahidNewUser", new JSONObject()
                                .put("nick", username).put("enddate", expiryOf(user))));
            case "get_live_categories":
                return success("VideoCategory", wrapEach(module("live").optJSONArray("categories"), "VC"));
            case "get_live_streams":
                return success("Channels", liveChannels(username));
            default:
                return null;
        }
    }

    private JSONArray liveChannels(String username) throws JSONException {
        JSONArray channels = module("live").optJSONArray("channels");
        JSONArray favorites = findUser(username).optJSONArray("favorites");
        JSONArray out = new JSONArray();
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject channel = copyItem(channels.getJSONObject(i));
            // The password segment of this URL is a fixed value, and serveStream never checks it,
            // so a stream request succeeds with any value there as long as the user and channel
            // exist.
            String url = self() + "/live/" + username + "/12345678/" + channel.get("id") + ".ts";
            channel.put("kameraUrl", url).put("kameraUrl_secondary", url);
            // The user's favourite channels carry their id in camera_id, the others null.
            boolean favorite = false;
            for (int f = 0; favorites != null && f < favorites.length(); f++) {
                favorite |= favorites.getInt(f) == channel.getInt("id");
            }
            out.put(new JSONObject().put("Camera", channel)
                    .put("CameraFavorite", new JSONObject().put("camera_id", favorite ? channel.get("id") : JSONObject.NULL)));
        }
        return out;
    }

    // ---- renewals, programmes ----

    /** Renews the device's user with an unused code: adds the code's days to the expiry and marks the code used. */
    private Object renewal(JSONObject body) throws JSONException {
        JSONObject device = findBy("devices", "mac", body.optString("mac_address"));
        JSONObject code = findBy("renewal_codes", "code", body.optString("renewal_code"));
        String message = device == null ? "mac_address_not_found"
                : code == null || code.optBoolean("used") ? "renewal_code_not_found" : "renewal_updated";
        if (message.equals("renewal_updated")) {
            code.put("used", true);
            JSONObject user = findUser(device.optString("username"));
            if (user != null) {
                LocalDate from = LocalDate.parse(expiryOf(user));
                user.remove("exp_days");
                user.put("exp_date", (from.isBefore(LocalDate.now()) ? LocalDate.now() : from).plusDays(code.getLong("days")).toString());
            }
        }
        return new JSONObject().put("data", new JSONObject()
                .put("response", message.equals("renewal_updated") ? "success" : "failed").put("message", message));
    }

    /** Today's programmes of the body's channel_id, their "HH:mm" times dated today. */
    private Object programs(JSONObject body) throws JSONException {
        JSONObject all = data.optJSONObject("programs");
        JSONArray programs = all == null ? null : all.optJSONArray(body.optString("channel_id"));
        JSONArray out = new JSONArray();
        String today = LocalDate.now().toString();
        for (int i = 0; programs != null && i < programs.length(); i++) {
            JSONObject program = new JSONObject(programs.getJSONObject(i).toString());
            program.put("start", today + " " + program.getString("start") + ":00");
            program.put("end", today + " " + program.getString("end") + ":00");
            out.put(new JSONObject().put("Program", program));
        }
        return new JSONObject().put("data", out);
    }

    private JSONObject findBy(String list, String key, String value) throws JSONException {
        JSONArray items = data.optJSONArray(list);
        for (int i = 0; items != null && !value.isEmpty() && i < items.length(); i++) {
            if (value.equals(items.getJSONObject(i).optString(key))) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** Lets a test register the device the app runs on, as the panel's operator would. */
    public void addDevice(String mac, String username) throws JSONException {
        if (!data.has("devices")) {
            data.put("devices", new JSONArray());
        }
        data.getJSONArray("devices").put(new JSONObject().put("mac", mac).put("username", username));
    }

    // ---- channel logos, the update archive ----

    /** /files/channel/<id>/<kameraImage>: a small PNG in a colour drawn from the id; 404 for any other name. */
    private int sendLogo(HttpExchange ex, String path) throws IOException, JSONException {
        String[] parts = path.split("/");
        JSONObject channel = parts.length == 5 ? findItem(module("live"), parts[3]) : null;
        if (channel == null || !parts[4].equals(channel.optString("kameraImage"))) {
            send(ex, 404, JSON_TYPE, json(new JSONObject().put("error", "not found")));
            return 404;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // The logo is a plain 32 by 32 square in one colour, not an uploaded image; for example,
        // id 2 gives 2 × 0x2F4B1D = 0x5E963A, and the mask keeps the low 24 bits as the RGB value.
        int rgb = Integer.parseInt(parts[3]) * 0x2F4B1D & 0xFFFFFF;
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
        return 200;
    }

    /** The path part of the tree's update_url, or null when the tree offers no update. */
    private String localUpdatePath() throws JSONException {
        Object url = resolve(data.getJSONObject("database").opt("update_url"));
        return url instanceof String && ((String) url).startsWith(self()) ? ((String) url).substring(self().length()) : null;
    }

    /** An unsigned zip archive naming the tree's latest_version: it has no signature, as a stand-in cannot sign. */
    private byte[] updateArchive() throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write(String.valueOf(data.getJSONObject("database").opt("latest_version")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return bytes.toByteArray();
    }

    // ---- module lists under user_shahid_m/shahid_m_users/ ----

    private Object moduleList(JSONObject body, String name, String catsKey, String catTag,
                              String itemsKey, String itemTag) throws JSONException {
        if (body.has("user_id") && findUser(body.optString("user_id")) == null) {
            return new JSONObject().put("data", "not_active");
        }
        JSONObject module = module(name);
        JSONObject reply = new JSONObject().put("success", true);
        if (catsKey != null) {
            reply.put(catsKey, wrapEach(module.optJSONArray("categories"), catTag));
        }
        reply.put(itemsKey, wrapEach(module.optJSONArray("channels"), itemTag));
        return new JSONObject().put("data", reply);
    }

    /** One category's visible and hidden items, as the category endpoints send them: data.<tag>[i].<tag>. */
    private Object categoryChannels(JSONObject body, String name, String tag) throws JSONException {
        String user = body.optString("user_id");
        if (findUser(user) == null) {
            return new JSONObject().put("data", "not_active");
        }
        JSONArray items = name.equals("live") ? liveChannels(user) : wrapEach(module(name).optJSONArray("channels"), tag);
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getJSONObject(tag).optInt("category_id") == body.optInt("category_id")) {
                out.put(items.getJSONObject(i));
            }
        }
        return new JSONObject().put("data", new JSONObject().put("success", "true").put(tag, out));
    }

    // ---- app updates, password, messages, weather ----

    /** The data's app_updates, without those kept for other users ("users"). */
    private Object appUpdates(JSONObject body) throws JSONException {
        JSONArray updates = data.optJSONArray("app_updates");
        JSONArray out = new JSONArray();
        for (int i = 0; updates != null && i < updates.length(); i++) {
            JSONObject update = updates.getJSONObject(i);
            JSONArray users = update.optJSONArray("users");
            if (users == null || users.toString().contains(JSONObject.quote(body.optString("user_id")))) {
                JSONObject copy = copyItem(update);
                copy.remove("users");
                out.put(new JSONObject().put("ShahidNewAppUpdate", copy));
            }
        }
        return success("ShahidNewAppUpdate", out);
    }

    /** "true" and the new password kept while the server runs, or not_matched, not_active (unknown or disabled), expired. */
    private Object changePassword(JSONObject body) throws JSONException {
        JSONObject user = findUser(body.optString("user_id"));
        String status;
        if (user == null || user.optBoolean("disabled")) {
            status = "not_active";
        } else if (LocalDate.parse(expiryOf(user)).isBefore(LocalDate.now())) {
            status = "expired";
        } else if (!user.optString("password").equals(body.optString("old_password"))) {
            status = "not_matched";
        } else {
            user.put("password", body.optString("password"));
            status = "true";
        }
        return new JSONObject().put("data", status);
    }

    /** The message with the highest id. */
    private Object latestMessage() throws JSONException {
        JSONArray messages = data.optJSONArray("messages");
        JSONObject latest = null;
        for (int i = 0; messages != null && i < messages.length(); i++) {
            if (latest == null || messages.getJSONObject(i).optInt("id") > latest.optInt("id")) {
                latest = messages.getJSONObject(i);
            }
        }
        if (latest == null) {
            return null;
        }
        return new JSONObject().put("data", new JSONObject().put("ShahidNewUserMessage",
                new JSONObject().put("ShahidNewUserMessage", copyItem(latest))));
    }

    /** find?q= lists the cities whose name contains q (case ignored); weather?id= or ?q= gives one city's readings. */
    private Object weather(String path, Map<String, String> query) throws JSONException {
        JSONArray cities = data.optJSONArray("weather");
        String q = query.getOrDefault("q", "").toLowerCase();
        JSONArray found = new JSONArray();
        for (int i = 0; cities != null && i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            boolean match = query.containsKey("id") ? city.optString("id").equals(query.get("id"))
                    : !q.isEmpty() && city.optString("name").toLowerCase().contains(q);
            if (match) {
                found.put(city);
            }
        }
        if (path.endsWith("/find")) {
            // Unlike OpenWeatherMap, this reply holds only the list, with no cod, message or count
            // fields, and each city is the data file's object as written; an appid or any
            // parameter other than q and id is ignored.
            return new JSONObject().put("list", found);
        }
        // No match gives null, which route turns into a 404 with {"error":"not found"}, where
        // OpenWeatherMap answers with its own cod and message body.
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    // ---- streams ----

    /** Serves /live/<user>/<pass>/<id>.ts and the kameraUrls of the other modules; 0 if the path is none of them. */
    private int serveStream(HttpExchange ex, String path) throws IOException, JSONException {
        String[] parts = path.split("/");
        if (parts.length == 5 && parts[1].equals("live") && parts[4].endsWith(".ts")) {
            String id = parts[4].substring(0, parts[4].length() - 3);
            JSONObject channel = findItem(module("live"), id);
            boolean ok = findUser(parts[2]) != null && channel != null && !channel.optBoolean("no_stream");
            return sendStream(ex, ok, path);
        }
        JSONObject modules = data.optJSONObject("modules");
        if (modules == null || parts.length != 3 || parts[2].indexOf('.') < 0) {
            return 0;
        }
        boolean kindKnown = false;
        for (String name : keys(modules)) {
            if (name.equals("live")) {
                continue;
            }
            JSONArray items = modules.getJSONObject(name).optJSONArray("channels");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                for (String key : new String[]{"kameraUrl", "kameraUrl_secondary"}) {
                    String local = item.optString(key).replace("${self}", "");
                    if (local.equals(path)) {
                        return sendStream(ex, !item.optBoolean("no_stream"), path);
                    }
                    kindKnown |= local.startsWith("/" + parts[1] + "/");
                }
            }
        }
        return kindKnown ? sendStream(ex, false, path) : 0;
    }

    private int sendStream(HttpExchange ex, boolean ok, String path) throws IOException, JSONException {
        if (!ok) {
            send(ex, 404, JSON_TYPE, json(new JSONObject().put("error", "not found")));
            return 404;
        }
        String type = path.endsWith(".ts") ? "video/mp2t" : path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
        // Every stream, whatever its channel or type, gets the same 65,424 bytes (348 null packets
        // of 188 bytes) with no audio or video in them; an .mp3 or .mp4 path is labelled
        // audio/mpeg or video/mp4 but still carries these transport-stream packets.
        send(ex, 200, type, streamBytes);
        return 200;
    }

    /** Null transport-stream packets: 0x47 sync byte, PID 0x1FFF, payload only, 0xFF filler. */
    private static byte[] makeTransportStream(int packets) {
        byte[] bytes = new byte[packets * 188];
        java.util.Arrays.fill(bytes, (byte) 0xFF);
        for (int p = 0; p < packets; p++) {
            int at = p * 188;
            bytes[at] = 0x47;
            bytes[at + 1] = 0x1F;
            bytes[at + 2] = (byte) 0xFF;
            bytes[at + 3] = (byte) (0x10 | (p & 0x0F));
        }
        return bytes;
    }

    // ---- messages ----

    /** Every offer, for the players' ticker. */
    private Object offerMessages() throws JSONException {
        return new JSONObject().put("data", new JSONObject().put("response", "Success")
                .put("OfferMessage", wrapEach(data.getJSONArray("offers"), "ShahidMOfferMessage")));
    }

    // ---- database tree ----

    /** Sets a value of the served tree's root, as an operator would in the database console. */
    public void setDatabaseValue(String key, Object value) throws JSONException {
        data.getJSONObject("database").put(key, value);
    }

    private Object databaseValue(String path) throws JSONException {
        Object node = data.opt("database");
        String inner = path.substring(1, path.length() - ".json".length());
        for (String part : inner.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
        }
        return resolve(node);
    }

    // ---- data helpers ----

    private JSONObject findUser(String username) throws JSONException {
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; users != null && username != null && !username.isEmpty() && i < users.length(); i++) {
            if (username.equals(users.getJSONObject(i).optString("username"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static String expiryOf(JSONObject user) {
        if (user.has("exp_days")) {
            return LocalDate.now().plusDays(user.optLong("exp_days")).toString();
        }
        return user.optString("exp_date");
    }

    private JSONObject module(String name) {
        JSONObject modules = data.optJSONObject("modules");
        JSONObject module = modules == null ? null : modules.optJSONObject(name);
        return module == null ? new JSONObject() : module;
    }

    private static JSONObject findItem(JSONObject module, String id) throws JSONException {
        JSONArray items = module.optJSONArray("channels");
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.getJSONObject(i).optString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** [{tag: item}, ...] for each item of the data array, with ${self} resolved and no_stream left out. */
    private JSONArray wrapEach(JSONArray items, String tag) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            out.put(new JSONObject().put(tag, copyItem(items.getJSONObject(i))));
        }
        return out;
    }

    private JSONObject copyItem(JSONObject item) throws JSONException {
        JSONObject copy = (JSONObject) resolve(item);
        copy.remove("no_stream");
        return copy;
    }

    private static JSONObject success(String key, JSONArray list) throws JSONException {
        return new JSONObject().put("data", new JSONObject().put("success", true).put(key, list));
    }

    /** Deep copy of a data value with "${self}" replaced in every string. */
    private Object resolve(Object value) throws JSONException {
        if (value instanceof String) {
            return ((String) value).replace("${self}", self());
        }
        if (value instanceof JSONObject) {
            JSONObject in = (JSONObject) value;
            JSONObject out = new JSONObject();
            for (String key : keys(in)) {
                out.put(key, resolve(in.get(key)));
            }
            return out;
        }
        if (value instanceof JSONArray) {
            JSONArray in = (JSONArray) value;
            JSONArray out = new JSONArray();
            for (int i = 0; i < in.length(); i++) {
                out.put(resolve(in.get(i)));
            }
            return out;
        }
        return value;
    }

    private String self() {
        return "http://127.0.0.1:" + getPort();
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    // ---- HTTP helpers ----

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static JSONObject parseBody(String body) {
        try {
            return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static byte[] json(Object value) {
        String text = value == null || value == JSONObject.NULL ? "null"
                : value instanceof String ? JSONObject.quote((String) value) : value.toString();
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
