/*
 * STAND-IN SERVER, not a real service. One small local HTTPS server (plain JDK
 * com.sun.net.httpserver) that answers, on loopback, for every outside host the app calls, so
 * the app runs here without any outside address. The app's URLs stay as they are: the JVM's
 * jdk.net.hosts.file (stubs/hosts) maps the host names to 127.0.0.1 and the JVM trusts this
 * server's self-signed certificate through javax.net.ssl.trustStore (stubs/standin/truststore.p12).
 *
 * Ports are the ones in the app's URLs: 8444 (backend.example, accounts.example,
 * auth-server.example, signing.example, upload.example) and 443 (maps.googleapis.com,
 * www.bgld-schiedsrichter.at); 443 needs root (CI runs as root). Requests are told apart by
 * their Host header.
 *
 * Each answer is worked out from the request:
 *  - directions: from a small table of places (distance, duration, end_address, end_location);
 *  - entry signatures: SHA-256 chained on the previous signature (which the app puts into the
 *    entry it sends), sealed with an HMAC over the chain value and the signatureDate;
 *  - upload check: every signature found in the first sheet of the uploaded .xlsx must carry a
 *    valid seal for the signature date in the cell after it: answer "1", else "0";
 *  - export request: checked and accepted; account deletion: "deleted";
 *  - referee phone page: HTML with names and mobile numbers;
 *  - licence answers (backend personal data, googleSignIn) always refuse: a licence that ended
 *    long ago ("profi" 01.01.2000) and elite false; no premium, no elite, ever.
 * The signing key below is no secret: this is a stand-in for tests and the local start command.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** Port of the https://*.example:8444 URLs. */
    public static final int PORT_SERVICES = 8444;
    /** Port of the https://maps.googleapis.com and https://www.bgld-schiedsrichter.at URLs. */
    public static final int PORT_HTTPS = 443;

    static final String KEYSTORE_PASSWORD = "stand-in";
    private static final byte[] SIGNING_KEY = "stand-in signing key, not a secret".getBytes(StandardCharsets.UTF_8);
    private static final String REFUSED_PROFI = "01.01.2000";
    private static final Pattern SIGNATURE = Pattern.compile("^([0-9a-f]{64})\\.([0-9a-f]{32})$");

    private static final String STARTED_PROPERTY = "standin.server.started";
    private static StandInServer running;

    private final List<HttpsServer> servers = new ArrayList<>();
    private final List<Integer> ports = new ArrayList<>();
    private ExecutorService executor;

    private StandInServer() {
    }

    /**
     * Starts the server once for this class loader (again after stop()). A port that is already
     * taken is skipped with a message; that is the case when another class loader of the same JVM
     * (e.g. another Robolectric sandbox) started it already.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running != null) {
            return running;
        }
        StandInServer server = new StandInServer();
        if (Boolean.getBoolean(STARTED_PROPERTY)) {
            // Served already by this JVM, from another class loader (e.g. another Robolectric
            // sandbox); system properties are shared by all of them.
            return server;
        }
        server.open();
        if (!server.ports.isEmpty()) {
            System.setProperty(STARTED_PROPERTY, "true");
        }
        running = server;
        return server;
    }

    /** Stops the server started by start(), if any. */
    public static synchronized void stop() {
        if (running != null) {
            for (HttpsServer s : running.servers) {
                s.stop(0);
            }
            running.executor.shutdownNow();
            running = null;
            System.clearProperty(STARTED_PROPERTY);
        }
    }

    private void open() throws IOException {
        SSLContext ssl = sslContext();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        for (int port : new int[]{PORT_SERVICES, PORT_HTTPS}) {
            try {
                HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.createContext("/", this::handle);
                server.setExecutor(executor);
                server.start();
                servers.add(server);
                ports.add(port);
            } catch (BindException e) {
                System.err.println("stand-in server: port " + port + " not opened (" + e.getMessage()
                        + "): taken by another program, or a port below 1024 without root");
            }
        }
    }

    static File keystoreFile() {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore != null) {
            File next = new File(new File(trustStore).getParentFile(), "server.p12");
            if (next.isFile()) {
                return next;
            }
        }
        return new File(System.getProperty("user.dir"), "stubs/standin/server.p12");
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(keystoreFile())) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            return ssl;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("stand-in server: cannot load its key store " + keystoreFile(), e);
        }
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            switch (host) {
                case "backend.example":
                    if (path.equals("/") || path.isEmpty()) {
                        post(exchange, method);
                        personalData(exchange, json(body));
                    } else if (path.equals("/googleSignIn")) {
                        post(exchange, method);
                        googleSignIn(exchange, json(body));
                    } else if (path.equals("/requestExport2200101")) {
                        post(exchange, method);
                        requestExport(exchange, json(body));
                    } else {
                        throw new HttpError(404, "not found");
                    }
                    break;
                case "auth-server.example":
                    if (!path.equals("/googleSignIn")) {
                        throw new HttpError(404, "not found");
                    }
                    post(exchange, method);
                    googleSignIn(exchange, json(body));
                    break;
                case "accounts.example":
                    post(exchange, method);
                    deleteAccount(exchange, json(body));
                    break;
                case "signing.example":
                    if (!path.equals("/signEntry")) {
                        throw new HttpError(404, "not found");
                    }
                    post(exchange, method);
                    signEntry(exchange, json(body));
                    break;
                case "upload.example":
                    if (!path.equals("/upload")) {
                        throw new HttpError(404, "not found");
                    }
                    post(exchange, method);
                    upload(exchange, body);
                    break;
                case "maps.googleapis.com":
                    if (!path.equals("/maps/api/directions/json")) {
                        throw new HttpError(404, "not found");
                    }
                    directions(exchange, query(exchange.getRequestURI().getRawQuery()));
                    break;
                case "www.bgld-schiedsrichter.at":
                    if (!"1094".equals(query(exchange.getRequestURI().getRawQuery()).get("page_id"))) {
                        throw new HttpError(404, "not found");
                    }
                    send(exchange, 200, "text/html; charset=UTF-8", refereePage());
                    break;
                default:
                    throw new HttpError(404, "unknown host " + host);
            }
        } catch (HttpError e) {
            send(exchange, e.status, "application/json", new JSONObject(mapOf("error", e.getMessage())).toString());
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", new JSONObject(mapOf("error", String.valueOf(e))).toString());
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- licences and accounts

    /** Personal data: no such account without an e-mail; else a licence that ended long ago. */
    private static void personalData(HttpExchange exchange, JSONObject request) throws IOException {
        String email = request.optString("email", "");
        if (email.isEmpty() || email.equals("support@app.example")) {
            send(exchange, 200, "application/json", "null");
            return;
        }
        send(exchange, 200, "application/json", refusedLicence(email, request.optString("name", "")).toString());
    }

    /** Sign-in with an id token: the account is the token's e-mail, its licence is refused. */
    private static void googleSignIn(HttpExchange exchange, JSONObject request) throws IOException {
        JSONObject token = idToken(request.optString("idToken", ""));
        send(exchange, 200, "application/json", refusedLicence(token.optString("email"), request.optString("name", "")).toString());
    }

    private static JSONObject refusedLicence(String email, String name) {
        try {
            return new JSONObject().put("email", email).put("name", name).put("profi", REFUSED_PROFI).put("elite", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteAccount(HttpExchange exchange, JSONObject request) throws IOException {
        if (!request.optBoolean("del", false) || request.optString("email", "").isEmpty()) {
            throw new HttpError(400, "email and del:true required");
        }
        send(exchange, 200, "text/plain; charset=UTF-8", "deleted");
    }

    private static void requestExport(HttpExchange exchange, JSONObject request) throws IOException {
        JSONObject token = idToken(request.optString("idToken", ""));
        int mode = request.optInt("mode", -1);
        JSONArray entries = request.optJSONArray("entries");
        JSONArray recurrent = request.optJSONArray("recurrentEntries");
        JSONArray taxFields = request.optJSONArray("taxFields");
        JSONArray carNames = request.optJSONArray("carNames");
        if ((mode != 0 && mode != 1) || entries == null || recurrent == null || taxFields == null
                || carNames == null || carNames.length() != 6) {
            throw new HttpError(400, "mode (0 or 1), entries, recurrentEntries, taxFields and six carNames required");
        }
        for (int i = 0; i < entries.length(); i++) {
            json(entries.optString(i).getBytes(StandardCharsets.UTF_8));
        }
        try {
            send(exchange, 200, "application/json", new JSONObject()
                    .put("status", "accepted")
                    .put("mode", mode)
                    .put("email", token.optString("email"))
                    .put("entries", entries.length())
                    .put("recurrentEntries", recurrent.length())
                    .put("taxFields", taxFields.length())
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the payload of the sign-in stand-in's id token (an unsigned JWT). */
    static JSONObject idToken(String idToken) {
        String[] parts = idToken.split("\\.", -1);
        if (parts.length < 2) {
            throw new HttpError(401, "invalid id token");
        }
        try {
            JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            if (payload.optString("email", "").isEmpty()) {
                throw new HttpError(401, "id token without e-mail");
            }
            return payload;
        } catch (IllegalArgumentException | JSONException e) {
            throw new HttpError(401, "invalid id token");
        }
    }

    // ---------------------------------------------------------------- signatures

    /**
     * The entry as sent carries the previous entry's signature (or ""), so the chain value is a
     * SHA-256 over that signature and the entry; the seal is an HMAC over the chain value and the
     * signature date (whole seconds).
     */
    private static void signEntry(HttpExchange exchange, JSONObject request) throws IOException {
        idToken(request.optString("idToken", ""));
        String entry = request.optString("entry", "");
        JSONObject parsed = json(entry.getBytes(StandardCharsets.UTF_8));
        String previous = parsed.optString("signature", "");
        long signatureDate = System.currentTimeMillis() / 1000 * 1000;
        String chain = hex(sha256((previous + "\n" + entry).getBytes(StandardCharsets.UTF_8)));
        String signature = chain + "." + seal(chain, signatureDate);
        try {
            send(exchange, 200, "application/json",
                    new JSONObject().put("signature", signature).put("signatureDate", signatureDate).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String seal(String chain, long signatureDateMillis) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY, "HmacSHA256"));
            byte[] out = mac.doFinal((chain + ":" + Math.round(signatureDateMillis / 1000.0)).getBytes(StandardCharsets.UTF_8));
            return hex(out).substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the signature was made by this server for that signature date. */
    public static boolean isValidSignature(String signature, long signatureDateMillis) {
        Matcher m = SIGNATURE.matcher(signature == null ? "" : signature.trim());
        return m.matches() && m.group(2).equals(seal(m.group(1), signatureDateMillis));
    }

    private static void upload(HttpExchange exchange, byte[] body) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = multipart(contentType, body);
        byte[] file = parts.get("myfile");
        if (file == null) {
            throw new HttpError(400, "file part myfile required");
        }
        send(exchange, 200, "text/plain; charset=UTF-8", workbookSigned(file) ? "1" : "0");
    }

    /**
     * The first sheet, below its three header rows: every text cell shaped like a signature must
     * be sealed for the date in the cell after it, and there must be at least one.
     */
    static boolean workbookSigned(byte[] xlsx) {
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            Sheet sheet = workbook.getSheetAt(0);
            int signatures = 0;
            for (Row row : sheet) {
                if (row.getRowNum() < 3) {
                    continue;
                }
                for (Cell cell : row) {
                    if (cell.getCellType() != CellType.STRING) {
                        continue;
                    }
                    String text = cell.getStringCellValue().trim();
                    if (!text.matches("^[0-9a-f]{64}\\..*")) {
                        continue;
                    }
                    Cell dateCell = row.getCell(cell.getColumnIndex() + 1);
                    if (dateCell == null || dateCell.getCellType() != CellType.NUMERIC || dateCell.getDateCellValue() == null) {
                        return false;
                    }
                    if (!isValidSignature(text, dateCell.getDateCellValue().getTime())) {
                        return false;
                    }
                    signatures++;
                }
            }
            return signatures > 0;
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- directions

    private static final class Place {
        final String[] keys;
        final String address;
        final double lat;
        final double lng;

        Place(String address, double lat, double lng, String... keys) {
            this.keys = keys;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
        }
    }

    private static final Place[] PLACES = {
            new Place("7000 Eisenstadt, Österreich", 47.8456, 16.5233, "eisenstadt", "7000"),
            new Place("7100 Neusiedl am See, Österreich", 47.9486, 16.8417, "neusiedl", "7100"),
            new Place("7111 Parndorf, Österreich", 47.9989, 16.8614, "parndorf", "7111"),
            new Place("7122 Gols, Österreich", 47.8950, 16.9106, "gols", "7122"),
            new Place("7132 Frauenkirchen, Österreich", 47.8367, 16.9231, "frauenkirchen", "7132"),
            new Place("7210 Mattersburg, Österreich", 47.7376, 16.3969, "mattersburg", "7210"),
            new Place("7071 Rust, Österreich", 47.8011, 16.6722, "rust", "7071"),
            new Place("7301 Deutschkreutz, Österreich", 47.6000, 16.6300, "deutschkreutz", "7301"),
            new Place("7350 Oberpullendorf, Österreich", 47.5031, 16.5056, "oberpullendorf", "7350"),
            new Place("7400 Oberwart, Österreich", 47.2886, 16.2086, "oberwart", "7400"),
            new Place("7423 Pinkafeld, Österreich", 47.3717, 16.1217, "pinkafeld", "7423"),
            new Place("7431 Bad Tatzmannsdorf, Österreich", 47.3356, 16.2283, "tatzmannsdorf", "7431"),
            new Place("7540 Güssing, Österreich", 47.0589, 16.3236, "guessing", "gussing", "7540"),
            new Place("8380 Jennersdorf, Österreich", 46.9378, 16.1411, "jennersdorf", "8380"),
            new Place("2421 Kittsee, Österreich", 48.0925, 17.0689, "kittsee", "2421"),
            new Place("2700 Wiener Neustadt, Österreich", 47.8151, 16.2465, "wiener neustadt", "2700"),
            new Place("Wien, Österreich", 48.2082, 16.3738, "wien", "vienna"),
            new Place("Graz, Österreich", 47.0707, 15.4395, "graz"),
            new Place("St. Pölten, Österreich", 48.2047, 15.6256, "st. poelten", "st poelten", "sankt poelten", "3100"),
            new Place("Linz, Österreich", 48.3069, 14.2858, "linz"),
            new Place("Salzburg, Österreich", 47.8095, 13.0550, "salzburg"),
    };

    static Place findPlace(String text) {
        String normalized = normalize(text);
        Place best = null;
        int bestLength = 0;
        for (Place place : PLACES) {
            for (String key : place.keys) {
                if (Pattern.compile("(^|[^a-z0-9])" + Pattern.quote(key) + "($|[^a-z0-9])").matcher(normalized).find()
                        && key.length() > bestLength) {
                    best = place;
                    bestLength = key.length();
                }
            }
        }
        return best;
    }

    static String normalize(String text) {
        return text.toLowerCase(Locale.GERMAN).replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss")
                .replace(',', ' ').replaceAll("\\s+", " ").trim();
    }

    private static void directions(HttpExchange exchange, Map<String, String> query) throws IOException {
        try {
            // The key parameter is not checked: the build's key strings are empty here.
            JSONObject answer = new JSONObject();
            Place from = findPlace(query.getOrDefault("origin", ""));
            Place to = findPlace(query.getOrDefault("destination", ""));
            if (from == null || to == null) {
                answer.put("status", "NOT_FOUND").put("routes", new JSONArray()).put("geocoded_waypoints", new JSONArray());
                send(exchange, 200, "application/json; charset=UTF-8", answer.toString());
                return;
            }
            // Road distance is taken as 1.3 times the great-circle distance, at least 2 km within
            // one place; the time at an average 70 km/h.
            double km = Math.max(2.0, 1.3 * greatCircleKm(from.lat, from.lng, to.lat, to.lng));
            int meters = (int) Math.round(km * 1000);
            int seconds = (int) Math.round(km / 70.0 * 3600);
            // Each leg here has an empty steps array, where the Google Directions API lists the
            // turn-by-turn steps of the leg. The distance and duration come only from the place
            // table, not from any road data.
            JSONObject leg = new JSONObject()
                    .put("distance", new JSONObject().put("text", String.format(Locale.GERMAN, "%.1f km", km)).put("value", meters))
                    .put("duration", new JSONObject().put("text", (seconds + 59) / 60 + " Minuten").put("value", seconds))
                    .put("start_address", from.address)
                    .put("start_location", new JSONObject().put("lat", from.lat).put("lng", from.lng))
                    .put("end_address", to.address)
                    .put("end_location", new JSONObject().put("lat", to.lat).put("lng", to.lng))
                    .put("steps", new JSONArray());
            answer.put("geocoded_waypoints", new JSONArray())
                    .put("routes", new JSONArray().put(new JSONObject()
                            .put("summary", "stand-in route")
                            .put("legs", new JSONArray().put(leg))))
                    .put("status", "OK");
            send(exchange, 200, "application/json; charset=UTF-8", answer.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static double greatCircleKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- referee phone page

    private static final String[][] REFEREES = {
            {"Anna Berger", "+43 664 1234501"},
            {"Bernhard Fuchs", "+43 676 2345602"},
            {"Christian Horvath", "+43 650 3456703"},
            {"Daniela Koller", "+43 664 4567804"},
            {"Elias Nemeth", "+43 699 5678905"},
            {"Franz Pichler", "+43 664 6789006"},
            {"Gerald Szabo", "+43 676 7890107"},
            {"Helga Wagner", "+43 660 8901208"},
    };

    static String refereePage() {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html lang=\"de\">\n<head>\n<meta charset=\"utf-8\">\n<title>Schiedsrichter</title>\n</head>\n<body>\n");
        html.append("<h1>Schiedsrichter im Burgenland</h1>\n<div class=\"referees\">\n");
        for (String[] referee : REFEREES) {
            // Six lines between the data-title line and the Tel.Mobil line.
            html.append("<div class=\"referee\" data-title=\"").append(referee[0]).append("\">\n")
                    .append("<div class=\"referee-inner\">\n")
                    .append("<h3>").append(referee[0]).append("</h3>\n")
                    .append("<p>\n")
                    .append("Schiedsrichter<br />\n")
                    .append("Gruppe Burgenland<br />\n")
                    .append("</p>\n")
                    .append("Tel.Mobil:").append(referee[1]).append("<br />\n")
                    .append("</div>\n</div>\n");
        }
        html.append("</div>\n</body>\n</html>\n");
        return html.toString();
    }

    // ---------------------------------------------------------------- plumbing

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static void post(HttpExchange exchange, String method) {
        if (!"POST".equalsIgnoreCase(method)) {
            throw new HttpError(405, "POST required");
        }
    }

    private static JSONObject json(byte[] body) {
        try {
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new HttpError(400, "JSON body required");
        }
    }

    private static Map<String, String> mapOf(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                map.put(name, value.replace('+', ' '));
            }
        }
        return map;
    }

    /** The parts of a multipart/form-data body by their field name. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!m.find()) {
            throw new HttpError(400, "multipart/form-data body required");
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length;
            if (headerStart + 1 < body.length && body[headerStart] == '-' && body[headerStart + 1] == '-') {
                break;
            }
            headerStart += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?i)content-disposition:[^\\r\\n]*;\\s*name=\"([^\"]*)\"").matcher(headers);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            if (name.find() && dataEnd >= dataStart) {
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name.group(1), data);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        if (contentType.startsWith("application/json")) {
            // Non-ASCII characters as JSON escapes: the app reads some answers in the platform's
            // default charset, which need not be UTF-8 on a build machine.
            StringBuilder ascii = new StringBuilder();
            for (char c : body.toCharArray()) {
                ascii.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
            }
            body = ascii.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
