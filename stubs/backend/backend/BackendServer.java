/*
 * Stand-in for the app's backend REST API (not the real server). A small in-memory server on the
 * JDK's HttpServer with Gson trees. It serves the HCP calls (/v2/...), SAPI (/sapi/dd,
 * /sapi/lab_report), chat attachments (/media/chat_attachment, /files/<name>) and Countly (/i, /o),
 * from the data in stubs/backend/seed.json (system property backend.seed overrides the path).
 * Start: BackendServer.start(port) or main(port, default 8089). reset() goes back to the seed.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** An error answer: HTTP status and body {"code":..,"message":..[,"data":..]}. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status; final String code; final JsonObject data;
        ApiError(int status, String code, String message, JsonObject data) {
            super(message); this.status = status; this.code = code; this.data = data;
        }
    }

    static class Session { String user, token, bio, refresh; long issued; }

    static class Req {
        String method; List<String> segs = new ArrayList<>(); Map<String, String> query = new HashMap<>();
        HttpExchange ex; byte[] body; JsonObject json;
        String seg(int i) { return i < segs.size() ? segs.get(i) : null; }
        String header(String n) { return ex.getRequestHeaders().getFirst(n); }
        JsonObject json() {
            if (json == null) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                JsonElement e = s.isEmpty() ? null : JsonParser.parseString(s);
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }
    }

    private static final int HCP = 0, BIO = 1, REFRESH = 2, ANY = 3;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.000'Z'").withZone(ZoneId.of("UTC"));

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private JsonObject db;
    private final List<Session> sessions = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private int seq;

    private BackendServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        reset();
    }

    /** Loads the seed and starts listening on 127.0.0.1:port (0 picks a free port, see port()). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new RuntimeException("backend start failed: " + e, e);
        }
    }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public int port() { return http.getAddress().getPort(); }

    /** Drops all sessions, uploads and changes, and loads the seed file again. */
    public synchronized void reset() {
        try {
            String path = System.getProperty("backend.seed", "stubs/backend/seed.json");
            db = resolve(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException("cannot load seed: " + e, e);
        }
        for (JsonElement pe : arr(db, "patients")) {
            JsonObject p = pe.getAsJsonObject();
            for (String k : new String[]{"readings", "labs"})
                for (JsonElement re : arr(p, k)) {
                    JsonObject r = re.getAsJsonObject();
                    int hour = r.has("hour") ? r.get("hour").getAsInt() : 12;
                    r.addProperty("t", LocalDate.now().plusDays(r.get("day").getAsLong()).atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
                }
        }
        sessions.clear(); files.clear(); fileTypes.clear(); seq = 1000;
        for (JsonElement se : arr(db, "sessions")) {
            JsonObject o = se.getAsJsonObject();
            Session s = new Session();
            s.user = str(o, "user"); s.token = str(o, "token"); s.bio = str(o, "biovitalsToken"); s.refresh = str(o, "refreshToken");
            s.issued = bool(o, "expired") ? 0 : System.currentTimeMillis();
            sessions.add(s);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer s = start(port);
        System.out.println("backend stand-in listening on " + s.base);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) {
        int status = 200; byte[] out; String type = "application/json; charset=utf-8";
        try {
            Req r = new Req();
            r.ex = ex; r.method = ex.getRequestMethod().toUpperCase();
            for (String s : ex.getRequestURI().getRawPath().split("/"))
                if (!s.isEmpty()) r.segs.add(URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"));
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            r.body = bo.toByteArray();
            Object res;
            synchronized (this) { res = route(r); }
            if (res instanceof byte[]) {
                out = (byte[]) res;
                type = fileTypes.getOrDefault(r.seg(1), "application/octet-stream");
            } else out = new Gson().toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8);
        } catch (ApiError e) {
            status = e.status;
            JsonObject o = new JsonObject();
            o.addProperty("code", e.code); o.addProperty("message", e.getMessage());
            if (e.data != null) o.add("data", e.data);
            out = o.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = ("{\"code\":\"E_INTERNAL\",\"message\":" + new JsonPrimitive(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out); os.close();
        } catch (Exception ignored) {
        } finally { ex.close(); }
    }

    private Object route(Req r) {
        String p0 = r.seg(0);
        if ("i".equals(p0) || "o".equals(p0)) return obj("result", "Success");
        if ("files".equals(p0) && r.seg(1) != null && files.containsKey(r.seg(1))) return files.get(r.seg(1));
        if ("media".equals(p0) && "chat_attachment".equals(r.seg(1)) && r.method.equals("POST")) {
            active(auth(r, ANY));
            return upload(r);
        }
        if ("sapi".equals(p0)) {
            JsonObject me = active(auth(r, BIO));
            if ("dd".equals(r.seg(1))) return dailyDerivatives(r.json(), me);
            if ("lab_report".equals(r.seg(1))) return labReport(r.json(), me);
        }
        if ("v2".equals(p0) && r.seg(1) != null) return v2(r);
        throw new ApiError(404, "E_NOT_FOUND", "No route for " + r.method + " " + r.ex.getRequestURI().getPath(), null);
    }

    // ---------------------------------------------------------------- accounts and sessions

    private Session auth(Req r, int kind) {
        String h = r.header("Authorization");
        String t = null;
        if (h != null) {
            if (h.startsWith("JWT ") && kind != BIO) t = h.substring(4).trim();
            if (h.startsWith("Bearer ") && (kind == BIO || kind == ANY)) t = h.substring(7).trim();
        }
        if (t != null && !t.isEmpty()) for (Session s : sessions) {
            boolean hit = kind == REFRESH ? t.equals(s.refresh) : kind == BIO ? t.equals(s.bio)
                    : kind == HCP ? t.equals(s.token) : t.equals(s.token) || t.equals(s.bio);
            if (!hit) continue;
            long life = num(obj(db, "config"), "tokenLifetimeSeconds", 3600).longValue() * 1000;
            if (kind != REFRESH && System.currentTimeMillis() - s.issued > life)
                throw new ApiError(401, "E_TOKEN_EXPIRED", "Token expired", null);
            return s;
        }
        throw new ApiError(401, "UNAUTHORIZED", "Invalid or missing token", null);
    }

    private JsonObject active(Session s) {
        JsonObject cg = find(arr(db, "caregivers"), s.user);
        if (cg == null) throw new ApiError(401, "UNAUTHORIZED", "Unknown user", null);
        if (bool(cg, "deactivated")) throw new ApiError(403, "E_USER_DEACTIVATED", "This account has been deactivated", null);
        return cg;
    }

    private Session newSession(String user) {
        Session s = new Session();
        s.user = user; s.issued = System.currentTimeMillis();
        s.token = UUID.randomUUID().toString(); s.bio = UUID.randomUUID().toString(); s.refresh = UUID.randomUUID().toString();
        sessions.add(s);
        return s;
    }

    private Object v2(Req r) {
        String a = r.seg(1), m = r.method;
        JsonObject b = r.json();
        if ("users".equals(a) && "signin".equals(r.seg(2))) return signin(b);
        if ("passwordreset".equals(a)) {
            JsonObject cg = byEmail(str(b, "email"));
            if (cg == null) throw new ApiError(404, "E_USER_NOT_FOUND", "This email is not registered", null);
            return obj("email", str(cg, "email"));
        }
        if ("auth".equals(a) && "resettoken".equals(r.seg(2))) {
            Session s = auth(r, REFRESH);
            active(s);
            s.token = UUID.randomUUID().toString(); s.bio = UUID.randomUUID().toString(); s.issued = System.currentTimeMillis();
            JsonObject o = obj("token", s.token);
            o.addProperty("biovitalsToken", s.bio);
            return o;
        }
        Session s = auth(r, HCP);
        JsonObject me = active(s);
        if ("auth".equals(a) && "reAuthenticate".equals(r.seg(2))) {
            if (!str(me, "password").equals(str(b, "password"))) throw new ApiError(401, "E_WRONG_PASSWORD", "Wrong password", null);
            return obj("auth", true);
        }
        if ("auth".equals(a) && "logout".equals(r.seg(2))) { sessions.remove(s); return ok(); }
        if ("users".equals(a) && "ToSAgreements".equals(r.seg(3)) && m.equals("POST")) {
            own(me, r.seg(2));
            me.addProperty("tosPending", false);
            me.addProperty("tosAgreedAt", Instant.now().getEpochSecond());
            return ok();
        }
        if ("caregivers".equals(a) && r.seg(2) != null) {
            own(me, r.seg(2));
            if (m.equals("PUT")) return updateCaregiver(me, b);
            JsonObject u = new JsonObject();
            copy(me, u, "firstName", "lastName", "clinicalRole", "HCPSettings");
            u.add("clinic", obj("name", str(obj(find(arr(db, "clinics"), str(me, "clinic")), null), "name")));
            JsonObject o = new JsonObject();
            o.add("user", u);
            return o;
        }
        if ("config".equals(a)) {
            JsonObject o = new JsonObject();
            copy(obj(db, "config"), o, "AEReportingReasons", "eventReportResolveReasons", "eventAnnotationReasons", "serviceHelpDeskLink");
            return o;
        }
        if (bool(me, "tosPending")) {
            JsonObject d = new JsonObject();
            d.add("termsOfService", obj("link", str(obj(obj(db, "config"), "termsOfService"), "link")));
            throw new ApiError(403, "E_PENDING_TOS_AGREEMENT", "Terms of service agreement pending", d);
        }
        if (bool(me, "passwordResetRequired")) throw new ApiError(403, "E_RESET_PASSWORD", "Password reset required", null);
        if ("clinics".equals(a) && "caregivers".equals(r.seg(3))) {
            if (!r.seg(2).equals(str(me, "clinic"))) throw new ApiError(403, "E_FORBIDDEN", "Not your clinic", null);
            JsonArray users = new JsonArray();
            for (JsonElement e : arr(db, "caregivers")) {
                JsonObject cg = e.getAsJsonObject();
                if (r.seg(2).equals(str(cg, "clinic")) && !bool(cg, "deactivated")) users.add(userJson(cg, false));
            }
            JsonObject o = new JsonObject();
            o.add("users", users);
            return o;
        }
        if ("push-notifications".equals(a) && m.equals("POST")) {
            b.addProperty("from", str(me, "id"));
            b.addProperty("time", Instant.now().getEpochSecond());
            if (!db.has("notifications")) db.add("notifications", new JsonArray());
            db.getAsJsonArray("notifications").add(b);
            return ok();
        }
        if ("medicationClasses".equals(a)) return copyOf(arr(db, "medicationClasses"));
        if ("GDMTMedications".equals(a)) return gdmtMedications(r.query.get("medicationClass"), r.query.get("medicationsGroupBy"));
        if ("patients".equals(a)) return patients(r, me);
        throw new ApiError(404, "E_NOT_FOUND", "No route for " + m + " " + r.ex.getRequestURI().getPath(), null);
    }

    private JsonObject signin(JsonObject b) {
        JsonObject cg = byEmail(str(b, "email"));
        if (cg == null) throw new ApiError(404, "E_USER_NOT_FOUND", "No account for this email", null);
        if (!str(cg, "password").equals(str(b, "password"))) throw new ApiError(401, "E_WRONG_CREDS", "Wrong email or password", null);
        if (bool(cg, "deactivated")) throw new ApiError(403, "E_USER_DEACTIVATED", "This account has been deactivated", null);
        Session s = newSession(str(cg, "id"));
        JsonObject cfg = obj(db, "config");
        JsonObject o = obj("token", s.token);
        o.addProperty("biovitalsToken", s.bio);
        o.addProperty("refreshToken", s.refresh);
        o.add("user", userJson(cg, true));
        o.add("pubnubKey", obj(cfg, "pubnub").deepCopy());
        JsonObject tos = obj(cfg, "termsOfService").deepCopy();
        tos.addProperty("agreementRequired", bool(cg, "tosPending"));
        o.add("termsOfService", tos);
        JsonObject ep = obj("saas", base + "/sapi/");
        ep.addProperty("solution", base + "/v2/");
        o.add("serviceEndPoints", ep);
        return o;
    }

    /** The caregiver as User (sign-in, with clinic object and HCPSettings) or UserCaregiver (list). */
    private JsonObject userJson(JsonObject cg, boolean signin) {
        JsonObject u = new JsonObject();
        copy(cg, u, "id", "email", "firstName", "lastName", "clinicalRole", "createdAt", "updatedAt", "device", "deviceId", "deviceToken");
        u.addProperty("name", str(cg, "firstName") + " " + str(cg, "lastName"));
        u.addProperty("username", str(cg, "email"));
        u.addProperty("role", "caregiver");
        u.addProperty("passwordResetRequired", bool(cg, "passwordResetRequired"));
        for (String k : new String[]{"isAppointmentChanged", "isEnterprise", "isMedicineChanged", "isTodoChanged"}) u.addProperty(k, false);
        u.addProperty("status", bool(cg, "deactivated") ? 0 : 1);
        u.addProperty("tzOffset", num(cg, "tzOffset", 0));
        u.add("latestHealthData", health(null));
        u.add("settings", obj("notifications", true));
        if (!signin) { u.addProperty("clinic", str(cg, "clinic")); return u; }
        u.add("clinic", obj(find(arr(db, "clinics"), str(cg, "clinic")), null).deepCopy());
        JsonObject h = obj(cg, "HCPSettings"), l = new JsonObject();
        l.addProperty("eventAlertNotificationHour", num(h, "eventAlertNotificationHour", 9));
        l.addProperty("eventAlertNotificationMinute", num(h, "eventAlertNotificationMinute", 0));
        l.addProperty("eventAlertNotificationPeriod", h.has("eventAlertNotificationPeriod") ? str(h, "eventAlertNotificationPeriod") : "AM");
        l.addProperty("isSetByClinician", bool(h, "isSetByClinician"));
        l.addProperty("isSkippedByClinician", bool(h, "isSkippedByClinician"));
        u.add("HCPSettings", l);
        return u;
    }

    private JsonObject updateCaregiver(JsonObject me, JsonObject b) {
        if (b.has("password")) {
            String pw = str(b, "password");
            if (pw.length() < 6) throw new ApiError(400, "E_WEAK_PASSWORD", "Password too short", null);
            me.addProperty("password", pw);
            me.addProperty("passwordResetRequired", false);
        }
        copy(b, me, "device", "deviceId", "deviceToken", "tzOffset");
        if (b.has("HCPSettings") && b.get("HCPSettings").isJsonObject()) {
            JsonObject h = b.getAsJsonObject("HCPSettings");
            if (!me.has("HCPSettings")) me.add("HCPSettings", new JsonObject());
            merge(me.getAsJsonObject("HCPSettings"), h);
            if (h.has("eventAlertNotificationHour") || h.has("notificationPreference"))
                me.getAsJsonObject("HCPSettings").addProperty("isSetByClinician", true);
        }
        me.addProperty("updatedAt", ISO.format(Instant.now()));
        JsonObject o = ok();
        o.add("user", userJson(me, false));
        return o;
    }

    private JsonObject byEmail(String email) {
        for (JsonElement e : arr(db, "caregivers"))
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email == null ? "" : email.trim())) return e.getAsJsonObject();
        return null;
    }

    private void own(JsonObject me, String id) {
        if (!str(me, "id").equals(id)) throw new ApiError(403, "E_FORBIDDEN", "Not allowed for another user", null);
    }

    // ---------------------------------------------------------------- patients

    private Object patients(Req r, JsonObject me) {
        String m = r.method;
        JsonObject b = r.json();
        if (r.seg(2) == null) {
            List<JsonObject> list = new ArrayList<>();
            int attention = 0;
            for (JsonElement e : arr(db, "patients")) {
                JsonObject p = e.getAsJsonObject();
                if (!str(p, "clinic").equals(str(me, "clinic"))) continue;
                JsonObject u = new JsonObject();
                copy(p, u, "id", "firstName", "lastName", "gender", "username", "mobileNo", "plan", "status", "isTrialStarted");
                u.addProperty("name", str(p, "firstName") + " " + str(p, "lastName"));
                u.addProperty("riskLevel", str(p, "risk"));
                JsonObject h = health(p);
                u.add("latestHealthData", h);
                JsonObject st = obj("colorCode", str(p, "colorCode"));
                st.addProperty("notifications", true);
                u.add("settings", st);
                if (h.get("openEventAggrReportCount").getAsInt() + h.get("openTitrationRecommendationCount").getAsInt() > 0) attention++;
                list.add(u);
            }
            String sort = r.query.get("sort");
            if (sort != null && !sort.isEmpty())
                list.sort((x, y) -> {
                    int c = "risk".equals(sort) ? riskRank(str(x, "riskLevel")) - riskRank(str(y, "riskLevel")) : str(x, sort).compareTo(str(y, sort));
                    return c != 0 ? c : str(x, "name").compareTo(str(y, "name"));
                });
            JsonArray users = new JsonArray();
            for (JsonObject u : list) users.add(u);
            JsonObject o = new JsonObject();
            o.add("users", users);
            o.addProperty("attentionRequiredPatientCount", attention);
            return o;
        }
        JsonObject p = patient(r.seg(2), me);
        String sub = r.seg(3), id = r.seg(4);
        if (sub == null) {
            JsonObject u = new JsonObject();
            copy(p, u, "id", "username", "age", "gender", "medicalDetails", "wearableDevices");
            JsonObject o = new JsonObject();
            o.add("user", u);
            return o;
        }
        switch (sub) {
            case "vitals_overview": return vitalsOverview(p);
            case "events":
                if (id == null) {
                    JsonArray evs = new JsonArray();
                    for (JsonElement e : arr(p, "events")) {
                        JsonObject ev = e.getAsJsonObject();
                        if (matches(r.query.get("risk"), str(ev, "risk")) && matches(r.query.get("type"), str(ev, "type"))) {
                            JsonObject c = eventJson(p, ev);
                            if (isTitration(ev)) c.addProperty("titration", str(ev, "id"));
                            evs.add(c);
                        }
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("count", evs.size());
                    o.add("events", evs);
                    return o;
                }
                return eventDetails(p, need(arr(p, "events"), id, "event"), "1".equals(r.query.get("includeRecommendations")));
            case "aggrEventReports":
                if (id == null) return reportList(p, "1".equals(r.query.get("includeTitrationAlerts")));
                JsonObject rep = need(arr(p, "eventReports"), id, "event report");
                if ("closeEvents".equals(r.seg(5))) return closeEvents(p, rep, b, me);
                JsonObject o = new JsonObject();
                JsonArray evs = new JsonArray();
                for (JsonElement e : arr(rep, "events")) evs.add(eventJson(p, need(arr(p, "events"), e.getAsString(), "event")));
                o.add("events", evs);
                o.add("medicalHistory", obj(p, "medicalDetails").deepCopy());
                o.add("medications", medications(p));
                return o;
            case "AEReports": {
                JsonObject res = new JsonObject();
                JsonObject ae = aeReport(p, me, b);
                res.add("AEReport", ae);
                res.addProperty("reportingPortalLink", portal(ae));
                return res;
            }
            case "titrationDecisions": return titrationDecision(p, b, me);
            case "titration":
                if ("treatmentUpdates".equals(r.seg(5)) && m.equals("DELETE")) {
                    JsonObject ev = need(arr(p, "events"), id, "event");
                    String st = b.has("status") ? str(b, "status") : "resolved";
                    ev.addProperty("status", st);
                    copy(b, ev, "resolution", "titrationSkipped");
                    if ("resolved".equals(st)) resolve(ev, me);
                    activity(ev, b.has("remarks") ? str(b, "remarks") : "Treatment updated by " + name(me));
                    return ok();
                }
                break;
            case "medicines": return medicines(p, r, b, id);
            case "medicineByClass": {
                JsonObject o2 = new JsonObject();
                List<String> cls = classIds(id);
                for (JsonElement e : arr(p, "medicines")) {
                    JsonObject med = e.getAsJsonObject();
                    if (bool(med, "isActive") && cls.contains(str(med, "medicationClass"))) {
                        JsonObject mj = medicineJson(p, med);
                        if (!mj.has("endDate") || mj.get("endDate").isJsonNull()) mj.addProperty("endDate", "");
                        o2.add("medicine", mj);
                        JsonObject g = find(arr(db, "gdmtMedications"), str(med, "gdmtMedication"));
                        if (g != null) o2.add("gdmtMedication", g.deepCopy());
                        break;
                    }
                }
                return o2;
            }
        }
        throw new ApiError(404, "E_NOT_FOUND", "No route for " + m + " " + r.ex.getRequestURI().getPath(), null);
    }

    private JsonObject patient(String id, JsonObject me) {
        JsonObject p = find(arr(db, "patients"), id);
        if (p == null || !str(p, "clinic").equals(str(me, "clinic"))) throw new ApiError(404, "E_USER_NOT_FOUND", "Unknown patient " + id, null);
        return p;
    }

    private static int riskRank(String r) {
        int i = java.util.Arrays.asList("high", "medium", "low").indexOf(r == null ? "" : r.toLowerCase());
        return i < 0 ? 3 : i;
    }

    /** LatestHealthData computed from the patient's readings, events and reports (zeros for null). */
    private JsonObject health(JsonObject p) {
        JsonObject h = new JsonObject();
        int open = 0, high = 0, recent = 0, reports = 0, titr = 0;
        if (p != null) {
            JsonObject hr = latest(p, "readings", "hr"), rr = latest(p, "readings", "rr");
            if (hr != null) h.addProperty("hr", hr.get("hr").getAsString());
            if (rr != null) h.addProperty("rr", rr.get("rr").getAsString());
            long now = Instant.now().getEpochSecond();
            for (JsonElement e : arr(p, "events")) {
                JsonObject ev = e.getAsJsonObject();
                boolean o = !"resolved".equals(str(ev, "status"));
                if (o && isTitration(ev)) titr++;
                if (o && !isTitration(ev)) open++;
                if (o && "high".equals(str(ev, "risk"))) high++;
                if (num(ev, "reportTime", 0).longValue() > now - 3 * 86400) recent++;
            }
            for (JsonElement e : arr(p, "eventReports")) if (!"resolved".equals(str(e.getAsJsonObject(), "status"))) reports++;
        }
        h.addProperty("cvCount", 0);
        h.addProperty("highRiskEventsCount", high);
        h.addProperty("last3DayMEventCount", recent);
        h.addProperty("openEventsCount", open);
        h.addProperty("openEventAggrReportCount", reports);
        h.addProperty("openTitrationRecommendationCount", titr);
        return h;
    }

    private JsonObject vitalsOverview(JsonObject p) {
        JsonObject hd = new JsonObject();
        long weekAgo = Instant.now().getEpochSecond() - 7 * 86400;
        for (String k : new String[]{"hr", "rr"}) {
            double sum = 0; int n = 0;
            for (JsonElement e : arr(p, "readings")) {
                JsonObject r = e.getAsJsonObject();
                if (r.has(k) && r.get("t").getAsLong() >= weekAgo) { sum += r.get(k).getAsDouble(); n++; }
            }
            JsonObject last = latest(p, "readings", k);
            if (n > 0) hd.add(k, overview(Math.round(sum / n * 10) / 10.0, last));
        }
        JsonObject w = latest(p, "readings", "weight");
        if (w != null) hd.add("weight", overview(w.get("weight").getAsDouble(), w));
        JsonObject bp = latest(p, "readings", "systolic");
        if (bp != null) hd.add("bp", overview(bp.get("systolic").getAsInt() + "/" + bp.get("diastolic").getAsInt(), bp));
        JsonObject c = latest(p, "readings", "hr_cuff");
        if (c != null) {
            JsonObject o = overview(c.get("hr_cuff").getAsInt(), c);
            o.addProperty("value", c.get("hr_cuff").getAsInt());
            hd.add("hrFromBPDevice", o);
        }
        String[][] labs = {{"sodium", "serum_sodium"}, {"potassium", "serum_potassium"}, {"chloride", "serum_chloride"},
                {"bicarb", "serum_bicarb"}, {"BUN", "serum_bun"}, {"creatinine", "serum_creatinine"}, {"glucose", "serum_glucose"}};
        for (String[] l : labs) {
            JsonObject x = latest(p, "labs", l[1]);
            if (x != null) {
                JsonObject o = obj("present_value", x.get(l[1]).getAsString());
                o.addProperty("last_update_time", x.get("t").getAsLong());
                hd.add(l[0], o);
            }
        }
        JsonObject v = obj("id", "vo-" + str(p, "id"));
        v.addProperty("type", "vitals_overview");
        v.addProperty("patient", str(p, "id"));
        v.add("healthData", hd);
        JsonObject o = new JsonObject();
        o.add("vitals_overview", v);
        return o;
    }

    private static JsonObject overview(Object value, JsonObject reading) {
        JsonObject o = new JsonObject();
        o.add("present_value", value instanceof String ? new JsonPrimitive((String) value) : new JsonPrimitive((Number) value));
        o.addProperty("last_update_time", reading.get("t").getAsLong());
        o.addProperty("data_source", reading.has("src") ? str(reading, "src") : "Manual");
        return o;
    }

    private static JsonObject latest(JsonObject p, String list, String key) {
        JsonObject best = null;
        for (JsonElement e : arr(p, list)) {
            JsonObject r = e.getAsJsonObject();
            if (r.has(key) && (best == null || r.get("t").getAsLong() > best.get("t").getAsLong())) best = r;
        }
        return best;
    }

    // ---------------------------------------------------------------- events and reports

    private static boolean isTitration(JsonObject ev) { return "TitrationRecommendation".equals(str(ev, "type")); }

    private static boolean matches(String want, String have) { return want == null || want.isEmpty() || want.equalsIgnoreCase(have); }

    /** The stored event with the fields every event shape needs (non-null ints, patient). */
    private JsonObject eventJson(JsonObject p, JsonObject ev) {
        JsonObject o = ev.deepCopy();
        o.remove("recommendations"); o.remove("decisions");
        long rt = num(ev, "reportTime", Instant.now().getEpochSecond()).longValue();
        for (String k : new String[]{"reportTime", "startTime", "endTime", "timestamp", "statusUpdatedAt"})
            if (!o.has(k)) o.addProperty(k, rt);
        o.addProperty("patient", str(p, "id"));
        return o;
    }

    private JsonObject eventDetails(JsonObject p, JsonObject ev, boolean withRecs) {
        JsonObject o = eventJson(p, ev);
        o.add("patientMedicalDetails", obj(p, "medicalDetails").deepCopy());
        o.add("medications", medications(p));
        if (withRecs) {
            JsonArray groups = new JsonArray();
            for (JsonElement ge : arr(db, "medicationGroups")) {
                JsonObject g = ge.getAsJsonObject(), t = new JsonObject();
                t.addProperty("medicationGroupCode", str(g, "code"));
                t.addProperty("medicationGroupName", str(g, "name"));
                JsonArray recs = new JsonArray();
                for (JsonElement re : arr(ev, "recommendations"))
                    if (str(g, "code").equals(str(re.getAsJsonObject(), "medicationGroup"))) recs.add(re.deepCopy());
                t.add("recommendations", recs);
                groups.add(t);
            }
            o.add("titrationRecommendations", groups);
        } else if (isTitration(ev)) {
            JsonObject t = obj("id", str(ev, "id"));
            t.addProperty("event", str(ev, "id"));
            t.addProperty("patient", str(p, "id"));
            t.addProperty("acceptanceStatus", ev.has("acceptanceStatus") ? str(ev, "acceptanceStatus") : "pending");
            t.add("recommendations", arr(ev, "recommendations").deepCopy());
            o.add("titration", t);
        }
        return o;
    }

    private JsonObject reportList(JsonObject p, boolean titrations) {
        JsonArray open = new JsonArray(), openT = new JsonArray();
        List<JsonObject> hist = new ArrayList<>();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : arr(p, "eventReports")) items.add(e.getAsJsonObject());
        if (titrations) for (JsonElement e : arr(p, "events")) if (isTitration(e.getAsJsonObject())) items.add(e.getAsJsonObject());
        for (JsonObject it : items) {
            JsonObject o = new JsonObject();
            copy(it, o, "type", "id", "status", "title");
            o.add("time", it.has("time") ? it.get("time") : it.get("reportTime"));
            o.addProperty("patient", str(p, "id"));
            if ("resolved".equals(str(it, "status"))) {
                copy(it, o, "resolvedAt", "resolvedBy");
                hist.add(o);
            } else if (isTitration(it)) openT.add(o);
            else { copy(it, o, "lastActionBy", "lastActionAt"); open.add(o); }
        }
        hist.sort((x, y) -> Long.compare(num(y, "resolvedAt", 0).longValue(), num(x, "resolvedAt", 0).longValue()));
        JsonArray h = new JsonArray();
        for (JsonObject o : hist) h.add(o);
        JsonObject o = new JsonObject();
        o.add("openEventReports", open);
        o.add("openTitrationRecommendations", openT);
        o.add("history", h);
        return o;
    }

    private JsonObject closeEvents(JsonObject p, JsonObject rep, JsonObject b, JsonObject me) {
        JsonArray ids = b.has("eventIds") && b.get("eventIds").isJsonArray() ? b.getAsJsonArray("eventIds") : arr(rep, "events");
        for (JsonElement ie : ids) {
            if (!arr(rep, "events").contains(ie)) throw new ApiError(400, "E_INVALID_EVENT", "Event " + ie.getAsString() + " is not in this report", null);
            JsonObject ev = need(arr(p, "events"), ie.getAsString(), "event");
            ev.addProperty("status", "resolved");
            if (b.has("resolutionReasonCode")) ev.add("statusReason", b.get("resolutionReasonCode"));
            if (b.has("resolutionReason")) ev.add("resolution", b.get("resolutionReason"));
            resolve(ev, me);
        }
        rep.add("lastActionBy", by(me));
        rep.addProperty("lastActionAt", Instant.now().getEpochSecond());
        boolean closed = true;
        for (JsonElement ie : arr(rep, "events"))
            if (!"resolved".equals(str(need(arr(p, "events"), ie.getAsString(), "event"), "status"))) closed = false;
        if (closed) { rep.addProperty("status", "resolved"); resolve(rep, me); }
        JsonObject o = obj("success", true);
        boolean ae = bool(b, "reportAE");
        o.addProperty("reportAE", ae);
        o.addProperty("isReportClosed", closed);
        if (ae) {
            JsonObject a = aeReport(p, me, obj(b, "AEReportData"));
            a.addProperty("patientEventAggrReport", str(rep, "id"));
            JsonObject res = new JsonObject();
            res.add("aEReport", a);
            res.addProperty("reportingPortalLink", portal(a));
            o.add("AEReportResult", res);
        }
        return o;
    }

    private JsonObject aeReport(JsonObject p, JsonObject me, JsonObject b) {
        JsonObject ae = obj("id", "ae" + (++seq));
        ae.addProperty("reason", str(b, "reason"));
        ae.addProperty("date", b.has("date") ? str(b, "date") : LocalDate.now().toString());
        ae.addProperty("patient", str(p, "id"));
        ae.addProperty("reportedBy", str(me, "id"));
        ae.addProperty("createdAt", ISO.format(Instant.now()));
        if (!p.has("aeReports")) p.add("aeReports", new JsonArray());
        p.getAsJsonArray("aeReports").add(ae);
        return ae;
    }

    private String portal(JsonObject ae) { return str(obj(db, "config"), "reportingPortalLink") + "?report=" + str(ae, "id"); }

    private JsonObject titrationDecision(JsonObject p, JsonObject b, JsonObject me) {
        JsonObject ev = need(arr(p, "events"), str(b, "event"), "event");
        if (!isTitration(ev)) throw new ApiError(400, "E_NOT_TITRATION_EVENT", "Not a titration event", null);
        if ("resolved".equals(str(ev, "status"))) throw new ApiError(409, "E_EVENT_RESOLVED", "This event is already resolved", null);
        if (bool(b, "declineAll")) {
            ev.addProperty("acceptanceStatus", "declined");
            ev.addProperty("statusReason", str(b, "declineAllReasonCode"));
            ev.addProperty("resolution", "All recommendations declined" + (b.has("declineAllReason") && !b.get("declineAllReason").isJsonNull() ? ": " + str(b, "declineAllReason") : ""));
            activity(ev, "All recommendations declined by " + name(me));
        } else {
            JsonArray ds = b.has("decisions") ? b.getAsJsonArray("decisions") : new JsonArray();
            for (JsonElement de : ds) {
                JsonObject d = de.getAsJsonObject();
                String group = str(d, "medicationGroupCode");
                if (bool(d, "hasAcceptedFromRecommendations")) {
                    JsonObject rec = need(arr(ev, "recommendations"), str(d, "acceptedRecommendationId"), "recommendation");
                    JsonObject g = null;
                    for (JsonElement ge : arr(db, "gdmtMedications"))
                        if (str(ge.getAsJsonObject(), "name").equalsIgnoreCase(str(rec, "medicineName"))) g = ge.getAsJsonObject();
                    applyMed(p, ev, group, g, str(rec, "medicineDosage"), str(rec, "medicineFrequency"), str(d, "acceptedRecommendationStartDate"), str(d, "acceptedRecommendationNotes"));
                } else if (bool(d, "customActionTaken") && d.has("customAction")) {
                    JsonObject c = d.getAsJsonObject("customAction");
                    applyMed(p, ev, group, find(arr(db, "gdmtMedications"), str(c, "GDMTMedicationId")), str(c, "dosage"), str(c, "frequency"), str(c, "startDate"), str(c, "notes"));
                }
            }
            ev.add("decisions", ds.deepCopy());
            ev.addProperty("acceptanceStatus", "accepted");
            ev.addProperty("resolution", "Titration decisions submitted");
            activity(ev, "Titration decisions submitted by " + name(me));
        }
        ev.addProperty("status", "resolved");
        resolve(ev, me);
        return ok();
    }

    /** Puts the decided GDMT medication in place of the patient's active one of the same group. */
    private void applyMed(JsonObject p, JsonObject ev, String group, JsonObject g, String dosage, String freq, String start, String notes) {
        if (g == null) return;
        String today = LocalDate.now().toString();
        for (JsonElement e : arr(p, "medicines")) {
            JsonObject m = e.getAsJsonObject();
            if (!bool(m, "isActive") || !classIds(group).contains(str(m, "medicationClass"))) continue;
            if (str(g, "id").equals(str(m, "gdmtMedication"))) {
                m.addProperty("dosage", dosage);
                m.addProperty("frequency", freq);
                if (!start.isEmpty()) m.addProperty("startDate", start);
                if (!notes.isEmpty()) m.addProperty("notes", notes);
                m.addProperty("titrationEvent", str(ev, "id"));
                m.addProperty("updatedAt", ISO.format(Instant.now()));
                return;
            }
            stopMed(m, today);
        }
        JsonObject m = obj("id", "m" + (++seq));
        m.addProperty("name", str(g, "name"));
        m.addProperty("prescriptionType", "gdmt");
        m.addProperty("medicationClass", str(g, "medicationClass"));
        m.addProperty("gdmtMedication", str(g, "id"));
        m.addProperty("dosage", dosage);
        m.addProperty("frequency", freq);
        m.addProperty("notes", notes);
        m.addProperty("startDate", start.isEmpty() ? today : start);
        m.addProperty("isActive", true);
        m.addProperty("status", 1);
        m.addProperty("complianceScore", 0);
        m.addProperty("titrationEvent", str(ev, "id"));
        m.addProperty("createdAt", ISO.format(Instant.now()));
        arr(p, "medicines").add(m);
    }

    private void resolve(JsonObject item, JsonObject me) {
        long now = Instant.now().getEpochSecond();
        item.addProperty("resolvedAt", now);
        item.addProperty("statusUpdatedAt", now);
        item.add("resolvedBy", by(me));
        item.addProperty("updatedAt", ISO.format(Instant.now()));
    }

    private static void activity(JsonObject ev, String remarks) {
        if (!ev.has("activities")) ev.add("activities", new JsonArray());
        JsonObject a = obj("remarks", remarks);
        a.addProperty("updatedAt", ISO.format(Instant.now()));
        ev.getAsJsonArray("activities").add(a);
    }

    private static JsonObject by(JsonObject me) {
        JsonObject o = obj("role", "caregiver");
        o.addProperty("clinicalRole", str(me, "clinicalRole"));
        o.addProperty("firstName", str(me, "firstName"));
        o.addProperty("name", name(me));
        return o;
    }

    private static String name(JsonObject u) { return str(u, "firstName") + " " + str(u, "lastName"); }

    // ---------------------------------------------------------------- medications

    private Object medicines(JsonObject p, Req r, JsonObject b, String id) {
        String m = r.method, now = ISO.format(Instant.now());
        if (id == null && m.equals("GET")) {
            JsonArray meds = new JsonArray();
            for (JsonElement e : arr(p, "medicines")) meds.add(medicineJson(p, e.getAsJsonObject()));
            JsonObject o = new JsonObject();
            o.add("medicines", meds);
            o.add("rejectedMedicines", arr(p, "rejectedMedicines").deepCopy());
            return o;
        }
        if (id == null && m.equals("POST")) {
            for (String k : new String[]{"name", "medicationClass", "prescriptionType", "dosage", "frequency", "startDate"})
                if (str(b, k).trim().isEmpty()) throw new ApiError(400, "E_VALIDATION", "Missing " + k, null);
            if (find(arr(db, "medicationClasses"), str(b, "medicationClass")) == null) throw new ApiError(400, "E_VALIDATION", "Unknown medication class", null);
            if ("gdmt".equals(str(b, "prescriptionType")) && find(arr(db, "gdmtMedications"), str(b, "gdmtMedication")) == null)
                throw new ApiError(400, "E_VALIDATION", "Unknown GDMT medication", null);
            JsonObject med = b.deepCopy();
            med.addProperty("id", "m" + (++seq));
            med.addProperty("isActive", true);
            med.addProperty("status", 1);
            med.addProperty("complianceScore", 0);
            med.addProperty("createdAt", now);
            med.addProperty("updatedAt", now);
            arr(p, "medicines").add(med);
            JsonObject o = ok();
            o.add("medicine", medicineJson(p, med));
            return o;
        }
        JsonObject med = need(arr(p, "medicines"), id, "medicine");
        if (!bool(med, "isActive")) throw new ApiError(409, "E_MEDICINE_INACTIVE", "This medicine is discontinued", null);
        if (m.equals("PUT")) {
            for (String k : new String[]{"dosage", "doseWeight", "doseUnit", "endDate", "frequency", "notes", "startDate", "patientEventAggrReportId"})
                if (b.has(k) && !b.get(k).isJsonNull()) med.add(k, b.get(k));
        } else if (m.equals("DELETE")) {
            stopMed(med, LocalDate.now().toString());
            copy(b, med, "patientEventAggrReportId");
        } else throw new ApiError(405, "E_METHOD", "Method not allowed", null);
        med.addProperty("updatedAt", now);
        return ok();
    }

    private static void stopMed(JsonObject m, String today) {
        m.addProperty("isActive", false);
        m.addProperty("status", 0);
        if (!m.has("endDate") || m.get("endDate").isJsonNull() || str(m, "endDate").compareTo(today) > 0) m.addProperty("endDate", today);
        m.addProperty("deletedDate", ISO.format(Instant.now()));
    }

    /** A stored medicine as model.Medicine: class and GDMT medication as objects, required fields filled. */
    private JsonObject medicineJson(JsonObject p, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("medicationClass"); o.remove("gdmtMedication");
        JsonObject c = find(arr(db, "medicationClasses"), str(m, "medicationClass"));
        if (c != null) o.add("medicationClass", c.deepCopy());
        JsonObject g = find(arr(db, "gdmtMedications"), str(m, "gdmtMedication"));
        if (g != null) o.add("gdmtMedication", g.deepCopy());
        for (String k : new String[]{"frequency", "notes", "startDate"}) if (!o.has(k) || o.get(k).isJsonNull()) o.addProperty(k, "");
        for (String k : new String[]{"isActive", "isNotificationSent", "ackPending"}) if (!o.has(k)) o.addProperty(k, false);
        if (!o.has("status")) o.addProperty("status", bool(m, "isActive") ? 1 : 0);
        if (!o.has("complianceScore")) o.addProperty("complianceScore", 0);
        o.addProperty("patient", str(p, "id"));
        return o;
    }

    /** Active medicines as model.Medication (class and GDMT medication by id). */
    private JsonArray medications(JsonObject p) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(p, "medicines")) {
            JsonObject m = e.getAsJsonObject();
            if (!bool(m, "isActive")) continue;
            JsonObject o = new JsonObject();
            copy(m, o, "id", "name", "isActive", "prescriptionType", "dosage", "frequency", "notes", "startDate", "endDate", "type", "complianceScore", "medicationClass", "gdmtMedication");
            o.addProperty("patient", str(p, "id"));
            a.add(o);
        }
        return a;
    }

    /** Ids of the medication classes named by id, code or medication group. */
    private List<String> classIds(String q) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : arr(db, "medicationClasses")) {
            JsonObject c = e.getAsJsonObject();
            if (q != null && (q.equals(str(c, "id")) || q.equals(str(c, "code")) || q.equals(str(c, "medicationGroup")))) ids.add(str(c, "id"));
        }
        return ids;
    }

    private JsonArray gdmtMedications(String q, String groupBy) {
        List<String> cls = q == null || q.isEmpty() ? new ArrayList<>() : classIds(q);
        JsonArray out = new JsonArray();
        if (groupBy == null || groupBy.isEmpty()) {
            for (JsonElement e : arr(db, "gdmtMedications"))
                if (q == null || q.isEmpty() || cls.contains(str(e.getAsJsonObject(), "medicationClass"))) out.add(e.deepCopy());
            return out;
        }
        for (JsonElement ce : arr(db, "medicationClasses")) {
            JsonObject c = ce.getAsJsonObject();
            if (!(q == null || q.isEmpty() || cls.contains(str(c, "id")))) continue;
            JsonArray meds = new JsonArray();
            for (JsonElement e : arr(db, "gdmtMedications"))
                if (str(c, "id").equals(str(e.getAsJsonObject(), "medicationClass"))) meds.add(e.deepCopy());
            if (meds.size() == 0) continue;
            JsonObject g = obj("code", str(c, "code"));
            g.add("medications", meds);
            out.add(g);
        }
        return out;
    }

    // ---------------------------------------------------------------- SAPI

    /** Daily (or hourly, mode "hour") min/max of hr and rr and means of the cuff values in the range. */
    private JsonObject dailyDerivatives(JsonObject b, JsonObject me) {
        JsonObject p = patient(str(b, "patient_id"), me);
        boolean hourly = "hour".equals(str(b, "mode"));
        LocalDate from = date(str(b, "from_date")), to = date(str(b, "to_date"));
        Map<String, List<JsonObject>> buckets = new java.util.TreeMap<>();
        for (JsonElement e : arr(p, "readings")) {
            JsonObject r = e.getAsJsonObject();
            java.time.LocalDateTime t = Instant.ofEpochSecond(r.get("t").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDateTime();
            if (t.toLocalDate().isBefore(from) || t.toLocalDate().isAfter(to)) continue;
            String key = t.toLocalDate() + (hourly ? String.format("-%02d", t.getHour()) : "");
            buckets.computeIfAbsent(key, k -> new ArrayList<>()).add(r);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> en : buckets.entrySet()) {
            JsonObject d = obj("date", en.getKey());
            for (JsonElement ve : arr(b, "vitals")) {
                String v = ve.getAsString();
                boolean max = v.endsWith("_max"), min = v.endsWith("_min");
                String src = v.replaceAll("_rest_(max|min)$", "");
                double acc = max ? -Double.MAX_VALUE : min ? Double.MAX_VALUE : 0; int n = 0;
                for (JsonObject r : en.getValue()) {
                    if (!r.has(src)) continue;
                    double x = r.get(src).getAsDouble(); n++;
                    acc = max ? Math.max(acc, x) : min ? Math.min(acc, x) : acc + x;
                }
                if (n > 0) d.addProperty(v, Math.round((max || min ? acc : acc / n) * 10) / 10.0);
            }
            if (d.size() > 1) data.add(d);
        }
        return sapiAnswer(data);
    }

    private JsonObject labReport(JsonObject b, JsonObject me) {
        JsonObject p = patient(str(b, "patient"), me);
        LocalDate from = date(str(b, "from_date")), to = date(str(b, "to_date"));
        JsonArray data = new JsonArray();
        List<JsonObject> labs = new ArrayList<>();
        for (JsonElement e : arr(p, "labs")) labs.add(e.getAsJsonObject());
        labs.sort((x, y) -> Long.compare(x.get("t").getAsLong(), y.get("t").getAsLong()));
        for (JsonObject l : labs) {
            LocalDate d = Instant.ofEpochSecond(l.get("t").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
            if (d.isBefore(from) || d.isAfter(to)) continue;
            JsonObject o = obj("date", d.toString());
            for (JsonElement re : arr(b, "reports")) if (l.has(re.getAsString())) o.add(re.getAsString(), l.get(re.getAsString()));
            if (o.size() > 1) data.add(o);
        }
        return sapiAnswer(data);
    }

    private static JsonObject sapiAnswer(JsonArray data) {
        JsonObject o = obj("code", "SUCCESS");
        o.addProperty("message", "OK");
        o.add("data", data);
        return o;
    }

    /** Accepts yyyy-MM-dd (optionally with a time after it) and ddMMyyyy. */
    private static LocalDate date(String s) {
        try {
            if (s.matches("\\d{8}")) return LocalDate.parse(s, DateTimeFormatter.ofPattern("ddMMyyyy"));
            return LocalDate.parse(s.substring(0, 10));
        } catch (Exception e) {
            throw new ApiError(400, "E_VALIDATION", "Bad date '" + s + "'", null);
        }
    }

    // ---------------------------------------------------------------- media

    private JsonObject upload(Req r) {
        String ct = r.header("Content-Type"), bd = null;
        if (ct != null) for (String part : ct.split(";")) if (part.trim().startsWith("boundary=")) bd = part.trim().substring(9).replace("\"", "");
        if (bd == null) throw new ApiError(400, "E_VALIDATION", "Multipart body expected", null);
        String s = new String(r.body, StandardCharsets.ISO_8859_1), sep = "--" + bd;
        for (int i = s.indexOf(sep); i >= 0; ) {
            int next = s.indexOf("\r\n" + sep, i + sep.length());
            int hEnd = s.indexOf("\r\n\r\n", i);
            if (next < 0 || hEnd < 0 || hEnd > next) break;
            String head = s.substring(i, hEnd);
            java.util.regex.Matcher fm = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fm.find()) {
                java.util.regex.Matcher tm = java.util.regex.Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                String name = "f" + (++seq) + "-" + fm.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(name, java.util.Arrays.copyOfRange(r.body, hEnd + 4, next));
                fileTypes.put(name, tm.find() ? tm.group(1).trim() : "application/octet-stream");
                return obj("attachment", base + "/files/" + name);
            }
            i = next + 2;
        }
        throw new ApiError(400, "E_VALIDATION", "No file part in upload", null);
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject ok() { return obj("success", true); }

    private static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else o.addProperty(k, (String) v);
        return o;
    }

    /** Member k of o as an object; a fresh empty object when absent (k null: o itself, or empty). */
    private static JsonObject obj(JsonObject o, String k) {
        if (k == null) return o != null ? o : new JsonObject();
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    /** Member k of o as an array; a detached empty array when absent. */
    private static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean();
    }

    private static Number num(JsonObject o, String k, Number dflt) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsNumber() : dflt;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k).deepCopy());
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (e.getValue().isJsonObject() && into.has(e.getKey()) && into.get(e.getKey()).isJsonObject())
                merge(into.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject());
            else if (!e.getValue().isJsonNull()) into.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private static JsonArray copyOf(JsonArray a) { return a.deepCopy(); }

    private static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) if (e.isJsonObject() && id != null && id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject need(JsonArray a, String id, String what) {
        JsonObject o = find(a, id);
        if (o == null) throw new ApiError(404, "E_NOT_FOUND", "Unknown " + what + " " + id, null);
        return o;
    }

    /** Replaces seed date tokens: $D<n> local date, $T<n> epoch seconds, $I<n> ISO UTC time (n days from now). */
    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolve(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.length() > 2 && s.charAt(0) == '$' && "DTI".indexOf(s.charAt(1)) >= 0) {
                double days = Double.parseDouble(s.substring(2));
                Instant t = Instant.now().plusSeconds((long) (days * 86400));
                if (s.charAt(1) == 'D') return new JsonPrimitive(LocalDate.now().plusDays(Math.round(days)).toString());
                if (s.charAt(1) == 'T') return new JsonPrimitive(t.getEpochSecond());
                return new JsonPrimitive(ISO.format(t));
            }
        }
        return e;
    }
}
