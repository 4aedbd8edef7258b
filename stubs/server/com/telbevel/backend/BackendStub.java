/*
 * Stand-in for the app's backend server. It answers the app's own web-service calls, the Google
 * Maps calls and YouTube's get_video_info that the app makes, and serves the images and videos the
 * seeded cards point at, from state held in memory and seeded from seed.json beside this class.
 * The app reaches it through a redirect that keeps the path and query but swaps the host, so
 * own-backend paths arrive as /app/ws/..., /api/ws/..., /service/ws/... or /consumer/ws/...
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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;

/**
 * The backend stand-in: one {@link HttpServer} on 127.0.0.1 whose routes are two maps from path to
 * handler. Own-backend calls are routed by the part of the path after the first "/ws/"
 * ({@link #backend}); third-party calls by their whole path, or else by their first segment
 * ("/img/") ({@link #external}). Adding an endpoint is one handler method and one line in the
 * constructor.
 *
 * <p>Requests run one at a time on the server's dispatcher thread and hold the state's lock while
 * they run, so the public test helpers may change the state from another thread.
 *
 * <p>Seeded image URLs use the host {@link #IMAGE_HOST}; own-backend replies carry them rewritten
 * to this server's address, so that they load also in clients that the app's redirect (an
 * interceptor of its shared OkHttpClient) does not reach, such as Glide's.
 *
 * <p>Dates go out in the server format the app parses, "dd-MM-yyyy'T'HH:mm:ssZ", in UTC. Seeded
 * items that need dates near the present (Yotto bids, surveys) hold hours relative to now.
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

    /** Host of the image URLs in the seed; replaced by {@link #url()} in own-backend replies. */
    static final String IMAGE_HOST = "http://images.stand-in.example";

    /** The server date format of the app (helper/TelbevelHelper.SERVER_DATE_FORMAT), in UTC. */
    /** The Thali55 meal date format of the app (TelbevelHelper.getThali55MealTime). */
    private static final DateTimeFormatter MEAL_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ROOT);

    private static final DateTimeFormatter SERVER_DATE =
            DateTimeFormatter.ofPattern("dd-MM-yyyy'T'HH:mm:ssZ", Locale.ROOT).withZone(ZoneOffset.UTC);

    private final ObjectNode state;
    private final Map<String, Route> backend = new HashMap<>();
    private final Map<String, RawHandler> external = new HashMap<>();
    private final HttpServer http;
    private final List<String> requests = new ArrayList<>();
    /** When the server started: the seeded Yotto hours count from it, so a Yotto closes when its hours run out. */
    private final Instant started = Instant.now();

    private BackendStub(int port, ObjectNode seed) throws IOException {
        this.state = seed;

        open("dataService/getSystemConfigurationList", this::systemConfiguration);
        open("dataService/getSystemConfigurationValues", this::systemConfiguration);
        open("dataService/getCountriesList", this::countries);
        open("dataService/getMasterAttributeList", this::masterAttributes);
        open("consumer/location/detectUserLocation", this::detectUserLocation);
        open("consumer/auth/login", this::login);
        user("consumer/profile/getUserDetails", this::userDetails);
        user("consumer/notification/registerToken", this::registerToken);
        // The home feed ("Yumline") of NewBaseActivity.
        user("consumer/notification/getNotifications", this::notifications);
        user("consumer/notification/updateNotification", this::readNotifications);
        open("dataService/getContentFeed", this::contentFeed);
        user("dataService/updateConsumerPreference", this::updatePreference);
        open("dataService/trackInAppEvents", this::trackEvent);
        open("consumer/campaign/getCampaign", this::campaigns);
        open("consumer/yotto/getYottos", this::yottos);
        user("consumer/yotto/placeBid", this::placeBid);
        // Yotto: claims, winners and the scanned QR codes (Thali Yotto play codes, product freshness, brand campaigns).
        user("consumer/yotto/claimYotto", this::claimYotto);
        open("consumer/yotto/getYottoWinners", this::yottoWinners);
        user("consumer/yotto/cbYOPlaceBid", this::playCode);
        open("brandProduct/checkStatusViaApp", this::freshness);
        open("brandProduct/getYottoCampaignDetail", this::qrCampaign);
        user("consumer/campaign/surveyList", this::surveys);
        open("consumer/campaign/collectSurveyResponse", this::surveyResponse);
        // Thali55: retail outlets, holidays, menus, orders and their cancellation, credits, delivery addresses.
        open("dataService/getHolidayList", this::thali55Holidays);
        open("brandProduct/getRetailOutletList", this::thali55RetailOutlets);
        open("brandProduct/getThali55MenuList", this::thali55Menu);
        user("brandProduct/getThali55OrderCharges", this::thali55Charges);
        user("brandProduct/orderThali55", this::thali55Order);
        user("brandProduct/thali55OrderHistory", this::thali55OrderHistory);
        user("consumer/brandProduct/thali55OrderHistoryById", this::thali55OrderById);
        user("thali55/updateOrderStatus", this::thali55UpdateOrderStatus);
        user("consumer/brandProduct/getThali55CreditTxn", this::thali55CreditTxn);
        user("consumer/profile/addDeliveryAddress", this::addDeliveryAddress);
        user("consumer/profile/updateDeliveryAddress", this::updateDeliveryAddress);
        user("consumer/profile/deleteDeliveryAddress", this::deleteDeliveryAddress);
        // Meal receipts: upload (with its S3 policy), history, re-upload, delete, eatery search, tagging diners, feedback.
        user("consumer/receipt/uploadReceipt", this::uploadReceipt);
        user("consumer/receipt/getUploadedReceipts", this::uploadedReceipts);
        user("consumer/receipt/reuploadReceiptImage", this::reuploadReceipt);
        open("consumer/receipt/deleteReceipt", this::deleteReceipt);
        user("consumer/receipt/searchProducer", this::searchProducer);
        user("consumer/receipt/mealReceiptTagging", this::tagDiners);
        open("consumer/profile/submitFeedback", this::submitFeedback);
        // Offers and eateries: offers near a position, producer details, favourite, critics' and blocked
        // eateries, cuisines.
        open("consumer/offers/getOffers", this::offers);
        open("consumer/offers/getOffersFromSelectedProducers", this::offers);
        open("consumer/offers/getProducerDetails", this::producerDetails);
        user("consumer/offers/reportRestaurantClosure", this::reportClosure);
        open("consumer/offers/trackCommunication", call -> track(call, "communications"));
        open("consumer/offers/trackAdditionalFilters", call -> track(call, "filterSearches"));
        user("consumer/offers/getCriticsChoiceEateries", this::userEateries);
        user("consumer/profile/getUserEateries", this::userEateries);
        user("consumer/profile/addFavoriteEatery", call -> producers(call, "favoriteProducers", true));
        user("consumer/profile/removeFavoriteEatery", call -> producers(call, "favoriteProducers", false));
        user("consumer/profile/blockEatery", call -> producers(call, "blockedProducers", true));
        user("consumer/profile/unblockEatery", call -> producers(call, "blockedProducers", false));
        user("consumer/profile/addFavoriteCuisine", call -> favoriteCuisines(call, true));
        user("consumer/profile/removeFavoriteCuisine", call -> favoriteCuisines(call, false));
        open("dataService/getCuisinesList", this::cuisines);
        // Points: the user's point transactions; notification preferences.
        user("consumer/profile/getUserPointDetails", this::userPointDetails);
        user("consumer/notification/getNotificationPreferences", this::notificationPreferences);
        user("consumer/notification/updateNotificationPreferences", this::updateNotificationPreferences);
        // Coupons: my coupons and their details, cancel, rate and share, the not-redeemed reason, rated eateries,
        // discount programs.
        user("consumer/offers/reserveOffer", this::reserveOffer);
        user("consumer/coupon/getCoupons", this::coupons);
        user("consumer/coupon/getCouponDetails", this::couponDetails);
        user("consumer/coupon/cancelCoupon", this::cancelCoupon);
        user("consumer/coupon/rateAndShare", this::rateAndShare);
        user("consumer/coupon/updateCoupon", this::updateCoupon);
        open("dataService/getGoodForTags", this::goodForTags);
        user("consumer/profile/getRatedEateries", this::ratedEateries);
        user("consumer/profile/getDiscountPrograms", this::discountPrograms);
        user("consumer/profile/addDiscountPrograms", call -> chooseDiscountPrograms(call, true));
        user("consumer/profile/removeDiscountPrograms", call -> chooseDiscountPrograms(call, false));
        // Account: sign-up, sign-in, forgot password, personal details, phone number, social links.
        open("consumer/auth/register", this::register);
        open("consumer/auth/verifyCredential", this::verifyCredential);
        open("consumer/auth/resetPassword", this::resetPassword);
        user("consumer/auth/verifyAge", this::verifyAge);
        user("consumer/auth/cancelSignup", this::cancelSignup);
        user("consumer/profile/updatePersonalDetails", this::updatePersonalDetails);
        user("consumer/profile/updatePhoneNumber", this::updatePhoneNumber);
        open("dataService/getMasterAttributeValues", this::attributeValues);
        external.put("/s3/", this::uploaded);
        // Location: manual search, recent and favourite locations, notify me, the device log.
        open("consumer/location/manualSearch", this::manualSearch);
        user("consumer/location/fetchUserLocations", this::userLocations);
        user("consumer/location/addRecentSearch", this::addRecentSearch);
        user("consumer/location/clearRecentSearches", this::clearRecentSearches);
        user("consumer/location/addFavoriteLocation", this::addFavoriteLocation);
        user("consumer/profile/removeFavoriteLocation", this::removeFavoriteLocation);
        open("consumer/location/notifyMe", this::notifyMe);
        open("consumer/auth/userDeviceDetailLog", this::deviceDetailLog);
        // Cashback: brands, bills uploaded with their S3 policies, bill changes, bill history.
        user("consumer/campaign/getConsumerCashbackBrands", this::cashbackBrands);
        user("consumer/receipt/uploadCashbackReceipt", this::uploadCashbackReceipt);
        user("consumer/receipt/updateCashbackReceipt", this::updateCashbackReceipt);
        user("consumer/receipt/getCashbackReceipts", this::cashbackReceipts);

        external.put("/maps/api/place/autocomplete/json", this::autocomplete);
        external.put("/maps/api/place/details/json", this::placeDetails);
        external.put("/maps/api/geocode/json", this::geocode);
        external.put("/maps/api/staticmap", this::staticMap);
        external.put("/get_video_info", this::videoInfo);
        external.put("/img/", this::image);
        external.put("/vi/", this::image);
        external.put("/video/", this::video);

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

    /**
     * The live state (the seed as changed by the calls so far), for tests to read or extend. Hold
     * its lock (synchronized on it) while changing it during a run.
     */
    public ObjectNode state() {
        return state;
    }

    /**
     * Adds an unread notification for a seeded user, of a type the home feed shows as a card
     * (RECEIPT_VALIDATED_NO_GRATIFICATION_PHILANTHROPY, with an image of its own). It raises the
     * unread count of the next badge poll, and the next getNotifications answers it.
     *
     * @return the new notificationId
     * @throws IllegalArgumentException when no seeded user has that userId
     */
    public String addNotification(String userId, String title) {
        synchronized (state) {
            ObjectNode user = (ObjectNode) find("users", "userId", userId);
            if (user == null) {
                throw new IllegalArgumentException("no seeded user " + userId);
            }
            int number = 9001;
            for (JsonNode u : state.path("users")) {
                number += u.path("notifications").size();
            }
            String prefix = userId.contains("_") ? userId.substring(0, userId.indexOf('_') + 1) : "";
            ObjectNode notification = user.withArray("notifications").addObject();
            notification.put("notificationId", prefix + "N" + number);
            notification.put("notificationTemplateId", "TPL_PHIL");
            notification.put("status", "Unread");
            notification.put("notificationType", "RECEIPT_VALIDATED_NO_GRATIFICATION_PHILANTHROPY");
            notification.put("notificationSourceId", prefix + "R" + number);
            notification.put("notificationTemplateContent", title);
            notification.put("creationTime", serverDate(0));
            ObjectNode pattern = notification.putObject("notificationPattern");
            pattern.put("ylMessage", title);
            pattern.put("ylImgURL", IMAGE_HOST + "/img/notification-" + number + ".png");
            notification.put("updatedAt", System.currentTimeMillis());
            return notification.path("notificationId").asText();
        }
    }

    /**
     * Reads seed.json from the class path beside this class, or else from the file named by the
     * system property "backend.seed", by default the seed in the source tree.
     */
    public static ObjectNode loadSeed() throws IOException {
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

    /** The requests served so far, as "METHOD path statusCode", oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            // an S3 browser POST of a file goes to the host root (see upload)
            boolean upload = type.startsWith("multipart/form-data") && path.equals("/");
            ObjectNode body = upload ? JSON.createObjectNode() : body(new ByteArrayInputStream(bytes));
            int ws = path.indexOf("/ws/");
            Route route = ws >= 0 ? backend.get(path.substring(ws + 4)) : null;
            RawHandler raw = upload ? c -> upload(type, bytes) : external.get(path);
            if (raw == null && path.indexOf('/', 1) > 0) {
                raw = external.get(path.substring(0, path.indexOf('/', 1) + 1));
            }
            synchronized (state) {
                Call call = new Call(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()),
                        body, session(exchange.getRequestHeaders().getFirst("userId"),
                        exchange.getRequestHeaders().getFirst("authToken")));
                if (route != null) {
                    JsonNode answer = route.needsUser() && call.user() == null
                            ? status(401, "Session expired, please log in again")
                            : withStatus(route.handler().handle(call));
                    reply = new Reply(200, "application/json; charset=UTF-8",
                            JSON.writeValueAsString(answer).replace(IMAGE_HOST, url()).getBytes(StandardCharsets.UTF_8));
                } else if (raw != null) {
                    reply = raw.handle(call);
                } else {
                    reply = json(404, status(404, "unknown path"));
                }
            }
        } catch (Exception e) {
            reply = json(500, status(500, String.valueOf(e)));
        }
        String answered = reply.contentType().startsWith("application/json")
                ? String.valueOf(JSON.readTree(reply.body()).path("statusCode").asText(String.valueOf(reply.status())))
                : String.valueOf(reply.status());
        synchronized (requests) {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + answered);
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

    /**
     * The seeded user whose userId and authToken match both headers, or null. A call without
     * either header gets the user named by the body's "userId": the app's Retrofit calls (the
     * feed's, the badge poll) send no credential headers, only that body field.
     */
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
     * a string in "configurationValue". The system property latestAppVersion, when set, stands for the seeded
     * CONSUMER_LATEST_APP_VERSION.
     */
    private ObjectNode systemConfiguration(Call call) {
        ObjectNode config = state.path("configuration").deepCopy();
        // Notifications area: the start (and a test) may set the latest app version, "<code>|y/n", by -DlatestAppVersion
        if (System.getProperty("latestAppVersion") != null) {
            config.put("CONSUMER_LATEST_APP_VERSION", System.getProperty("latestAppVersion"));
        }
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

    /** ReqCategoryList (attributeNameList) answers ResAttributeListBean: the seeded values of those attributes. */
    private ObjectNode masterAttributes(Call call) {
        ObjectNode out = JSON.createObjectNode();
        ObjectNode values = out.putObject("attributeValues");
        for (JsonNode name : call.body().path("attributeNameList")) {
            if (state.path("masterAttributes").has(name.asText())) {
                values.set(name.asText(), state.path("masterAttributes").path(name.asText()));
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
     * latitude/longitude; for a seeded area that is not live, that area (isLive false) with the
     * nearest live area in nearestLiveFDMAreaData; else statusCode 3001.
     */
    private ObjectNode detectUserLocation(Call call) {
        double lat = call.body().path("latitude").asDouble();
        double lng = call.body().path("longitude").asDouble();
        ObjectNode area = areaAt(lat, lng);
        if (area != null && !area.path("isLive").asBoolean() && nearestLive(lat, lng) != null) {
            return nearestLiveArea(area, lat, lng, call.user());
        }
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

    // ---------------------------------------------------------------- location

    /** The answer to a position inside a seeded area that is not live: the area and the nearest live one. */
    private ObjectNode nearestLiveArea(JsonNode area, double lat, double lng, ObjectNode user) {
        JsonNode live = nearestLive(lat, lng);
        ObjectNode out = JSON.createObjectNode();
        ObjectNode location = location(area, area.path("fdmAreaName").asText(), user, false);
        location.put("sudoLive", false);
        out.set("locationData", location);
        ObjectNode nearest = out.putObject("nearestLiveFDMAreaData");
        nearest.put("nearestLiveFDMAreaDistance", Math.round(distanceKm(lat, lng, centre(live, "south", "north"),
                centre(live, "west", "east")) * 10) / 10.0);
        nearest.put("nearestLiveFDMAreaId", live.path("fdmAreaId").asText());
        nearest.put("nearestLiveFDMAreaName", live.path("fdmAreaName").asText());
        nearest.put("nearestLiveFDMAreaType", live.path("fmaType").asText());
        nearest.put("nearestLiveFDMAreaCountryCode", live.path("countryCode").asText());
        nearest.put("nearestLiveFDMAreaCityId", live.path("fdmAreaCityId").asText());
        nearest.put("latitude", centre(live, "south", "north"));
        nearest.put("longitude", centre(live, "west", "east"));
        nearest.put("TZ", live.path("TZ").asText());
        out.put("thali55Zone", false);
        return out;
    }

    /** The live area whose centre is nearest to the point, or null. */
    private JsonNode nearestLive(double lat, double lng) {
        JsonNode nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonNode area : state.path("areas")) {
            double km = distanceKm(lat, lng, centre(area, "south", "north"), centre(area, "west", "east"));
            if (area.path("isLive").asBoolean() && km < best) {
                best = km;
                nearest = area;
            }
        }
        return nearest;
    }

    /** Great-circle distance in kilometres. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * A location of the app's beans (manual search Location, RecentLocation, FavoriteLocation) for a
     * seeded area under a display name; isFavorite when the user holds that area and name.
     */
    private ObjectNode location(JsonNode area, String displayName, ObjectNode user, boolean withDescription) {
        ObjectNode location = JSON.createObjectNode();
        location.put("displayName", displayName);
        if (withDescription) {
            location.put("description", cityAndCountry(area));
        }
        location.put("fdmAreaId", area.path("fdmAreaId").asText());
        location.put("fdmAreaName", area.path("fdmAreaName").asText());
        location.put("fmaType", area.path("fmaType").asText());
        location.put("fdmAreaCountryCode", area.path("countryCode").asText());
        location.put("fdmAreaCityId", area.path("fdmAreaCityId").asText());
        location.put("latitude", centre(area, "south", "north"));
        location.put("longitude", centre(area, "west", "east"));
        location.put("isFma", false);
        location.put("zipCode", area.path("zipCode").asText());
        location.put("isLive", area.path("isLive").asBoolean());
        location.put("isFavorite", user != null && indexOf(user.path("favoriteLocations"), area.path("fdmAreaId").asText(), displayName) >= 0);
        location.put("TZ", area.path("TZ").asText());
        return location;
    }

    /** The index of the entry of a location list with this area and display name (any case), or -1. */
    private static int indexOf(JsonNode list, String fdmAreaId, String displayName) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).path("fdmAreaId").asText().equals(fdmAreaId)
                    && list.get(i).path("displayName").asText().equalsIgnoreCase(displayName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * RequestManualSearchBean (searchText) answers ResponseManualSearchBean: every seeded area whose
     * own name or whose city's name holds the text (any case), named "Area, City, Country".
     */
    private ObjectNode manualSearch(Call call) {
        String text = call.body().path("searchText").asText().trim().toLowerCase(Locale.ROOT);
        ObjectNode out = JSON.createObjectNode();
        ArrayNode locations = out.putArray("locations");
        for (JsonNode area : state.path("areas")) {
            String city = city(area.path("fdmAreaCityId").asText()).path("name").asText();
            if (!text.isEmpty() && (area.path("fdmAreaName").asText().toLowerCase(Locale.ROOT).contains(text)
                    || city.toLowerCase(Locale.ROOT).contains(text))) {
                locations.add(location(area, place(area), call.user(), true));
            }
        }
        return out;
    }

    /** ReqFetchUserLocation answers ResFetchUserLocation: the user's recent (newest first) and favourite locations. */
    private ObjectNode userLocations(Call call) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode recent = out.putArray("recentLocations");
        for (JsonNode entry : call.user().path("recentLocations")) {
            JsonNode area = area(entry.path("fdmAreaId").asText());
            if (area != null) {
                recent.add(location(area, entry.path("displayName").asText(), call.user(), false));
            }
        }
        ArrayNode favorites = out.putArray("favoriteLocations");
        for (JsonNode entry : call.user().path("favoriteLocations")) {
            JsonNode area = area(entry.path("fdmAreaId").asText());
            if (area != null) {
                favorites.add(location(area, entry.path("displayName").asText(), call.user(), false));
            }
        }
        return out;
    }

    /** The seeded area a request names, or null. */
    private JsonNode namedArea(Call call) {
        return area(call.body().path("fdmAreaId").asText());
    }

    /** RequestAddRecentLocation (fdmAreaId, displayName): puts the location first in the user's recent list. */
    private ObjectNode addRecentSearch(Call call) {
        JsonNode area = namedArea(call);
        if (area == null) {
            return status(404, "No such location");
        }
        String name = call.body().path("displayName").asText(area.path("fdmAreaName").asText());
        ArrayNode recent = call.user().withArray("recentLocations");
        int at = indexOf(recent, area.path("fdmAreaId").asText(), name);
        if (at >= 0) {
            recent.remove(at);
        }
        recent.insert(0, location(area, name, null, false).without("isFavorite"));
        return JSON.createObjectNode();
    }

    /** RequestUploadHistoryBean (userId): empties the user's recent list. */
    private ObjectNode clearRecentSearches(Call call) {
        call.user().withArray("recentLocations").removeAll();
        return JSON.createObjectNode();
    }

    /** ReqAddFavoriteLocation (fdmAreaId, displayName): adds the location to the user's favourites, once. */
    private ObjectNode addFavoriteLocation(Call call) {
        JsonNode area = namedArea(call);
        if (area == null) {
            return status(404, "No such location");
        }
        String name = call.body().path("displayName").asText(area.path("fdmAreaName").asText());
        ArrayNode favorites = call.user().withArray("favoriteLocations");
        if (indexOf(favorites, area.path("fdmAreaId").asText(), name) < 0) {
            favorites.add(location(area, name, null, false).without("isFavorite"));
        }
        return JSON.createObjectNode();
    }

    /** ReqRemoveFavoriteLocation (favLocations of fdmAreaId and displayName): removes them from the favourites. */
    private ObjectNode removeFavoriteLocation(Call call) {
        ArrayNode favorites = call.user().withArray("favoriteLocations");
        int removed = 0;
        for (JsonNode gone : call.body().path("favLocations")) {
            int at = indexOf(favorites, gone.path("fdmAreaId").asText(), gone.path("displayName").asText());
            if (at >= 0) {
                favorites.remove(at);
                removed++;
            }
        }
        return removed > 0 ? JSON.createObjectNode() : status(404, "Not a favourite location");
    }

    /**
     * RequestNotifyBean (userId or mobileNumber, fdmAreaId, displayName): records the wish under
     * "notifyRequests". A live area, or a second wish for the same area and person, is refused.
     */
    private ObjectNode notifyMe(Call call) {
        JsonNode area = namedArea(call);
        if (area == null) {
            return status(404, "No such location");
        }
        if (area.path("isLive").asBoolean()) {
            return status(400, area.path("fdmAreaName").asText() + " is already live");
        }
        String who = call.user() != null ? call.user().path("userId").asText() : call.body().path("mobileNumber").asText();
        if (isBlank(who)) {
            return status(400, "A mobile number is required");
        }
        for (JsonNode wish : state.path("notifyRequests")) {
            if (wish.path("fdmAreaId").asText().equals(area.path("fdmAreaId").asText()) && wish.path("who").asText().equals(who)) {
                return status(400, "You will already be told when Telbevel comes to " + area.path("fdmAreaName").asText());
            }
        }
        ObjectNode wish = state.withArray("notifyRequests").addObject();
        wish.put("who", who);
        wish.put("fdmAreaId", area.path("fdmAreaId").asText());
        wish.put("displayName", call.body().path("displayName").asText());
        wish.put("mobileNumber", call.body().path("mobileNumber").asText(null));
        return JSON.createObjectNode();
    }

    /** ReqDeviceDetailLog: keeps the device, its area and position under "deviceLogs". */
    private ObjectNode deviceDetailLog(Call call) {
        ObjectNode log = call.body().deepCopy();
        log.put("loggedAt", serverDate(0));
        state.withArray("deviceLogs").add(log);
        return JSON.createObjectNode();
    }

    /**
     * ResGetUserDetail for the logged-in user. The badge counts are counted from the user's
     * coupons ("Reserved" ones are live) and notifications ("UNREAD" ones); badgesOnly leaves out
     * the profile, addresses, locations and favourites. The profile's mobileNumber is answered as the
     * app keeps the user's number, "&lt;ISD code&gt; &lt;number&gt;" (see {@link #mobile}).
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
            if (out.path("personalDetail").hasNonNull("mobileNumber")) {
                ((ObjectNode) out.get("personalDetail")).put("mobileNumber", mobile(user));
            }
        }
        return out;
    }

    /**
     * The user's own number as the app keeps it (sign-in stores the ISD code it sent, a space and the
     * number, and the tag and feedback screens split it there): the ISD code of the user's country and
     * the kept number, which is stored bare (a number kept with its ISD code is not prefixed twice).
     */
    private String mobile(JsonNode user) {
        String number = user.path("personalDetail").path("mobileNumber").asText().trim().replaceAll(".*\\s", "");
        return country(user.path("countryCode").asText()).path("ISDCode").asText() + " " + number;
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

    /**
     * RequestLoginBean ("primaryMobile" as "&lt;ISD code&gt; &lt;number&gt;", "password") answers
     * ResponseLoginBean: the seeded user's userId, authToken and lastLoginDate. Unknown number or
     * wrong password 1001; userStatus "LOCKED" 1002, "BLOCKED" 1015; userStatus "Sign-up" 1003 with the session,
     * so the app goes on at sign-up step 3.
     */
    private ObjectNode login(Call call) {
        String[] mobile = call.body().path("primaryMobile").asText().trim().split("\\s+");
        String number = mobile[mobile.length - 1].replaceAll("\\D", "");
        ObjectNode user = (ObjectNode) find("users", "primaryMobile", number);
        if (user != null && mobile.length > 1 && !mobile[0].replaceAll("\\D", "")
                .equals(country(user.path("countryCode").asText()).path("ISDCode").asText().replaceAll("\\D", ""))) {
            user = null;
        }
        if (user == null || !user.path("password").asText().equals(call.body().path("password").asText())) {
            return status(1001, "Invalid mobile number or password");
        }
        if (user.path("userStatus").asText().equalsIgnoreCase("LOCKED")) {
            return status(1002, "Your account is locked. Try again in "
                    + state.path("configuration").path("UNLOCK_ACCOUNT_DURATION").asText("30") + " minutes.");
        }
        if (user.path("userStatus").asText().equalsIgnoreCase("BLOCKED")) {
            return status(1015, "Your account is blocked");
        }
        ObjectNode out = user.path("userStatus").asText().equalsIgnoreCase("Sign-up")
                ? status(1003, "Please complete your sign-up") : JSON.createObjectNode();
        return session(out, user);
    }

    /**
     * ResNotification: the user's notifications changed since "lastSyncTime" (all of them without
     * one), and the new sync time ("lastsynTime", milliseconds). Listing leaves them unread ("markRead" too):
     * the app marks them read through updateNotification, the ones that wait for the user's answer only then.
     */
    private ObjectNode notifications(Call call) {
        long since = call.body().path("lastSyncTime").asLong(-1);
        long now = System.currentTimeMillis();
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("notifications");
        for (JsonNode notification : call.user().path("notifications")) {
            if (notification.path("updatedAt").asLong(0) >= since) {
                list.add(((ObjectNode) notification.deepCopy()).without("updatedAt"));
            }
        }
        out.put("lastsynTime", String.valueOf(now));
        return out;
    }

    /** ReqNotificationRead: marks the user's notifications named in "notificationIds" as "Read". */
    private ObjectNode readNotifications(Call call) {
        for (JsonNode id : call.body().path("notificationIds")) {
            for (JsonNode notification : call.user().path("notifications")) {
                if (notification.path("notificationId").asText().equals(id.asText())) {
                    ((ObjectNode) notification).put("status", "Read").put("updatedAt", System.currentTimeMillis());
                }
            }
        }
        return JSON.createObjectNode();
    }

    /**
     * ReqContentful (countryCode, userId, userLatitude, userLongitude) answers ResContentful: the
     * seeded feed cards whose target takes in the request's place, and, for a known user, the
     * preference cards the user has not answered yet.
     */
    private ObjectNode contentFeed(Call call) {
        ObjectNode body = call.body();
        Place place = place(body.path("countryCode").asText(null), null, body.path("userLatitude"),
                body.path("userLongitude"), call.user());
        ObjectNode out = JSON.createObjectNode();
        out.set("contentFulFeedBeanList", targeted("contentFeed", place));
        ArrayNode preferences = out.putArray("userPreferenceBeanList");
        if (call.user() != null) {
            for (JsonNode card : targeted("preferenceCards", place)) {
                if (!contains(call.user().path("preferences"), "cardId", card.path("id").asText())) {
                    preferences.add(card);
                }
            }
        }
        return out;
    }

    /**
     * ReqUserPreferenceBean (userId, type, cardId, options, value): keeps the user's choice under
     * the user's "preferences", one per card; later answers replace earlier ones.
     */
    private ObjectNode updatePreference(Call call) {
        String cardId = call.body().path("cardId").asText();
        if (find("preferenceCards", "id", cardId) == null) {
            return status(400, "Unknown preference card " + cardId);
        }
        ArrayNode preferences = call.user().withArray("preferences");
        for (int i = preferences.size() - 1; i >= 0; i--) {
            if (preferences.get(i).path("cardId").asText().equals(cardId)) {
                preferences.remove(i);
            }
        }
        ObjectNode preference = preferences.addObject();
        preference.put("cardId", cardId);
        preference.put("type", call.body().path("type").asText());
        preference.put("value", call.body().path("value").asText());
        preference.set("options", call.body().path("options").deepCopy());
        preference.put("answeredAt", serverDate(0));
        return JSON.createObjectNode();
    }

    /**
     * TrackUserEventBean (userId, eventType, srcId, receiptId): records the event with its arrival
     * time under the user's "events" (the state's "events" for an unknown user). A "LIKE_..." event
     * adds one to "likes" under its srcId, or its receiptId when it has no srcId.
     */
    private ObjectNode trackEvent(Call call) {
        ObjectNode event = call.body().deepCopy();
        event.put("receivedAt", System.currentTimeMillis());
        (call.user() != null ? call.user() : state).withArray("events").add(event);
        String source = event.hasNonNull("srcId") ? event.path("srcId").asText() : event.path("receiptId").asText("");
        if (event.path("eventType").asText().toUpperCase(Locale.ROOT).startsWith("LIKE_") && !source.isEmpty()) {
            state.with("likes").put(source, state.path("likes").path(source).asInt() + 1);
        }
        return JSON.createObjectNode();
    }

    /**
     * ReqCampaignPopUp (userId, location {fdmAreaId, countryCode, userLatitude, userLongitude, TZ})
     * answers ResCampaignPopUp: the seeded campaigns whose target takes in that place.
     */
    private ObjectNode campaigns(Call call) {
        JsonNode location = call.body().path("location");
        ObjectNode out = JSON.createObjectNode();
        out.set("contentFulFeedBeanList", targeted("campaigns", place(location.path("countryCode").asText(null),
                location.path("fdmAreaId").asText(null), location.path("userLatitude"), location.path("userLongitude"), call.user())));
        return out;
    }

    /**
     * ReqGetYotto (userId, location {countryCode, fdmAreaId, userLatitude, userLongitude}) answers
     * ResGetYotto: the seeded Yottos for that place, open ("BO") or closed ("BC"), with their cost
     * ("yummiesToBid"), their dates made from the seeded hours, and "bidPlaced" for the caller.
     */
    private ObjectNode yottos(Call call) {
        JsonNode location = call.body().path("location");
        ArrayNode list = targeted("yottos", place(location.path("countryCode").asText(null),
                location.path("fdmAreaId").asText(null), location.path("userLatitude"), location.path("userLongitude"), call.user()));
        int live = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).path("yottoType").asText().equals("CB")) {
                list.remove(i);
            }
        }
        for (JsonNode item : list) {
            ObjectNode yotto = (ObjectNode) item;
            yotto.setAll(yottoDates((ObjectNode) find("yottos", "yottoId", yotto.path("yottoId").asText()), call.user()));
            yotto.remove("hours");
            yotto.remove("winners");
            live += yotto.path("status").asText().equals("BO") ? 1 : 0;
        }
        ObjectNode out = JSON.createObjectNode();
        out.set("yottoList", list);
        out.put("totalResultCount", list.size());
        out.put("batchSize", list.size());
        out.put("liveYottoCount", live);
        return out;
    }

    /**
     * ReqPlacedBid (userId, yottoId, fdmAreaId, cityName): takes the Yotto's "yummiesToBid" from
     * the user's "userPoints" and records the bid in "bids". A Yotto not open answers 7001, a
     * second bid by the user 7002, too few points 7003. The answer also carries the points left.
     */
    private ObjectNode placeBid(Call call) {
        ObjectNode user = call.user();
        String yottoId = call.body().path("yottoId").asText();
        JsonNode yotto = find("yottos", "yottoId", yottoId);
        if (yotto == null) {
            return status(400, "Unknown Yotto " + yottoId);
        }
        if (!yottoStatus((ObjectNode) yotto).equals("BO")) {
            return status(7001, "Sorry, bidding has been closed on this Yotto");
        }
        if (bid(user, yottoId) != null) {
            return status(7002, "Already played bid");
        }
        int cost = yotto.path("yummiesToBid").asInt();
        if (user.path("userPoints").asInt() < cost) {
            return status(7003, "You don't have sufficient points to play this Yotto.");
        }
        user.put("userPoints", user.path("userPoints").asInt() - cost);
        ObjectNode bid = state.withArray("bids").addObject();
        bid.put("yottoId", yottoId);
        bid.put("userId", user.path("userId").asText());
        bid.put("points", cost);
        bid.put("fdmAreaId", call.body().path("fdmAreaId").asText(null));
        bid.put("placedAt", serverDate(0));
        ObjectNode out = status(200, "Your bid is placed");
        out.put("userPoints", user.path("userPoints").asInt());
        return out;
    }

    /**
     * ReqSurvey (userId) answers ResSurvey: the open seeded surveys the user has not answered, with
     * "createdDate" made from the seeded hours (the app keeps a survey card 48 hours from it).
     */
    private ObjectNode surveys(Call call) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("surveyList");
        for (JsonNode survey : state.path("surveys")) {
            if (!survey.path("status").asText().equals("CLOSED")
                    && surveyAnswer(survey.path("id").asText(), call.user().path("userId").asText(), null) == null) {
                ObjectNode copy = survey.deepCopy();
                copy.remove("status");
                copy.put("createdDate", serverDate(-copy.path("createdHoursAgo").asDouble()));
                copy.remove("createdHoursAgo");
                list.add(copy);
            }
        }
        return out;
    }

    /**
     * ReqSurveyFeedback (surveyId, label, value, userId or deviceId, priMobile...): stores the
     * answer in "surveyResponses" and credits the survey's rewardPoints to the user. A closed
     * survey answers 11001, a second answer by the same user (or device) 11002.
     */
    private ObjectNode surveyResponse(Call call) {
        ObjectNode body = call.body();
        JsonNode survey = find("surveys", "id", body.path("surveyId").asText());
        String userId = call.user() != null ? call.user().path("userId").asText() : null;
        if (survey == null) {
            return status(400, "Unknown survey " + body.path("surveyId").asText());
        }
        if (survey.path("status").asText().equals("CLOSED")) {
            return status(11001, "This survey is closed");
        }
        if (surveyAnswer(survey.path("id").asText(), userId, body.path("deviceId").asText(null)) != null) {
            return status(11002, "You have already taken this survey");
        }
        ObjectNode answer = state.withArray("surveyResponses").addObject();
        answer.put("surveyId", survey.path("id").asText());
        answer.put("userId", userId);
        copy(body, answer, "deviceId", "priMobile", "label", "value", "brandId", "campaignId", "deliveryAddressId");
        answer.put("answeredAt", serverDate(0));
        if (call.user() != null) {
            call.user().put("userPoints", call.user().path("userPoints").asInt() + survey.path("rewardPoints").asInt());
        }
        return JSON.createObjectNode();
    }

    // ---------------------------------------------------------------- Yotto: claims, winners, QR codes

    /** The time a Yotto's seeded hour ("bidStart", "bidEnd", "yottoEnd") names, counted from the server start. */
    private Instant yottoTime(JsonNode yotto, String hour) {
        return started.plusSeconds(Math.round(yotto.path("hours").path(hour).asDouble() * 3600));
    }

    /**
     * The Yotto's status now: "PD" before its bidding opens, "BO" while it is open, then "RD" (result declared)
     * until its end, when it closes ("CD"). When its bidding ends its winners are drawn, once: "winnerCount"
     * (default 1) of its bidders, in the order of the bids shuffled by a Random seeded with the Yotto id.
     */
    private String yottoStatus(ObjectNode yotto) {
        Instant now = Instant.now();
        if (now.isBefore(yottoTime(yotto, "bidStart"))) {
            return "PD";
        }
        if (now.isBefore(yottoTime(yotto, "bidEnd"))) {
            return "BO";
        }
        if (!yotto.has("winners")) {
            List<String> bidders = new ArrayList<>();
            for (JsonNode bid : state.path("bids")) {
                if (bid.path("yottoId").asText().equals(yotto.path("yottoId").asText())) {
                    bidders.add(bid.path("userId").asText());
                }
            }
            java.util.Collections.shuffle(bidders, new java.util.Random(yotto.path("yottoId").asText().hashCode()));
            ArrayNode winners = yotto.putArray("winners");
            for (String userId : bidders.subList(0, Math.min(yotto.path("winnerCount").asInt(1), bidders.size()))) {
                winners.addObject().put("userId", userId).put("yottoClaimed", false);
            }
        }
        return now.isBefore(yottoTime(yotto, "yottoEnd")) ? "RD" : "CD";
    }

    /** The status, dates, the caller's "bidPlaced" and the drawn winners ("winnerDetails") of a seeded Yotto. */
    private ObjectNode yottoDates(ObjectNode yotto, JsonNode user) {
        ObjectNode out = JSON.createObjectNode();
        out.put("status", yottoStatus(yotto));
        out.put("bidStartDate", SERVER_DATE.format(yottoTime(yotto, "bidStart")));
        out.put("bidEndDate", SERVER_DATE.format(yottoTime(yotto, "bidEnd")));
        out.put("yottoEndDate", SERVER_DATE.format(yottoTime(yotto, "yottoEnd")));
        out.put("bidPlaced", user != null && bid(user, yotto.path("yottoId").asText()) != null);
        ArrayNode details = out.putArray("winnerDetails");
        for (JsonNode winner : yotto.path("winners")) {
            JsonNode who = find("users", "userId", winner.path("userId").asText());
            ObjectNode detail = details.addObject();
            detail.put("userId", winner.path("userId").asText());
            detail.put("username", who == null ? null : who.path("personalDetail").path("name").asText(null));
            detail.put("locName", who == null ? null : who.path("lastUsedLocation").path("fdmAreaName").asText(null));
            // the profile picture is kept as its key on the upload host (see updatePersonalDetails)
            String picture = who == null ? null : who.path("personalDetail").path("profilePicture").asText(null);
            detail.put("profilePicURL", picture == null || picture.contains("http") ? picture : IMAGE_HOST + "/" + picture);
            detail.put("yottoClaimed", winner.path("yottoClaimed").asBoolean());
        }
        return out;
    }

    /**
     * ReqClaimYotto (userId, yottoId, deliveryAddressId): marks the caller's win claimed, with the delivery
     * address when the Yotto needs one (one of the user's "addresses"). A Yotto no longer claimable (closed)
     * answers 7001, a second claim 7002, a caller who has not won it 7003.
     */
    private ObjectNode claimYotto(Call call) {
        String yottoId = call.body().path("yottoId").asText();
        ObjectNode yotto = (ObjectNode) find("yottos", "yottoId", yottoId);
        if (yotto == null) {
            return status(400, "Unknown Yotto " + yottoId);
        }
        String yottoStatus = yottoStatus(yotto);
        ObjectNode winner = null;
        for (JsonNode w : yotto.path("winners")) {
            if (w.path("userId").asText().equals(call.user().path("userId").asText())) {
                winner = (ObjectNode) w;
            }
        }
        if (yottoStatus.equals("CD")) {
            return status(7001, "Sorry, the claim period of this Yotto is over");
        }
        if (winner == null) {
            return status(7003, "Only a winner of this Yotto can claim it");
        }
        if (winner.path("yottoClaimed").asBoolean()) {
            return status(7002, "You have already claimed this Yotto");
        }
        String addressId = call.body().path("deliveryAddressId").asText(null);
        if (yotto.path("deliveryAddressReq").asBoolean() && !contains(call.user().path("addresses"), "userAddressId", addressId)) {
            return status(400, "A delivery address of yours is needed for this Yotto");
        }
        winner.put("yottoClaimed", true);
        winner.put("deliveryAddressId", addressId);
        winner.put("claimedAt", serverDate(0));
        return status(200, "Your Yotto is claimed");
    }

    /**
     * ReqYottoWinners (lastYottoId, pageNumber, yottoType): the Yottos of those types (a Yotto without
     * "yottoType" is CITY) whose winners are drawn, latest bid end first, ten a page after lastYottoId. Cashback
     * (CB) Yottos answer ResThaliWinners' winner rows (name, area, city, win date, masked mobile), others
     * ResGetYotto's Yottos with their "winnerDetails".
     */
    private ObjectNode yottoWinners(Call call) {
        List<ObjectNode> drawn = new ArrayList<>();
        for (JsonNode item : state.path("yottos")) {
            if (count(call.body().path("yottoType"), item.path("yottoType").asText("CITY")) > 0
                    && !List.of("PD", "BO").contains(yottoStatus((ObjectNode) item))) {
                drawn.add((ObjectNode) item);
            }
        }
        drawn.sort((a, b) -> yottoTime(b, "bidEnd").compareTo(yottoTime(a, "bidEnd")));
        int from = 0;
        for (int i = 0; i < drawn.size(); i++) {
            if (drawn.get(i).path("yottoId").asText().equals(call.body().path("lastYottoId").asText())) {
                from = i + 1;
            }
        }
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode yotto : drawn.subList(from, Math.min(from + 10, drawn.size()))) {
            ObjectNode item = yotto.deepCopy();
            item.remove(List.of("hours", "target", "winners"));
            item.setAll(yottoDates(yotto, call.user()));
            if (yotto.path("yottoType").asText().equals("CB")) {
                ArrayNode rows = JSON.createArrayNode();
                for (JsonNode detail : item.path("winnerDetails")) {
                    JsonNode who = find("users", "userId", detail.path("userId").asText());
                    String mobile = who.path("primaryMobile").asText();
                    JsonNode city = find("cities", "cityId", who.path("lastUsedLocation").path("fdmAreaCityId").asText());
                    rows.addObject().put("userName", detail.path("username").asText(null))
                            .put("locName", detail.path("locName").asText(null))
                            .put("cityName", city == null ? null : city.path("name").asText(null))
                            .put("winDate", item.path("bidEndDate").asText())
                            .put("primaryMobile", "XXXXXX" + mobile.substring(Math.max(0, mobile.length() - 4)));
                }
                item.set("winnerDetails", rows);
            }
            list.add(item);
        }
        ObjectNode out = JSON.createObjectNode();
        out.set("yottoList", list);
        out.put("totalResultCount", drawn.size());
        return out;
    }

    /**
     * ReqThaliYottoPlacedBid (userId, playCode, ...): a play code from a Thali pack ("playCodes") enters the
     * caller in its cashback Yotto's draw, at no points, and is used up. An unknown code answers 7010, a used one
     * 7011, one past its "validHours" 7012, a Yotto no longer open 7001, a caller already in the draw 7002. The
     * answer carries the Yotto's bid end, its image and a message.
     */
    private ObjectNode playCode(Call call) {
        ObjectNode code = (ObjectNode) find("playCodes", "code", call.body().path("playCode").asText());
        if (code == null) {
            return status(7010, "Sorry, this is not a valid QR code.");
        }
        if (code.hasNonNull("usedBy")) {
            return status(7011, "This QR code has already been used.");
        }
        if (Instant.now().isAfter(started.plusSeconds(Math.round(code.path("validHours").asDouble() * 3600)))) {
            return status(7012, "Sorry, this code is no longer valid.");
        }
        ObjectNode yotto = (ObjectNode) find("yottos", "yottoId", code.path("yottoId").asText());
        if (!yottoStatus(yotto).equals("BO")) {
            return status(7001, "Sorry, bidding has been closed on this Yotto");
        }
        if (bid(call.user(), yotto.path("yottoId").asText()) != null) {
            return status(7002, "Already played bid");
        }
        code.put("usedBy", call.user().path("userId").asText());
        ObjectNode bid = state.withArray("bids").addObject();
        bid.put("yottoId", yotto.path("yottoId").asText());
        bid.put("userId", call.user().path("userId").asText());
        bid.put("points", 0);
        bid.put("playCode", code.path("code").asText());
        bid.put("placedAt", serverDate(0));
        ObjectNode out = status(200, "You are in the draw for " + yotto.path("name").asText() + ".");
        out.put("bidEndDate", SERVER_DATE.format(yottoTime(yotto, "bidEnd")));
        out.put("imgURL", yotto.path("imgURL").asText());
        return out;
    }

    /**
     * ReqThaliFreshnessCheck (productCode, deviceId, userId, ...): the seeded product batch's time left, as
     * milliseconds in "ExpiryDuration", with its brand image and, while the user has not answered it, its
     * survey. The check is kept under "freshnessChecks". An unknown code answers 12001, a batch past its shelf
     * life 12002.
     */
    private ObjectNode freshness(Call call) {
        JsonNode batch = find("productBatches", "productCode", call.body().path("productCode").asText());
        if (batch == null) {
            return status(12001, "Invalid QR code");
        }
        ObjectNode check = state.withArray("freshnessChecks").addObject();
        copy(call.body(), check, "productCode", "deviceId", "userId", "lat", "lng");
        check.put("checkedAt", serverDate(0));
        long left = started.plusSeconds(Math.round(batch.path("expiresHours").asDouble() * 3600)).toEpochMilli()
                - System.currentTimeMillis();
        ObjectNode out = left > 0 ? JSON.createObjectNode() : status(12002, "This product has expired");
        out.put("imgURL", batch.path("imgURL").asText());
        if (left > 0) {
            out.put("ExpiryDuration", String.valueOf(left));
            JsonNode survey = find("surveys", "id", batch.path("surveyId").asText());
            if (survey != null && !survey.path("status").asText().equals("CLOSED")
                    && surveyAnswer(survey.path("id").asText(), call.body().path("userId").asText(null), call.body().path("deviceId").asText(null)) == null) {
                ObjectNode dto = (ObjectNode) survey.deepCopy();
                dto.put("createdDate", serverDate(-dto.path("createdHoursAgo").asDouble()));
                dto.remove(List.of("status", "createdHoursAgo"));
                out.set("brandSurveyDto", dto);
            }
        }
        return out;
    }

    /** ReqOpenQrCodeDetail (campaignId): the brand campaign's logo, sample image and website ("qrCampaigns"); 7010 when unknown. */
    private ObjectNode qrCampaign(Call call) {
        JsonNode campaign = find("qrCampaigns", "campaignId", call.body().path("campaignId").asText());
        if (campaign == null) {
            return status(7010, "Sorry, this is not a valid QR code.");
        }
        ObjectNode out = (ObjectNode) campaign.deepCopy();
        out.remove("campaignId");
        return out;
    }

    /** The user's bid on the Yotto, or null. */
    private JsonNode bid(JsonNode user, String yottoId) {
        for (JsonNode bid : state.path("bids")) {
            if (bid.path("yottoId").asText().equals(yottoId) && bid.path("userId").asText().equals(user.path("userId").asText())) {
                return bid;
            }
        }
        return null;
    }

    /** The answer to the survey by the user, or else (no user) by the device, or null. */
    private JsonNode surveyAnswer(String surveyId, String userId, String deviceId) {
        for (JsonNode answer : state.path("surveyResponses")) {
            if (answer.path("surveyId").asText().equals(surveyId) && (userId != null
                    ? userId.equals(answer.path("userId").asText(null)) : deviceId != null && deviceId.equals(answer.path("deviceId").asText(null)))) {
                return answer;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- offers and eateries

    /** The search radii in km, smallest first; a search widens to the next while it finds under a page. */
    private static final double[] RADII = {1, 2, 5, 10};
    /** Offers a page of the app's list holds. */
    private static final int PAGE = 15;

    /**
     * RequestOfferBean answers ResponseOfferBeanNew: one row per seeded offer of the eateries the
     * request allows, nearest first. With "selectedProducers" (getOffersFromSelectedProducers) only
     * those eateries count, at any distance. Otherwise the search keeps to the smallest radius
     * holding a page of offers (or the largest), or, when the request names a "refinedSearchRadius",
     * to the ring between its "currentAppliedRadius" and that radius; "nextRadii" are the radii
     * beyond the applied one. The user's blocked eateries are left out; the filters (cuisines, price,
     * service style, favourites, critics' choice) and the party size and time narrow the rows.
     */
    private ObjectNode offers(Call call) {
        JsonNode location = call.body().path("location");
        double lat = location.path("userLatitude").asDouble();
        double lng = location.path("userLongitude").asDouble();
        ObjectNode user = call.user();
        JsonNode selected = call.body().path("selectedProducers");
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode eatery : state.path("eateries")) {
            if ((selected.size() > 0 ? count(selected, eatery.path("producerId").asText()) > 0 : true)
                    && (user == null || count(user.path("blockedProducers"), eatery.path("producerId").asText()) == 0)
                    && matches(eatery, call.body().path("filters"), user)) {
                for (JsonNode offer : eatery.path("offers")) {
                    if (fits(offer, call.body().path("userData"))) {
                        rows.add(offerRow(eatery, offer, lat, lng, user));
                    }
                }
            }
        }
        rows.sort((a, b) -> Double.compare(a.path("prd").path("dist").asDouble(), b.path("prd").path("dist").asDouble()));
        double from = 0;
        double applied = RADII[RADII.length - 1];
        if (selected.size() == 0) {
            if (location.hasNonNull("refinedSearchRadius")) {
                from = location.path("currentAppliedRadius").asDouble();
                applied = location.path("refinedSearchRadius").asDouble();
            } else {
                for (double radius : RADII) {
                    if (within(rows, 0, radius).size() >= PAGE) {
                        applied = radius;
                        break;
                    }
                }
            }
            rows = within(rows, from, applied);
        }
        ObjectNode out = JSON.createObjectNode();
        out.putArray("offers").addAll(rows);
        ArrayNode next = out.putArray("nextRadii");
        for (double radius : RADII) {
            if (radius > applied && selected.size() == 0) {
                next.add((float) radius);
            }
        }
        out.put("currAppRad", (float) applied);
        out.put("offerTimeOut", 15);
        ObjectNode search = state.withArray("offerSearches").addObject();
        search.put("searchHistoryId", "XM_S" + state.path("offerSearches").size());
        search.put("userId", user == null ? null : user.path("userId").asText());
        search.set("filters", call.body().path("filters").deepCopy());
        search.set("userData", call.body().path("userData").deepCopy());
        out.put("srchHistId", search.path("searchHistoryId").asText());
        out.put("totalDealCount", rows.size());
        out.put("ttl", rows.size());
        return out;
    }

    private static List<ObjectNode> within(List<ObjectNode> rows, double from, double to) {
        List<ObjectNode> kept = new ArrayList<>();
        for (ObjectNode row : rows) {
            double distance = row.path("prd").path("dist").asDouble();
            if (distance > from && distance <= to || from == 0 && distance == 0) {
                kept.add(row);
            }
        }
        return kept;
    }

    /** Whether an eatery passes the request's Filters. */
    private static boolean matches(JsonNode eatery, JsonNode filters, JsonNode user) {
        JsonNode cuisines = filters.path("cuisines");
        boolean cuisine = cuisines.size() == 0;
        for (JsonNode name : eatery.path("cuisines")) {
            cuisine |= count(cuisines, name.asText()) > 0;
        }
        boolean style = filters.path("serviceStyle").size() == 0;
        for (JsonNode name : styles(eatery)) {
            style |= count(filters.path("serviceStyle"), name.asText()) > 0;
        }
        return cuisine && style
                && (filters.path("priceCategory").size() == 0 || count(filters.path("priceCategory"), price(eatery)) > 0)
                && (!filters.path("favoriteRestaurantsOnly").asBoolean()
                    || user != null && count(user.path("favoriteProducers"), eatery.path("producerId").asText()) > 0)
                && (!filters.path("criticChoiceOnly").asBoolean() || eatery.path("critics").asBoolean());
    }

    /** Whether an offer takes the party: its "partySize" at least the party's, its hours holding "partyTime". */
    private static boolean fits(JsonNode offer, JsonNode userData) {
        String time = userData.path("partyTime").asText("");
        return userData.path("partySize").asInt() <= offer.path("partySize").asInt(Integer.MAX_VALUE)
                && (time.isEmpty() || time.compareTo(offer.path("startTime").asText("00:00")) >= 0
                    && time.compareTo(offer.path("endTime").asText("23:59")) <= 0);
    }

    private static JsonNode styles(JsonNode eatery) {
        return eatery.has("serviceStyle") ? eatery.path("serviceStyle") : JSON.createArrayNode().add("Dine in");
    }

    private static String price(JsonNode eatery) {
        return "$".repeat(Math.max(1, eatery.path("priceCategory").asInt(1)));
    }

    /** One OfferNew: the offer's keys and the eatery as ProducerNew ("prd"), its distance in km. */
    private ObjectNode offerRow(JsonNode eatery, JsonNode offer, double lat, double lng, JsonNode user) {
        ObjectNode row = JSON.createObjectNode();
        row.put("id", offer.path("offerId").asText());
        row.put("typ", offer.path("offerType").asText());
        row.put("pct", offer.path("offerPercentage").asDouble());
        row.put("amt", offer.path("offerAmount").asInt());
        row.put("dlTmpl", offer.path("title").asText());
        row.put("ptRdm", offer.path("offerType").asText().equals("POINTSONLY") ? 0 : 10);
        row.putArray("dscCat");
        row.putArray("ppUrl");
        ObjectNode producer = row.putObject("prd");
        producer.put("pId", eatery.path("producerId").asText());
        producer.put("nm", eatery.path("producerName").asText());
        producer.put("dist", Math.round(kilometres(lat, lng, eatery) * 100) / 100.0);
        producer.put("lat", eatery.path("latitude").asDouble());
        producer.put("lng", eatery.path("longitude").asDouble());
        producer.set("csn", eatery.path("cuisines").deepCopy());
        producer.set("ss", styles(eatery).deepCopy());
        producer.put("fav", user != null && count(user.path("favoriteProducers"), eatery.path("producerId").asText()) > 0);
        producer.put("prcCat", price(eatery));
        producer.put("delR", eatery.path("deliveryRadius").asInt());
        producer.set("producerAddress", address(eatery));
        producer.putArray("phoneNo").add(eatery.path("phoneNo").asText());
        producer.set("menuLinks", eatery.path("menu").isArray() ? eatery.path("menu").deepCopy() : JSON.createArrayNode());
        copy(eatery, producer, "producerAmenities", "reviewSitesLinks");
        producer.put("avgRtng", 4);
        return row;
    }

    private ObjectNode address(JsonNode eatery) {
        JsonNode address = eatery.path("address");
        ObjectNode out = JSON.createObjectNode();
        out.put("ln1", address.path("line1").asText());
        out.put("nbh", address.path("neighborhood").asText());
        out.put("city", address.path("city").asText());
        out.put("zc", address.path("zipCode").asText());
        out.put("cc", areaOf(eatery) == null ? "XM" : areaOf(eatery).path("countryCode").asText());
        return out;
    }

    /** Great-circle distance from a position to an eatery, in km. */
    private static double kilometres(double lat, double lng, JsonNode eatery) {
        double dLat = Math.toRadians(eatery.path("latitude").asDouble() - lat);
        double dLng = Math.toRadians(eatery.path("longitude").asDouble() - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(eatery.path("latitude").asDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** RequestOfferDetails ("prd": producerId/offerId pairs) answers ResponseOfferDetailsBean's "producers". */
    private ObjectNode producerDetails(Call call) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode producers = out.putArray("producers");
        for (JsonNode asked : call.body().path("prd")) {
            JsonNode eatery = find("eateries", "producerId", asked.path("producerId").asText());
            if (eatery == null) {
                return status(400, "Unknown eatery " + asked.path("producerId").asText());
            }
            ObjectNode producer = producers.addObject();
            producer.put("pId", eatery.path("producerId").asText());
            producer.set("addr", address(eatery));
            producer.putArray("phNo").add(eatery.path("phoneNo").asText());
            producer.set("menu", eatery.path("menu").isArray() ? eatery.path("menu").deepCopy() : JSON.createArrayNode());
            if (eatery.has("producerAmenities")) {
                producer.set("pamn", eatery.get("producerAmenities").deepCopy());
            }
            ArrayNode links = producer.putArray("rvw");
            for (JsonNode link : eatery.path("reviewSitesLinks")) {
                links.addObject().put("reviewSiteId", link.path("reviewSiteId").asInt()).put("nm", link.path("name").asText())
                        .put("url", link.path("url").asText()).put("dsq", link.path("displaySequence").asInt());
            }
        }
        return out;
    }

    /**
     * ReqReportRestaurant: records the user's report that the eateries ("prd") are closed, in the
     * eatery's "closureReports"; a second report of one eatery by the same user answers 409.
     */
    private ObjectNode reportClosure(Call call) {
        String userId = call.user().path("userId").asText();
        for (JsonNode reported : call.body().path("prd")) {
            JsonNode eatery = find("eateries", "producerId", reported.path("producerId").asText());
            if (eatery == null) {
                return status(400, "Unknown eatery " + reported.path("producerId").asText());
            }
            if (count(eatery.path("closureReports"), userId) > 0) {
                return status(409, "You have already reported this eatery");
            }
            ((ObjectNode) eatery).withArray("closureReports").add(userId);
        }
        return status(200, "Thank you for letting us know");
    }

    /** trackCommunication and trackAdditionalFilters: the request is kept in the named list. */
    private ObjectNode track(Call call, String list) {
        state.withArray(list).add(call.body().deepCopy());
        return JSON.createObjectNode();
    }

    /**
     * ReqFavoriteEatery answers ResFavoriteEatery's "userProducers": for "eateryCategory" FAVORITE
     * or BLOCKED the user's favourite or blocked eateries, for CRITICS_CHOICE the critics' choice
     * of the request's area (all of them without an area).
     */
    private ObjectNode userEateries(Call call) {
        String category = call.body().path("eateryCategory").asText();
        String area = call.body().path("location").path("fdmAreaId").asText("");
        ObjectNode user = call.user();
        if (!category.equals("FAVORITE") && !category.equals("BLOCKED") && !category.equals("CRITICS_CHOICE")) {
            return status(400, "Unknown eatery category " + category);
        }
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("userProducers");
        for (JsonNode eatery : state.path("eateries")) {
            String id = eatery.path("producerId").asText();
            boolean favorite = count(user.path("favoriteProducers"), id) > 0;
            if (category.equals("FAVORITE") ? favorite : category.equals("BLOCKED")
                    ? count(user.path("blockedProducers"), id) > 0
                    : eatery.path("critics").asBoolean() && (area.isEmpty() || area.equals(eatery.path("fdmAreaId").asText()))) {
                ObjectNode producer = list.addObject();
                producer.put("producerId", id);
                producer.put("producerName", eatery.path("producerName").asText());
                producer.put("producerLatitude", eatery.path("latitude").asText());
                producer.put("producerLongitude", eatery.path("longitude").asText());
                producer.set("cuisines", eatery.path("cuisines").deepCopy());
                producer.put("priceCategory", price(eatery));
                producer.put("isCriticChoice", eatery.path("critics").asBoolean());
                producer.put("isFavorite", favorite);
                producer.putArray("phoneNo").add(eatery.path("phoneNo").asText());
                producer.set("serviceStyle", styles(eatery).deepCopy());
                producer.set("producerAddress", address(eatery));
                producer.set("menuLinks", eatery.path("menu").isArray() ? eatery.path("menu").deepCopy() : JSON.createArrayNode());
            }
        }
        out.put("lastSyncTime", serverDate(0));
        return out;
    }

    /**
     * ReqRemoveFavoriteEatery / ReqUnblockEatery ("producerIds"): adds the eateries to the user's
     * list or takes them out. An unknown eatery answers 400, adding one already there 409, taking
     * out one not there 404.
     */
    private ObjectNode producers(Call call, String list, boolean add) {
        ArrayNode ids = call.user().withArray(list);
        for (JsonNode id : call.body().path("producerIds")) {
            if (find("eateries", "producerId", id.asText()) == null) {
                return status(400, "Unknown eatery " + id.asText());
            }
            if (add == count(ids, id.asText()) > 0) {
                return add ? status(409, "Already in your list") : status(404, "Not in your list");
            }
        }
        for (JsonNode id : call.body().path("producerIds")) {
            remove(ids, id.asText());
            if (add) {
                ids.add(id.asText());
            }
        }
        return JSON.createObjectNode();
    }

    /** ReqAddRemoveFavoriteCuisine ("cuisines"): adds them to or takes them out of the user's "favoriteCuisines". */
    private ObjectNode favoriteCuisines(Call call, boolean add) {
        ArrayNode favorites = call.user().withArray("favoriteCuisines");
        for (JsonNode cuisine : call.body().path("cuisines")) {
            if (count(state.path("cuisines"), cuisine.asText()) == 0) {
                return status(400, "Unknown cuisine " + cuisine.asText());
            }
        }
        for (JsonNode cuisine : call.body().path("cuisines")) {
            remove(favorites, cuisine.asText());
            if (add) {
                favorites.add(cuisine.asText());
            }
        }
        return JSON.createObjectNode();
    }

    /** ReqFetchCuisineList ("fdmAreaId"): the cuisines of the area's eateries, or every seeded cuisine without an area. */
    private ObjectNode cuisines(Call call) {
        String area = call.body().path("fdmAreaId").asText("");
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("cuisinesList");
        for (JsonNode cuisine : state.path("cuisines")) {
            boolean served = area.isEmpty();
            for (JsonNode eatery : state.path("eateries")) {
                served |= area.equals(eatery.path("fdmAreaId").asText()) && count(eatery.path("cuisines"), cuisine.asText()) > 0;
            }
            if (served) {
                list.add(cuisine.asText());
            }
        }
        return out;
    }

    private static void remove(ArrayNode list, String value) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).asText().equals(value)) {
                list.remove(i);
            }
        }
    }

    // ---------------------------------------------------------------- coupons

    /**
     * A coupon's time as epoch milliseconds: "&lt;name&gt;At" when set (reservations made here), else
     * now plus the seeded hours "hours.&lt;name&gt;" (seeded coupons keep near the present).
     */
    private static long at(JsonNode coupon, String name) {
        return coupon.has(name + "At") ? coupon.path(name + "At").asLong()
                : System.currentTimeMillis() + Math.round(coupon.path("hours").path(name).asDouble() * 3_600_000);
    }

    private static String serverTime(long millis) {
        return SERVER_DATE.format(Instant.ofEpochMilli(millis));
    }

    /** The user's coupon with this code, or null. */
    private static ObjectNode coupon(JsonNode user, String code) {
        for (JsonNode coupon : user.path("coupons")) {
            if (coupon.path("couponCode").asText().equals(code)) {
                return (ObjectNode) coupon;
            }
        }
        return null;
    }

    /** The eatery's offer with this id, or an empty node. */
    private static JsonNode offer(JsonNode eatery, String offerId) {
        for (JsonNode offer : eatery.path("offers")) {
            if (offer.path("offerId").asText().equals(offerId)) {
                return offer;
            }
        }
        return JSON.createObjectNode();
    }

    /** The mean of every user's rating of the eatery's visits, 0 when none is rated. */
    private double averageRating(String producerId) {
        int sum = 0;
        int count = 0;
        for (JsonNode user : state.path("users")) {
            for (JsonNode coupon : user.path("coupons")) {
                if (coupon.path("producerId").asText().equals(producerId) && coupon.path("feedback").path("rating").asInt() > 0) {
                    sum += coupon.path("feedback").path("rating").asInt();
                    count++;
                }
            }
        }
        return count == 0 ? 0 : Math.round(sum * 10.0 / count) / 10.0;
    }

    /** The eatery as the coupon beans' "producer" (CouponProducer / Producer) and UserProducer hold it. */
    private ObjectNode couponProducer(JsonNode eatery, JsonNode user) {
        String id = eatery.path("producerId").asText();
        ObjectNode producer = JSON.createObjectNode();
        producer.put("producerId", id);
        producer.put("producerName", eatery.path("producerName").asText());
        producer.put("producerLatitude", eatery.path("latitude").asDouble());
        producer.put("producerLongitude", eatery.path("longitude").asDouble());
        producer.set("cuisines", eatery.path("cuisines").deepCopy());
        producer.set("serviceStyle", styles(eatery).deepCopy());
        producer.putArray("phoneNo").add(eatery.path("phoneNo").asText());
        producer.put("priceCategory", price(eatery));
        producer.put("isFavorite", count(user.path("favoriteProducers"), id) > 0);
        producer.set("producerAddress", address(eatery));
        producer.putObject("messagingAppsLinks");
        producer.putArray("reviewSitesLinks");
        copy(eatery, producer, "producerAmenities", "reviewSitesLinks");
        producer.set("menuLinks", eatery.path("menu").isArray() ? eatery.path("menu").deepCopy() : JSON.createArrayNode());
        producer.putArray("eateryType");
        producer.put("averageConsumerRating", averageRating(id));
        return producer;
    }

    /**
     * One coupon as Coupon (getCoupons) or, with details, CouponDetails (getCouponDetails) holds it:
     * the reservation, its offer's terms and its eatery.
     */
    private ObjectNode couponJson(JsonNode user, JsonNode coupon, boolean details) {
        JsonNode eatery = find("eateries", "producerId", coupon.path("producerId").asText());
        JsonNode offer = offer(eatery, coupon.path("offerId").asText());
        JsonNode points = state.path("ratingPoints");
        ObjectNode out = JSON.createObjectNode();
        out.put("couponCode", coupon.path("couponCode").asText());
        out.put("QRCode", coupon.path("couponCode").asText());
        out.put("offerId", offer.path("offerId").asText());
        out.put("offerType", offer.path("offerType").asText());
        out.put("offerPercentage", offer.path("offerPercentage").asInt());
        out.put("offerAmount", offer.path("offerAmount").asInt());
        out.put("dealTemplate", offer.path("title").asText());
        out.put("pointEarnedOnRedemption", offer.path("offerType").asText().equals("POINTSONLY") ? 0 : 10);
        out.put("offerStartTime", serverTime(at(coupon, "start")));
        out.put("offerEndTime", serverTime(at(coupon, "end")));
        out.put("partySize", coupon.path("partySize").asInt());
        out.put("serviceStyle", coupon.path("serviceStyle").asText());
        out.put("couponStatus", coupon.path("couponStatus").asText());
        out.put("lastStatusChangeTime", serverTime(at(coupon, "status")));
        out.put("fdbkShared", coupon.path("fdbkShared").asBoolean());
        copy(coupon, out, "receiptURL", "receiptValidationStatus");
        out.put("usageInstructions", "Show this code before you pay the bill.");
        out.putArray("termsAndConditions").add("Valid for a party of up to " + offer.path("partySize").asInt()
                + ", " + offer.path("startTime").asText() + " to " + offer.path("endTime").asText() + ".");
        out.putArray("dscCat");
        if (details) {
            out.put("pointEarnedForRatingOverall", points.path("rating").asInt());
            out.put("pointEarnedForRatingGoodFor", points.path("goodFor").asInt());
            out.put("pointEarnedForSharing", points.path("sharing").asInt());
        }
        out.set("producer", couponProducer(eatery, user));
        return out;
    }

    /**
     * RequestCouponBean answers ResponseCouponBean: with "lastSyncTime" (milliseconds, as answered)
     * the user's coupons changed since then, else those reserved from "startDate" to "endDate"
     * (dd-MM-yyyy, both days included); and the new "lastSyncTime".
     */
    private ObjectNode coupons(Call call) {
        String since = call.body().path("lastSyncTime").asText("");
        if (!since.isEmpty() && !since.matches("\\d+")) {
            return status(400, "Bad lastSyncTime " + since);
        }
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy");
        java.time.LocalDate from = call.body().hasNonNull("startDate") ? java.time.LocalDate.parse(call.body().path("startDate").asText(), day) : null;
        java.time.LocalDate to = call.body().hasNonNull("endDate") ? java.time.LocalDate.parse(call.body().path("endDate").asText(), day) : null;
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("coupons");
        for (JsonNode coupon : call.user().path("coupons")) {
            java.time.LocalDate reserved = Instant.ofEpochMilli(at(coupon, "reserved")).atZone(ZoneOffset.UTC).toLocalDate();
            if (!since.isEmpty() ? coupon.path("updatedAt").asLong(0) >= Long.parseLong(since)
                    : (from == null || !reserved.isBefore(from)) && (to == null || !reserved.isAfter(to))) {
                list.add(couponJson(call.user(), coupon, false));
            }
        }
        out.put("lastSyncTime", String.valueOf(System.currentTimeMillis()));
        return out;
    }

    /** ReqGetCouponDetail ("couponCode") answers ResGetCouponDetail's "couponDetails"; not the user's coupon 400. */
    private ObjectNode couponDetails(Call call) {
        ObjectNode coupon = coupon(call.user(), call.body().path("couponCode").asText());
        if (coupon == null) {
            return status(400, "Unknown coupon " + call.body().path("couponCode").asText());
        }
        ObjectNode out = JSON.createObjectNode();
        out.set("couponDetails", couponJson(call.user(), coupon, true));
        return out;
    }

    /**
     * RequestReserveCoupon (offerId, serviceStyle, searchHistoryId, deliveryAddressId) answers
     * ReserveCouponBean: a new "Reserved" coupon with its code in "reservedOffer". The party size and
     * time are the search's ("searchHistoryId"; 2 people and the offer's next open hours without them). The
     * offer must take the party, its hours hold the time (today, or tomorrow once it has passed), the eatery serves
     * the style, and a delivery names one of the user's addresses; else 400. An offer priced in "points"
     * above the user's points answers 5007. A live reservation of the
     * user whose hours overlap answers 5006 with its code ("conflictingCouponCode") and offer
     * ("conflictingCouponId", which the app sends back to cancelCoupon).
     */
    private ObjectNode reserveOffer(Call call) {
        ObjectNode user = call.user();
        ObjectNode body = call.body();
        JsonNode eatery = null;
        for (JsonNode candidate : state.path("eateries")) {
            eatery = offer(candidate, body.path("offerId").asText()).has("offerId") ? candidate : eatery;
        }
        if (eatery == null) {
            return status(400, "Unknown offer " + body.path("offerId").asText());
        }
        JsonNode offer = offer(eatery, body.path("offerId").asText());
        JsonNode search = find("offerSearches", "searchHistoryId", body.path("searchHistoryId").asText());
        JsonNode party = search == null ? JSON.createObjectNode() : search.path("userData");
        java.time.ZoneId zone = java.time.ZoneId.of(areaOf(eatery) == null ? "UTC" : areaOf(eatery).path("TZ").asText("UTC"));
        java.time.ZonedDateTime now = java.time.ZonedDateTime.now(zone);
        java.time.LocalTime opens = java.time.LocalTime.parse(offer.path("startTime").asText("00:00"));
        java.time.LocalTime closes = java.time.LocalTime.parse(offer.path("endTime").asText("23:59"));
        boolean timed = party.path("partyTime").asText().matches("\\d{2}:\\d{2}");
        java.time.LocalTime time = timed ? java.time.LocalTime.parse(party.path("partyTime").asText()) : opens;
        if (time.isBefore(opens) || !time.isBefore(closes)) {
            return status(400, "This offer runs from " + opens + " to " + closes);
        }
        java.time.ZonedDateTime start = now.with(time).withSecond(0).withNano(0);
        if (!timed && now.isAfter(start)) {
            start = now.withSecond(0).withNano(0);
        }
        if (!now.toLocalTime().isBefore(closes) || timed && start.isBefore(now.minusMinutes(1))) {
            start = now.plusDays(1).with(time).withSecond(0).withNano(0);
        }
        java.time.ZonedDateTime end = start.with(closes);
        String style = body.path("serviceStyle").asText();
        if (party.path("partySize").asInt(2) > offer.path("partySize").asInt(Integer.MAX_VALUE)) {
            return status(400, "This offer takes up to " + offer.path("partySize").asInt() + " people");
        }
        if (count(styles(eatery), style) == 0) {
            return status(400, eatery.path("producerName").asText() + " does not offer " + style);
        }
        if (style.equals("Delivery") && !contains(user.path("addresses"), "userAddressId", body.path("deliveryAddressId").asText())) {
            return status(400, "Please choose a delivery address");
        }
        if (user.path("userPoints").asInt() < offer.path("points").asInt()) {
            return status(5007, "This offer takes " + offer.path("points").asInt() + " Yumies");
        }
        for (JsonNode live : user.path("coupons")) {
            if (live.path("couponStatus").asText().equals("Reserved") && at(live, "start") < end.toInstant().toEpochMilli()
                    && at(live, "end") > start.toInstant().toEpochMilli()) {
                ObjectNode out = status(5006, "You already hold a reservation at this time");
                out.put("conflictingCouponCode", live.path("couponCode").asText());
                out.put("conflictingCouponId", live.path("offerId").asText());
                return out;
            }
        }
        int number = 0;
        for (JsonNode each : state.path("users")) {
            number += each.path("coupons").size();
        }
        ObjectNode coupon = user.withArray("coupons").addObject();
        coupon.put("couponCode", user.path("userId").asText().replace("_", "") + "CP" + Long.toString(46_656L + number * 7_919L, 36).toUpperCase(Locale.ROOT));
        coupon.put("producerId", eatery.path("producerId").asText());
        coupon.put("offerId", offer.path("offerId").asText());
        coupon.put("serviceStyle", style);
        coupon.put("partySize", party.path("partySize").asInt(2));
        coupon.put("couponStatus", "Reserved");
        coupon.put("fdbkShared", false);
        coupon.put("reservedAt", System.currentTimeMillis());
        coupon.put("startAt", start.toInstant().toEpochMilli());
        coupon.put("endAt", end.toInstant().toEpochMilli());
        copy(body, coupon, "deliveryAddressId", "searchHistoryId");
        touch(coupon, true);
        ObjectNode out = JSON.createObjectNode();
        out.set("reservedOffer", couponJson(user, coupon, false));
        out.put("lastSyncTime", String.valueOf(System.currentTimeMillis()));
        return out;
    }

    /** Marks a coupon changed now: its status time when the status changed, and its sync time. */
    private static void touch(ObjectNode coupon, boolean status) {
        long now = System.currentTimeMillis();
        if (status) {
            coupon.put("statusAt", now);
        }
        coupon.put("updatedAt", now);
    }

    /**
     * RequestCancelCouponBean (couponCode, offerId): cancels a reserved coupon whose hours have not ended.
     * Not the user's coupon 400, already cancelled 4002, redeemed, lapsed or past its end 4001.
     */
    private ObjectNode cancelCoupon(Call call) {
        ObjectNode coupon = coupon(call.user(), call.body().path("couponCode").asText());
        if (coupon == null || call.body().hasNonNull("offerId") && !call.body().path("offerId").asText().equals(coupon.path("offerId").asText())) {
            return status(400, "Unknown coupon " + call.body().path("couponCode").asText());
        }
        if (coupon.path("couponStatus").asText().equals("Cancelled")) {
            return status(4002, "This coupon is already cancelled");
        }
        if (!coupon.path("couponStatus").asText().equals("Reserved") || at(coupon, "end") <= System.currentTimeMillis()) {
            return status(4001, "This coupon can no longer be cancelled");
        }
        coupon.put("couponStatus", "Cancelled");
        touch(coupon, true);
        return status(200, "Your coupon is cancelled");
    }

    /**
     * ReqRateAndShareUpdate (couponCode, feedback {rating 1-5, goodForTag, socialSharing}): keeps the
     * feedback on a redeemed coupon and credits the seeded "ratingPoints" for each part given. Not
     * the user's coupon, not redeemed, an unknown tag or no feedback 400; rated before 409.
     */
    private ObjectNode rateAndShare(Call call) {
        ObjectNode coupon = coupon(call.user(), call.body().path("couponCode").asText());
        JsonNode feedback = call.body().path("feedback");
        int rating = feedback.path("rating").asInt();
        String tag = feedback.path("goodForTag").asText("");
        String sharing = feedback.path("socialSharing").asText("");
        if (coupon == null) {
            return status(400, "Unknown coupon " + call.body().path("couponCode").asText());
        }
        if (!coupon.path("couponStatus").asText().equals("Redeemed")) {
            return status(400, "Only a redeemed coupon can be rated");
        }
        if (coupon.path("fdbkShared").asBoolean()) {
            return status(409, "You have already rated and shared this visit");
        }
        if (rating < 0 || rating > 5 || !tag.isEmpty() && count(state.path("goodForTags"), tag) == 0
                || rating == 0 && tag.isEmpty() && sharing.isEmpty()) {
            return status(400, "Please rate or share");
        }
        ObjectNode kept = coupon.putObject("feedback");
        kept.put("rating", rating);
        kept.put("goodForTag", tag.isEmpty() ? null : tag);
        kept.put("socialSharing", sharing.isEmpty() ? null : sharing);
        kept.put("at", System.currentTimeMillis());
        coupon.put("fdbkShared", true);
        touch(coupon, false);
        JsonNode points = state.path("ratingPoints");
        int earned = (rating > 0 ? points.path("rating").asInt() : 0) + (tag.isEmpty() ? 0 : points.path("goodFor").asInt())
                + (sharing.isEmpty() ? 0 : points.path("sharing").asInt());
        call.user().put("userPoints", call.user().path("userPoints").asInt() + earned);
        return status(200, "You earned " + earned + " Yumies");
    }

    /**
     * ReqUpdateCouponNotification (couponCode, reasonForNonRedemption): keeps why a coupon whose time
     * has passed was not redeemed. Not the user's coupon, redeemed, cancelled, not yet due or a reason
     * not among the seeded "NonRedemptionReason" values 400; a reason given before 409.
     */
    private ObjectNode updateCoupon(Call call) {
        ObjectNode coupon = coupon(call.user(), call.body().path("couponCode").asText());
        String reason = call.body().path("reasonForNonRedemption").asText("");
        if (coupon == null) {
            return status(400, "Unknown coupon " + call.body().path("couponCode").asText());
        }
        String status = coupon.path("couponStatus").asText();
        if (!(status.equals("Reserved") || status.equals("Expired")) || at(coupon, "start") > System.currentTimeMillis()) {
            return status(400, "This coupon is not awaiting a reason");
        }
        if (coupon.has("reasonForNonRedemption")) {
            return status(409, "You have already told us why");
        }
        if (count(state.path("attributeValues").path("NonRedemptionReason"), reason) == 0) {
            return status(400, "Unknown reason " + reason);
        }
        coupon.put("reasonForNonRedemption", reason);
        coupon.put("couponStatus", "Expired");
        touch(coupon, !status.equals("Expired"));
        return JSON.createObjectNode();
    }

    /** ReqGoodForTags: ResGoodForTags with the seeded "goodForTags". */
    private ObjectNode goodForTags(Call call) {
        ObjectNode out = JSON.createObjectNode();
        out.set("goodForTags", state.path("goodForTags").deepCopy());
        return out;
    }

    /**
     * ReqFavoriteEatery ("eateryCategory" RATED, optional "lastSyncTime" in milliseconds) answers
     * ResFavoriteEatery: the eateries the user rated (rated since lastSyncTime), each with the
     * user's latest rating, good-for tag and time. Another category 400.
     */
    private ObjectNode ratedEateries(Call call) {
        if (!call.body().path("eateryCategory").asText().equals("RATED")) {
            return status(400, "Unknown eatery category " + call.body().path("eateryCategory").asText());
        }
        String since = call.body().path("lastSyncTime").asText("");
        Map<String, JsonNode> latest = new java.util.LinkedHashMap<>();
        for (JsonNode coupon : call.user().path("coupons")) {
            JsonNode feedback = coupon.path("feedback");
            if (coupon.path("fdbkShared").asBoolean() && feedback.isObject() && (since.isEmpty()
                    || since.matches("\\d+") && feedback.path("at").asLong() >= Long.parseLong(since))) {
                JsonNode before = latest.get(coupon.path("producerId").asText());
                if (before == null || before.path("feedback").path("at").asLong() < feedback.path("at").asLong()) {
                    latest.put(coupon.path("producerId").asText(), coupon);
                }
            }
        }
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("userProducers");
        for (JsonNode coupon : latest.values()) {
            ObjectNode producer = couponProducer(find("eateries", "producerId", coupon.path("producerId").asText()), call.user());
            JsonNode feedback = coupon.path("feedback");
            producer.put("userRating", feedback.path("rating").asInt());
            ArrayNode tags = producer.putArray("goodForTags");
            if (feedback.hasNonNull("goodForTag")) {
                tags.add(feedback.path("goodForTag").asText());
            }
            producer.put("fdbkTime", serverTime(feedback.path("at").asLong()));
            list.add(producer);
        }
        out.put("lastSyncTime", String.valueOf(System.currentTimeMillis()));
        return out;
    }

    /**
     * DiscountProgramRequestBean (fdmAreaId): ResponseDiscountProgramBean with the seeded programs
     * offered in that area (all without one), "isSelected" for those the user holds.
     */
    private ObjectNode discountPrograms(Call call) {
        String area = call.body().path("fdmAreaId").asText("");
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("discountPrograms");
        for (JsonNode program : state.path("discountPrograms")) {
            if (area.isEmpty() || count(program.path("fdmAreaIds"), area) > 0) {
                ObjectNode row = list.addObject();
                row.put("discountProgramId", program.path("discountProgramId").asInt());
                row.put("discountProgramName", program.path("discountProgramName").asText());
                row.put("isSelected", count(call.user().path("discountPrograms"), program.path("discountProgramId").asText()) > 0);
            }
        }
        return out;
    }

    /**
     * RequestAddDiscountProgram ("discountProgramIds"): adds the programs to the user's
     * "discountPrograms" or takes them out. An unknown program 400, adding one held 409, taking out
     * one not held 404.
     */
    private ObjectNode chooseDiscountPrograms(Call call, boolean add) {
        ArrayNode held = call.user().withArray("discountPrograms");
        for (JsonNode id : call.body().path("discountProgramIds")) {
            if (find("discountPrograms", "discountProgramId", id.asText()) == null) {
                return status(400, "Unknown discount program " + id.asText());
            }
            if (add == count(held, id.asText()) > 0) {
                return add ? status(409, "You already hold this program") : status(404, "You do not hold this program");
            }
        }
        for (JsonNode id : call.body().path("discountProgramIds")) {
            remove(held, id.asText());
            if (add) {
                held.add(id.asInt());
            }
        }
        return JSON.createObjectNode();
    }

    // ---------------------------------------------------------------- targeting

    /**
     * Where a request is: its country, area and position. A request naming none of them is taken
     * to be at the user's last used location.
     */
    private record Place(String countryCode, String fdmAreaId, Double latitude, Double longitude) {
    }

    /**
     * The place of a request. The area comes from the position when not given, and the country
     * from the area when not given.
     */
    private Place place(String countryCode, String fdmAreaId, JsonNode latitude, JsonNode longitude, ObjectNode user) {
        Double lat = number(latitude);
        Double lng = number(longitude);
        if (isBlank(countryCode) && isBlank(fdmAreaId) && (lat == null || lng == null) && user != null) {
            JsonNode last = user.path("lastUsedLocation");
            return place(last.path("fdmAreaCountryCode").asText(null), last.path("fdmAreaId").asText(null),
                    last.path("latitude"), last.path("longitude"), null);
        }
        if (isBlank(fdmAreaId) && lat != null && lng != null && areaAt(lat, lng) != null) {
            fdmAreaId = areaAt(lat, lng).path("fdmAreaId").asText();
        }
        if (isBlank(countryCode) && !isBlank(fdmAreaId) && area(fdmAreaId) != null) {
            countryCode = area(fdmAreaId).path("countryCode").asText();
        }
        return new Place(countryCode, fdmAreaId, lat, lng);
    }

    /**
     * Copies of the seeded items of the list whose "target" takes in the place, without the target:
     * the target's countryCode must be the place's when the place has one; its fdmAreaIds, when
     * given, must hold the place's area; its bounds, when given, must hold the place's position.
     */
    private ArrayNode targeted(String list, Place place) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode item : state.path(list)) {
            JsonNode target = item.path("target");
            boolean in = !target.has("countryCode") || place.countryCode() == null
                    || target.path("countryCode").asText().equalsIgnoreCase(place.countryCode());
            if (target.path("fdmAreaIds").size() > 0) {
                in &= place.fdmAreaId() != null && count(target.path("fdmAreaIds"), place.fdmAreaId()) > 0;
            }
            if (target.has("bounds")) {
                in &= place.latitude() != null && place.longitude() != null
                        && inside(target.path("bounds"), place.latitude(), place.longitude());
            }
            if (in) {
                out.add(((ObjectNode) item.deepCopy()).without("target"));
            }
        }
        return out;
    }

    /** A number sent as a JSON number or as text, or null. */
    private static Double number(JsonNode node) {
        if (node.isNumber()) {
            return node.asDouble();
        }
        try {
            return node.isTextual() && !node.asText().isBlank() ? Double.valueOf(node.asText().trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }

    /** A date this many hours from now in the app's server format. */
    static String serverDate(double hoursFromNow) {
        return SERVER_DATE.format(Instant.now().plusSeconds(Math.round(hoursFromNow * 3600)));
    }

    // ---------------------------------------------------------------- points, notification preferences

    /**
     * ReqUserPointDetail (userId, lastSyncTime) answers ResUserPointDetail: "points" with the user's
     * "userPoints", "groupPoints" and, newest first, the point transactions made since lastSyncTime (all of
     * them without it): the seeded "pointBonuses", validated receipts that earned points, Yotto bids and
     * rewarded survey answers. Each row's "balancePoints" runs back from the present balance.
     */
    private ObjectNode userPointDetails(Call call) {
        ObjectNode user = call.user();
        String userId = user.path("userId").asText();
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode bonus : state.path("pointBonuses")) {
            if (bonus.path("userId").asText().equals(userId)) {
                rows.add(pointRow(bonus.path("transactionType").asText(), bonus.path("producerName").asText(),
                        bonus.path("points").asInt(), bonus.path("transactionDate").asText()));
            }
        }
        for (JsonNode receipt : state.path("receipts")) {
            if (receipt.path("userId").asText().equals(userId) && receipt.path("points").asInt() != 0
                    && receipt.path("receiptValidationStatus").asText().equals("Validated")) {
                rows.add(pointRow("Uploaded Receipt", receipt.path("producer").path("producerName").asText(),
                        receipt.path("points").asInt(), receipt.path("uploadTime").asText()));
            }
        }
        for (JsonNode bid : state.path("bids")) {
            if (bid.path("userId").asText().equals(userId)) {
                JsonNode yotto = find("yottos", "yottoId", bid.path("yottoId").asText());
                rows.add(pointRow("Yotto Bid", yotto == null ? bid.path("yottoId").asText() : yotto.path("name").asText(),
                        -bid.path("points").asInt(), bid.path("placedAt").asText()));
            }
        }
        for (JsonNode answer : state.path("surveyResponses")) {
            JsonNode survey = find("surveys", "id", answer.path("surveyId").asText());
            if (answer.path("userId").asText().equals(userId) && survey != null && survey.path("rewardPoints").asInt() != 0) {
                rows.add(pointRow("Survey", survey.path("question").asText(), survey.path("rewardPoints").asInt(),
                        answer.path("answeredAt").asText()));
            }
        }
        rows.sort((a, b) -> pointTime(b).compareTo(pointTime(a)));
        int balance = user.path("userPoints").asInt();
        String lastSync = call.body().path("lastSyncTime").asText("");
        Instant since = lastSync.isEmpty() ? Instant.MIN : Instant.from(SERVER_DATE.parse(lastSync));
        ObjectNode out = JSON.createObjectNode();
        ObjectNode points = out.putObject("points");
        points.put("userPoints", balance);
        points.put("groupPoints", user.path("groupPoints").asInt());
        ArrayNode list = points.putArray("pointTransactionDetails");
        for (ObjectNode row : rows) {
            row.put("balancePoints", balance);
            balance -= row.path("points").asInt();
            if (!pointTime(row).isBefore(since)) {
                list.add(row);
            }
        }
        out.put("lastSyncTime", serverDate(0));
        return out;
    }

    private static ObjectNode pointRow(String type, String producerName, int points, String date) {
        ObjectNode row = JSON.createObjectNode();
        row.put("transactionType", type).put("producerName", producerName).put("points", points).put("transactionDate", date);
        return row;
    }

    private static Instant pointTime(JsonNode row) {
        return Instant.from(SERVER_DATE.parse(row.path("transactionDate").asText()));
    }

    /**
     * ReqUpdateNotificationPrefrences (userId) answers "notificationPreferences": each seeded
     * "notificationKinds" entry (name, active), active as the user last chose it in
     * "notificationChoices", else as seeded.
     */
    private ObjectNode notificationPreferences(Call call) {
        JsonNode choices = state.path("notificationChoices").path(call.user().path("userId").asText());
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("notificationPreferences");
        for (JsonNode kind : state.path("notificationKinds")) {
            String name = kind.path("name").asText();
            list.addObject().put("name", name).put("active", choices.path(name).asBoolean(kind.path("active").asBoolean()));
        }
        return out;
    }

    /**
     * ReqUpdateNotificationPrefrences (userId, notificationPreferences: name, active) keeps the choices in
     * "notificationChoices" under the user. A name that is not a notification kind answers 400 and keeps
     * nothing.
     */
    private ObjectNode updateNotificationPreferences(Call call) {
        JsonNode sent = call.body().path("notificationPreferences");
        for (JsonNode preference : sent) {
            if (find("notificationKinds", "name", preference.path("name").asText()) == null) {
                return status(400, "Unknown notification preference " + preference.path("name").asText());
            }
        }
        ObjectNode choices = state.with("notificationChoices").with(call.user().path("userId").asText());
        for (JsonNode preference : sent) {
            choices.put(preference.path("name").asText(), preference.path("active").asBoolean());
        }
        return status(200, "Your notification preferences are saved");
    }

    // ---------------------------------------------------------------- Thali55

    /**
     * ReqHoliday (countryCode) answers ResHolidayList: the country's seeded Thali55 holidays, each
     * "date" (dd-MM-yyyy, from the seeded days from today) and "name".
     */
    private ObjectNode thali55Holidays(Call call) {
        String countryCode = call.body().path("countryCode").asText();
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("holidayList");
        for (JsonNode holiday : state.path("thali55").path("holidays")) {
            if (holiday.path("countryCode").asText().equals(countryCode)) {
                list.addObject().put("date", MEAL_DATE.format(thali55Today(countryCode).plusDays(holiday.path("inDays").asLong())))
                        .put("name", holiday.path("name").asText());
            }
        }
        return out;
    }

    /** ReqNearRetailPoint answers RetailPointListResponse: every outlet's "id" and "addressModel". */
    private ObjectNode thali55RetailOutlets(Call call) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("retailOutletDtoList");
        for (JsonNode outlet : state.path("thali55").path("retailOutlets")) {
            list.addObject().put("id", outlet.path("id").asText()).set("addressModel", outlet.path("addressModel"));
        }
        return out;
    }

    /**
     * RequestMenu (rpId, mealShift, mealTime dd-MM-yyyy) answers ResponseThali55Menu: the menus of
     * that shift ("thaliMenuDtoList", dated). An unknown outlet, a shift it does not serve or a
     * holiday is 12010 (not serving); a past day, or today after the shift's order cut-off, is
     * 12011 with the menus (sold out).
     */
    private ObjectNode thali55Menu(Call call) {
        JsonNode outlet = find(state.path("thali55").path("retailOutlets"), "id", call.body().path("rpId").asText());
        String shift = call.body().path("mealShift").asText();
        String mealTime = call.body().path("mealTime").asText();
        int closed = thali55Closed(outlet, shift, mealTime);
        ObjectNode out = closed == 0 ? JSON.createObjectNode() : status(closed, closed == 12010
                ? "Thali55 is not served on this day" : "Orders for this meal are closed");
        if (closed != 12010) {
            ArrayNode list = out.putArray("thaliMenuDtoList");
            for (JsonNode menu : state.path("thali55").path("menus")) {
                if (count(menu.path("shifts"), shift) > 0) {
                    list.add(((ObjectNode) menu.deepCopy()).put("date", mealTime).without("shifts"));
                }
            }
        }
        return out;
    }

    /** 0 when the outlet takes orders for that shift and day, else 12010 (not serving) or 12011 (closed). */
    private int thali55Closed(JsonNode outlet, String shift, String mealTime) {
        String countryCode = outlet == null ? "" : outlet.path("countryCode").asText();
        LocalDate day;
        try {
            day = LocalDate.parse(mealTime, MEAL_DATE);
        } catch (Exception e) {
            return 12010;
        }
        if (outlet == null || count(outlet.path("shifts"), shift) == 0 || contains(thali55HolidayList(countryCode), "date", mealTime)) {
            return 12010;
        }
        LocalDate today = thali55Today(countryCode);
        LocalTime cutoff = LocalTime.parse(state.path("thali55").path("orderCutoff").path(shift).asText("00:00"));
        return day.isBefore(today) || day.equals(today) && !LocalTime.now(thali55Zone(countryCode)).isBefore(cutoff) ? 12011 : 0;
    }

    private JsonNode thali55HolidayList(String countryCode) {
        return thali55Holidays(new Call("POST", "", Map.of(), JSON.createObjectNode().put("countryCode", countryCode), null))
                .path("holidayList");
    }

    /**
     * ReqDeliveryCharge (deliveryAddressId, skuDtos, mealShift, mealTime) answers ResDeliveryCharge
     * from the seeded prices: "thaliCharges" = "subTotal", the configured delivery charge below
     * the configured thali count, the tax on both, and "grandTotal".
     */
    private ObjectNode thali55Charges(Call call) {
        ObjectNode charges = JSON.createObjectNode();
        double thali = 0;
        int thalis = 0;
        for (JsonNode sku : call.body().path("skuDtos")) {
            JsonNode menu = find(state.path("thali55").path("menus"), "skuId", sku.path("skuId").asText());
            if (menu == null || sku.path("cnt").asInt() < 0) {
                return status(400, "Unknown thali " + sku.path("skuId").asText());
            }
            thali += menu.path("price").asDouble() * sku.path("cnt").asInt();
            thalis += sku.path("cnt").asInt();
        }
        if (thalis == 0) {
            return status(400, "No thali in the order");
        }
        JsonNode address = find(call.user().path("addresses"), "userAddressId", call.body().path("deliveryAddressId").asText());
        if (address == null || find(state.path("thali55").path("retailOutlets"), "id", address.path("rpId").asText()) == null) {
            return status(404, "Thali55 does not deliver to this address");
        }
        JsonNode config = state.path("configuration");
        double delivery = thalis < config.path("MIN_THALI_COUNT_FOR_YCK_DELIVERY").asInt() ? config.path("THALI_55_DELIVERY_CHARGES").asDouble() : 0;
        double taxPercentage = state.path("thali55").path("taxPercentage").asDouble();
        double tax = Math.round((thali + delivery) * taxPercentage) / 100.0;
        charges.put("thaliCharges", thali).put("deliveryCharges", delivery).put("taxPercentage", taxPercentage)
                .put("subTotal", thali).put("tax", tax).put("grandTotal", thali + delivery + tax);
        return charges;
    }

    /**
     * ReqPlacedThaliOrder: places the order, paid from the user's Thali55 credits, and answers its
     * "orderId". The charges are worked out again as in {@link #thali55Charges}; the menu's 12010
     * and 12011 apply; credits short of the total are 12009. The order is confirmed (CF), paid
     * (PY, WALLET), the credits go down with a transaction, and a THALI55_APP_CONFIRMATION
     * notification names the order.
     */
    private ObjectNode thali55Order(Call call) {
        ObjectNode charges = thali55Charges(call);
        if (charges.has("statusCode")) {
            return charges;
        }
        ObjectNode user = call.user();
        JsonNode address = find(user.path("addresses"), "userAddressId", call.body().path("deliveryAddressId").asText());
        String shift = call.body().path("mealShift").asText();
        String mealTime = call.body().path("mealTime").asText();
        int closed = thali55Closed(find(state.path("thali55").path("retailOutlets"), "id", address.path("rpId").asText()), shift, mealTime);
        if (closed != 0) {
            return status(closed, closed == 12010 ? "Thali55 is not served on this day" : "Orders for this meal are closed");
        }
        double total = charges.path("grandTotal").asDouble();
        if (user.path("thali55Credits").asDouble() < total) {
            return status(12009, "Not enough Thali55 credits for this order");
        }
        ArrayNode orders = state.with("thali55").withArray("orders");
        String prefix = user.path("userId").asText().split("_")[0] + "_";
        String orderId = prefix + "T55" + (1001 + orders.size());
        ObjectNode order = orders.addObject();
        order.put("userId", user.path("userId").asText()).put("orderId", orderId).put("status", "CF").put("txnStatus", "PY")
                .put("paymentMode", "WALLET").put("deliveryAddressId", address.path("userAddressId").asText())
                .put("deliveryAddress", thali55Address(address)).put("deliveryDate", mealTime).put("mealShift", shift);
        ArrayNode skus = order.putArray("skuDtos");
        for (JsonNode sku : call.body().path("skuDtos")) {
            JsonNode menu = find(state.path("thali55").path("menus"), "skuId", sku.path("skuId").asText());
            skus.addObject().put("skuId", menu.path("skuId").asText()).put("name", menu.path("label").asText())
                    .put("cnt", sku.path("cnt").asInt()).put("price", menu.path("price").asDouble());
        }
        order.put("deliveryCharges", charges.path("deliveryCharges").asDouble()).put("tax", charges.path("tax").asDouble())
                .put("billAmount", total);
        thali55Credit(user, -total, "Thali55 order " + orderId);
        int number = 9001;
        for (JsonNode u : state.path("users")) {
            number += u.path("notifications").size();
        }
        String message = "Your Thali55 order " + orderId + " for " + mealTime + " is confirmed.";
        ObjectNode notification = user.withArray("notifications").addObject();
        notification.put("notificationId", prefix + "N" + number).put("notificationTemplateId", "TPL_T55")
                .put("status", "Unread").put("notificationType", "THALI55_APP_CONFIRMATION")
                .put("notificationSourceId", orderId).put("notificationTemplateContent", message)
                .put("creationTime", serverDate(0));
        notification.putObject("notificationPattern").put("ylMessage", message);
        notification.put("updatedAt", System.currentTimeMillis());
        return JSON.createObjectNode().put("orderId", orderId);
    }

    /** ReqOrderHistory answers ResOrdersHistory: the user's orders, newest first. */
    private ObjectNode thali55OrderHistory(Call call) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("orderHistoryDtoList");
        for (JsonNode order : state.path("thali55").path("orders")) {
            if (order.path("userId").asText().equals(call.user().path("userId").asText())) {
                list.insert(0, ((ObjectNode) order.deepCopy()).without("userId"));
            }
        }
        return out;
    }

    /** ReqGetOrderDetail (orderId) answers ResThaliOrderDetail's "thali55OrderHistoryDto"; 404 for no order of the user. */
    private ObjectNode thali55OrderById(Call call) {
        ObjectNode order = thali55UserOrder(call, call.body().path("orderId").asText());
        if (order == null) {
            return status(404, "No such order");
        }
        ObjectNode out = JSON.createObjectNode();
        out.set("thali55OrderHistoryDto", order.deepCopy().without("userId"));
        return out;
    }

    /**
     * Query "status" (only CC, cancel) and "orderId": cancels the user's order and gives its bill
     * back as credits (txnStatus RF). No such order 404; already cancelled 409; delivered, or the
     * meal's order cut-off passed, 12011.
     */
    private ObjectNode thali55UpdateOrderStatus(Call call) {
        ObjectNode order = thali55UserOrder(call, call.query().get("orderId"));
        if (order == null) {
            return status(404, "No such order");
        }
        if (!"CC".equals(call.query().get("status"))) {
            return status(400, "Only a cancellation can be asked for");
        }
        if (order.path("status").asText().equals("CC")) {
            return status(409, "This order is already cancelled");
        }
        String countryCode = order.path("orderId").asText().split("_")[0];
        LocalDate day = LocalDate.parse(order.path("deliveryDate").asText(), MEAL_DATE);
        LocalTime cutoff = LocalTime.parse(state.path("thali55").path("orderCutoff").path(order.path("mealShift").asText()).asText("00:00"));
        LocalDate today = thali55Today(countryCode);
        if (order.path("status").asText().equals("DL") || day.isBefore(today)
                || day.equals(today) && !LocalTime.now(thali55Zone(countryCode)).isBefore(cutoff)) {
            return status(12011, "This order can no longer be cancelled");
        }
        order.put("status", "CC").put("txnStatus", "RF");
        thali55Credit(call.user(), order.path("billAmount").asDouble(), "Refund for order " + order.path("orderId").asText());
        return JSON.createObjectNode();
    }

    /**
     * ReqThali55CreditTxn (lastId) answers ResThali55CreditTxn: ten of the user's credit
     * transactions ("thali55TxnDtoList"), newest first, after the one with id lastId.
     */
    private ObjectNode thali55CreditTxn(Call call) {
        List<JsonNode> txns = new ArrayList<>();
        for (JsonNode txn : state.path("thali55").path("credits")) {
            if (txn.path("uId").asText().equals(call.user().path("userId").asText())) {
                txns.add(0, txn);
            }
        }
        String lastId = call.body().path("lastId").asText(null);
        int from = 0;
        while (lastId != null && from < txns.size() && !txns.get(from++).path("id").asText().equals(lastId)) {
            // skips up to and including lastId
        }
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("thali55TxnDtoList");
        for (JsonNode txn : txns.subList(Math.min(from, txns.size()), Math.min(from + 10, txns.size()))) {
            ObjectNode copy = (ObjectNode) txn.deepCopy();
            copy.remove("daysAgo");
            if (txn.has("daysAgo")) {
                copy.put("txnDt", serverDate(-24 * txn.path("daysAgo").asDouble()));
            }
            list.add(copy);
        }
        return out;
    }

    /** ReqAddDeliveryAddress (userId, address) keeps the address under the user's "addresses"; answers its "deliveryAddressId". */
    private ObjectNode addDeliveryAddress(Call call) {
        ArrayNode addresses = call.user().withArray("addresses");
        String prefix = call.user().path("userId").asText().split("_")[0] + "_A";
        int number = 7001;
        for (JsonNode address : addresses) {
            number = Math.max(number, Integer.parseInt(address.path("userAddressId").asText(prefix + "0").substring(prefix.length())) + 1);
        }
        ObjectNode address = addresses.addObject().put("userAddressId", prefix + number);
        address.setAll((ObjectNode) call.body().path("address").deepCopy());
        address.put("userAddressId", prefix + number);
        return JSON.createObjectNode().put("deliveryAddressId", prefix + number);
    }

    /** ReqUpdateDeliverAddress: replaces the user's address named by address.userAddressId; 404 when there is none. */
    private ObjectNode updateDeliveryAddress(Call call) {
        String id = call.body().path("address").path("userAddressId").asText();
        ObjectNode address = (ObjectNode) find(call.user().path("addresses"), "userAddressId", id);
        if (address == null) {
            return status(404, "No such address");
        }
        address.removeAll();
        address.setAll((ObjectNode) call.body().path("address").deepCopy());
        return JSON.createObjectNode().put("deliveryAddressId", id);
    }

    /** ReqDeleteDeliveryAddress (userAddressId): removes the user's address; 404 when there is none. */
    private ObjectNode deleteDeliveryAddress(Call call) {
        ArrayNode addresses = call.user().withArray("addresses");
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).path("userAddressId").asText().equals(call.body().path("userAddressId").asText())) {
                addresses.remove(i);
                return JSON.createObjectNode();
            }
        }
        return status(404, "No such address");
    }

    private ObjectNode thali55UserOrder(Call call, String orderId) {
        for (JsonNode order : state.path("thali55").path("orders")) {
            if (order.path("orderId").asText().equals(orderId) && order.path("userId").asText().equals(call.user().path("userId").asText())) {
                return (ObjectNode) order;
            }
        }
        return null;
    }

    /** Changes the user's credits by amount and records the transaction. */
    private void thali55Credit(ObjectNode user, double amount, String type) {
        double balance = Math.round((user.path("thali55Credits").asDouble() + amount) * 100) / 100.0;
        user.put("thali55Credits", balance);
        ArrayNode credits = state.with("thali55").withArray("credits");
        credits.addObject().put("id", user.path("userId").asText().split("_")[0] + "_CT" + (credits.size() + 1))
                .put("uId", user.path("userId").asText()).put("txnDt", serverDate(0)).put("txnAmount", amount)
                .put("closingBalance", balance).put("type", type);
    }

    /** The address as one line: its non-blank parts, comma separated. */
    private static String thali55Address(JsonNode address) {
        List<String> parts = new ArrayList<>();
        for (String key : new String[]{"address1", "address2", "landmark", "neighborhood", "city", "zipcode"}) {
            if (!isBlank(address.path(key).asText(null))) {
                parts.add(address.path(key).asText());
            }
        }
        return String.join(", ", parts);
    }

    /** The time zone of the country's first area. */
    private ZoneId thali55Zone(String countryCode) {
        JsonNode area = find("areas", "countryCode", countryCode);
        return ZoneId.of(area == null ? "UTC" : area.path("TZ").asText("UTC"));
    }

    private LocalDate thali55Today(String countryCode) {
        return LocalDate.now(thali55Zone(countryCode));
    }

    private static JsonNode find(JsonNode list, String key, String value) {
        for (JsonNode item : list) {
            if (item.path(key).asText().equals(value)) {
                return item;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- account (sign-up, sign-in, profile)

    /**
     * The seeded user whose number is the given one, written "&lt;ISD code&gt; &lt;number&gt;" as the
     * app sends it (a bare number matches too), or null. With the ISD code given, it must be the
     * code of the user's country.
     */
    private ObjectNode userByMobile(String primaryMobile) {
        String[] mobile = primaryMobile.trim().split("\\s+");
        String number = mobile[mobile.length - 1].replaceAll("\\D", "");
        ObjectNode user = (ObjectNode) find("users", "primaryMobile", number);
        if (user == null) {
            // a number that a signed-in user is changing to, while its code is not yet verified
            user = (ObjectNode) find("users", "pendingMobile", number);
            if (user == null) {
                return null;
            }
        }
        String country = user.path(user.path("primaryMobile").asText().equals(number) ? "countryCode" : "pendingCountry").asText();
        if (mobile.length > 1 && !mobile[0].replaceAll("\\D", "")
                .equals(country(country).path("ISDCode").asText().replaceAll("\\D", ""))) {
            return null;
        }
        return user;
    }

    /**
     * Sends a new four-digit code to the number as an SMS from "TELBVL": it is printed on the
     * output and kept under "sms" (newest last).
     */
    private String sendCode(String to) {
        String code = String.format(Locale.ROOT, "%04d", java.util.concurrent.ThreadLocalRandom.current().nextInt(10000));
        String text = "Your password is " + code + ". Do not share it";
        ObjectNode sms = state.withArray("sms").addObject();
        sms.put("from", "TELBVL").put("to", to).put("code", code).put("text", text).put("sentAt", System.currentTimeMillis());
        System.out.println("[SMS from TELBVL to " + to + "] " + text);
        return code;
    }

    /** A session answer (ResponseSignUpstepTwoBean/ResponseLoginBean fields) for the user. */
    private static ObjectNode session(ObjectNode out, ObjectNode user) {
        out.put("userId", user.path("userId").asText());
        out.put("authToken", user.path("authToken").asText());
        out.put("lastLoginDate", user.path("lastLoginDate").asText(serverDate(0)));
        user.put("lastLoginDate", serverDate(0));
        return out;
    }

    /**
     * RequestSignUpstepOneBean (countryCode as ISO code, primaryMobile): a new number becomes a user
     * in sign-up ("Sign-up", not yet verified) and gets a code by SMS, which is its password.
     * A number whose sign-up is not yet verified gets a new code. A locked number answers 1002,
     * any other registered number 1007.
     */
    private ObjectNode register(Call call) {
        String primaryMobile = call.body().path("primaryMobile").asText();
        ObjectNode user = userByMobile(primaryMobile);
        if (user != null && user.path("userStatus").asText().equalsIgnoreCase("LOCKED")) {
            return status(1002, "This number is locked");
        }
        if (user != null && !(user.path("userStatus").asText().equalsIgnoreCase("Sign-up") && !user.path("verified").asBoolean())) {
            return status(1007, "This number is already registered");
        }
        if (user == null) {
            String iso = call.body().path("countryCode").asText();
            String[] mobile = primaryMobile.trim().split("\\s+");
            int number = 5001;
            for (JsonNode u : state.path("users")) {
                number = Math.max(number, Integer.parseInt(u.path("userId").asText().replaceAll("\\D", "")) + 1);
            }
            user = state.withArray("users").addObject();
            user.put("userId", iso + "_" + number);
            user.put("authToken", java.util.UUID.randomUUID().toString());
            user.put("primaryMobile", mobile[mobile.length - 1].replaceAll("\\D", ""));
            user.put("countryCode", iso);
            user.put("userStatus", "Sign-up");
            user.put("userType", "CONSUMER");
            user.put("referralCode", iso + number);
            user.put("userPoints", 0);
            user.putObject("personalDetail").put("userId", user.path("userId").asText())
                    .put("mobileNumber", user.path("primaryMobile").asText());
        }
        user.put("password", sendCode(primaryMobile));
        return JSON.createObjectNode();
    }

    /**
     * RequestSignUpstepTwoBean (primaryMobile, password: the code sent by SMS, or the user's
     * password): unknown number 1004, wrong password 1011, locked 1002. The right code of a
     * sign-up verifies it and answers the session (again for the same code); a sign-up verified
     * before with another code that has not been finished answers 1003 with the session (continue
     * at step 3). A code sent for a new number of a
     * signed-in user moves the user to that number.
     */
    private ObjectNode verifyCredential(Call call) {
        String primaryMobile = call.body().path("primaryMobile").asText();
        ObjectNode user = userByMobile(primaryMobile);
        if (user == null) {
            return status(1004, "This number is not registered");
        }
        String number = primaryMobile.trim().replaceAll(".*\\s", "").replaceAll("\\D", "");
        String password = call.body().path("password").asText();
        if (!user.path("primaryMobile").asText().equals(number)) {
            if (!user.path("pendingCode").asText().equals(password)) {
                return status(1011, "The password is incorrect");
            }
            user.put("primaryMobile", number);
            user.put("countryCode", user.path("pendingCountry").asText());
            user.with("personalDetail").put("mobileNumber", number);
            user.remove(List.of("pendingMobile", "pendingCountry", "pendingCode"));
            return session(JSON.createObjectNode(), user);
        }
        if (user.path("userStatus").asText().equalsIgnoreCase("LOCKED")) {
            return status(1002, "This number is locked");
        }
        if (!user.path("password").asText().equals(password)) {
            return status(1011, "The password is incorrect");
        }
        if (user.path("userStatus").asText().equalsIgnoreCase("Sign-up")) {
            if (user.path("verified").asBoolean() && !password.equals(user.path("verifiedWith").asText())) {
                return session(status(1003, "Please complete your sign-up"), user);
            }
            user.put("verified", true).put("verifiedWith", password);
            if (!call.body().path("referralCode").asText().isEmpty()) {
                user.put("referredBy", call.body().path("referralCode").asText());
            }
        }
        return session(JSON.createObjectNode(), user);
    }

    /**
     * RequestForgotPasswordBean (primaryMobile): a new code by SMS, which becomes the password (for
     * a number being changed to, the code to verify it). Unknown number 1004.
     */
    private ObjectNode resetPassword(Call call) {
        String primaryMobile = call.body().path("primaryMobile").asText();
        ObjectNode user = userByMobile(primaryMobile);
        if (user == null) {
            return status(1004, "This number is not registered");
        }
        String number = primaryMobile.trim().replaceAll(".*\\s", "").replaceAll("\\D", "");
        user.put(user.path("primaryMobile").asText().equals(number) ? "password" : "pendingCode", sendCode(primaryMobile));
        return JSON.createObjectNode();
    }

    /** RequestSignUpStepThreeBean (ageGroup, deviceId, ...): finishes the sign-up; the user is active. */
    private ObjectNode verifyAge(Call call) {
        ObjectNode user = call.user();
        user.with("personalDetail").put("ageGroup", call.body().path("ageGroup").asText());
        user.put("userStatus", "ACTIVE");
        user.remove(List.of("verified", "verifiedWith"));
        return JSON.createObjectNode();
    }

    /** RequestSignUpCancelBean (primaryMobile): removes the caller's unfinished sign-up; else 1004. */
    private ObjectNode cancelSignup(Call call) {
        ObjectNode user = userByMobile(call.body().path("primaryMobile").asText());
        if (user == null || user != call.user() || !user.path("userStatus").asText().equalsIgnoreCase("Sign-up")) {
            return status(1004, "No sign-up to cancel for this number");
        }
        ArrayNode users = (ArrayNode) state.path("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) == user) {
                users.remove(i);
                break;
            }
        }
        return JSON.createObjectNode();
    }

    /**
     * ReqUpdatepersonalDetail: the given details replace the user's (absent ones stay; mobileNumber, the
     * user's number as getUserDetails answers it, is not one of them: updatePhoneNumber changes it); fbUID,
     * gpUID and ttUID link the social accounts, and as the app sends every linked one each time
     * (nulls left out), one that is missing is unlinked. With a profilePicture name it
     * answers a docUploadPolicy whose key is where the picture is to be posted and then served
     * (the app posts it to the key's host, see {@link #upload}).
     */
    private ObjectNode updatePersonalDetails(Call call) {
        ObjectNode detail = call.user().with("personalDetail");
        for (String key : List.of("name", "email", "gender", "dateOfbirth", "anniversaryDate", "specialNeeds",
                "socialProfilePictureUrl", "gratificationOptOut")) {
            if (call.body().hasNonNull(key)) {
                // getUserDetails' PersonalDetail names the social picture "socialProfilePicture"
                detail.set(key.equals("socialProfilePictureUrl") ? "socialProfilePicture" : key, call.body().get(key));
            }
        }
        for (String key : List.of("fbUID", "gpUID", "ttUID")) {
            if (call.body().hasNonNull(key) && !call.body().path(key).asText().isEmpty()) {
                detail.set(key, call.body().get(key));
            } else {
                detail.remove(key);
            }
        }
        ObjectNode out = JSON.createObjectNode();
        if (call.body().hasNonNull("profilePicture")) {
            String key = "s3/profile/" + call.user().path("userId").asText() + "/" + call.body().path("profilePicture").asText() + ".jpg";
            detail.put("profilePicture", key);
            String policy = java.util.Base64.getEncoder().encodeToString(("{\"expiration\":\"" + serverDate(1)
                    + "\",\"conditions\":[{\"key\":\"" + key + "\"},{\"acl\":\"public-read\"}]}").getBytes(StandardCharsets.UTF_8));
            ObjectNode upload = out.putObject("docUploadPolicy");
            upload.put("key", IMAGE_HOST + "/" + key);
            upload.put("acl", "public-read");
            upload.put("success_action_status", "200");
            upload.put("Content-Type", "image/jpeg");
            upload.put("AWSAccessKeyId", "STANDIN");
            upload.put("Policy", policy);
            upload.put("Signature", Integer.toHexString((policy + call.user().path("authToken").asText()).hashCode()));
        }
        return out;
    }

    /**
     * RequestUpdatePhoneNumberBean (userId, mobileNumber as "&lt;ISD code&gt; &lt;number&gt;"): the
     * user's own number 1005; the number of an unfinished sign-up 1004; of another account 1007;
     * an unknown ISD code 2002. Else the number waits for the code sent to it by SMS, which
     * verifyCredential takes.
     */
    private ObjectNode updatePhoneNumber(Call call) {
        String[] mobile = call.body().path("mobileNumber").asText().trim().split("\\s+");
        String number = mobile[mobile.length - 1].replaceAll("\\D", "");
        JsonNode country = find("countries", "ISDCode", mobile[0]);
        if (mobile.length < 2 || country == null) {
            return status(2002, "Numbers of this country cannot be used");
        }
        if (number.equals(call.user().path("primaryMobile").asText())) {
            return status(1005, "This is already your number");
        }
        ObjectNode owner = (ObjectNode) find("users", "primaryMobile", number);
        if (owner != null) {
            return owner.path("userStatus").asText().equalsIgnoreCase("Sign-up")
                    ? status(1004, "A sign-up was started with this number")
                    : status(1007, "This number is already registered");
        }
        call.user().put("pendingMobile", number);
        call.user().put("pendingCountry", country.path("ISOCode").asText());
        call.user().put("pendingCode", sendCode(mobile[0] + " " + number));
        return JSON.createObjectNode();
    }

    /** ReqNonRedemptionReason (attributeName): ResNonRedemptionReason with the seeded "attributeValues" of that name. */
    private ObjectNode attributeValues(Call call) {
        ObjectNode out = JSON.createObjectNode();
        out.set("attributeValues", state.path("attributeValues").path(call.body().path("attributeName").asText()).deepCopy());
        if (!out.path("attributeValues").isArray()) {
            out.putArray("attributeValues");
        }
        return out;
    }

    /**
     * An S3 browser POST (multipart form with "key" and "file", sent to the host root): the file
     * is kept under "uploads" by its key and served back by {@link #uploaded}. Answers 200 with no
     * body, as success_action_status 200 asks; a form without key or file gets 400.
     */
    private Reply upload(String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String key = null;
        byte[] file = null;
        JsonNode policy = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (headers.contains("name=\"key\"")) {
                key = content;
            } else if (headers.contains("name=\"file\"")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (headers.contains("name=\"policy\"")) {
                policy = JSON.readTree(java.util.Base64.getDecoder().decode(content.trim()));
            }
        }
        if (key == null || file == null) {
            return new Reply(400, "text/plain", "key and file needed".getBytes(StandardCharsets.UTF_8));
        }
        // as S3 does, a policy that has expired or names another key refuses the file
        if (policy != null && (SERVER_DATE.parse(policy.path("expiration").asText(), Instant::from).isBefore(Instant.now())
                || !policy.path("conditions").path(0).path("key").asText(key).equals(key))) {
            return new Reply(403, "text/plain", "Invalid according to Policy".getBytes(StandardCharsets.UTF_8));
        }
        state.with("uploads").put("/" + key, java.util.Base64.getEncoder().encodeToString(file));
        return new Reply(200, "text/plain", new byte[0]);
    }

    /** GET of an uploaded file's key: its bytes (a PNG or JPEG picture); 404 when nothing was posted under it. */
    private Reply uploaded(Call call) {
        JsonNode file = state.path("uploads").get(call.path());
        if (file == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        byte[] bytes = java.util.Base64.getDecoder().decode(file.asText());
        return new Reply(200, bytes.length > 0 && (bytes[0] & 0xff) == 0x89 ? "image/png" : "image/jpeg", bytes);
    }

    // ---------------------------------------------------------------- meal receipts

    /**
     * RequestUploadBean {receipt}: a new "Pending Approval" receipt of the user at the eatery of producerId (or of
     * the Google placeId, or else the named place), answered with its receiptID and the S3 policy to post the image
     * with. 6008 when the user's receipts uploaded today (pending or validated) reach DAILY_MEAL_RECEIPT_LIMIT
     * (GOLD users have no limit); 6011 (a reward to show) for the user's first receipt at that eatery unless the
     * user opted out of rewards; 6010 (validation takes longer) for a place that is not a known eatery.
     */
    private ObjectNode uploadReceipt(Call call) {
        JsonNode in = call.body().path("receipt");
        ObjectNode user = call.user();
        String today = serverDate(0).substring(0, 10);
        int uploadedToday = 0;
        for (JsonNode receipt : state.path("receipts")) {
            if (receipt.path("userId").asText().equals(user.path("userId").asText())
                    && receipt.path("uploadTime").asText().startsWith(today)
                    && receipt.path("receiptValidationStatus").asText().matches("Pending Approval|Validated")) {
                uploadedToday++;
            }
        }
        if (!"GOLD".equalsIgnoreCase(user.path("yumsumCategory").asText())
                && uploadedToday >= state.path("configuration").path("DAILY_MEAL_RECEIPT_LIMIT").asInt(Integer.MAX_VALUE)) {
            return status(6008, "Daily limit of meal receipts reached");
        }
        String producerId = in.hasNonNull("producerId") ? in.path("producerId").asText() : in.path("placeId").asText(null);
        JsonNode eatery = producerId == null ? null : find("eateries", "producerId", producerId);
        boolean first = eatery != null;
        for (JsonNode receipt : state.path("receipts")) {
            if (eatery != null && receipt.path("userId").asText().equals(user.path("userId").asText())
                    && receipt.path("producer").path("producerId").asText().equals(producerId)) {
                first = false;
            }
        }
        String receiptId = user.path("userId").asText().replaceAll("_.*", "") + "_R" + (4001 + state.withArray("receipts").size());
        ObjectNode receipt = state.withArray("receipts").addObject();
        receipt.put("receiptId", receiptId);
        receipt.put("userId", user.path("userId").asText());
        receipt.put("uploadTime", serverDate(0));
        receipt.put("offerStartTime", serverDate(0));
        receipt.put("receiptValidationStatus", "Pending Approval");
        receipt.put("points", 0);
        receipt.put("fellowDinersTagged", false);
        receipt.put("amountSpent", in.path("amountSpent").asDouble());
        receipt.put("dateOfMeal", in.path("dateOfMeal").asText());
        if (in.hasNonNull("couponID")) {
            receipt.put("couponCode", in.path("couponID").asText());
        }
        ObjectNode producer = receipt.putObject("producer");
        producer.put("producerId", eatery == null ? "" : producerId);
        producer.put("producerName", eatery == null ? in.path("producerName").asText() : eatery.path("producerName").asText());
        producer.put("producerStatus", eatery == null ? "Unverified" : "Verified");
        if (eatery != null) {
            producer.put("producerLatitude", eatery.path("latitude").asDouble());
            producer.put("producerLongitude", eatery.path("longitude").asDouble());
            producer.put("locality", areaOf(eatery).path("fdmAreaName").asText());
            producer.put("priceCategory", "$".repeat(Math.max(1, eatery.path("priceCategory").asInt())));
        }
        ObjectNode out = JSON.createObjectNode();
        if (first && !user.path("personalDetail").path("gratificationOptOut").asBoolean()) {
            out.put("statusCode", 6011);
            out.put("message", "A reward for your first receipt here");
        } else if (eatery == null) {
            out.put("statusCode", 6010);
            out.put("message", "This eatery is checked first; validation takes longer");
        }
        out.put("receiptID", receiptId);
        out.set("docUploadPolicy", receiptPolicy(receipt, user));
        return out;
    }

    /**
     * The S3 policy for a receipt's image: its key names where the image is posted and then served, and the
     * receipt's receiptURL points there. The policy lasts "receiptPolicyHours" (seed) from now.
     */
    private ObjectNode receiptPolicy(ObjectNode receipt, JsonNode user) {
        String key = "s3/receipts/" + user.path("userId").asText() + "/" + receipt.path("receiptId").asText()
                + "-" + receipt.withArray("images").size() + ".jpg";
        receipt.withArray("images").add(key);
        receipt.put("receiptURL", IMAGE_HOST + "/" + key);
        String policy = java.util.Base64.getEncoder().encodeToString(("{\"expiration\":\""
                + serverDate(state.path("receiptPolicyHours").asDouble(1)) + "\",\"conditions\":[{\"key\":\"" + key
                + "\"},{\"acl\":\"public-read\"}]}").getBytes(StandardCharsets.UTF_8));
        ObjectNode upload = JSON.createObjectNode();
        upload.put("key", IMAGE_HOST + "/" + key);
        upload.put("acl", "public-read");
        upload.put("success_action_status", "200");
        upload.put("Content-Type", "image/jpeg");
        upload.put("AWSAccessKeyId", "STANDIN");
        upload.put("Policy", policy);
        upload.put("Signature", Integer.toHexString((policy + user.path("authToken").asText()).hashCode()));
        return upload;
    }

    /** RequestUploadHistoryBean (userId, lastSyncTime): ResponseUploadHistoryBean with the user's receipts. */
    private ObjectNode uploadedReceipts(Call call) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode receipts = out.putArray("receipts");
        for (JsonNode receipt : state.path("receipts")) {
            if (receipt.path("userId").asText().equals(call.user().path("userId").asText())) {
                ObjectNode copy = receipt.deepCopy();
                copy.remove(List.of("userId", "images", "amountSpent", "dateOfMeal", "taggedUsers"));
                receipts.add(copy);
            }
        }
        out.put("lastSyncTime", serverDate(0));
        return out;
    }

    /**
     * RequestReUploadReceiptBean (userId, receiptId): a new S3 policy for the receipt's image. Only a receipt of
     * the user still pending approval takes a new image (else 403); one whose image was unreadable ("WR") goes back
     * to review. An unknown receipt is 404.
     */
    private ObjectNode reuploadReceipt(Call call) {
        ObjectNode receipt = (ObjectNode) find("receipts", "receiptId", call.body().path("receiptId").asText());
        if (receipt == null || !receipt.path("userId").asText().equals(call.user().path("userId").asText())) {
            return status(404, "No such receipt");
        }
        if (!receipt.path("receiptValidationStatus").asText().equals("Pending Approval")) {
            return status(403, "This receipt is already " + receipt.path("receiptValidationStatus").asText());
        }
        receipt.remove("ocrStatus");
        ObjectNode out = JSON.createObjectNode();
        out.put("receiptID", receipt.path("receiptId").asText());
        out.set("docUploadPolicy", receiptPolicy(receipt, call.user()));
        return out;
    }

    /**
     * ReqDeleteReceipt (userId, receiptId, reason), sent when the image could not be posted: the receipt is dropped
     * unless its image arrived or it was already reviewed (403); an unknown receipt is 404.
     */
    private ObjectNode deleteReceipt(Call call) {
        JsonNode receipt = find("receipts", "receiptId", call.body().path("receiptId").asText());
        if (receipt == null || !receipt.path("userId").asText().equals(call.body().path("userId").asText())) {
            return status(404, "No such receipt");
        }
        String key = receipt.path("receiptURL").asText().replace(IMAGE_HOST, "");
        if (state.path("uploads").has(key) || !receipt.path("receiptValidationStatus").asText().equals("Pending Approval")) {
            return status(403, "This receipt cannot be deleted");
        }
        ArrayNode receipts = state.withArray("receipts");
        for (int i = 0; i < receipts.size(); i++) {
            if (receipts.get(i) == receipt) {
                receipts.remove(i);
            }
        }
        state.withArray("deletedReceipts").addObject().put("receiptId", receipt.path("receiptId").asText())
                .put("reason", call.body().path("reason").asText());
        return JSON.createObjectNode();
    }

    /**
     * ReqEaterySearchBean (searchText, lat, lng, or gId): ResEaterySearchBean's producerList, the eateries whose name
     * holds the text (any case), nearest first; with gId, the eatery of that Google place (the stand-in's Places give
     * an eatery its producerId as place id).
     */
    private ObjectNode searchProducer(Call call) {
        String text = call.body().path("searchText").asText().trim().toLowerCase(Locale.ROOT);
        double lat = call.body().path("lat").asDouble(), lng = call.body().path("lng").asDouble();
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode eatery : state.path("eateries")) {
            if (call.body().hasNonNull("gId") ? eatery.path("producerId").asText().equals(call.body().path("gId").asText())
                    : !text.isEmpty() && eatery.path("producerName").asText().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(eatery);
            }
        }
        found.sort(java.util.Comparator.comparingDouble(e -> Math.hypot(e.path("latitude").asDouble() - lat,
                e.path("longitude").asDouble() - lng)));
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("producerList");
        for (JsonNode eatery : found) {
            ObjectNode producer = list.addObject();
            producer.put("producerId", eatery.path("producerId").asText());
            producer.put("producerName", eatery.path("producerName").asText());
            producer.put("producerLatitude", eatery.path("latitude").asDouble());
            producer.put("producerLongitude", eatery.path("longitude").asDouble());
            producer.put("locality", eatery.path("address").path("line1").asText() + ", " + areaOf(eatery).path("fdmAreaName").asText());
            producer.put("city", eatery.path("address").path("city").asText());
            producer.put("producerStatus", "Verified");
        }
        return out;
    }

    /**
     * ReqTaggingBean (receiptId, taggedUsers): the diners are kept on the user's validated receipt, which then
     * counts as tagged. 6012 when it was tagged before; 403 for a receipt not yet validated; 404 for none of the user's.
     */
    private ObjectNode tagDiners(Call call) {
        ObjectNode receipt = (ObjectNode) find("receipts", "receiptId", call.body().path("receiptId").asText());
        if (receipt == null || !receipt.path("userId").asText().equals(call.user().path("userId").asText())) {
            return status(404, "No such receipt");
        }
        if (receipt.path("fellowDinersTagged").asBoolean()) {
            return status(6012, "Fellow diners were already tagged on this receipt");
        }
        if (!receipt.path("receiptValidationStatus").asText().equals("Validated")) {
            return status(403, "Only a validated receipt can be tagged");
        }
        receipt.set("taggedUsers", call.body().path("taggedUsers").deepCopy());
        receipt.put("fellowDinersTagged", true);
        return JSON.createObjectNode();
    }

    /** ReqFeedback (userId, email, phone, feedback): kept under "feedback". */
    private ObjectNode submitFeedback(Call call) {
        ObjectNode feedback = state.withArray("feedback").addObject();
        for (String key : List.of("userId", "email", "phone", "feedback")) {
            feedback.set(key, call.body().path(key).deepCopy());
        }
        feedback.put("receivedAt", serverDate(0));
        return JSON.createObjectNode();
    }

    // ---------------------------------------------------------------- cashback

    /**
     * ReqHorecaBrand (countryCode, searchText, category, sortOrder ASC/DESC by cashback percentage, pageNumber, pageSize):
     * ResHorecaBrandList with the live seeded "cashbackBrands" that match, one page of them, and their total.
     */
    private ObjectNode cashbackBrands(Call call) {
        JsonNode in = call.body();
        String country = in.path("countryCode").asText(call.user().path("countryCode").asText());
        String search = in.path("searchText").asText("").toLowerCase(Locale.ROOT);
        List<JsonNode> brands = new ArrayList<>();
        for (JsonNode brand : state.path("cashbackBrands")) {
            boolean inCategory = !in.hasNonNull("category");
            for (JsonNode category : brand.path("categories")) {
                inCategory |= category.asText().equals(in.path("category").asText());
            }
            if (brand.path("live").asBoolean() && brand.path("countryCode").asText().equals(country) && inCategory
                    && brand.path("brandName").asText().toLowerCase(Locale.ROOT).contains(search)) {
                brands.add(brand);
            }
        }
        brands.sort(java.util.Comparator.comparingInt(brand -> brand.path("discountPercentage").asInt()));
        if ("DESC".equals(in.path("sortOrder").asText())) {
            java.util.Collections.reverse(brands);
        }
        int size = in.path("pageSize").asInt(10) > 0 ? in.path("pageSize").asInt(10) : 10;
        int from = Math.min(brands.size(), in.path("pageNumber").asInt() * size);
        ObjectNode out = JSON.createObjectNode();
        out.put("totalCount", brands.size());
        ArrayNode page = out.putArray("horecaCampaignDtos");
        for (JsonNode brand : brands.subList(from, Math.min(brands.size(), from + size))) {
            ObjectNode dto = page.addObject();
            for (String field : List.of("brandName", "brandImageUrl", "discountPercentage", "categories")) {
                dto.set(field, brand.path(field));
            }
        }
        return out;
    }

    /**
     * ReqUploadBilReceipt (receiptName, amountSpent, brandList, receiptImageDto of seqId/fileName): refuses a user
     * under 200 points (6006), bills naming no live brand of the user's country (6004), more bills today than
     * MAX_CASHBACK_RECEIPTS_PER_DAY (6007) and a month's amounts beyond MAX_MONTHLY_CASHBACK_AMOUNT (6005); else keeps
     * the bill as "Submitted" and answers ResponseUploadBill: its receiptId, brand names and one S3 policy per image.
     */
    private ObjectNode uploadCashbackReceipt(Call call) {
        JsonNode in = call.body();
        ObjectNode user = call.user();
        if (user.path("userPoints").asInt() < 200) {
            return status(6006, "Not enough points");
        }
        ArrayNode names = JSON.createArrayNode();
        for (JsonNode name : in.path("brandList")) {
            JsonNode brand = find("cashbackBrands", "brandName", name.asText());
            if (brand != null && brand.path("live").asBoolean()
                    && brand.path("countryCode").asText().equals(user.path("countryCode").asText())) {
                names.add(name.asText());
            }
        }
        if (names.size() == 0) {
            return status(6004, "No live campaign");
        }
        String today = serverDate(0).substring(0, 10);
        int uploadedToday = 0;
        for (JsonNode bill : userBills(user)) {
            uploadedToday += bill.path("uploadedDate").asText().startsWith(today) ? 1 : 0;
        }
        if (uploadedToday >= state.path("configuration").path("MAX_CASHBACK_RECEIPTS_PER_DAY").asInt(Integer.MAX_VALUE)) {
            return status(6007, "Daily limit of bills reached");
        }
        if (overMonthlyAmount(user, null, in.path("amountSpent").asDouble())) {
            return status(6005, "Monthly limit of bill amounts reached");
        }
        ObjectNode bill = state.withArray("cashbackReceipts").addObject();
        bill.put("userId", user.path("userId").asText());
        bill.put("receiptId", user.path("countryCode").asText() + "_CB" + (9001 + state.withArray("cashbackReceipts").size()));
        bill.put("receiptName", in.path("receiptName").asText());
        bill.put("billAmount", in.path("amountSpent").asDouble());
        bill.put("cashbackAmount", 0.0);
        bill.put("status", "Submitted");
        bill.put("uploadedDate", serverDate(0));
        bill.set("brandNames", names);
        bill.putArray("imgUrls");
        bill.putArray("cashbackDetails");
        ObjectNode out = JSON.createObjectNode();
        out.put("receiptId", bill.path("receiptId").asText());
        out.set("brandNames", names);
        out.set("docUploadPolicy", billPolicies(bill, in.path("receiptImageDto"), user));
        return out;
    }

    /**
     * ReqUpdateBillReceipt (receiptId, amountSpent, receiptImageDto): a bill that is no longer "Submitted" is not
     * editable (6003); a new amount past the month's limit gives 6005. Else the amount is kept, images sent with
     * active false are dropped and the others get a new S3 policy each.
     */
    private ObjectNode updateCashbackReceipt(Call call) {
        JsonNode in = call.body();
        ObjectNode bill = null;
        for (JsonNode each : userBills(call.user())) {
            bill = each.path("receiptId").asText().equals(in.path("receiptId").asText()) ? (ObjectNode) each : bill;
        }
        if (bill == null) {
            return status(400, "No such bill");
        }
        if (!"Submitted".equals(bill.path("status").asText())) {
            return status(6003, "The bill is no longer editable");
        }
        if (in.has("amountSpent") && overMonthlyAmount(call.user(), bill, in.path("amountSpent").asDouble())) {
            return status(6005, "Monthly limit of bill amounts reached");
        }
        if (in.has("amountSpent")) {
            bill.put("billAmount", in.path("amountSpent").asDouble());
        }
        ArrayNode images = JSON.createArrayNode();
        for (JsonNode image : in.path("receiptImageDto")) {
            for (java.util.Iterator<JsonNode> kept = bill.withArray("imgUrls").elements(); kept.hasNext(); ) {
                if (kept.next().path("seqId").asInt() == image.path("seqId").asInt()) {
                    kept.remove();
                }
            }
            if (image.path("active").asBoolean(true)) {
                images.add(image);
            }
        }
        bill.put("updatedDate", serverDate(0));
        ObjectNode out = JSON.createObjectNode();
        out.put("receiptId", bill.path("receiptId").asText());
        out.set("brandNames", bill.path("brandNames"));
        out.set("docUploadPolicy", billPolicies(bill, images, call.user()));
        return out;
    }

    /**
     * ReqCashbackHistory (lastSyncTime or null): ResUploadReceiptHistory with the user's bills uploaded or changed
     * since then (all of them without a time) and the new sync time.
     */
    private ObjectNode cashbackReceipts(Call call) {
        String since = call.body().path("lastSyncTime").asText(null);
        Instant from = isBlank(since) ? Instant.EPOCH : SERVER_DATE.parse(since, Instant::from);
        ObjectNode out = JSON.createObjectNode();
        out.put("lastSyncTime", serverDate(0));
        ArrayNode bills = out.putArray("consCshBckReceipts");
        for (JsonNode bill : userBills(call.user())) {
            String changed = bill.path("updatedDate").asText(bill.path("uploadedDate").asText());
            if (!SERVER_DATE.parse(changed, Instant::from).isBefore(from)) {
                ObjectNode copy = bill.deepCopy();
                copy.remove(List.of("userId", "updatedDate"));
                bills.add(copy);
            }
        }
        return out;
    }

    private List<JsonNode> userBills(JsonNode user) {
        List<JsonNode> bills = new ArrayList<>();
        for (JsonNode bill : state.path("cashbackReceipts")) {
            if (bill.path("userId").asText().equals(user.path("userId").asText())) {
                bills.add(bill);
            }
        }
        return bills;
    }

    /** Whether this month's bill amounts of the user, leaving out one bill and adding an amount, pass the limit. */
    private boolean overMonthlyAmount(JsonNode user, JsonNode leftOut, double amount) {
        String month = serverDate(0).substring(3, 10);
        double total = amount;
        for (JsonNode bill : userBills(user)) {
            if (bill != leftOut && bill.path("uploadedDate").asText().startsWith(month, 3)
                    && !"Rejected".equals(bill.path("status").asText())) {
                total += bill.path("billAmount").asDouble();
            }
        }
        return total > state.path("configuration").path("MAX_MONTHLY_CASHBACK_AMOUNT").asDouble(Double.MAX_VALUE);
    }

    /** One ResBillPolicy (seqId, docUploadPolicy) for each image; the bill's imgUrls name where each is served. */
    private ArrayNode billPolicies(ObjectNode bill, JsonNode images, JsonNode user) {
        ArrayNode policies = JSON.createArrayNode();
        for (JsonNode image : images) {
            String key = "s3/cashback/" + user.path("userId").asText() + "/" + bill.path("receiptId").asText() + "-"
                    + image.path("seqId").asInt() + "-" + bill.withArray("imgUrls").size() + ".jpg";
            ObjectNode url = bill.withArray("imgUrls").addObject();
            url.put("seqId", image.path("seqId").asInt());
            url.put("imgUrl", IMAGE_HOST + "/" + key);
            String policy = java.util.Base64.getEncoder().encodeToString(("{\"expiration\":\"" + serverDate(1)
                    + "\",\"conditions\":[{\"key\":\"" + key + "\"},{\"acl\":\"public-read\"}]}").getBytes(StandardCharsets.UTF_8));
            ObjectNode entry = policies.addObject();
            entry.put("seqId", image.path("seqId").asInt());
            ObjectNode upload = entry.putObject("docUploadPolicy");
            upload.put("key", IMAGE_HOST + "/" + key);
            upload.put("acl", "public-read");
            upload.put("success_action_status", "200");
            upload.put("Content-Type", "image/jpeg");
            upload.put("AWSAccessKeyId", "STANDIN");
            upload.put("Policy", policy);
            upload.put("Signature", Integer.toHexString((policy + user.path("authToken").asText()).hashCode()));
        }
        return policies;
    }

    // ---------------------------------------------------------------- images and videos

    /**
     * GET /img/&lt;name&gt;.png (or .jpg, .jpeg, .gif), and YouTube's thumbnail path
     * /vi/&lt;id&gt;/&lt;n&gt;.jpg: a small picture of one colour, picked from the path, in the
     * format its extension names.
     */
    private Reply image(Call call) throws IOException {
        String path = call.path();
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String format = extension.equals("jpg") || extension.equals("jpeg") ? "jpg" : extension.equals("gif") ? "gif" : "png";
        String name = path.contains(".") ? path.substring(0, path.lastIndexOf('.')) : path;
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, format, bytes);
        return new Reply(200, "image/" + (format.equals("jpg") ? "jpeg" : format), bytes.toByteArray());
    }

    /** GET /video/&lt;id&gt;.mp4 for a seeded video: a tiny stand-in body; else 404. */
    private Reply video(Call call) {
        String name = call.path().substring(call.path().lastIndexOf('/') + 1).replaceFirst("\\.mp4$", "");
        return find("videos", "videoId", name) != null
                ? new Reply(200, "video/mp4", ("stand-in video " + name).getBytes(StandardCharsets.UTF_8))
                : new Reply(404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * YouTube's get_video_info?video_id=..., as youtubeextractor.YouTubeExtractionConverterFactory
     * reads it: a URL-encoded body whose url_encoded_fmt_stream_map lists streams (itag 18, 360p,
     * and 22, 720p) at /video/&lt;id&gt;.mp4 here, with thumbnails in iurl..iurlsd. An id not in
     * the seeded "videos" answers status=fail.
     */
    private Reply videoInfo(Call call) {
        String id = call.query().getOrDefault("video_id", "");
        JsonNode video = find("videos", "videoId", id);
        String body;
        if (video == null) {
            body = "status=fail&reason=" + encode("This video is unavailable.") + "&errorcode=150";
        } else {
            String stream = url() + "/video/" + id + ".mp4";
            String thumb = encode(url() + "/vi/" + id + "/hqdefault.jpg");
            body = "status=ok&video_id=" + encode(id) + "&title=" + encode(video.path("title").asText())
                    + "&url_encoded_fmt_stream_map=" + encode("itag=18&url=" + encode(stream + "?itag=18")
                    + ",itag=22&url=" + encode(stream + "?itag=22"))
                    + "&iurl=" + thumb + "&iurlmq=" + thumb + "&iurlhq=" + thumb + "&iurlsd=" + thumb;
        }
        return new Reply(200, "application/x-www-form-urlencoded; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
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
            if (inside(area.path("bounds"), lat, lng)) {
                return (ObjectNode) area;
            }
        }
        return null;
    }

    /** Whether bounds (south, west, north, east) hold the point. */
    private static boolean inside(JsonNode b, double lat, double lng) {
        return lat >= b.path("south").asDouble() && lat <= b.path("north").asDouble()
                && lng >= b.path("west").asDouble() && lng <= b.path("east").asDouble();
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

    /** How many items of a list of plain values equal value. */
    private static int count(JsonNode list, String value) {
        int count = 0;
        for (JsonNode item : list) {
            count += item.asText().equals(value) ? 1 : 0;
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
