/*
 * Stand-in for the app's backend server. It answers the app's own web-service calls and the
 * Google Maps calls the app makes, from state held in memory and seeded from seed.json beside
 * this class. The app reaches it through a redirect that keeps the path and query but swaps the
 * host, so own-backend paths arrive as /app/ws/..., /api/ws/..., /service/ws/... or /consumer/ws/...
 */
package com.telbevel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;

/**
 * The backend stand-in: one {@link HttpServer} on 127.0.0.1 whose routes are two maps from path to
 * handler. Own-backend calls are routed by the part of the path after the first "/ws/"
 * ({@link #backend}); third-party calls by their whole path ({@link #external}). Adding an
 * endpoint is one handler method and one line in the constructor.
 *
 * <p>Requests run one at a time on the server's dispatcher thread, so the state needs no locking.
 */
public final class BackendStub {

    /** Seed file name, looked up beside this class on the class path. */
    static final String SEED = "seed.json";

    /** The seed file as it lies in the source tree; read when the class path does not hold it. */
    static final String SEED_SOURCE = "stubs/server/com/telbevel/backend/seed.json";

    /**
     * Answers one own-backend call. The returned body gets "statusCode" 200 and "message"
     * "Success" in front unless the handler set a statusCode itself.
     */
    @FunctionalInterface
    interface Handler {
        ObjectNode handle(Call call) throws Exception;
    }

    /** Answers one third-party call (Google) with the whole HTTP reply. */
    @FunctionalInterface
    interface RawHandler {
        Reply handle(Call call) throws Exception;
    }

    /**
     * One request as the handlers see it.
     *
     * @param query the decoded query parameters
     * @param body  the JSON body, an empty object when there is none
     * @param user  the seeded user whose "userId"/"authToken" headers matched, or null
     */
    record Call(String method, String path, Map<String, String> query, ObjectNode body, ObjectNode user) {
    }

    /** An HTTP reply: status, content type and body bytes. */
    record Reply(int status, String contentType, byte[] body) {
    }

    /** An own-backend route; needsUser answers statusCode 401 to calls without a known session. */
    private record Route(boolean needsUser, Handler handler) {
    }

    private static final ObjectMapper JSON = new ObjectMapper();

    private final ObjectNode state;
    private final Map<String, Route> backend = new HashMap<>();
    private final Map<String, RawHandler> external = new HashMap<>();
    private final HttpServer http;

    private BackendStub(int port, ObjectNode seed) throws IOException {
        this.state = seed;

        open("dataService/getSystemConfigurationList", this::systemConfiguration);
        open("dataService/getSystemConfigurationValues", this::systemConfiguration);
        open("dataService/getCountriesList", this::countries);
        open("consumer/location/detectUserLocation", this::detectUserLocation);
        user("consumer/profile/getUserDetails", this::userDetails);
        user("consumer/notification/registerToken", this::registerToken);
        // The feed's calls: they answer the seeded lists, which stay empty until the feed issue.
        user("consumer/notification/getNotifications", this::notifications);
        user("consumer/notification/updateNotification", this::readNotifications);
        open("dataService/getContentFeed", this::contentFeed);
        open("consumer/campaign/getCampaign", c -> list("contentFulFeedBeanList", "campaigns"));
        open("consumer/yotto/getYottos", this::yottos);
        user("consumer/campaign/surveyList", c -> list("surveyList", "surveys"));
        open("dataService/trackInAppEvents", this::trackEvent);

        external.put("/maps/api/place/autocomplete/json", this::autocomplete);
        external.put("/maps/api/place/details/json", this::placeDetails);
        external.put("/maps/api/geocode/json", this::geocode);
        external.put("/maps/api/staticmap", this::staticMap);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    /**
     * Starts a server with a fresh state read from the seed.
     *
     * @param port the port to listen on, 0 for a free one
     */
    public static BackendStub start(int port) throws IOException {
        BackendStub server = new BackendStub(port, loadSeed());
        server.http.start();
        return server;
    }

    /** Starts the server on the port given as the first argument (default 8765) and blocks. */
    public static void main(String[] args) throws Exception {
        BackendStub server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening on " + server.url());
        new CountDownLatch(1).await();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, "http://127.0.0.1:&lt;port&gt;". */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The live state (the seed as changed by the calls so far), for tests to read or extend. */
    public ObjectNode state() {
        return state;
    }

    /**
     * Reads seed.json from the class path beside this class, or else from the file named by the
     * system property "backend.seed", by default the seed in the source tree.
     */
    static ObjectNode loadSeed() throws IOException {
        try (InputStream in = BackendStub.class.getResourceAsStream(SEED)) {
            if (in != null) {
                return (ObjectNode) JSON.readTree(in);
            }
        }
        return (ObjectNode) JSON.readTree(Paths.get(System.getProperty("backend.seed", SEED_SOURCE)).toFile());
    }

    private void open(String path, Handler handler) {
        backend.put(path, new Route(false, handler));
    }

    private void user(String path, Handler handler) {
        backend.put(path, new Route(true, handler));
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Call call = new Call(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()),
                    body(exchange.getRequestBody()), session(exchange.getRequestHeaders().getFirst("userId"),
                    exchange.getRequestHeaders().getFirst("authToken")));
            int ws = path.indexOf("/ws/");
            Route route = ws >= 0 ? backend.get(path.substring(ws + 4)) : null;
            RawHandler raw = external.get(path);
            if (route != null) {
                reply = json(200, route.needsUser() && call.user() == null
                        ? status(401, "Session expired, please log in again")
                        : withStatus(route.handler().handle(call)));
            } else if (raw != null) {
                reply = raw.handle(call);
            } else {
                reply = json(404, status(404, "unknown path"));
            }
        } catch (Exception e) {
            reply = json(500, status(500, String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        exchange.sendResponseHeaders(reply.status(), reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /**
     * Parses the JSON body. The app's Rest wrapper labels every body "Content-Encoding: gzip"
     * without compressing it, so the body is gunzipped only when it starts with gzip's magic bytes.
     */
    private static ObjectNode body(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        if (bytes.length > 1 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b) {
            bytes = new GZIPInputStream(new ByteArrayInputStream(bytes)).readAllBytes();
        }
        JsonNode node = bytes.length == 0 ? null : JSON.readTree(bytes);
        return node instanceof ObjectNode ? (ObjectNode) node : JSON.createObjectNode();
    }

    /** The seeded user whose userId and authToken match both headers, or null. */
    private ObjectNode session(String userId, String authToken) {
        for (JsonNode user : state.path("users")) {
            if (user.path("userId").asText().equals(userId) && user.path("authToken").asText().equals(authToken)) {
                return (ObjectNode) user;
            }
        }
        return null;
    }

    private static ObjectNode status(int statusCode, String message) {
        ObjectNode node = JSON.createObjectNode();
        node.put("statusCode", statusCode);
        node.put("message", message);
        return node;
    }

    private static ObjectNode withStatus(ObjectNode body) {
        if (body.has("statusCode")) {
            return body;
        }
        ObjectNode node = status(200, "Success");
        node.setAll(body);
        return node;
    }

    private static Reply json(int status, JsonNode body) throws IOException {
        return new Reply(status, "application/json; charset=UTF-8", JSON.writeValueAsBytes(body));
    }

    // ---------------------------------------------------------------- own backend

    /**
     * getSystemConfigurationList (ReqSystemConfiguration: "configurationList" of keys) answers
     * "configurationValue" as an object holding the seeded values of exactly those keys.
     * getSystemConfigurationValues (ReqPoints: one "configurationName") answers that one value as
     * a string in "configurationValue".
     */
    private ObjectNode systemConfiguration(Call call) {
        JsonNode config = state.path("configuration");
        ObjectNode out = JSON.createObjectNode();
        if (call.body().has("configurationName")) {
            JsonNode value = config.get(call.body().path("configurationName").asText());
            if (value != null) {
                out.put("configurationValue", value.asText());
            }
            return out;
        }
        ObjectNode values = out.putObject("configurationValue");
        for (JsonNode key : call.body().path("configurationList")) {
            JsonNode value = config.get(key.asText());
            if (value != null) {
                values.set(key.asText(), value);
            }
        }
        return out;
    }

    /** ResCountryList: the seeded countries, for GET and POST alike. */
    private ObjectNode countries(Call call) {
        ObjectNode out = JSON.createObjectNode();
        out.set("countriesList", state.path("countries"));
        return out;
    }

    /**
     * ResponseDetectUserLocationBean for the live area whose bounds hold the request's
     * latitude/longitude, or statusCode 3001 when no live area holds it.
     */
    private ObjectNode detectUserLocation(Call call) {
        ObjectNode area = areaAt(call.body().path("latitude").asDouble(), call.body().path("longitude").asDouble());
        if (area == null || !area.path("isLive").asBoolean()) {
            return status(3001, "This location is not live yet");
        }
        JsonNode city = city(area.path("fdmAreaCityId").asText());
        ObjectNode out = JSON.createObjectNode();
        ObjectNode location = out.putObject("locationData");
        location.put("fdmAreaId", area.path("fdmAreaId").asText());
        location.put("fdmAreaName", area.path("fdmAreaName").asText());
        location.put("fmaType", area.path("fmaType").asText());
        location.put("fdmAreaCityId", area.path("fdmAreaCityId").asText());
        location.put("fdmAreaCountryCode", area.path("countryCode").asText());
        location.put("latitude", centre(area, "south", "north"));
        location.put("longitude", centre(area, "west", "east"));
        location.put("isFma", false);
        location.put("zipCode", area.path("zipCode").asText());
        location.put("isLive", true);
        location.put("TZ", area.path("TZ").asText());
        location.put("sudoLive", false);
        location.put("fdmAreaCity", city.path("name").asText());
        location.put("isFavorite", call.user() != null && contains(call.user().path("favoriteLocations"), "fdmAreaId", area.path("fdmAreaId").asText()));
        location.put("thali55Zone", area.path("thali55Zone").asBoolean());
        out.put("thali55Zone", area.path("thali55Zone").asBoolean());
        return out;
    }

    /**
     * ResGetUserDetail for the logged-in user. The badge counts are counted from the user's
     * coupons ("Reserved" ones are live) and notifications ("UNREAD" ones); badgesOnly leaves out
     * the profile, addresses, locations and favourites.
     */
    private ObjectNode userDetails(Call call) {
        ObjectNode user = call.user();
        ObjectNode out = JSON.createObjectNode();
        out.put("liveCouponCount", count(user.path("coupons"), "couponStatus", "Reserved"));
        out.put("unreadNotificationsCount", count(user.path("notifications"), "status", "UNREAD"));
        copy(user, out, "preferredGuestInviteCount", "userPoints", "thali55Credits", "totalCashbackAmount",
                "yumsumScore", "yumsumCategory", "restrictTransactions");
        if (!call.body().path("badgesOnly").asBoolean()) {
            copy(user, out, "userStatus", "userType", "belongsToGroup", "referralCode", "userProfileCompletionPercentage",
                    "videoURL", "personalDetail", "addresses", "lastUsedLocation", "favoriteLocations",
                    "favoriteCuisines", "favoriteProducers");
        }
        return out;
    }

    /** ReqRegisterToken: keeps the push token under the user's "pushTokens" by platform; answers its "arn". */
    private ObjectNode registerToken(Call call) {
        String platform = call.body().path("platform").asText("GCM");
        String token = call.body().path("token").asText();
        call.user().with("pushTokens").put(platform, token);
        ObjectNode out = JSON.createObjectNode();
        out.put("arn", "arn:stub:sns:" + platform + ":" + call.user().path("userId").asText() + "/"
                + Integer.toHexString(token.hashCode()));
        return out;
    }

    /** ResNotification: the user's notifications; markRead turns the unread ones to "READ" after listing them. */
    private ObjectNode notifications(Call call) {
        ObjectNode out = JSON.createObjectNode();
        out.set("notifications", call.user().path("notifications").deepCopy());
        out.put("lastsynTime", String.valueOf(System.currentTimeMillis()));
        if (call.body().path("markRead").asBoolean()) {
            for (JsonNode notification : call.user().path("notifications")) {
                ((ObjectNode) notification).put("status", "READ");
            }
        }
        return out;
    }

    /** ReqNotificationRead: marks the user's notifications named in "notificationIds" as "READ". */
    private ObjectNode readNotifications(Call call) {
        for (JsonNode id : call.body().path("notificationIds")) {
            for (JsonNode notification : call.user().path("notifications")) {
                if (notification.path("notificationId").asText().equals(id.asText())) {
                    ((ObjectNode) notification).put("status", "READ");
                }
            }
        }
        return JSON.createObjectNode();
    }

    /** ResContentful: the seeded feed cards and no user preferences. */
    private ObjectNode contentFeed(Call call) {
        ObjectNode out = list("contentFulFeedBeanList", "contentFeed");
        out.putArray("userPreferenceBeanList");
        return out;
    }

    /** ResGetYotto: the seeded yottos, with their count. */
    private ObjectNode yottos(Call call) {
        ObjectNode out = list("yottoList", "yottos");
        out.put("totalResultCount", state.path("yottos").size());
        out.put("batchSize", state.path("yottos").size());
        out.put("liveYottoCount", state.path("yottos").size());
        return out;
    }

    /** TrackUserEventBean: records the event with the time it arrived. */
    private ObjectNode trackEvent(Call call) {
        ObjectNode event = call.body().deepCopy();
        event.put("receivedAt", System.currentTimeMillis());
        ((ArrayNode) state.path("events")).add(event);
        return JSON.createObjectNode();
    }

    /** A body holding the seeded list stateKey under the response key. */
    private ObjectNode list(String key, String stateKey) {
        ObjectNode out = JSON.createObjectNode();
        out.set(key, state.path(stateKey).deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- Google Maps

    /**
     * Place Autocomplete: the seeded areas and eateries whose names contain "input", ignoring
     * case. Their place_id is the fdmAreaId or producerId.
     */
    private Reply autocomplete(Call call) throws IOException {
        String input = call.query().getOrDefault("input", "").trim().toLowerCase(Locale.ROOT);
        ObjectNode out = JSON.createObjectNode();
        ArrayNode predictions = out.putArray("predictions");
        if (!input.isEmpty()) {
            for (JsonNode area : state.path("areas")) {
                if (area.path("fdmAreaName").asText().toLowerCase(Locale.ROOT).contains(input)) {
                    prediction(predictions, area.path("fdmAreaId").asText(), area.path("fdmAreaName").asText(),
                            cityAndCountry(area), "sublocality", "political");
                }
            }
            for (JsonNode eatery : state.path("eateries")) {
                if (eatery.path("producerName").asText().toLowerCase(Locale.ROOT).contains(input)) {
                    prediction(predictions, eatery.path("producerId").asText(), eatery.path("producerName").asText(),
                            eatery.path("address").path("line1").asText() + ", " + place(areaOf(eatery)), "restaurant", "establishment");
                }
            }
        }
        out.put("status", input.isEmpty() ? "INVALID_REQUEST" : predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        return json(200, out);
    }

    private static void prediction(ArrayNode predictions, String placeId, String main, String secondary, String... types) {
        ObjectNode prediction = predictions.addObject();
        prediction.put("place_id", placeId);
        prediction.put("description", main + ", " + secondary);
        ObjectNode formatting = prediction.putObject("structured_formatting");
        formatting.put("main_text", main);
        formatting.put("secondary_text", secondary);
        putTypes(prediction, types);
    }

    /** Place Details for "placeid", an fdmAreaId or producerId from autocomplete; else NOT_FOUND. */
    private Reply placeDetails(Call call) throws IOException {
        String placeId = call.query().getOrDefault("placeid", call.query().get("place_id"));
        ObjectNode out = JSON.createObjectNode();
        for (JsonNode eatery : state.path("eateries")) {
            if (eatery.path("producerId").asText().equals(placeId)) {
                ObjectNode result = result(out, areaOf(eatery), eatery.path("address").path("line1").asText(),
                        eatery.path("latitude").asDouble(), eatery.path("longitude").asDouble(), "restaurant", "establishment");
                result.put("place_id", placeId);
                result.put("name", eatery.path("producerName").asText());
                result.put("formatted_phone_number", eatery.path("phoneNo").asText());
                result.put("international_phone_number", eatery.path("phoneNo").asText());
            }
        }
        JsonNode area = area(placeId);
        if (area != null) {
            result(out, area, null, centre(area, "south", "north"), centre(area, "west", "east"), "sublocality", "political")
                    .put("name", area.path("fdmAreaName").asText());
        }
        out.put("status", out.has("result") ? "OK" : "NOT_FOUND");
        return json(200, out);
    }

    /**
     * Geocoding. "latlng=lat,lng" answers the area whose bounds hold the point; "address=..."
     * answers the first area whose name, zip code or city name occurs in the address. Anything
     * else is ZERO_RESULTS.
     */
    private Reply geocode(Call call) throws IOException {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode results = out.putArray("results");
        String latlng = call.query().get("latlng");
        if (latlng != null && latlng.contains(",")) {
            double lat = Double.parseDouble(latlng.substring(0, latlng.indexOf(',')).trim());
            double lng = Double.parseDouble(latlng.substring(latlng.indexOf(',') + 1).trim());
            ObjectNode area = areaAt(lat, lng);
            if (area != null) {
                results.add(geocodeResult(area, lat, lng));
            }
        } else if (call.query().containsKey("address")) {
            String address = call.query().get("address").toLowerCase(Locale.ROOT);
            for (JsonNode area : state.path("areas")) {
                if (results.size() == 0 && (address.contains(area.path("fdmAreaName").asText().toLowerCase(Locale.ROOT))
                        || address.contains(area.path("zipCode").asText())
                        || address.contains(city(area.path("fdmAreaCityId").asText()).path("name").asText().toLowerCase(Locale.ROOT)))) {
                    results.add(geocodeResult(area, centre(area, "south", "north"), centre(area, "west", "east")));
                }
            }
        }
        out.put("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return json(200, out);
    }

    private ObjectNode geocodeResult(JsonNode area, double lat, double lng) {
        ObjectNode holder = JSON.createObjectNode();
        ObjectNode result = result(holder, area, null, lat, lng, "sublocality", "political");
        result.with("geometry").put("location_type", "APPROXIMATE");
        return result;
    }

    /**
     * Puts a Google "result" into holder: place_id, formatted_address, address_components
     * (route when street is given, then sublocality, locality, administrative_area_level_1,
     * country, postal_code), geometry.location and types.
     */
    private ObjectNode result(ObjectNode holder, JsonNode area, String street, double lat, double lng, String... types) {
        JsonNode city = city(area.path("fdmAreaCityId").asText());
        JsonNode country = country(area.path("countryCode").asText());
        ObjectNode result = holder.putObject("result");
        result.put("place_id", area.path("fdmAreaId").asText());
        result.put("formatted_address", (street != null ? street + ", " : "") + area.path("fdmAreaName").asText() + ", "
                + city.path("name").asText() + " " + area.path("zipCode").asText() + ", " + country.path("country").asText());
        ArrayNode components = result.putArray("address_components");
        if (street != null) {
            component(components, street, street, "route");
        }
        component(components, area.path("fdmAreaName").asText(), area.path("fdmAreaName").asText(), "sublocality", "political");
        component(components, city.path("name").asText(), city.path("name").asText(), "locality", "political");
        component(components, city.path("state").asText(), city.path("stateCode").asText(), "administrative_area_level_1", "political");
        component(components, country.path("country").asText(), country.path("ISOCode").asText(), "country", "political");
        component(components, area.path("zipCode").asText(), area.path("zipCode").asText(), "postal_code");
        ObjectNode location = result.putObject("geometry").putObject("location");
        location.put("lat", lat);
        location.put("lng", lng);
        putTypes(result, types);
        return result;
    }

    private static void component(ArrayNode components, String longName, String shortName, String... types) {
        ObjectNode component = components.addObject();
        component.put("long_name", longName);
        component.put("short_name", shortName);
        putTypes(component, types);
    }

    private static void putTypes(ObjectNode node, String... types) {
        ArrayNode array = node.putArray("types");
        for (String type : types) {
            array.add(type);
        }
    }

    /**
     * Static Maps: a plain PNG of the requested "size" (WxH, at most 640 a side as Google allows),
     * with a red dot in the middle when "markers" are asked for.
     */
    private Reply staticMap(Call call) throws IOException {
        String[] size = call.query().getOrDefault("size", "400x200").split("x");
        int width = Math.min(640, Integer.parseInt(size[0].trim()));
        int height = Math.min(640, Integer.parseInt(size[1].trim()));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE5, 0xE3, 0xDF));
        g.fillRect(0, 0, width, height);
        if (call.query().containsKey("markers")) {
            g.setColor(new Color(0xEA, 0x43, 0x35));
            g.fillOval(width / 2 - 6, height / 2 - 6, 12, 12);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    // ---------------------------------------------------------------- seeded data look-ups

    /** The seeded area whose bounds hold the point, or null. */
    private ObjectNode areaAt(double lat, double lng) {
        for (JsonNode area : state.path("areas")) {
            JsonNode b = area.path("bounds");
            if (lat >= b.path("south").asDouble() && lat <= b.path("north").asDouble()
                    && lng >= b.path("west").asDouble() && lng <= b.path("east").asDouble()) {
                return (ObjectNode) area;
            }
        }
        return null;
    }

    private JsonNode area(String fdmAreaId) {
        return find("areas", "fdmAreaId", fdmAreaId);
    }

    private JsonNode areaOf(JsonNode eatery) {
        return area(eatery.path("fdmAreaId").asText());
    }

    private JsonNode city(String cityId) {
        JsonNode city = find("cities", "cityId", cityId);
        return city != null ? city : JSON.createObjectNode();
    }

    private JsonNode country(String isoCode) {
        JsonNode country = find("countries", "ISOCode", isoCode);
        return country != null ? country : JSON.createObjectNode();
    }

    /** "Area, City, Country" for an area. */
    private String place(JsonNode area) {
        return area.path("fdmAreaName").asText() + ", " + cityAndCountry(area);
    }

    /** "City, Country" for an area. */
    private String cityAndCountry(JsonNode area) {
        return city(area.path("fdmAreaCityId").asText()).path("name").asText() + ", "
                + country(area.path("countryCode").asText()).path("country").asText();
    }

    private JsonNode find(String list, String key, String value) {
        for (JsonNode item : state.path(list)) {
            if (item.path(key).asText().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** The middle of an area's bounds along one axis, rounded to six decimals. */
    private static double centre(JsonNode area, String low, String high) {
        return Math.round((area.path("bounds").path(low).asDouble() + area.path("bounds").path(high).asDouble()) * 500_000) / 1_000_000.0;
    }

    private static int count(JsonNode list, String key, String value) {
        int count = 0;
        for (JsonNode item : list) {
            if (item.path(key).asText().equalsIgnoreCase(value)) {
                count++;
            }
        }
        return count;
    }

    private static boolean contains(JsonNode list, String key, String value) {
        return count(list, key, value) > 0;
    }

    private static void copy(JsonNode from, ObjectNode to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) {
                to.set(key, from.get(key).deepCopy());
            }
        }
    }
}
