/*
 * Stand-in backend routes of the uc-core part: sign-in (federation form post answering a SAML
 * assertion, token grant for saml2-bearer and refresh_token), set-access-token, auto-login, user
 * creation and password reset, the registration's privacy questions, disclaimer metadata, terms
 * acceptance and the markets' terms and privacy PDFs. Users, tokens, sessions and accepted terms are
 * kept in memory; every answer is computed from the request and that state.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoreRoutes {

    /** Token lifetime handed out, in seconds. */
    public static final int EXPIRES_IN = 3600;

    /** One registered user. */
    public static class User {
        public final String email, firstName, lastName, fiatId;
        public volatile String password;
        public volatile String status = "201";
        public volatile int passwordResets;

        User(String email, String password, String firstName, String lastName) {
            this.email = email;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.fiatId = "F" + Integer.toHexString(email.toLowerCase().hashCode() & 0x7fffffff).toUpperCase();
        }
    }

    /** Users by e-mail (lower case). */
    public static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** Access, refresh and partner (encrypted) tokens, each naming its user's e-mail. */
    static final Map<String, String> ACCESS = new ConcurrentHashMap<>();
    static final Map<String, String> REFRESH = new ConcurrentHashMap<>();
    static final Map<String, String> ENCRYPTED = new ConcurrentHashMap<>();
    /** Access token that the head-unit side was told about, by user id (set-access-token). */
    public static final Map<String, String> HEAD_UNIT_SESSIONS = new ConcurrentHashMap<>();

    private static String consumerKey, consumerSecret, partnerId, iamUser, iamPassword;

    public static void register(StubServer s) {
        readSettings();
        s.route("/federation_chrysler/federationServicePrefix", CoreRoutes::federationLogin);
        s.route("/mobility_managed/token", CoreRoutes::token);
        s.route("/nuance/setAccessToken", CoreRoutes::setAccessToken);
        s.route("/mobility_managed/autoLogin", CoreRoutes::autoLogin);
        s.route("/lnr/createUser", CoreRoutes::createUser);
        s.route("/lnr/resetPassword", CoreRoutes::resetPassword);
        s.route("/mobility_managed/privacy_flags", CoreRoutes::privacyFlags);
        s.route("/mobility_managed/metadata", CoreRoutes::metadata);
        s.route("/mobility_managed/termsAndConditionsAcceptance", CoreRoutes::termsAcceptance);
        s.route("/mobility_managed/termsAndConditions/*", CoreRoutes::document);
        s.route("/mobility_managed/repository/*", CoreRoutes::document);
    }

    /**
     * Terms, privacy and legal documents (PDF) of a configured market: the path names the market
     * (its country or one of its languages) in one of its folders, e.g. pf/it/privacy.pdf or
     * repository/tc/it/registration/registration.pdf; other markets have none (404).
     */
    static StubServer.Reply document(StubServer.Call c) {
        String path = c.path.substring(c.path.indexOf('/', 1) + 1);
        boolean known = false;
        synchronized (PRIVACY_FLAGS) {
            for (Map.Entry<String, String> e : PRIVACY_FLAGS.entrySet()) {
                known |= path.contains("/" + e.getKey() + "/");
                Matcher languages = Pattern.compile("\"language\":\\[\"([^\"]*)\"").matcher(e.getValue());
                known |= languages.find() && path.contains("/" + languages.group(1) + "/");
            }
        }
        if (!path.endsWith(".pdf") || !known) {
            return StubServer.Reply.status(404, "{\"error\":\"no document " + path + "\"}");
        }
        return StubServer.Reply.binary("application/pdf", pdf(path));
    }

    /** A one-page PDF that shows the given line. */
    static byte[] pdf(String line) {
        String text = "BT /F1 12 Tf 40 760 Td (" + line.replace("\\", "").replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Terms accepted by each user: fiat id -> disclaimer code of the accepted terms. */
    public static final Map<String, String> ACCEPTED_TERMS = new ConcurrentHashMap<>();

    /**
     * Each market's current disclaimer code, under its country code and under country-language
     * for each of its languages (e.g. "IT" and "IT-IT").
     */
    static StubServer.Reply metadata(StubServer.Call c) {
        StringBuilder out = new StringBuilder();
        synchronized (PRIVACY_FLAGS) {
            for (Map.Entry<String, String> e : PRIVACY_FLAGS.entrySet()) {
                String code = DISCLAIMER_CODES.get(e.getKey());
                if (code == null) {
                    continue;
                }
                String entry = "{\"disclaimer_code\":\"" + code + "\"}";
                String country = e.getKey().toUpperCase();
                out.append(out.length() == 0 ? "" : ",").append('"').append(country).append("\":").append(entry);
                Matcher languages = Pattern.compile("\"language\":\\[([^\\]]*)\\]").matcher(e.getValue());
                if (languages.find()) {
                    for (String language : languages.group(1).replace("\"", "").split(",")) {
                        if (!language.trim().isEmpty()) {
                            out.append(",\"").append(country).append('-').append(language.trim().toUpperCase()).append("\":").append(entry);
                        }
                    }
                }
            }
        }
        return StubServer.Reply.json("{" + out + "}");
    }

    /** Records a user's acceptance of the terms with the given disclaimer code. */
    static StubServer.Reply termsAcceptance(StubServer.Call c) {
        String fiatId = jsonField(c.body, "fiatId");
        String code = jsonField(c.body, "disclaimerCode");
        User user = null;
        for (User u : USERS.values()) {
            if (u.fiatId.equals(fiatId)) {
                user = u;
            }
        }
        if (user == null || code == null || code.isEmpty()) {
            return StubServer.Reply.status(400, "{\"status\":\"KO\",\"error\":\"unknown user or disclaimer\"}");
        }
        ACCEPTED_TERMS.put(fiatId, code);
        return StubServer.Reply.json("{\"status\":\"OK\",\"fiatId\":\"" + fiatId + "\",\"disclaimerCode\":\"" + code + "\"}");
    }

    /** Privacy questions per market (lower-case market code -> the market's JSON object). */
    public static final Map<String, String> PRIVACY_FLAGS = new java.util.LinkedHashMap<>();

    /** The terms now in force in each market (lower-case market code -> disclaimer code), as the metadata call names them. */
    public static final Map<String, String> DISCLAIMER_CODES = new ConcurrentHashMap<>();

    static {
        for (String m : new String[]{"it", "gb", "de"}) {
            DISCLAIMER_CODES.put(m, "TC_APP_1");
        }
        PRIVACY_FLAGS.put("it", market("it", "Accetto i termini e le condizioni del servizio."));
        PRIVACY_FLAGS.put("gb", market("en", "I accept the terms and conditions of the service."));
        PRIVACY_FLAGS.put("de", market("de", "Ich akzeptiere die Nutzungsbedingungen des Dienstes."));
    }

    private static String market(String language, String termsText) {
        return "{\"language\":[\"" + language + "\"],\"source\":\"SUPERAPP\",\"idEntity\":\"1\",\"disclaimerCode\":\"TC_APP_1\","
                + "\"flags\":[{\"texts\":{\"default\":\"" + termsText + "\"},\"channels\":[],\"isMandatory\":true,\"isHidden\":false,\"redirectURL\":\"\"},"
                + "{\"texts\":{\"default\":\"News and offers by e-mail\"},\"redirectTexts\":{\"default\":{\"title\":\"News and offers\","
                + "\"message\":\"We write to the account's e-mail address about news and offers of the service.\"}},"
                + "\"channels\":[\"E\"],\"isMandatory\":false,\"isHidden\":false,\"redirectURL\":\"\"}]}";
    }

    /** The markets and their privacy questions; 404 while none is configured (the app then reads its own copy). */
    static StubServer.Reply privacyFlags(StubServer.Call c) {
        synchronized (PRIVACY_FLAGS) {
            if (PRIVACY_FLAGS.isEmpty()) {
                return StubServer.Reply.status(404, "{\"resultStatus\":{\"status\":404}}");
            }
            StringBuilder flags = new StringBuilder();
            for (Map.Entry<String, String> e : PRIVACY_FLAGS.entrySet()) {
                flags.append(flags.length() == 0 ? "" : ",").append('"').append(e.getKey()).append("\":").append(e.getValue());
            }
            String markets = String.join("|", PRIVACY_FLAGS.keySet()).toUpperCase();
            return StubServer.Reply.json("{\"resultStatus\":{\"status\":0},\"availableMarkets\":\"" + markets
                    + "\",\"privacyFlags\":{" + flags + "}}");
        }
    }

    /** Adds a user as the registration would (used by createUser). */
    public static User addUser(String email, String password, String firstName, String lastName) {
        User u = new User(email, password, firstName, lastName);
        USERS.put(email.toLowerCase(), u);
        return u;
    }

    /** Signs a user in directly (as the token grant would) and returns the grant's JSON answer. */
    public static String signIn(String email) {
        return issueTokens(USERS.get(email.toLowerCase()));
    }

    /** The consumer key, secret and partner id come from the app's settings for this machine. */
    private static void readSettings() {
        try {
            String json = new String(Files.readAllBytes(Paths.get("src/main/assets/local_settings.json")), StandardCharsets.UTF_8);
            consumerKey = field(json, "consumerKey");
            consumerSecret = field(json, "consumerSecret");
            partnerId = field(json, "partnerId");
            iamUser = field(json, "iamUN");
            iamPassword = field(json, "iamPW");
        } catch (Exception e) {
            consumerKey = consumerSecret = partnerId = iamUser = iamPassword = null;
        }
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    // ---- federation login: form post, SAML assertion in a hidden input --------------------------

    static StubServer.Reply federationLogin(StubServer.Call c) {
        String username = c.param("pf.username");
        String password = c.param("pf.pass");
        User u = username == null ? null : USERS.get(username.toLowerCase());
        if (!"POST".equals(c.method) || u == null || !u.password.equals(password)) {
            // the identity provider's page with its message code (wrong e-mail or password)
            return html("<html><head><title>Sign in</title></head><body><div>#Ping-Msg#E001</div></body></html>");
        }
        String assertion = "<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\""
                + " xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\" ID=\"_" + UUID.randomUUID() + "\">"
                + "<saml:Assertion><saml:Subject><saml:NameID>" + xml(u.email) + "</saml:NameID></saml:Subject>"
                + "<saml:AttributeStatement>"
                + attribute("firstname", u.firstName) + attribute("surname", u.lastName)
                + attribute("email", u.email) + attribute("UserStatus", u.status)
                + "</saml:AttributeStatement></saml:Assertion></samlp:Response>";
        String saml = Base64.getEncoder().encodeToString(assertion.getBytes(StandardCharsets.UTF_8));
        return html("<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"/assertion/\">"
                + "<input type=\"hidden\" name=\"SAMLResponse\" value=\"" + saml + "\"/>"
                + "<input type=\"hidden\" name=\"RelayState\" value=\"login\"/></form></body></html>");
    }

    private static String attribute(String name, String value) {
        return "<saml:Attribute Name=\"" + name + "\"><saml:AttributeValue>" + xml(value)
                + "</saml:AttributeValue></saml:Attribute>";
    }

    // ---- token grant ----------------------------------------------------------------------------

    static StubServer.Reply token(StubServer.Call c) {
        if (!clientAuthorized(c.header("Authorization"))) {
            return StubServer.Reply.status(401, "{\"error\":\"invalid_client\",\"error_description\":\"Client authentication failed\"}");
        }
        String grant = c.param("grant_type");
        String email = null;
        if ("urn:ietf:params:oauth:grant-type:saml2-bearer".equals(grant)) {
            email = nameId(c.param("assertion"));
            if (email == null || !USERS.containsKey(email.toLowerCase())) {
                return StubServer.Reply.status(400, "{\"error\":\"invalid_grant\",\"error_description\":\"Assertion is not valid\"}");
            }
        } else if ("refresh_token".equals(grant)) {
            String refresh = c.param("refresh_token");
            email = refresh == null ? null : REFRESH.remove(refresh);
            if (email == null) {
                return StubServer.Reply.status(400, "{\"error\":\"invalid_grant\",\"error_description\":\"Provided refresh token is invalid or expired\"}");
            }
        } else {
            return StubServer.Reply.status(400, "{\"error\":\"unsupported_grant_type\",\"error_description\":\"" + grant + "\"}");
        }
        return StubServer.Reply.json(issueTokens(USERS.get(email.toLowerCase())));
    }

    private static String issueTokens(User u) {
        String access = "AT-" + UUID.randomUUID();
        String refresh = "RT-" + UUID.randomUUID();
        String encrypted = "ET-" + UUID.randomUUID();
        ACCESS.put(access, u.email);
        REFRESH.put(refresh, u.email);
        ENCRYPTED.put(encrypted, u.email);
        return "{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"expires_in\":\"" + EXPIRES_IN
                + "\",\"refresh_token\":\"" + refresh + "\",\"encrypted_token\":\"" + encrypted
                + "\",\"fiat_id\":\"" + u.fiatId + "\"}";
    }

    private static boolean clientAuthorized(String header) {
        if (header == null || !header.startsWith("Basic ") || consumerKey == null) {
            return false;
        }
        String creds = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        return creds.equals(consumerKey + ":" + consumerSecret);
    }

    /** The NameID of a Base64 SAML response (as posted by the app). */
    static String nameId(String assertion) {
        if (assertion == null) {
            return null;
        }
        String xml;
        try {
            xml = new String(Base64.getMimeDecoder().decode(assertion), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            xml = assertion;
        }
        Matcher m = Pattern.compile("<saml:NameID[^>]*>([^<]*)</saml:NameID>").matcher(xml);
        return m.find() ? unxml(m.group(1)) : null;
    }

    // ---- set-access-token (head-unit side) ------------------------------------------------------

    static StubServer.Reply setAccessToken(StubServer.Call c) {
        String userId = tag(c.body, "userId");
        String access = tag(c.body, "accessToken");
        String partnerAuth = c.header("X-partnerAuthToken");
        if (partnerId == null || !partnerId.equals(c.header("X-partnerId"))) {
            return new StubServer.Reply(403, "text/xml", "<response><status>KO</status><error>unknown partner</error></response>");
        }
        String owner = access == null ? null : ACCESS.get(access);
        if (owner == null || partnerAuth == null || !owner.equals(ENCRYPTED.get(partnerAuth))) {
            return new StubServer.Reply(401, "text/xml", "<response><status>KO</status><error>invalid token</error></response>");
        }
        HEAD_UNIT_SESSIONS.put(userId == null ? owner : userId, access);
        return StubServer.Reply.xml("<response><status>0</status><userId>" + xml(userId) + "</userId></response>");
    }

    // ---- auto-login (after registration or password change) ------------------------------------

    static StubServer.Reply autoLogin(StubServer.Call c) {
        String key = decode(jsonField(c.body, "consumerKey"));
        String secret = decode(jsonField(c.body, "consumerSecret"));
        String fiatId = jsonField(c.body, "fiatid");
        User user = null;
        for (User u : USERS.values()) {
            if (u.fiatId.equals(fiatId)) {
                user = u;
            }
        }
        if (consumerKey == null || !consumerKey.equals(key) || !consumerSecret.equals(secret)) {
            return StubServer.Reply.json("{\"status\":\"1\",\"bean\":{\"errorCode\":\"401\",\"errorDescription\":\"client not authorized\"}}");
        }
        if (user == null) {
            return StubServer.Reply.json("{\"status\":\"1\",\"bean\":{\"errorCode\":\"404\",\"errorDescription\":\"unknown user\"}}");
        }
        String access = "AT-" + UUID.randomUUID();
        String encrypted = "ET-" + UUID.randomUUID();
        ACCESS.put(access, user.email);
        ENCRYPTED.put(encrypted, user.email);
        return StubServer.Reply.json("{\"status\":\"0\",\"bean\":{\"access_token\":\"" + access + "\",\"encrypted_token\":\""
                + encrypted + "\",\"expires_in\":" + EXPIRES_IN + "}}");
    }

    // ---- user creation and password reset -------------------------------------------------------

    static StubServer.Reply createUser(StubServer.Call c) {
        if (!iamAuthorized(c.header("Authorization"))) {
            return StubServer.Reply.status(401, "{\"code\":-401,\"message\":\"application not authorized\"}");
        }
        String email = c.param("email");
        if (email == null || email.isEmpty()) {
            email = c.param("username");
        }
        if (email == null || email.isEmpty()) {
            return StubServer.Reply.status(400, "{\"code\":-1003,\"message\":\"missing e-mail\"}");
        }
        if (USERS.containsKey(email.toLowerCase())) {
            return StubServer.Reply.status(409, "{\"code\":-1005,\"message\":\"user already exists\"}");
        }
        String password = "local".equals(c.param("authType")) ? c.param("password") : null;
        User u = addUser(email, password == null ? "" : password, nz(c.param("firstname")), nz(c.param("lastname")));
        return StubServer.Reply.json("{\"code\":1,\"object\":{\"fcaId\":\"" + u.fiatId + "\",\"username\":\"" + u.email + "\"}}");
    }

    static StubServer.Reply resetPassword(StubServer.Call c) {
        if (!iamAuthorized(c.header("Authorization"))) {
            return StubServer.Reply.status(401, "{\"code\":-401,\"message\":\"application not authorized\"}");
        }
        String username = c.param("username");
        User u = username == null ? null : USERS.get(username.toLowerCase());
        if (u == null) {
            return StubServer.Reply.status(404, "{\"code\":-1010,\"message\":\"unknown user\"}");
        }
        u.passwordResets++;
        return StubServer.Reply.json("{\"code\":1,\"object\":{\"username\":\"" + u.email + "\",\"resets\":" + u.passwordResets + "}}");
    }

    /** The IAM calls carry Basic iamUN:iamPW (the app's settings for this machine). */
    private static boolean iamAuthorized(String header) {
        if (header == null || !header.startsWith("Basic ") || iamUser == null) {
            return false;
        }
        return (iamUser + ":" + iamPassword).equals(decode(header.substring(6).trim()));
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static StubServer.Reply html(String body) {
        return new StubServer.Reply(200, "text/html; charset=utf-8", body);
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml == null ? "" : xml);
        return m.find() ? unxml(m.group(1)) : null;
    }

    private static String jsonField(String json, String name) {
        return json == null ? null : field(json, name);
    }

    private static String decode(String b64) {
        try {
            return b64 == null ? null : new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unxml(String s) {
        return s.replace("&quot;", "\"").replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&");
    }
}
