/*
 * Stand-in backend routes of the account pages and home screens (part uc-ui): notification inbox and
 * preferences, friends' invitations, Facebook check-in messages, Jeniot products and consent,
 * account linking, password change and voice-code link. State is kept per user (the x-fiat_id
 * header or the request's own user field) in memory; answers are computed from it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UiRoutes {

    static final String MM = "/mobility_managed/";
    static final String TARGA = "/targa/";

    /** Inbox of each user: notificationId -> notification. */
    static final Map<String, Map<String, JsonObject>> inboxes = new ConcurrentHashMap<>();
    /** Notification preferences of each VIN. */
    static final Map<String, JsonObject> notificationSettings = new ConcurrentHashMap<>();
    /** Invitations sent by each user: invitationId -> invitation. */
    static final Map<String, Map<String, JsonObject>> invitations = new ConcurrentHashMap<>();
    /** Facebook check-in templates of each user: id -> text. */
    static final Map<String, Map<Integer, String>> fbTemplates = new ConcurrentHashMap<>();
    /** Jeniot consent given, per user. */
    static final Map<String, Boolean> jeniotConsent = new ConcurrentHashMap<>();
    /** Linked partner accounts, per user: account name -> linked. */
    static final Map<String, Map<String, Boolean>> linkedAccounts = new ConcurrentHashMap<>();
    /** Current password of each user. */
    static final Map<String, String> passwords = new ConcurrentHashMap<>();

    static final int MAX_SUBSTITUTIONS = 11;
    static final String[] NOTIFICATION_KEYS = {"doors", "geofenceInfringement", "speedfenceInfringement",
            "volumetricAlarm", "trunk", "reminder", "theftSuspension", "blinkLights", "vehicleHealthReport"};
    static final String[] LANGUAGES = {"en", "it", "de", "fr", "es"};
    static final String[] JENIOT_PRODUCTS = {"Home alarm", "Pet tracker", "Smart plug"};
    static final String[] PARTNER_ACCOUNTS = {"Facebook", "Twitter", "Tunein", "Deezer"};

    static final AtomicInteger ids = new AtomicInteger(1000);

    public static void register(StubServer s) {
        // notifications inbox
        s.route(MM + "notification_register", UiRoutes::notificationRegister);
        s.route(MM + "notification_pull/*", UiRoutes::notificationPull);
        s.route(MM + "notification_update_many", UiRoutes::notificationUpdate);
        s.route(MM + "notification_delete_many", UiRoutes::notificationDelete);
        // notification preferences
        s.route(TARGA + "getNotificationSettings/*", UiRoutes::getNotificationSettings);
        s.route(TARGA + "setNotificationSettings", UiRoutes::setNotificationSettings);
        // friends
        s.route(MM + "retrieve_invitations/*", UiRoutes::retrieveInvitations);
        s.route(MM + "create_invitations", UiRoutes::createInvitation);
        s.route(MM + "delete_invitations/*", UiRoutes::deleteInvitation);
        s.route(MM + "retrieve_substitution*", UiRoutes::retrieveSubstitution);
        // Facebook check-in messages
        s.route(MM + "fb_retrieve", UiRoutes::fbRetrieve);
        s.route(MM + "fb_save", UiRoutes::fbSave);
        s.route(MM + "fb_delete/*", UiRoutes::fbDelete);
        // Jeniot
        s.route("/jeniot/jeniotGetServiceList/*", UiRoutes::jeniotList);
        s.route("/jeniot/jeniotSetConsent", UiRoutes::jeniotConsent);
        s.route("/jeniot/product/*", UiRoutes::jeniotProduct);
        jeniotKeys = jeniotKeys();
        // account linking
        s.route("/nuance/accountShowlink*", UiRoutes::accountShowLink);
        s.route("/nuance/accountUnlink*", UiRoutes::accountUnlink);
        s.route("/nuance_widget/accountLinking*", UiRoutes::accountLinking);
        // profile
        s.route("/lnr/changePassword", UiRoutes::changePassword);
        s.route(TARGA + "getVoiceCodeLink", UiRoutes::voiceCodeLink);
        // vehicle association (SOAP)
        s.route(MM + "vinAssociationProcess", UiRoutes::vinAssociation);
        s.route(MM + "trialActivationProcess", UiRoutes::serviceActivation);
        s.route(MM + "getApplication", UiRoutes::applications);
        // user and vehicles
        s.route(MM + "getUserAndAssociatedVins", UiRoutes::userAndVins);
        s.route(TARGA + "tsp_retrieve_services", UiRoutes::gapFillerServices);
        s.route(MM + "upsertVehicleNameAndPhoto", UiRoutes::upsertVehicle);
        s.route(MM + "retrieveVehiclePhoto", UiRoutes::vehiclePhoto);
        s.route(MM + "getSubscriptionList", UiRoutes::subscriptionList);
        s.route(MM + "getSubscriptionDetails", UiRoutes::subscriptionDetails);
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject body(StubServer.Call c) {
        if (c.body == null || c.body.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = JsonParser.parseString(c.body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String user(StubServer.Call c) {
        String fiatId = c.header("x-fiat_id");
        return fiatId == null ? "" : fiatId;
    }

    static boolean authorized(StubServer.Call c) {
        String auth = c.header("Authorization");
        return auth != null && auth.startsWith("Bearer ") && auth.length() > "Bearer ".length()
                && !auth.equals("Bearer null");
    }

    static StubServer.Reply unauthorized() {
        return StubServer.Reply.status(401, "{\"status\":401,\"errorCode\":\"401\",\"errorDescr\":\"Failed Authentication\"}");
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static String inDays(int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    // ---------------------------------------------------------------- notifications inbox

    static Map<String, JsonObject> inbox(String fiatId) {
        return inboxes.computeIfAbsent(fiatId, k -> new LinkedHashMap<>());
    }

    /** Adds a message to a user's inbox, as the backend does when it pushes one. */
    public static String addNotification(String fiatId, String title, String message) {
        JsonObject n = new JsonObject();
        String id = "N" + ids.incrementAndGet();
        n.addProperty("notificationId", id);
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("expirationDateTime", inDays(30));
        n.addProperty("message_status", "unread");
        synchronized (inboxes) {
            inbox(fiatId).put(id, n);
        }
        return id;
    }

    static StubServer.Reply inboxReply(String fiatId) {
        JsonObject r = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("status", 0);
        r.add("resultStatus", status);
        JsonArray list = new JsonArray();
        synchronized (inboxes) {
            for (JsonObject n : inbox(fiatId).values()) {
                list.add(n);
            }
        }
        r.add("notifications", list);
        return StubServer.Reply.json(r.toString());
    }

    static StubServer.Reply notificationRegister(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        JsonObject request = null;
        for (Map.Entry<String, JsonElement> e : body(c).entrySet()) {
            if (e.getValue().isJsonObject()) {
                request = e.getValue().getAsJsonObject();
            }
        }
        JsonObject result = new JsonObject();
        String subscriber = request != null && request.has("subscriberCode") ? request.get("subscriberCode").getAsString() : "";
        String device = request != null && request.has("deviceCode") ? request.get("deviceCode").getAsString() : "";
        if (subscriber.isEmpty() || device.isEmpty()) {
            result.addProperty("resultCode", "0");
        } else {
            synchronized (inboxes) {
                if (!inboxes.containsKey(subscriber)) {
                    inbox(subscriber);
                    addNotification(subscriber, "Welcome", "Notifications are on for this device (" + device + ").");
                }
            }
            result.addProperty("resultCode", "3000");
            result.addProperty("neItemCode", "NE-" + Math.abs((subscriber + device).hashCode()));
        }
        JsonObject r = new JsonObject();
        r.add("RegisterResponse", result);
        return StubServer.Reply.json(r.toString());
    }

    static StubServer.Reply notificationPull(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        return inboxReply(lastSegment(c.path));
    }

    static StubServer.Reply notificationUpdate(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        String fiatId = user(c);
        JsonArray list = body(c).getAsJsonArray("notifications");
        synchronized (inboxes) {
            for (JsonElement e : list == null ? new JsonArray() : list) {
                JsonObject u = e.getAsJsonObject();
                JsonObject n = inbox(fiatId).get(u.get("notificationId").getAsString());
                if (n != null && u.has("message_status")) {
                    n.addProperty("message_status", u.get("message_status").getAsString());
                }
            }
        }
        return inboxReply(fiatId);
    }

    static StubServer.Reply notificationDelete(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        String fiatId = user(c);
        JsonArray list = body(c).getAsJsonArray("notifications");
        synchronized (inboxes) {
            for (JsonElement e : list == null ? new JsonArray() : list) {
                inbox(fiatId).remove(e.getAsJsonObject().get("notificationId").getAsString());
            }
        }
        return inboxReply(fiatId);
    }

    // ---------------------------------------------------------------- notification preferences

    static JsonObject settingsOf(String vin) {
        return notificationSettings.computeIfAbsent(vin, v -> {
            JsonObject data = new JsonObject();
            data.addProperty("vin", v);
            JsonArray languages = new JsonArray();
            for (int i = 0; i < LANGUAGES.length; i++) {
                JsonObject l = new JsonObject();
                l.addProperty("code", LANGUAGES[i]);
                l.addProperty("default", i == 0);
                languages.add(l);
            }
            data.add("languages", languages);
            data.addProperty("selectedLanguage", LANGUAGES[0]);
            for (String key : NOTIFICATION_KEYS) {
                JsonObject p = new JsonObject();
                p.addProperty("email", false);
                p.addProperty("sms", false);
                p.addProperty("mobileApp", true);
                data.add(key, p);
            }
            return data;
        });
    }

    static StubServer.Reply getNotificationSettings(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        String vin = lastSegment(c.path);
        JsonObject r = new JsonObject();
        if (vin.isEmpty() || vin.equals("null")) {
            r.addProperty("status", 1);
            r.addProperty("errorCode", 5000);
            return StubServer.Reply.json(r.toString());
        }
        r.addProperty("status", 0);
        synchronized (notificationSettings) {
            r.add("data", settingsOf(vin).deepCopy());
        }
        return StubServer.Reply.json(r.toString());
    }

    static StubServer.Reply setNotificationSettings(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        JsonObject b = body(c);
        JsonObject r = new JsonObject();
        if (!b.has("vin")) {
            r.addProperty("status", 1);
            r.addProperty("errorCode", 5000);
            return StubServer.Reply.json(r.toString());
        }
        synchronized (notificationSettings) {
            JsonObject data = settingsOf(b.get("vin").getAsString());
            if (b.has("selectedLanguage")) {
                data.add("selectedLanguage", b.get("selectedLanguage"));
            }
            for (String key : NOTIFICATION_KEYS) {
                if (b.has(key) && b.get(key).isJsonObject()) {
                    JsonObject stored = data.getAsJsonObject(key);
                    for (Map.Entry<String, JsonElement> e : b.getAsJsonObject(key).entrySet()) {
                        stored.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        r.addProperty("status", 0);
        return StubServer.Reply.json(r.toString());
    }

    // ---------------------------------------------------------------- friends

    static Map<String, JsonObject> invitationsOf(String fiatId) {
        return invitations.computeIfAbsent(fiatId, k -> new LinkedHashMap<>());
    }

    static StubServer.Reply retrieveInvitations(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        // .../retrieve_invitations/{userId}/{vin}/{invitationType}
        String[] parts = c.path.substring((MM + "retrieve_invitations/").length()).split("/");
        String userId = parts.length > 0 ? parts[0] : user(c);
        String vin = parts.length > 1 ? parts[1] : "";
        JsonObject r = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("status", 0);
        r.add("resultStatus", status);
        JsonArray list = new JsonArray();
        synchronized (invitations) {
            for (JsonObject inv : invitationsOf(userId).values()) {
                if (vin.isEmpty() || vin.equals(inv.get("vin").getAsString())) {
                    list.add(inv);
                }
            }
        }
        r.add("invitations", list);
        return StubServer.Reply.json(r.toString());
    }

    /** Stores an invitation of a friend to a primary user's vehicle; gives its id. */
    public static String invite(String primary, String email, String vin, String invitationId) {
        JsonObject inv = new JsonObject();
        String id = invitationId != null ? invitationId : "INV" + ids.incrementAndGet();
        inv.addProperty("invitationId", id);
        inv.addProperty("secondaryUserMail", email);
        inv.addProperty("status", "WAITING");
        inv.addProperty("primaryUserId", primary);
        inv.addProperty("vin", vin);
        inv.addProperty("statusTimestamp", now());
        synchronized (invitations) {
            invitationsOf(primary).put(id, inv);
        }
        return id;
    }

    /** The invitations a primary user has sent (secondary e-mail addresses). */
    public static List<String> invitedMails(String primary) {
        List<String> mails = new java.util.ArrayList<>();
        synchronized (invitations) {
            for (JsonObject inv : invitationsOf(primary).values()) {
                mails.add(inv.get("secondaryUserMail").getAsString());
            }
        }
        return mails;
    }

    static StubServer.Reply createInvitation(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        JsonObject b = body(c);
        JsonObject r = new JsonObject();
        JsonObject status = new JsonObject();
        String email = b.has("secondaryEmail") ? b.get("secondaryEmail").getAsString() : "";
        String primary = b.has("primaryFiatId") ? b.get("primaryFiatId").getAsString() : user(c);
        synchronized (invitations) {
            boolean duplicate = false;
            for (JsonObject inv : invitationsOf(primary).values()) {
                duplicate |= inv.get("secondaryUserMail").getAsString().equalsIgnoreCase(email);
            }
            if (!email.contains("@") || duplicate) {
                status.addProperty("statusCode", 1);
                status.addProperty("errorCode", duplicate ? "DUPLICATED_INVITATION" : "INVALID_EMAIL");
            } else {
                invite(primary, email, b.has("vin") ? b.get("vin").getAsString() : "",
                        b.has("invitationId") ? b.get("invitationId").getAsString() : null);
                status.addProperty("statusCode", 0);
            }
        }
        r.add("status", status);
        return StubServer.Reply.json(r.toString());
    }

    static StubServer.Reply deleteInvitation(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        String id = lastSegment(c.path);
        JsonObject r = new JsonObject();
        synchronized (invitations) {
            JsonObject removed = invitationsOf(user(c)).remove(id);
            r.addProperty("status", removed == null ? 1 : 0);
            if (removed == null) {
                r.addProperty("errorCode", "INVITATION_NOT_FOUND");
            }
        }
        return StubServer.Reply.json(r.toString());
    }

    static StubServer.Reply retrieveSubstitution(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        int used;
        synchronized (invitations) {
            used = invitationsOf(user(c)).size();
        }
        JsonObject r = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("status", 0);
        r.add("resultStatus", status);
        JsonObject florin = new JsonObject();
        florin.addProperty("availableSubstitutions", Math.max(0, MAX_SUBSTITUTIONS - used));
        r.add("florinDetails", florin);
        return StubServer.Reply.json(r.toString());
    }

    // ---------------------------------------------------------------- Facebook check-in messages

    static Map<Integer, String> templatesOf(String fiatId) {
        return fbTemplates.computeIfAbsent(fiatId, k -> new LinkedHashMap<>());
    }

    /** Stores a check-in message for a user, as saved from another device. */
    public static void addCheckinMessage(String fiatId, String text) {
        synchronized (fbTemplates) {
            templatesOf(fiatId).put(ids.incrementAndGet(), text);
        }
    }

    /** A user's check-in messages as the server holds them. */
    public static List<String> checkinMessages(String fiatId) {
        synchronized (fbTemplates) {
            return new java.util.ArrayList<>(templatesOf(fiatId).values());
        }
    }

    static StubServer.Reply fbRetrieve(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        String fiatId = c.param("fiatId") != null ? c.param("fiatId") : user(c);
        JsonObject r = new JsonObject();
        JsonArray list = new JsonArray();
        synchronized (fbTemplates) {
            for (Map.Entry<Integer, String> e : templatesOf(fiatId).entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("id", e.getKey());
                t.addProperty("text", e.getValue());
                list.add(t);
            }
        }
        r.add("templates", list);
        r.addProperty("status", 0);
        return StubServer.Reply.json(r.toString());
    }

    static StubServer.Reply fbSave(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        JsonObject b = body(c);
        String fiatId = b.has("fiatId") ? b.get("fiatId").getAsString() : user(c);
        JsonObject r = new JsonObject();
        JsonArray templates = b.getAsJsonArray("templates");
        if (templates == null) {
            r.addProperty("status", 1);
            return StubServer.Reply.json(r.toString());
        }
        synchronized (fbTemplates) {
            Map<Integer, String> stored = templatesOf(fiatId);
            for (JsonElement e : templates) {
                JsonObject t = e.getAsJsonObject();
                int id = t.has("id") ? t.get("id").getAsInt() : ids.incrementAndGet();
                String text = t.has("text") && !t.get("text").isJsonNull() ? t.get("text").getAsString() : "";
                if (text.isEmpty()) {
                    stored.remove(id);
                } else {
                    stored.put(id, text);
                }
            }
        }
        r.addProperty("status", 0);
        return StubServer.Reply.json(r.toString());
    }

    static StubServer.Reply fbDelete(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        JsonObject r = new JsonObject();
        String removed;
        synchronized (fbTemplates) {
            removed = templatesOf(user(c)).remove(Integer.valueOf(lastSegment(c.path)));
        }
        r.addProperty("status", removed == null ? 1 : 0);
        return StubServer.Reply.json(r.toString());
    }

    // ---------------------------------------------------------------- Jeniot

    /** This server's key pair: the app encrypts the user data of a product link with its public half. */
    static java.security.KeyPair jeniotKeys;

    static java.security.KeyPair jeniotKeys() {
        try {
            java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static StubServer.Reply jeniotList(StubServer.Call c) {
        if (!authorized(c)) {
            return StubServer.Reply.status(401, "{\"errorCode\":\"401\",\"errorDescr\":\"Unauthorized\"}");
        }
        String fiatId = lastSegment(c.path);
        String vin = c.param("vin");
        if (vin == null || vin.isEmpty()) {
            return StubServer.Reply.status(400, "{\"errorCode\":\"400\",\"errorDescr\":\"vin missing\"}");
        }
        boolean consent = jeniotConsent.getOrDefault(fiatId, false);
        JsonObject r = new JsonObject();
        r.addProperty("consent", consent);
        r.addProperty("lastUpdatedTime", now());
        r.addProperty("productListRelatedVin", vin);
        JsonArray list = new JsonArray();
        for (int i = 0; i < JENIOT_PRODUCTS.length; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("productGUID", "P" + (i + 1));
            p.addProperty("productTitle", JENIOT_PRODUCTS[i]);
            p.addProperty("productShortDescription", JENIOT_PRODUCTS[i] + " for the vehicle " + vin + ".");
            p.addProperty("productImageURL", "");
            p.addProperty("backgroundColor", "#FFFFFF");
            JsonObject urls = new JsonObject();
            String url = "http://127.0.0.1:" + StubServer.PORT + "/jeniot/product/P" + (i + 1);
            urls.addProperty("android", url);
            urls.addProperty("ios", url);
            urls.addProperty("web", url);
            p.add("productUrls", urls);
            p.addProperty("productPrice", (10 * (i + 1)) + ".00");
            p.addProperty("productFinalPrice", (10 * (i + 1)) + ".00");
            p.addProperty("encryptionKeyParameter", "-----BEGIN PUBLIC KEY-----"
                    + java.util.Base64.getEncoder().encodeToString(jeniotKeys.getPublic().getEncoded()) + "-----END PUBLIC KEY-----");
            // with consent the first product counts as bought
            p.addProperty("productStatus", consent && i == 0 ? "ACTIVE" : "PURCHASABLE");
            if (consent && i == 0) {
                p.addProperty("purchaseDate", now());
                p.addProperty("expirationDate", inDays(365));
            }
            list.add(p);
        }
        r.add("productsList", list);
        return StubServer.Reply.json(r.toString());
    }

    /**
     * A product's page, greeting the user whose data the link carries encrypted: keyURL (user data
     * as JSON) for a product to buy, the path after the product (the VIN) for a bought one.
     */
    static StubServer.Reply jeniotProduct(StubServer.Call c) {
        String[] path = c.path.substring(c.path.indexOf("/product/") + 9).split("/", 2);
        String key = c.param("keyURL") != null ? c.param("keyURL") : path.length > 1 ? path[1] : "";
        String plain;
        try {
            byte[] data = java.util.Base64.getUrlDecoder().decode(key.replaceAll("\\s", ""));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, jeniotKeys.getPrivate());
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += 256) {
                out.write(cipher.doFinal(data, i, Math.min(256, data.length - i)));
            }
            plain = out.toString(java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return new StubServer.Reply(400, "text/html", "<html><body>No user data</body></html>");
        }
        int product = path[0].matches("P[1-9]") ? Integer.parseInt(path[0].substring(1)) : 0;
        if (product < 1 || product > JENIOT_PRODUCTS.length) {
            return new StubServer.Reply(404, "text/html", "<html><body>Unknown product</body></html>");
        }
        String who = plain;
        if (plain.startsWith("{")) {
            JsonObject user = JsonParser.parseString(plain).getAsJsonObject();
            who = user.get("Email").getAsString() + ", vehicle " + user.get("VinCode").getAsString();
        }
        return new StubServer.Reply(200, "text/html", "<html><body>" + JENIOT_PRODUCTS[product - 1] + " for " + who + "</body></html>");
    }

    static StubServer.Reply jeniotConsent(StubServer.Call c) {
        if (!authorized(c)) {
            return StubServer.Reply.status(401, "{\"errorCode\":\"401\",\"errorDescr\":\"Unauthorized\"}");
        }
        JsonObject b = body(c);
        String fiatId = b.has("fiatid") ? b.get("fiatid").getAsString() : c.param("fiatid");
        String consent = b.has("consent") ? b.get("consent").getAsString() : c.param("consent");
        if (fiatId == null || fiatId.isEmpty()) {
            return StubServer.Reply.json("{\"status\":\"failure\"}");
        }
        jeniotConsent.put(fiatId, "true".equals(consent));
        return StubServer.Reply.json("{\"status\":\"success\"}");
    }

    // ---------------------------------------------------------------- account linking

    static String account(String path, String prefix) {
        return path.substring(path.indexOf(prefix) + prefix.length());
    }

    static Map<String, Boolean> linksOf(String username) {
        return linkedAccounts.computeIfAbsent(username == null ? "" : username, k -> new ConcurrentHashMap<>());
    }

    static StubServer.Reply linkState(String username, String account) {
        return StubServer.Reply.json("{\"account\":\"" + account + "\",\"linked\":"
                + linksOf(username).getOrDefault(account, false) + "}");
    }

    static boolean knownAccount(String account) {
        for (String a : PARTNER_ACCOUNTS) {
            if (a.equals(account)) {
                return true;
            }
        }
        return false;
    }

    static StubServer.Reply accountShowLink(StubServer.Call c) {
        String account = account(c.path, "accountShowlink");
        if (!authorized(c)) {
            return unauthorized();
        }
        if (!knownAccount(account)) {
            return StubServer.Reply.status(404, "{\"error\":\"unknown account\"}");
        }
        return linkState(c.param("username"), account);
    }

    static StubServer.Reply accountUnlink(StubServer.Call c) {
        String account = account(c.path, "accountUnlink");
        if (!authorized(c)) {
            return unauthorized();
        }
        if (!knownAccount(account)) {
            return StubServer.Reply.status(404, "{\"error\":\"unknown account\"}");
        }
        linksOf(c.param("username")).put(account, false);
        return linkState(c.param("username"), account);
    }

    static StubServer.Reply accountLinking(StubServer.Call c) {
        String account = account(c.path, "accountLinking");
        if (!knownAccount(account) || c.param("username") == null) {
            return new StubServer.Reply(404, "text/html", "<html><body>Unknown account</body></html>");
        }
        linksOf(c.param("username")).put(account, true);
        return new StubServer.Reply(200, "text/html", "<html><body>" + account + " account linked</body></html>");
    }

    // ---------------------------------------------------------------- profile

    static StubServer.Reply changePassword(StubServer.Call c) {
        String username = c.param("username");
        String oldPassword = c.param("oldPassword");
        String newPassword = c.param("newPassword");
        if (username == null || oldPassword == null || newPassword == null) {
            return StubServer.Reply.status(400, "{\"code\":-1,\"message\":\"missing parameter\"}");
        }
        // a registered user's current password is the one they sign in with; a user not seen
        // before keeps the password given as current one
        CoreRoutes.User registered = CoreRoutes.USERS.get(username.toLowerCase());
        String current = registered != null ? registered.password : passwords.computeIfAbsent(username, k -> oldPassword);
        if (!current.equals(oldPassword)) {
            return StubServer.Reply.status(400, "{\"code\":-1,\"message\":\"wrong password\",\"errorCode\":\"IAM_ERR_M_5010\"}");
        }
        if (newPassword.length() < 8 || newPassword.equals(oldPassword)) {
            return StubServer.Reply.status(400, "{\"code\":-2,\"message\":\"password rules not met\"}");
        }
        passwords.put(username, newPassword);
        if (registered != null) {
            registered.password = newPassword;
        }
        return StubServer.Reply.json("{\"code\":1,\"message\":\"password changed\"}");
    }

    static StubServer.Reply voiceCodeLink(StubServer.Call c) {
        if (!authorized(c)) {
            return unauthorized();
        }
        String fiatId = user(c);
        JsonObject r = new JsonObject();
        if (fiatId.isEmpty()) {
            r.addProperty("status", 1);
            r.addProperty("errorCode", 5000);
        } else {
            r.addProperty("status", 0);
            JsonObject data = new JsonObject();
            data.addProperty("path", "voicecode/" + fiatId + "/" + Math.abs((fiatId + now()).hashCode()));
            r.add("data", data);
        }
        return StubServer.Reply.json(r.toString());
    }

    // ---------------------------------------------------------------- vehicle association (SOAP)

    /** Owner (fiat id) of each associated VIN. */
    static final Map<String, String> vinOwners = new ConcurrentHashMap<>();

    static String soapValue(String xml, String element) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("<(?:[\\w-]+:)?" + element + "(?:\\s[^>]*)?>([^<]*)</").matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }

    static StubServer.Reply vinAssociation(StubServer.Call c) {
        String vin = soapValue(c.body, "VIN");
        String fiatId = soapValue(c.body, "FiatID");
        String ns = "http://www.vendor.example/wsdl/DispatcherServices/VINAssociation";
        StringBuilder r = new StringBuilder();
        r.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>");
        if (vin == null || fiatId == null || fiatId.isEmpty()) {
            r.append("<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>VIN and FiatID are required</faultstring></soapenv:Fault>");
        } else {
            r.append("<ns:VINAssociationResponse xmlns:ns=\"").append(ns).append("\">");
            if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
                r.append("<ns:ResultStatus><ns:Status>1</ns:Status><ns:ErrorCode>400</ns:ErrorCode>")
                        .append("<ns:ErrorDescription>VIN not valid</ns:ErrorDescription></ns:ResultStatus>");
            } else {
                String owner = vinOwners.putIfAbsent(vin, fiatId);
                if (owner == null) {
                    addVehicle(fiatId, vin, "NONE", false);
                }
                boolean secondary = owner != null && !owner.equals(fiatId);
                // an offer is associated once the owner's vehicle has a plan running
                JsonObject owned = vehicleOf(secondary ? owner : fiatId, vin);
                boolean offer = owned != null && !"NONE".equals(owned.get("hasActiveService").getAsString());
                // a bundle is offered where the vehicle holds one to activate
                boolean bundle = owned != null && "BUNDLE".equals(owned.get("serviceAvailable").getAsString());
                r.append("<ns:HasAssociatedOffer>").append(offer ? "Y" : "N").append("</ns:HasAssociatedOffer>")
                        .append("<ns:AlreadySecondary>").append(secondary ? "Y" : "N").append("</ns:AlreadySecondary>")
                        .append("<ns:IsAssociated>").append(secondary ? "0" : "1").append("</ns:IsAssociated>")
                        .append("<ns:HasOptBundle>").append(bundle ? "Y" : "N").append("</ns:HasOptBundle>")
                        .append("<ns:VINAssAttribute><ns:AttributeId>owner</ns:AttributeId><ns:AttributeValue>")
                        .append(secondary ? owner : fiatId).append("</ns:AttributeValue></ns:VINAssAttribute>")
                        .append("<ns:ResultStatus><ns:Status>0</ns:Status></ns:ResultStatus>");
            }
            r.append("</ns:VINAssociationResponse>");
        }
        r.append("</soapenv:Body></soapenv:Envelope>");
        boolean fault = r.indexOf("Fault>") > 0;
        return new StubServer.Reply(fault ? 500 : 200, "text/xml; charset=utf-8", r.toString());
    }

    // ---------------------------------------------------------------- user and vehicles

    /** Vehicles of each user: fiat id -> vin -> vehicle as getUserAndAssociatedVins lists it. */
    static final Map<String, Map<String, JsonObject>> garages = new ConcurrentHashMap<>();
    /** Uploaded photo of each vehicle (Base64 JPEG). */
    static final Map<String, String> photos = new ConcurrentHashMap<>();

    /** Services of an active plan, and those a gap-filler (remote services) box adds. */
    static final String[][] UC_LIVE = {{"100100", "eco:Drive"}, {"100200", "my:Car"}, {"100300", "Guida sicura"}};
    static final String[][] GAP_FILLER = {{"20000001", "Geofencing"}, {"20000002", "Speed fencing"},
            {"20000003", "Find my car"}, {"20000004", "Doors"}, {"20003000", "Reminder"},
            {"20005000", "my:Journey"}, {"20009000", "Jeniot"}};
    static final String[] TELEPASS_ACCEPT = {"20007000", "Telepass"};

    /**
     * Adds a vehicle to a user's garage, as the backend does after an association: service is the
     * active plan (NONE, TRIAL, BUNDLE or SUBSCRIPTION), gapFiller whether its box gives remote services.
     */
    public static JsonObject addVehicle(String fiatId, String vin, String service, boolean gapFiller) {
        JsonObject v = new JsonObject();
        v.addProperty("vin", vin);
        v.addProperty("hasActiveService", service);
        v.addProperty("serviceAvailable", "NONE".equals(service) ? "TRIAL" : "");
        v.addProperty("brandCode", "00");
        v.addProperty("brandDescription", "FIAT");
        v.addProperty("modelCode", "312");
        v.addProperty("modelDescription", "500");
        v.addProperty("version", "1.2 Lounge");
        v.addProperty("modelYear", "2019");
        v.addProperty("vehicleName", "");
        v.addProperty("series", "500");
        v.addProperty("vehiclePhoto", "");
        v.addProperty("userType", 0);
        v.addProperty("marketUC", "IT");
        v.addProperty("plate", "AB" + vin.substring(vin.length() - 3) + "CD");
        v.addProperty("gapFiller", gapFiller);
        v.addProperty("expiresInDays", 365);
        garages.computeIfAbsent(fiatId, k -> new LinkedHashMap<>()).put(vin, v);
        vinOwners.putIfAbsent(vin, fiatId);
        return v;
    }

    /** The user whose access token the request carries, or null. */
    static CoreRoutes.User tokenUser(StubServer.Call c) {
        String auth = c.header("Authorization");
        String email = auth == null || !auth.startsWith("Bearer ") ? null : CoreRoutes.ACCESS.get(auth.substring(7));
        return email == null ? null : CoreRoutes.USERS.get(email.toLowerCase());
    }

    static JsonObject subscription(String[] service, String status, String purchase) {
        JsonObject s = new JsonObject();
        s.addProperty("Subscription_Id", service[0]);
        s.addProperty("Subscription_Name", service[1]);
        s.addProperty("Start_Date", now());
        s.addProperty("End_Date", inDays(365));
        s.addProperty("Subscription_status", status);
        s.addProperty("PurchaseType", purchase);
        return s;
    }

    static StubServer.Reply userAndVins(StubServer.Call c) {
        JsonObject b = body(c);
        String fiatId = b.has("id") ? b.get("id").getAsString() : "";
        CoreRoutes.User u = tokenUser(c);
        JsonObject r = new JsonObject();
        JsonObject status = new JsonObject();
        if (u == null || !u.fiatId.equals(fiatId)) {
            status.addProperty("status", 1);
            status.addProperty("errorCode", "401");
            status.addProperty("errorDescription", u == null ? "Access Token Expired" : "FIAT_ID not recognized");
            r.add("resultStatus", status);
            return StubServer.Reply.status(401, r.toString());
        }
        status.addProperty("status", 0);
        r.add("resultStatus", status);
        r.addProperty("marketUC", "IT");
        JsonArray markets = new JsonArray();
        for (String[] m : new String[][]{{"IT", "Italia"}, {"GB", "United Kingdom"}, {"DE", "Deutschland"}}) {
            JsonObject market = new JsonObject();
            market.addProperty("marketCode", m[0]);
            market.addProperty("marketDescription", m[1]);
            markets.add(market);
        }
        r.add("availableMarkets", markets);
        JsonArray vins = new JsonArray();
        synchronized (garages) {
            for (JsonObject v : garages.getOrDefault(fiatId, Map.of()).values()) {
                JsonObject out = v.deepCopy();
                JsonArray subscriptions = new JsonArray();
                String service = v.get("hasActiveService").getAsString();
                String purchase = "BUNDLE".equals(service) ? "1" : "2";
                for (String[] s : UC_LIVE) {
                    subscriptions.add(subscription(s, "NONE".equals(service) ? "3" : "1", purchase));
                }
                if (!"NONE".equals(service) && v.get("gapFiller").getAsBoolean()) {
                    for (String[] s : GAP_FILLER) {
                        subscriptions.add(subscription(s, "1", purchase));
                    }
                }
                // Telepass offered with the plan stays in the list until the user answers it
                if (v.has("telepassOffer") && !TelepassRoutes.accepted.containsKey(v.get("vin").getAsString())) {
                    subscriptions.add(subscription(TELEPASS_ACCEPT, "1", purchase));
                }
                out.add("subscriptionList", subscriptions);
                out.remove("gapFiller");
                out.remove("plate");
                out.remove("expiresInDays");
                vins.add(out);
            }
        }
        r.add("associatedVins", vins);
        return StubServer.Reply.json(r.toString());
    }

    /** A user's vehicle as the server holds it (null if not in the user's garage). */
    public static JsonObject vehicle(String fiatId, String vin) {
        return vehicleOf(fiatId, vin);
    }

    static JsonObject vehicleOf(String fiatId, String vin) {
        return vin == null ? null : garages.getOrDefault(fiatId == null ? "" : fiatId, Map.of()).get(vin);
    }

    /** The subscriptions of a vehicle's active plan with their expiry (none without a plan). */
    static StubServer.Reply subscriptionList(StubServer.Call c) {
        CoreRoutes.User u = tokenUser(c);
        if (u == null) {
            return unauthorized();
        }
        JsonObject request = body(c).getAsJsonObject("RetrieveSubscriptionList");
        JsonObject v = request == null || !request.has("VIN") ? null : vehicleOf(u.fiatId, request.get("VIN").getAsString());
        JsonObject status = new JsonObject();
        JsonArray list = new JsonArray();
        if (v == null) {
            status.addProperty("STATUS_CODE", "1");
            status.addProperty("ERROR_CODE", "VIN_NOT_ASSOCIATED");
        } else {
            status.addProperty("STATUS_CODE", "0");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.0Z'");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            String expiry = f.format(new Date(System.currentTimeMillis() + v.get("expiresInDays").getAsLong() * 86400000L));
            for (String[] service : plan(v)) {
                JsonObject s = new JsonObject();
                s.addProperty("SubscriptionID", service[0]);
                s.addProperty("SubscriptionName", service[1]);
                s.addProperty("SubscriptionStatus", "Active");
                s.addProperty("SubscriptionStatusCode", "ACT");
                s.addProperty("ExpiryDate", expiry);
                list.add(s);
            }
        }
        return subscriptionReply("RetrieveSubscriptionListResponse", "SubscriptionList", list, status);
    }

    /** The services of a vehicle's active plan (none without a plan). */
    static List<String[]> plan(JsonObject v) {
        List<String[]> plan = new java.util.ArrayList<>();
        if (!"NONE".equals(v.get("hasActiveService").getAsString())) {
            plan.addAll(List.of(UC_LIVE));
            if (v.get("gapFiller").getAsBoolean()) {
                plan.addAll(List.of(GAP_FILLER));
            }
        }
        return plan;
    }

    static StubServer.Reply subscriptionReply(String name, String key, JsonArray list, JsonObject status) {
        JsonObject response = new JsonObject();
        response.add(key, list);
        response.add("RESULT_STATUS", status);
        JsonObject r = new JsonObject();
        r.add(name, response);
        return StubServer.Reply.json(r.toString());
    }

    /** The products of one subscription of the user's vehicles (the service it stands for). */
    static StubServer.Reply subscriptionDetails(StubServer.Call c) {
        CoreRoutes.User u = tokenUser(c);
        if (u == null) {
            return unauthorized();
        }
        JsonObject request = body(c).getAsJsonObject("RetrieveSubscriptionDetail");
        String id = request == null || !request.has("SubscriptionID") ? "" : request.get("SubscriptionID").getAsString();
        JsonArray products = new JsonArray();
        synchronized (garages) {
            for (JsonObject v : garages.getOrDefault(u.fiatId, Map.of()).values()) {
                for (String[] service : plan(v)) {
                    if (service[0].equals(id) && products.size() == 0) {
                        JsonObject p = new JsonObject();
                        p.addProperty("ProductName", service[1]);
                        products.add(p);
                    }
                }
            }
        }
        JsonObject status = new JsonObject();
        status.addProperty("STATUS_CODE", products.size() > 0 ? "0" : "1");
        if (products.size() == 0) {
            status.addProperty("ERROR_CODE", "SUBSCRIPTION_NOT_FOUND");
            status.addProperty("ERROR_DESCRIPTION", "No subscription " + id + " for this user");
        }
        return subscriptionReply("RetrieveSubscriptionDetailResponse", "PRODUCT", products, status);
    }

    /** The remote services of a gap-filler box with their expiry, the plate and the contract. */
    static StubServer.Reply gapFillerServices(StubServer.Call c) {
        if (tokenUser(c) == null) {
            return unauthorized();
        }
        JsonObject b = body(c);
        JsonObject v = vehicleOf(b.has("fiatid") ? b.get("fiatid").getAsString() : null,
                b.has("vin") ? b.get("vin").getAsString() : null);
        JsonObject r = new JsonObject();
        if (v == null || !v.get("gapFiller").getAsBoolean() || "NONE".equals(v.get("hasActiveService").getAsString())) {
            r.addProperty("status", 1);
            r.addProperty("errorCode", v == null ? 5000 : 5001);
            return StubServer.Reply.json(r.toString());
        }
        r.addProperty("status", 0);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray services = new JsonArray();
        for (String[] s : GAP_FILLER) {
            JsonObject service = new JsonObject();
            service.addProperty("id", Long.parseLong(s[0]));
            service.addProperty("expiration", f.format(new Date(System.currentTimeMillis() + 365 * 86400000L)));
            services.add(service);
        }
        r.add("services", services);
        r.addProperty("plate", v.get("plate").getAsString());
        r.addProperty("contractType", "customer");
        return StubServer.Reply.json(r.toString());
    }

    /** Stores a vehicle's nickname and, when sent, its photo (the photo's date then changes). */
    static StubServer.Reply upsertVehicle(StubServer.Call c) {
        CoreRoutes.User u = tokenUser(c);
        if (u == null) {
            return unauthorized();
        }
        JsonObject b = body(c);
        JsonObject v = vehicleOf(u.fiatId, b.has("vin") ? b.get("vin").getAsString() : null);
        JsonObject r = new JsonObject();
        JsonObject status = new JsonObject();
        if (v == null || !b.has("businessId")) {
            status.addProperty("statusCode", 1);
            status.addProperty("errorCode", v == null ? "VIN_NOT_ASSOCIATED" : "BUSINESS_ID_MISSING");
        } else {
            synchronized (garages) {
                v.addProperty("vehicleName", b.has("vehicleName") ? b.get("vehicleName").getAsString() : "");
                if (b.has("vehiclePhoto")) {
                    String photo = b.get("vehiclePhoto").getAsString();
                    if (photo.isEmpty()) {
                        photos.remove(v.get("vin").getAsString());
                        v.addProperty("vehiclePhoto", "");
                    } else {
                        photos.put(v.get("vin").getAsString(), photo);
                        v.addProperty("vehiclePhoto", now());
                    }
                }
            }
            status.addProperty("statusCode", 0);
        }
        r.add("status", status);
        return StubServer.Reply.json(r.toString());
    }

    /** The uploaded photo of a vehicle; none for the default picture or a vehicle without one. */
    static StubServer.Reply vehiclePhoto(StubServer.Call c) {
        if (tokenUser(c) == null) {
            return unauthorized();
        }
        JsonObject b = body(c);
        JsonObject v = vehicleOf(b.has("fiatid") ? b.get("fiatid").getAsString() : null,
                b.has("vin") ? b.get("vin").getAsString() : null);
        boolean wantsDefault = b.has("photoDefault") && b.get("photoDefault").getAsBoolean();
        String photo = v == null ? null : wantsDefault ? modelPicture(v.get("modelCode").getAsString())
                : photos.get(v.get("vin").getAsString());
        JsonObject r = new JsonObject();
        r.addProperty("image", photo == null ? "" : photo);
        return StubServer.Reply.json(r.toString());
    }

    /** The model's own picture, asked for while the owner has none: one plain shape, a colour for each model (base64 PNG). */
    static String modelPicture(String modelCode) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(480, 270, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D paint = image.createGraphics();
        paint.setColor(java.awt.Color.getHSBColor((modelCode.hashCode() & 0xff) / 256f, 0.6f, 0.8f));
        paint.fillRoundRect(0, 60, 480, 150, 90, 90);
        paint.dispose();
        return java.util.Base64.getEncoder().encodeToString(StubServer.png(image));
    }

    /**
     * Starts the plan of an associated vehicle: TRIAL_ACTIVATION where a trial is available,
     * BUNDLE_ACTIVATION for a bundle; the terms must be accepted (flagTC Y).
     */
    static StubServer.Reply serviceActivation(StubServer.Call c) {
        String vin = soapValue(c.body, "VIN");
        String fiatId = soapValue(c.body, "FiatID");
        String activity = soapValue(c.body, "ActivityName");
        String terms = soapValue(c.body, "flagTC");
        JsonObject v = vehicleOf(fiatId, vin);
        String error = null;
        synchronized (garages) {
            if (v == null) {
                error = "VIN_NOT_ASSOCIATED";
            } else if (!"Y".equals(terms)) {
                error = "TC_NOT_ACCEPTED";
            } else if (!"NONE".equals(v.get("hasActiveService").getAsString())) {
                error = "SERVICE_ALREADY_ACTIVE";
            } else if ("TRIAL_ACTIVATION".equals(activity) || "BUNDLE_ACTIVATION".equals(activity)) {
                v.addProperty("hasActiveService", activity.startsWith("TRIAL") ? "TRIAL" : "BUNDLE");
                v.addProperty("serviceAvailable", "");
            } else {
                error = "UNKNOWN_ACTIVITY";
            }
        }
        String ns = "http://www.accenture.com/wsdl/DispatcherServices/ServiceActivation";
        return StubServer.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<ns:ServiceActivationResponse xmlns:ns=\"" + ns + "\"><ns:ResultStatus>"
                + "<ns:Status>" + (error == null ? "0" : "1") + "</ns:Status>"
                + (error == null ? "" : "<ns:ErrorCode>" + error + "</ns:ErrorCode><ns:ErrorDescription>" + error + "</ns:ErrorDescription>")
                + "</ns:ResultStatus></ns:ServiceActivationResponse></soapenv:Body></soapenv:Envelope>");
    }

    /** The applications an account already uses: the app counts once one of its vehicles has a plan. */
    static StubServer.Reply applications(StubServer.Call c) {
        CoreRoutes.User u = tokenUser(c);
        if (u == null) {
            return unauthorized();
        }
        JsonArray apps = new JsonArray();
        synchronized (garages) {
            for (JsonObject v : garages.getOrDefault(u.fiatId, Map.of()).values()) {
                if (!"NONE".equals(v.get("hasActiveService").getAsString()) && apps.size() == 0) {
                    JsonObject app = new JsonObject();
                    app.addProperty("ApplicationName", "SUPERAPP");
                    apps.add(app);
                }
            }
        }
        JsonObject status = new JsonObject();
        status.addProperty("Status", 0);
        JsonObject response = new JsonObject();
        response.add("ResultStatus", status);
        response.add("Application", apps);
        JsonObject r = new JsonObject();
        r.add("GetApplicationsResponse", response);
        return StubServer.Reply.json(r.toString());
    }

    /** Forgets all state (tests start from empty). */
    public static void reset() {
        for (Map<?, ?> m : List.of(inboxes, notificationSettings, invitations, fbTemplates, jeniotConsent,
                linkedAccounts, passwords, vinOwners, garages, photos)) {
            m.clear();
        }
    }
}
