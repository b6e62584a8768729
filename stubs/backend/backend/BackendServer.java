/*
 * Stand-in for the app's backend REST API (not the real server). A small in-memory server on the
 * JDK's HttpServer with Gson trees. It serves the HCP calls (/v2/...), SAPI (/sapi/dd,
 * /sapi/lab_report), chat attachments (/media/chat_attachment, /files/<name>), Countly (/i, /o),
 * and the web pages the app opens: the graph pages under /v2/patients, the AE reporting page
 * (/reporting/ae) and plain pages (/pages/<name>: terms, privacy, help desk), all computed
 * from the data in stubs/backend/seed.json (system property backend.seed overrides the path).
 * Start: BackendServer.start(port) or main(port, default 8089). reset() goes back to the seed.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    String method, path; List<String> segs = new ArrayList<>(); Map<String, String> query = new HashMap<>();
    HttpExchange ex; byte[] body; JsonObject json;
    /** The request's method, path, percent-decoded path segments ('+' stays '+') and query parameters. */
    static Req of(HttpExchange ex) throws Exception {
      Req r = new Req();
      r.ex = ex; r.method = ex.getRequestMethod().toUpperCase(); r.path = ex.getRequestURI().getPath();
      for (String s : ex.getRequestURI().getRawPath().split("/"))
        if (!s.isEmpty()) r.segs.add(URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"));
      String q = ex.getRequestURI().getRawQuery();
      if (q != null) for (String kv : q.split("&")) {
        int i = kv.indexOf('=');
        if (i > 0) r.query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
      }
      return r;
    }
    String seg(int i) { return i < segs.size() ? segs.get(i) : null; }
    String q(String k) { return query.getOrDefault(k, ""); }
    JsonObject json() {
      if (json == null) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        JsonElement e = s.isEmpty() ? null : JsonParser.parseString(s);
        json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
      }
      return json;
    }
  }

  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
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

  /** Loads the seed and listens on 127.0.0.1:port. */
  public static BackendServer start(int port) {
    try {
      BackendServer s = new BackendServer(port);
      s.http.start();
      return s;
    } catch (Exception e) {
      throw new RuntimeException("backend start failed: " + e, e);
    }
  }

  /** Drops all sessions, uploads and changes, and loads the seed file again. */
  public synchronized void reset() {
    try {
      String path = System.getProperty("backend.seed", "stubs/backend/seed.json");
      db = dates(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))).getAsJsonObject();
    } catch (Exception e) {
      throw new RuntimeException("cannot load seed: " + e, e);
    }
    for (JsonElement p : arr(db, "patients"))
      for (String k : new String[]{"readings", "labs", "dailyChecks"})
        for (JsonElement re : arr(p.getAsJsonObject(), k)) {
          JsonObject r = re.getAsJsonObject();
          r.addProperty("t", LocalDate.now().plusDays(r.get("day").getAsLong()).atTime(num(r, "hour", 12).intValue(), 0)
              .atZone(ZoneId.systemDefault()).toEpochSecond());
        }
    for (String k : new String[]{"medicationClasses", "gdmtMedications"}) // defaults of required fields
      for (int i = 0; i < arr(db, k).size(); i++) {
        JsonObject o = arr(db, k).get(i).getAsJsonObject();
        JsonObject d = o("plan", "HF", "status", 1, "serialNo", i + 1, "createdAt", "2024-01-01T00:00:00.000Z", "updatedAt", "2024-01-01T00:00:00.000Z");
        for (Map.Entry<String, JsonElement> e : d.entrySet()) if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue());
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
    BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    ChatServer.start(8090);
    System.out.println("backend stand-in listening on " + s.base);
    Thread.currentThread().join();
  }

  // --- HTTP plumbing

  private void handle(HttpExchange ex) {
    int status = 200; byte[] out; String type = "application/json; charset=utf-8";
    try {
      Req r = Req.of(ex);
      InputStream in = ex.getRequestBody();
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
      r.body = bo.toByteArray();
      Object res;
      synchronized (this) { res = route(r); }
      if (res instanceof byte[]) {
        out = (byte[]) res;
        type = fileTypes.get(r.seg(1));
      } else if (res instanceof String) {
        out = ((String) res).getBytes(StandardCharsets.UTF_8);
        type = "text/html; charset=utf-8";
      } else out = GSON.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8);
    } catch (ApiError e) {
      status = e.status;
      out = GSON.toJson(o("code", e.code, "message", e.getMessage(), "data", e.data)).getBytes(StandardCharsets.UTF_8);
    } catch (Exception e) {
      status = 500;
      out = GSON.toJson(o("code", "E_INTERNAL", "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
    }
    try {
      ex.getResponseHeaders().set("Content-Type", type);
      ex.sendResponseHeaders(status, out.length);
      ex.getResponseBody().write(out);
    } catch (Exception ignored) {
    } finally { ex.close(); }
  }

  private Object route(Req r) {
    String p0 = r.seg(0), p1 = r.seg(1);
    // Any request to /i or /o gets this same fixed {"result":"Success"} object, and its query and
    // body are not read. Countly's own read API under /o answers with the data the request asks
    // for.
    if ("i".equals(p0) || "o".equals(p0)) return o("result", "Success");
    if ("files".equals(p0) && files.containsKey(p1)) return files.get(p1);
    if ("pages".equals(p0) && obj(db, "pages").has(p1)) return page(obj(obj(db, "pages"), p1));
    if ("reporting".equals(p0) && "ae".equals(p1)) return aePage(r.q("report"));
    if ("media".equals(p0) && "chat_attachment".equals(p1) && r.method.equals("POST")) {
      active(auth(r, ANY));
      return upload(r);
    }
    if ("sapi".equals(p0) && ("dd".equals(p1) || "lab_report".equals(p1)))
      return sapi(r.json(), active(auth(r, BIO)), "dd".equals(p1));
    if ("v2".equals(p0) && p1 != null) return v2(r, p1, r.json());
    throw noRoute(r);
  }

  // --- accounts and sessions

  /** Finds the session of the Authorization header: "JWT <token>", "Bearer <biovitalsToken>", "JWT <refreshToken>". */
  private Session auth(Req r, int kind) {
    String h = r.ex.getRequestHeaders().getFirst("Authorization"), t = "";
    if (h != null && h.startsWith("JWT ") && kind != BIO) t = h.substring(4).trim();
    if (h != null && h.startsWith("Bearer ") && (kind == BIO || kind == ANY)) t = h.substring(7).trim();
    for (Session s : sessions) {
      boolean hit = kind == REFRESH ? t.equals(s.refresh) : kind == BIO ? t.equals(s.bio)
          : kind == HCP ? t.equals(s.token) : t.equals(s.token) || t.equals(s.bio);
      if (!hit || t.isEmpty()) continue;
      long life = num(obj(db, "config"), "tokenLifetimeSeconds", 3600).longValue() * 1000;
      if (kind != REFRESH && System.currentTimeMillis() - s.issued > life) throw err(401, "E_TOKEN_EXPIRED", "Token expired");
      return s;
    }
    throw err(401, "UNAUTHORIZED", "Invalid or missing token");
  }

  private JsonObject active(Session s) {
    JsonObject cg = find(arr(db, "caregivers"), s.user);
    if (cg == null) throw err(401, "UNAUTHORIZED", "Unknown user");
    if (bool(cg, "deactivated")) throw err(403, "E_USER_DEACTIVATED", "This account has been deactivated");
    return cg;
  }

  private Object v2(Req r, String a, JsonObject b) {
    String m = r.method, s2 = r.seg(2);
    if ("users".equals(a) && "signin".equals(s2)) return signin(b);
    if ("passwordreset".equals(a)) {
      JsonObject cg = byEmail(str(b, "email"));
      if (cg == null) throw err(404, "E_USER_NOT_FOUND", "This email is not registered");
      return o("email", str(cg, "email"));
    }
    if ("auth".equals(a) && "resettoken".equals(s2)) {
      Session s = auth(r, REFRESH);
      active(s);
      s.token = UUID.randomUUID().toString(); s.bio = UUID.randomUUID().toString(); s.issued = System.currentTimeMillis();
      return o("token", s.token, "biovitalsToken", s.bio);
    }
    Session s = auth(r, HCP);
    JsonObject me = active(s);
    if ("auth".equals(a) && "reAuthenticate".equals(s2)) {
      if (!str(me, "password").equals(str(b, "password"))) throw err(401, "E_WRONG_PASSWORD", "Wrong password");
      return o("auth", true);
    }
    if ("auth".equals(a) && "logout".equals(s2)) { sessions.remove(s); return ok(); }
    if ("users".equals(a) && "ToSAgreements".equals(r.seg(3)) && m.equals("POST")) {
      own(me, s2);
      me.addProperty("tosPending", false);
      return ok();
    }
    if ("caregivers".equals(a) && s2 != null) {
      own(me, s2);
      if (m.equals("PUT")) return updateCaregiver(me, b);
      JsonObject u = copy(me, new JsonObject(), "firstName", "lastName", "clinicalRole", "HCPSettings", "device", "deviceId", "deviceToken", "tzOffset");
      u.add("clinic", o("name", str(find(arr(db, "clinics"), str(me, "clinic")), "name")));
      return o("user", u);
    }
    if ("config".equals(a))
      return copy(obj(db, "config"), new JsonObject(), "AEReportingReasons", "eventReportResolveReasons", "eventAnnotationReasons", "serviceHelpDeskLink");
    if (bool(me, "tosPending"))
      throw new ApiError(403, "E_PENDING_TOS_AGREEMENT", "Terms of service agreement pending",
          o("termsOfService", o("link", str(obj(obj(db, "config"), "termsOfService"), "link"))));
    if (bool(me, "passwordResetRequired")) throw err(403, "E_RESET_PASSWORD", "Password reset required");
    if ("clinics".equals(a) && "caregivers".equals(r.seg(3))) {
      if (!str(me, "clinic").equals(s2)) throw err(403, "E_FORBIDDEN", "Not your clinic");
      JsonArray users = new JsonArray();
      for (JsonElement e : arr(db, "caregivers"))
        if (s2.equals(str(e.getAsJsonObject(), "clinic")) && !bool(e.getAsJsonObject(), "deactivated")) users.add(userJson(e.getAsJsonObject(), false));
      return o("users", users);
    }
    if ("push-notifications".equals(a) && m.equals("POST")) {
      if (!db.has("notifications")) db.add("notifications", new JsonArray());
      b.addProperty("from", str(me, "id"));
      b.addProperty("time", now());
      db.getAsJsonArray("notifications").add(b);
      return ok();
    }
    if ("medicationClasses".equals(a)) return arr(db, "medicationClasses").deepCopy();
    if ("GDMTMedications".equals(a)) return gdmtMedications(r.q("medicationClass"), !r.q("medicationsGroupBy").isEmpty());
    if ("patients".equals(a)) return patients(r, me, b);
    throw noRoute(r);
  }

  private JsonObject signin(JsonObject b) {
    JsonObject cg = byEmail(str(b, "email")), cfg = obj(db, "config");
    if (cg == null) throw err(404, "E_USER_NOT_FOUND", "No account for this email");
    if (!str(cg, "password").equals(str(b, "password"))) throw err(401, "E_WRONG_CREDS", "Wrong email or password");
    if (bool(cg, "deactivated")) throw err(403, "E_USER_DEACTIVATED", "This account has been deactivated");
    Session s = new Session();
    s.user = str(cg, "id"); s.issued = System.currentTimeMillis();
    s.token = UUID.randomUUID().toString(); s.bio = UUID.randomUUID().toString(); s.refresh = UUID.randomUUID().toString();
    sessions.add(s);
    JsonObject tos = obj(cfg, "termsOfService").deepCopy();
    tos.addProperty("agreementRequired", bool(cg, "tosPending"));
    return o("token", s.token, "biovitalsToken", s.bio, "refreshToken", s.refresh, "user", userJson(cg, true),
        "pubnubKey", obj(cfg, "pubnub").deepCopy(), "termsOfService", tos,
        "serviceEndPoints", o("saas", base + "/sapi/", "solution", base + "/v2/"));
  }

  /** The caregiver as User (sign-in: clinic object, HCPSettings) or as UserCaregiver (clinic id). */
  private JsonObject userJson(JsonObject cg, boolean signin) {
    JsonObject u = copy(cg, new JsonObject(), "id", "email", "firstName", "lastName", "clinicalRole", "createdAt", "updatedAt", "device", "deviceId", "deviceToken");
    put(u, "name", name(cg), "username", str(cg, "email"), "role", "caregiver", "passwordResetRequired", bool(cg, "passwordResetRequired"),
        "isAppointmentChanged", false, "isEnterprise", false, "isMedicineChanged", false, "isTodoChanged", false,
        "status", bool(cg, "deactivated") ? 0 : 1, "tzOffset", num(cg, "tzOffset", 0), "latestHealthData", health(null),
        "settings", o("colorCode", str(cg, "colorCode"), "notifications", true), "clinic", str(cg, "clinic"));
    if (!signin) return u;
    JsonObject h = obj(cg, "HCPSettings");
    return put(u, "clinic", find(arr(db, "clinics"), str(cg, "clinic")).deepCopy(), "HCPSettings", o(
        "eventAlertNotificationHour", num(h, "eventAlertNotificationHour", 9), "eventAlertNotificationMinute", num(h, "eventAlertNotificationMinute", 0),
        "eventAlertNotificationPeriod", h.has("eventAlertNotificationPeriod") ? str(h, "eventAlertNotificationPeriod") : "AM",
        "isSetByClinician", bool(h, "isSetByClinician"), "isSkippedByClinician", bool(h, "isSkippedByClinician")));
  }

  /** Stores password, FCM fields, tzOffset and HCPSettings (merged) from any of the PUT caregivers bodies. */
  private JsonObject updateCaregiver(JsonObject me, JsonObject b) {
    if (b.has("password")) put(me, "password", str(b, "password"), "passwordResetRequired", false);
    copy(b, me, "device", "deviceId", "deviceToken", "tzOffset");
    if (b.has("HCPSettings") && b.get("HCPSettings").isJsonObject()) {
      JsonObject h = b.getAsJsonObject("HCPSettings");
      if (!me.has("HCPSettings")) me.add("HCPSettings", new JsonObject());
      merge(me.getAsJsonObject("HCPSettings"), h);
      if (h.has("eventAlertNotificationHour") || h.has("notificationPreference")) me.getAsJsonObject("HCPSettings").addProperty("isSetByClinician", true);
    }
    me.addProperty("updatedAt", iso());
    return put(ok(), "user", userJson(me, false));
  }

  private JsonObject byEmail(String email) {
    for (JsonElement e : arr(db, "caregivers"))
      if (email != null && str(e.getAsJsonObject(), "email").equalsIgnoreCase(email.trim())) return e.getAsJsonObject();
    return null;
  }

  private static void own(JsonObject me, String id) {
    if (!str(me, "id").equals(id)) throw err(403, "E_FORBIDDEN", "Not allowed for another user");
  }

  // --- patients

  private Object patients(Req r, JsonObject me, JsonObject b) {
    String m = r.method, pid = r.seg(2), sub = r.seg(3), id = r.seg(4);
    if (pid == null) {
      List<JsonObject> list = new ArrayList<>();
      int attention = 0;
      for (JsonElement e : arr(db, "patients")) {
        JsonObject p = e.getAsJsonObject(), h = health(p);
        if (!str(p, "clinic").equals(str(me, "clinic"))) continue;
        if (h.get("openEventAggrReportCount").getAsInt() + h.get("openTitrationRecommendationCount").getAsInt() > 0) attention++;
        list.add(put(copy(p, new JsonObject(), "id", "firstName", "lastName", "gender", "username", "status", "isTrialStarted"),
            "name", name(p), "riskLevel", str(p, "risk"), "latestHealthData", h,
            "settings", o("colorCode", str(p, "colorCode"), "notifications", true)));
      }
      List<String> ranks = Arrays.asList("high", "medium", "low", "");
      if (r.q("sort").equals("risk")) list.sort((x, y) -> ranks.indexOf(str(x, "riskLevel")) != ranks.indexOf(str(y, "riskLevel"))
          ? ranks.indexOf(str(x, "riskLevel")) - ranks.indexOf(str(y, "riskLevel")) : str(x, "name").compareTo(str(y, "name")));
      JsonArray users = new JsonArray();
      list.forEach(users::add);
      return o("users", users, "attentionRequiredPatientCount", attention);
    }
    JsonObject p = find(arr(db, "patients"), pid);
    if (p == null || !str(p, "clinic").equals(str(me, "clinic"))) throw err(404, "E_NOT_FOUND", "Unknown patient " + pid);
    JsonArray events = arr(p, "events");
    if (sub == null) return o("user", copy(p, new JsonObject(), "id", "username", "age", "gender", "medicalDetails", "wearableDevices"));
    switch (sub) {
      case "vitals_overview": return vitalsOverview(p);
      case "events":
        if (id != null) return eventDetails(p, need(events, id), "1".equals(r.q("includeRecommendations")));
        JsonArray evs = new JsonArray();
        for (JsonElement e : events) {
          JsonObject ev = e.getAsJsonObject();
          if (matches(r.q("risk"), str(ev, "risk")) && matches(r.q("type"), str(ev, "type")))
            evs.add(isTitration(ev) ? put(eventJson(p, ev), "titration", str(ev, "id")) : eventJson(p, ev));
        }
        return o("count", evs.size(), "events", evs);
      case "aggrEventReports":
        if (id == null) return reportList(p, "1".equals(r.q("includeTitrationAlerts")));
        JsonObject rep = need(arr(p, "eventReports"), id);
        if ("closeEvents".equals(r.seg(5))) return closeEvents(p, rep, b, me);
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(rep, "events")) list.add(eventJson(p, need(events, e.getAsString())));
        return o("events", list, "medicalHistory", obj(p, "medicalDetails").deepCopy(), "medications", medications(p));
      case "AEReports": {
        JsonObject ae = aeReport(p, me, b);
        return o("AEReport", ae, "reportingPortalLink", portal(ae));
      }
      case "titrationDecisions": return titrationDecision(p, b, me);
      case "bi-graph": return biGraph(p, date(r.q("date")), r.q("displayStartTime"));
      case "dailyChecks":
        if (!"plot".equals(id)) break;
        LocalDate from = date(r.q("from_date")), to = date(r.q("to_date"));
        return html("Daily checks " + from + " to " + to + ": " + name(p), table(p, "dailyChecks", "answers", null, epoch(from), epoch(to.plusDays(1)) - 1, "yyyy-MM-dd"));
      case "event":
        if (!"cf-graph".equals(r.seg(5))) break;
        return cfGraph(p, need(events, id));
      case "titration":
        if (!"treatmentUpdates".equals(r.seg(5)) || !m.equals("DELETE")) break;
        JsonObject ev = need(events, id);
        ev.addProperty("status", b.has("status") ? str(b, "status") : "resolved");
        copy(b, ev, "resolution", "titrationSkipped");
        if ("resolved".equals(str(ev, "status"))) resolve(ev, me);
        activity(ev, b.has("remarks") ? str(b, "remarks") : "Treatment updated by " + name(me));
        return ok();
      case "medicines": return medicines(p, m, b, id);
      case "medicineByClass":
        for (JsonElement e : arr(p, "medicines")) {
          JsonObject med = e.getAsJsonObject(), mj = medicineJson(p, med);
          if (!bool(med, "isActive") || !classIds(id).contains(str(med, "medicationClass"))) continue;
          if (!mj.has("endDate")) mj.addProperty("endDate", "");
          return o("medicine", mj, "gdmtMedication", mj.get("gdmtMedication"));
        }
        return new JsonObject();
    }
    throw noRoute(r);
  }

  /** LatestHealthData computed from the patient's readings, events and reports (zeros for null). */
  private static JsonObject health(JsonObject p) {
    int open = 0, high = 0, recent = 0, reports = 0, titr = 0;
    for (JsonElement e : arr(p, "events")) {
      JsonObject ev = e.getAsJsonObject();
      boolean o = !"resolved".equals(str(ev, "status"));
      if (o && isTitration(ev)) titr++;
      if (o && !isTitration(ev)) open++;
      if (o && "high".equals(str(ev, "risk"))) high++;
      if (num(ev, "reportTime", 0).longValue() > now() - 3 * 86400) recent++;
    }
    for (JsonElement e : arr(p, "eventReports")) if (!"resolved".equals(str(e.getAsJsonObject(), "status"))) reports++;
    JsonObject hr = latest(p, "readings", "hr"), rr = latest(p, "readings", "rr");
    return o("hr", hr == null ? null : str(hr, "hr"), "rr", rr == null ? null : str(rr, "rr"), "cvCount", 0, "highRiskEventsCount", high,
        "last3DayMEventCount", recent, "openEventsCount", open, "openEventAggrReportCount", reports, "openTitrationRecommendationCount", titr);
  }

  /** hr/rr: 7-day mean; weight, bp, cuff HR and labs: latest value. Times in epoch seconds. */
  private JsonObject vitalsOverview(JsonObject p) {
    JsonObject hd = new JsonObject();
    for (String k : new String[]{"hr", "rr"}) {
      double sum = 0; int n = 0;
      for (JsonElement e : arr(p, "readings")) {
        JsonObject r = e.getAsJsonObject();
        if (r.has(k) && r.get("t").getAsLong() >= now() - 7 * 86400) { sum += r.get(k).getAsDouble(); n++; }
      }
      if (n > 0) hd.add(k, overview(Math.round(sum / n * 10) / 10.0, latest(p, "readings", k)));
    }
    JsonObject w = latest(p, "readings", "weight"), bp = latest(p, "readings", "systolic"), c = latest(p, "readings", "hr_cuff");
    if (w != null) hd.add("weight", overview(w.get("weight").getAsDouble(), w));
    if (bp != null) hd.add("bp", overview(str(bp, "systolic") + "/" + str(bp, "diastolic"), bp));
    if (c != null) hd.add("hrFromBPDevice", put(overview(c.get("hr_cuff").getAsInt(), c), "value", c.get("hr_cuff").getAsInt()));
    String[] labs = {"sodium", "potassium", "chloride", "bicarb", "BUN", "creatinine", "glucose"};
    for (String l : labs) {
      JsonObject x = latest(p, "labs", "serum_" + l.toLowerCase());
      if (x != null) hd.add(l, o("present_value", str(x, "serum_" + l.toLowerCase()), "last_update_time", x.get("t")));
    }
    return o("vitals_overview", o("id", "vo-" + str(p, "id"), "type", "vitals_overview", "patient", str(p, "id"), "healthData", hd));
  }

  private static JsonObject overview(Object value, JsonObject reading) {
    return o("present_value", value, "last_update_time", reading.get("t"), "data_source", reading.has("src") ? str(reading, "src") : "Manual");
  }

  private static JsonObject latest(JsonObject p, String list, String key) {
    JsonObject best = null;
    for (JsonElement e : arr(p, list)) {
      JsonObject r = e.getAsJsonObject();
      if (r.has(key) && (best == null || r.get("t").getAsLong() > best.get("t").getAsLong())) best = r;
    }
    return best;
  }

  // --- events and reports

  private static boolean isTitration(JsonObject ev) { return "TitrationRecommendation".equals(str(ev, "type")); }

  private static boolean matches(String want, String have) { return want.isEmpty() || want.equalsIgnoreCase(have); }

  /** The stored event with what every event shape needs (non-null times, patient). */
  private static JsonObject eventJson(JsonObject p, JsonObject ev) {
    JsonObject o = ev.deepCopy();
    o.remove("recommendations"); o.remove("decisions");
    for (String k : new String[]{"reportTime", "startTime", "endTime", "timestamp", "statusUpdatedAt"})
      if (!o.has(k)) o.add(k, new JsonPrimitive(num(ev, "reportTime", now())));
    return put(o, "patient", str(p, "id"));
  }

  /** EventActionResponseObj, or TitrationEventResponseObj with recommendations grouped by medication group. */
  private JsonObject eventDetails(JsonObject p, JsonObject ev, boolean withRecs) {
    JsonObject o = put(eventJson(p, ev), "patientMedicalDetails", obj(p, "medicalDetails").deepCopy(), "medications", medications(p));
    if (withRecs) {
      JsonArray groups = new JsonArray();
      for (JsonElement ge : arr(db, "medicationGroups")) {
        JsonArray recs = new JsonArray();
        for (JsonElement re : arr(ev, "recommendations"))
          if (str(ge.getAsJsonObject(), "code").equals(str(re.getAsJsonObject(), "medicationGroup"))) recs.add(re.deepCopy());
        groups.add(o("medicationGroupCode", str(ge.getAsJsonObject(), "code"), "medicationGroupName", str(ge.getAsJsonObject(), "name"), "recommendations", recs));
      }
      o.add("titrationRecommendations", groups);
    } else if (isTitration(ev))
      o.add("titration", o("id", str(ev, "id"), "event", str(ev, "id"), "patient", str(p, "id"),
          "acceptanceStatus", ev.has("acceptanceStatus") ? str(ev, "acceptanceStatus") : "pending", "recommendations", arr(ev, "recommendations").deepCopy()));
    return o;
  }

  private static JsonObject reportList(JsonObject p, boolean titrations) {
    JsonArray open = new JsonArray(), openT = new JsonArray(), h = new JsonArray();
    List<JsonObject> items = new ArrayList<>(), hist = new ArrayList<>();
    for (JsonElement e : arr(p, "eventReports")) items.add(e.getAsJsonObject());
    if (titrations) for (JsonElement e : arr(p, "events")) if (isTitration(e.getAsJsonObject())) items.add(e.getAsJsonObject());
    for (JsonObject it : items) {
      JsonObject o = put(copy(it, new JsonObject(), "type", "id", "status", "title"), "time", it.has("time") ? it.get("time") : it.get("reportTime"), "patient", str(p, "id"));
      if ("resolved".equals(str(it, "status"))) hist.add(copy(it, o, "resolvedAt", "resolvedBy"));
      else if (isTitration(it)) openT.add(o);
      else open.add(copy(it, o, "lastActionBy", "lastActionAt"));
    }
    hist.sort((x, y) -> Long.compare(num(y, "resolvedAt", 0).longValue(), num(x, "resolvedAt", 0).longValue()));
    hist.forEach(h::add);
    return o("openEventReports", open, "openTitrationRecommendations", openT, "history", h);
  }

  /** Resolves the given events of a report (all when eventIds is absent); the report closes when all are resolved. */
  private JsonObject closeEvents(JsonObject p, JsonObject rep, JsonObject b, JsonObject me) {
    JsonArray ids = b.has("eventIds") && b.get("eventIds").isJsonArray() ? b.getAsJsonArray("eventIds") : arr(rep, "events");
    for (JsonElement ie : ids) {
      if (!arr(rep, "events").contains(ie)) throw err(400, "E_INVALID_EVENT", "Event " + ie.getAsString() + " is not in this report");
      JsonObject ev = need(arr(p, "events"), ie.getAsString());
      put(ev, "status", "resolved", "statusReason", b.get("resolutionReasonCode"), "resolution", b.get("resolutionReason"));
      resolve(ev, me);
    }
    put(rep, "lastActionBy", by(me), "lastActionAt", now());
    boolean closed = true;
    for (JsonElement ie : arr(rep, "events")) closed &= "resolved".equals(str(need(arr(p, "events"), ie.getAsString()), "status"));
    if (closed) resolve(put(rep, "status", "resolved"), me);
    JsonObject o = o("success", true, "reportAE", bool(b, "reportAE"), "isReportClosed", closed);
    if (!bool(b, "reportAE")) return o;
    JsonObject a = put(aeReport(p, me, obj(b, "AEReportData")), "patientEventAggrReport", str(rep, "id"));
    return put(o, "AEReportResult", o("aEReport", a, "reportingPortalLink", portal(a)));
  }

  private JsonObject aeReport(JsonObject p, JsonObject me, JsonObject b) {
    JsonObject ae = o("id", "ae" + (++seq), "reason", str(b, "reason"), "date", b.has("date") ? str(b, "date") : LocalDate.now().toString(),
        "patient", str(p, "id"), "reportedBy", str(me, "id"), "createdAt", iso());
    if (!p.has("aeReports")) p.add("aeReports", new JsonArray());
    p.getAsJsonArray("aeReports").add(ae);
    return ae;
  }

  private String portal(JsonObject ae) { return str(obj(db, "config"), "reportingPortalLink") + "?report=" + str(ae, "id"); }

  /** A titration decision (TitrationRequestObj) or decline-all (DeclineAllTitrationRequestObj) resolves the event. */
  private JsonObject titrationDecision(JsonObject p, JsonObject b, JsonObject me) {
    JsonObject ev = need(arr(p, "events"), str(b, "event"));
    if (!isTitration(ev)) throw err(400, "E_NOT_TITRATION_EVENT", "Not a titration event");
    if ("resolved".equals(str(ev, "status"))) throw err(409, "E_EVENT_RESOLVED", "This event is already resolved");
    if (bool(b, "declineAll")) {
      String why = str(b, "declineAllReason");
      put(ev, "acceptanceStatus", "declined", "statusReason", str(b, "declineAllReasonCode"), "resolution", "All recommendations declined" + (why.isEmpty() ? "" : ": " + why));
      activity(ev, "All recommendations declined by " + name(me));
    } else {
      JsonArray ds = b.has("decisions") ? b.getAsJsonArray("decisions") : new JsonArray();
      for (JsonElement d : ds)
        if (bool(d.getAsJsonObject(), "hasAcceptedFromRecommendations")) need(arr(ev, "recommendations"), str(d.getAsJsonObject(), "acceptedRecommendationId"));
      put(ev, "decisions", ds.deepCopy(), "acceptanceStatus", "accepted", "resolution", "Titration decisions submitted");
      activity(ev, "Titration decisions submitted by " + name(me));
    }
    resolve(put(ev, "status", "resolved"), me);
    return ok();
  }

  private static void resolve(JsonObject item, JsonObject me) {
    put(item, "resolvedAt", now(), "statusUpdatedAt", now(), "resolvedBy", by(me), "updatedAt", iso());
  }

  private static void activity(JsonObject ev, String remarks) {
    if (!ev.has("activities")) ev.add("activities", new JsonArray());
    ev.getAsJsonArray("activities").add(o("remarks", remarks, "updatedAt", iso()));
  }

  private static JsonObject by(JsonObject me) {
    return o("role", "caregiver", "clinicalRole", str(me, "clinicalRole"), "firstName", str(me, "firstName"), "name", name(me));
  }

  private static String name(JsonObject u) { return str(u, "firstName") + " " + str(u, "lastName"); }

  // --- web pages (plain HTML)

  /** bi-graph: the patient's biovitals index readings on the date, from displayStartTime (epoch seconds) when given. */
  private static String biGraph(JsonObject p, LocalDate d, String start) {
    long from = start.isEmpty() ? epoch(d) : Math.max(epoch(d), Long.parseLong(start));
    return html("Biovitals index " + d + ": " + name(p), table(p, "readings", null, Arrays.asList("biovital_index"), from, epoch(d.plusDays(1)) - 1, "HH:mm"));
  }

  /** cf-graph: the event's contributing factors, and the readings of its plottable ones from startTime (else 7 days before) to endTime (else reportTime). */
  private static String cfGraph(JsonObject p, JsonObject ev) {
    long to = num(ev, "endTime", num(ev, "reportTime", now())).longValue(), from = num(ev, "startTime", to - 7 * 86400).longValue();
    StringBuilder b = new StringBuilder("<table border=\"1\">");
    List<String> cols = new ArrayList<>();
    for (JsonElement e : arr(ev, "contributingFactors")) {
      JsonObject f = e.getAsJsonObject();
      row(b, str(f, "readableAttribute"), str(f, "value") + " " + str(f, "valueUnit"));
      if (bool(f, "plottable") && !cols.contains(str(f, "plotAttribute"))) cols.add(str(f, "plotAttribute"));
    }
    b.append("</table>").append(table(p, "readings", null, cols, from, to, "yyyy-MM-dd HH:mm"));
    return html(str(ev, "title") + ": " + name(p), b.toString());
  }

  /** The stored AE report: patient, reporter, reason, date, and the events of the event report it was filed from. */
  private String aePage(String id) {
    for (JsonElement pe : arr(db, "patients")) {
      JsonObject p = pe.getAsJsonObject(), ae = find(arr(p, "aeReports"), id);
      if (ae == null) continue;
      List<String> evs = new ArrayList<>();
      for (JsonElement e : arr(find(arr(p, "eventReports"), str(ae, "patientEventAggrReport")), "events"))
        evs.add(str(find(arr(p, "events"), e.getAsString()), "title"));
      StringBuilder b = new StringBuilder("<table border=\"1\">");
      row(b, "Patient", name(p) + " (" + str(p, "username") + ")");
      row(b, "Reported by", name(find(arr(db, "caregivers"), str(ae, "reportedBy"))));
      row(b, "Reason", str(ae, "reason"));
      row(b, "Date", str(ae, "date"));
      row(b, "Filed at", str(ae, "createdAt"));
      row(b, "Events", evs.isEmpty() ? "none" : String.join(", ", evs));
      return html("Adverse event report " + id, b.append("</table>").toString());
    }
    throw err(404, "E_NOT_FOUND", "Unknown AE report " + id);
  }

  /** A stored plain page: its title and paragraphs. */
  private static String page(JsonObject pg) {
    StringBuilder b = new StringBuilder();
    for (JsonElement e : arr(pg, "text")) b.append("<p>").append(esc(e.getAsString())).append("</p>");
    return html(str(pg, "title"), b.toString());
  }

  /**
   * The patient's records of a list (readings, dailyChecks) timed from..to (epoch seconds), oldest first, as a table:
   * the time (pattern fmt) and the columns' values, taken from the record or its member in; cols null takes every key there.
   */
  private static String table(JsonObject p, String list, String in, List<String> cols, long from, long to, String fmt) {
    List<JsonObject> rows = new ArrayList<>();
    for (JsonElement e : arr(p, list)) {
      JsonObject r = e.getAsJsonObject(), v = in == null ? r : obj(r, in);
      long t = r.get("t").getAsLong();
      if (t >= from && t <= to && (cols == null || cols.stream().anyMatch(v::has))) rows.add(r);
    }
    rows.sort((x, y) -> Long.compare(x.get("t").getAsLong(), y.get("t").getAsLong()));
    if (cols == null) {
      cols = new ArrayList<>();
      for (JsonObject r : rows) for (String k : obj(r, in).keySet()) if (!cols.contains(k)) cols.add(k);
    }
    StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>Time</th>");
    for (String c : cols) b.append("<th>").append(esc(c)).append("</th>");
    b.append("</tr>");
    for (JsonObject r : rows) {
      JsonObject v = in == null ? r : obj(r, in);
      b.append("<tr><td>").append(DateTimeFormatter.ofPattern(fmt).format(Instant.ofEpochSecond(r.get("t").getAsLong()).atZone(ZoneId.systemDefault()))).append("</td>");
      for (String c : cols) b.append("<td>").append(esc(str(v, c))).append("</td>");
      b.append("</tr>");
    }
    return b.append("</table>").append(rows.isEmpty() ? "<p>No data for this period.</p>" : "").toString();
  }

  private static void row(StringBuilder b, String k, String v) {
    b.append("<tr><th>").append(esc(k)).append("</th><td>").append(esc(v)).append("</td></tr>");
  }

  private static String html(String title, String body) {
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
  }

  private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

  private static long epoch(LocalDate d) { return d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(); }

  // --- medications

  private Object medicines(JsonObject p, String m, JsonObject b, String id) {
    if (id == null && m.equals("GET")) {
      JsonArray meds = new JsonArray();
      for (JsonElement e : arr(p, "medicines")) meds.add(medicineJson(p, e.getAsJsonObject()));
      return o("medicines", meds, "rejectedMedicines", arr(p, "rejectedMedicines").deepCopy());
    }
    if (id == null && m.equals("POST")) {
      for (String k : new String[]{"name", "medicationClass", "prescriptionType", "dosage", "frequency", "startDate"})
        if (str(b, k).trim().isEmpty()) throw err(400, "E_VALIDATION", "Missing " + k);
      if (find(arr(db, "medicationClasses"), str(b, "medicationClass")) == null) throw err(400, "E_VALIDATION", "Unknown medication class");
      if ("gdmt".equals(str(b, "prescriptionType")) && find(arr(db, "gdmtMedications"), str(b, "gdmtMedication")) == null)
        throw err(400, "E_VALIDATION", "Unknown GDMT medication");
      JsonObject med = put(b.deepCopy(), "id", "m" + (++seq), "isActive", true, "status", 1, "complianceScore", 0, "createdAt", iso(), "updatedAt", iso());
      arr(p, "medicines").add(med);
      return put(ok(), "medicine", medicineJson(p, med));
    }
    JsonObject med = need(arr(p, "medicines"), id);
    if (!bool(med, "isActive")) throw err(409, "E_MEDICINE_INACTIVE", "This medicine is discontinued");
    if (m.equals("PUT")) {
      for (String k : new String[]{"dosage", "doseWeight", "doseUnit", "endDate", "frequency", "notes", "startDate", "patientEventAggrReportId"})
        if (b.has(k) && !b.get(k).isJsonNull()) med.add(k, b.get(k));
    } else if (m.equals("DELETE")) stopMed(copy(b, med, "patientEventAggrReportId"));
    else throw err(405, "E_METHOD", "Method not allowed");
    med.addProperty("updatedAt", iso());
    return ok();
  }

  private static void stopMed(JsonObject m) {
    String today = LocalDate.now().toString();
    put(m, "isActive", false, "status", 0, "deletedDate", iso());
    if (str(m, "endDate").isEmpty() || str(m, "endDate").compareTo(today) > 0) m.addProperty("endDate", today);
  }

  /** A stored medicine as model.Medicine: class and GDMT medication as objects, required fields filled. */
  private JsonObject medicineJson(JsonObject p, JsonObject m) {
    JsonObject o = m.deepCopy();
    put(o, "medicationClass", find(arr(db, "medicationClasses"), str(m, "medicationClass")), "gdmtMedication", find(arr(db, "gdmtMedications"), str(m, "gdmtMedication")));
    for (String k : new String[]{"medicationClass", "gdmtMedication"}) if (o.has(k) && !o.get(k).isJsonObject()) o.remove(k);
    for (String k : new String[]{"frequency", "notes", "startDate"}) if (str(o, k).isEmpty()) o.addProperty(k, "");
    for (String k : new String[]{"isActive", "isNotificationSent", "ackPending"}) if (!o.has(k)) o.addProperty(k, false);
    return put(o, "status", num(m, "status", bool(m, "isActive") ? 1 : 0), "complianceScore", num(m, "complianceScore", 0), "patient", str(p, "id"));
  }

  /** Active medicines as model.Medication (class and GDMT medication by id). */
  private static JsonArray medications(JsonObject p) {
    JsonArray a = new JsonArray();
    for (JsonElement e : arr(p, "medicines"))
      if (bool(e.getAsJsonObject(), "isActive")) a.add(put(copy(e.getAsJsonObject(), new JsonObject(), "id", "name", "isActive", "prescriptionType", "dosage",
          "frequency", "notes", "startDate", "endDate", "type", "complianceScore", "medicationClass", "gdmtMedication"), "patient", str(p, "id")));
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

  /** GDMT medications of the named class(es): a flat array, or grouped by class code. */
  private JsonArray gdmtMedications(String q, boolean grouped) {
    List<String> cls = classIds(q);
    JsonArray out = new JsonArray();
    for (JsonElement ce : arr(db, "medicationClasses")) {
      String cid = str(ce.getAsJsonObject(), "id");
      if (!q.isEmpty() && !cls.contains(cid)) continue;
      JsonArray meds = grouped ? new JsonArray() : out;
      for (JsonElement e : arr(db, "gdmtMedications")) if (cid.equals(str(e.getAsJsonObject(), "medicationClass"))) meds.add(e.deepCopy());
      if (grouped && meds.size() > 0) out.add(o("code", str(ce.getAsJsonObject(), "code"), "medications", meds));
    }
    return out;
  }

  // --- SAPI

  /**
   * dd: per day (or per hour, mode "hour"; keys yyyy-MM-dd / yyyy-MM-dd-HH) the min and max of hr
   * and rr (hr_rest_min, ...) and the mean of systolic, diastolic, weight, hr_cuff. lab_report: the
   * asked lab values per day. Days are taken in this JVM's time zone.
   */
  private JsonObject sapi(JsonObject b, JsonObject me, boolean dd) {
    JsonObject p = find(arr(db, "patients"), str(b, dd ? "patient_id" : "patient"));
    if (p == null || !str(p, "clinic").equals(str(me, "clinic"))) throw err(404, "E_NOT_FOUND", "Unknown patient");
    LocalDate from = date(str(b, "from_date")), to = date(str(b, "to_date"));
    boolean hourly = dd && "hour".equals(str(b, "mode"));
    Map<String, List<JsonObject>> buckets = new TreeMap<>();
    for (JsonElement e : arr(p, dd ? "readings" : "labs")) {
      LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochSecond(e.getAsJsonObject().get("t").getAsLong()), ZoneId.systemDefault());
      if (!t.toLocalDate().isBefore(from) && !t.toLocalDate().isAfter(to))
        buckets.computeIfAbsent(t.toLocalDate() + (hourly ? String.format("-%02d", t.getHour()) : ""), k -> new ArrayList<>()).add(e.getAsJsonObject());
    }
    JsonArray data = new JsonArray();
    for (Map.Entry<String, List<JsonObject>> en : buckets.entrySet()) {
      JsonObject d = o("date", en.getKey());
      for (JsonElement ve : arr(b, dd ? "vitals" : "reports")) {
        String v = ve.getAsString(), src = v.replaceAll("_rest_(max|min)$", "");
        boolean max = v.endsWith("_max"), min = v.endsWith("_min");
        double acc = max ? -Double.MAX_VALUE : min ? Double.MAX_VALUE : 0; int n = 0;
        for (JsonObject r : en.getValue()) {
          if (!r.has(src)) continue;
          double x = r.get(src).getAsDouble(); n++;
          acc = max ? Math.max(acc, x) : min ? Math.min(acc, x) : acc + x;
        }
        if (n > 0) d.addProperty(v, Math.round((max || min ? acc : acc / n) * 100) / 100.0);
      }
      if (d.size() > 1) data.add(d);
    }
    return o("code", "SUCCESS", "message", "OK", "data", data);
  }

  /** Accepts yyyy-MM-dd (optionally followed by a time) and ddMMyyyy. */
  private static LocalDate date(String s) {
    try {
      return s.matches("\\d{8}") ? LocalDate.parse(s, DateTimeFormatter.ofPattern("ddMMyyyy")) : LocalDate.parse(s.substring(0, 10));
    } catch (Exception e) {
      throw err(400, "E_VALIDATION", "Bad date '" + s + "'");
    }
  }

  // --- media

  /** Keeps the first file part of a multipart upload; answers ChatImageResponseObj with its /files URL. */
  private JsonObject upload(Req r) {
    Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type")));
    if (!bm.find()) throw err(400, "E_VALIDATION", "Multipart body expected");
    String s = new String(r.body, StandardCharsets.ISO_8859_1), sep = "--" + bm.group(1);
    for (int i = s.indexOf(sep), next, hEnd; i >= 0; i = next + 2) {
      next = s.indexOf("\r\n" + sep, i + sep.length());
      hEnd = s.indexOf("\r\n\r\n", i);
      if (next < 0 || hEnd < 0 || hEnd > next) break;
      String head = s.substring(i, hEnd);
      Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head), tm = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
      if (!fm.find()) continue;
      String name = "f" + (++seq) + "-" + fm.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
      files.put(name, Arrays.copyOfRange(r.body, hEnd + 4, next));
      fileTypes.put(name, tm.find() ? tm.group(1) : "application/octet-stream");
      return o("attachment", base + "/files/" + name);
    }
    throw err(400, "E_VALIDATION", "No file part in upload");
  }

  // --- JSON helpers

  private static ApiError err(int status, String code, String message) { return new ApiError(status, code, message, null); }

  private static ApiError noRoute(Req r) { return err(404, "E_NOT_FOUND", "No route for " + r.method + " " + r.path); }

  private static long now() { return Instant.now().getEpochSecond(); }

  private static String iso() { return ISO.format(Instant.now()); }

  private static JsonObject ok() { return o("success", true); }

  /** An object from key/value pairs; null values are left out. */
  private static JsonObject o(Object... kv) { return put(new JsonObject(), kv); }

  /** Sets key/value pairs (JsonElement, String, Number or Boolean values; null ones skipped) and returns o. */
  private static JsonObject put(JsonObject o, Object... kv) {
    for (int i = 0; i < kv.length; i += 2) {
      Object v = kv[i + 1];
      if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
          : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
    }
    return o;
  }

  /** Member k of o as an object; an empty object when absent. */
  private static JsonObject obj(JsonObject o, String k) {
    return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
  }

  /** Member k of o as an array; a detached empty array when absent. */
  private static JsonArray arr(JsonObject o, String k) {
    return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
  }

  private static String str(JsonObject o, String k) {
    return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
  }

  private static boolean bool(JsonObject o, String k) { return o != null && o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean(); }

  private static Number num(JsonObject o, String k, Number dflt) {
    return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsNumber() : dflt;
  }

  private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
    for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k).deepCopy());
    return to;
  }

  private static void merge(JsonObject into, JsonObject from) {
    for (Map.Entry<String, JsonElement> e : from.entrySet())
      if (e.getValue().isJsonObject() && into.has(e.getKey()) && into.get(e.getKey()).isJsonObject())
        merge(into.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject());
      else if (!e.getValue().isJsonNull()) into.add(e.getKey(), e.getValue().deepCopy());
  }

  private static JsonObject find(JsonArray a, String id) {
    for (JsonElement e : a) if (e.isJsonObject() && id != null && id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
    return null;
  }

  private static JsonObject need(JsonArray a, String id) {
    JsonObject o = find(a, id);
    if (o == null) throw err(404, "E_NOT_FOUND", "Unknown id " + id);
    return o;
  }

  /** Replaces seed tokens: $D<n> local date, $T<n> epoch seconds, $I<n> ISO UTC time (n days from now), $B<path> this server's URL. */
  private JsonElement dates(JsonElement e) {
    if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(dates(en.getValue()));
    if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, dates(e.getAsJsonArray().get(i)));
    String s = e.isJsonPrimitive() ? e.getAsString() : "";
    if (s.length() < 3 || s.charAt(0) != '$' || "DTIB".indexOf(s.charAt(1)) < 0) return e;
    if (s.charAt(1) == 'B') return new JsonPrimitive(base + s.substring(2));
    double days = Double.parseDouble(s.substring(2));
    Instant t = Instant.now().plusSeconds((long) (days * 86400));
    if (s.charAt(1) == 'T') return new JsonPrimitive(t.getEpochSecond());
    return new JsonPrimitive(s.charAt(1) == 'D' ? LocalDate.now().plusDays(Math.round(days)).toString() : ISO.format(t));
  }
}
