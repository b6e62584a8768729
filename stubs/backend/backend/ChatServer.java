/*
 * Stand-in for the PubNub network (not the real service) that the chat SDK (pubnub-gson 4.x) talks
 * to, on the JDK's HttpServer: publish, v2 history, hereNow of one channel, v2 subscribe long-polls
 * with presence events, leave and push registration, as the SDK sends them (plain GET, channels and
 * the published JSON percent-encoded in the path). Messages are kept per channel with increasing
 * 17-digit timetokens (100 ns units since the epoch); a subscriber counts as present on each of its
 * channels until it leaves or does not subscribe again within its heartbeat. Keys are not checked.
 * Start: ChatServer.start(port) (BackendServer.main starts it on 8090). reset() forgets everything
 * and answers the open subscribe polls.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatServer {

  /** A message or presence event on a channel ("<ch>-pnpres" for presence), as subscribers get it. */
  static class Event { String channel, uuid; JsonElement data; long tt; }

  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final long POLL_MS = 280_000;

  private final HttpServer http;
  private final ExecutorService pool;
  private final List<Event> log = new ArrayList<>();
  /** channel -> uuid -> until when (ms) it counts as present. */
  private final Map<String, Map<String, Long>> present = new HashMap<>();
  private final Map<String, Set<String>> pushChannels = new HashMap<>();
  private long last;
  private int generation;

  private ChatServer(int port) throws Exception {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "chat"); t.setDaemon(true); return t; });
    http.setExecutor(pool);
    http.createContext("/", this::handle);
  }

  /** Listens on 127.0.0.1:port. */
  public static ChatServer start(int port) {
    try {
      ChatServer s = new ChatServer(port);
      s.http.start();
      return s;
    } catch (Exception e) {
      throw new RuntimeException("chat server start failed: " + e, e);
    }
  }

  /** Forgets messages, presence and push registrations; open subscribe polls answer with nothing. */
  public synchronized void reset() {
    log.clear(); present.clear(); pushChannels.clear();
    generation++;
    notifyAll();
  }

  private void handle(HttpExchange ex) {
    int status = 200; String out;
    try {
      BackendServer.Req r = BackendServer.Req.of(ex);
      JsonElement res = route(r.segs, r.query);
      if (res == null) { status = 404; res = JsonParser.parseString("{\"status\":404,\"error\":true,\"message\":\"Not Found\"}"); }
      out = GSON.toJson(res);
    } catch (InterruptedException e) {
      ex.close();
      return;
    } catch (Exception e) {
      status = 400;
      out = "{\"status\":400,\"error\":true,\"message\":" + GSON.toJson(String.valueOf(e)) + "}";
    }
    try {
      byte[] b = out.getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      ex.sendResponseHeaders(status, b.length);
      ex.getResponseBody().write(b);
    } catch (Exception ignored) {
    } finally { ex.close(); }
  }

  private JsonElement route(List<String> s, Map<String, String> q) throws InterruptedException {
    String uuid = q.getOrDefault("uuid", "");
    String path = String.join("/", s.subList(0, Math.min(s.size(), 2)));
    if (s.size() == 7 && s.get(0).equals("publish")) return publish(s.get(4), JsonParser.parseString(s.get(6)), uuid);
    if (path.equals("v2/history") && s.size() == 6) return history(s.get(5), q);
    if (path.equals("v2/presence") && s.size() == 7 && s.get(6).equals("leave")) return leave(channels(s.get(5)), uuid);
    if (path.equals("v2/presence") && s.size() == 6) return hereNow(s.get(5));
    if (path.equals("v2/subscribe") && s.size() == 5) return subscribe(channels(s.get(3)), q, uuid);
    if (path.equals("v1/push") && s.size() == 6) return push(s.get(5), q);
    return null;
  }

  private static List<String> channels(String s) { return Arrays.asList(s.split(",")); }

  /** The next timetoken: now in 100 ns units, above every one handed out before. */
  private long next() { return last = Math.max(last + 1, System.currentTimeMillis() * 10000); }

  private synchronized JsonElement publish(String channel, JsonElement message, String uuid) {
    Event e = add(channel, message, uuid);
    return array(1, "Sent", String.valueOf(e.tt));
  }

  private Event add(String channel, JsonElement data, String uuid) {
    Event e = new Event();
    e.channel = channel; e.data = data; e.uuid = uuid; e.tt = next();
    log.add(e);
    notifyAll();
    return e;
  }

  /** The newest count messages (oldest first), or the oldest count with reverse=true. */
  private synchronized JsonElement history(String channel, Map<String, String> q) {
    List<Event> on = new ArrayList<>();
    for (Event e : log) if (e.channel.equals(channel)) on.add(e);
    int count = Math.min(Integer.parseInt(q.getOrDefault("count", "100")), 100);
    on = Boolean.parseBoolean(q.get("reverse")) ? on.subList(0, Math.min(count, on.size())) : on.subList(Math.max(0, on.size() - count), on.size());
    JsonArray items = new JsonArray();
    for (Event e : on) {
      if (!Boolean.parseBoolean(q.get("include_token"))) items.add(e.data);
      else { JsonObject i = new JsonObject(); i.add("message", e.data); i.addProperty("timetoken", e.tt); items.add(i); }
    }
    JsonArray res = new JsonArray();
    res.add(items);
    res.add(on.isEmpty() ? 0 : on.get(0).tt);
    res.add(on.isEmpty() ? 0 : on.get(on.size() - 1).tt);
    return res;
  }

  private List<String> here(String channel) {
    List<String> uuids = new ArrayList<>();
    long now = System.currentTimeMillis();
    present.getOrDefault(channel, new HashMap<>()).forEach((u, until) -> { if (until > now) uuids.add(u); });
    return uuids;
  }

  private synchronized JsonElement hereNow(String channel) {
    List<String> uuids = here(channel);
    JsonObject o = new JsonObject();
    o.addProperty("status", 200); o.addProperty("message", "OK"); o.addProperty("occupancy", uuids.size());
    o.add("uuids", GSON.toJsonTree(uuids)); o.addProperty("service", "Presence");
    return o;
  }

  /** A presence event on "<channel>-pnpres" after uuid joined or left. */
  private void presenceEvent(String channel, String action, String uuid) {
    JsonObject d = new JsonObject();
    d.addProperty("action", action); d.addProperty("uuid", uuid);
    d.addProperty("timestamp", System.currentTimeMillis() / 1000); d.addProperty("occupancy", here(channel).size());
    add(channel + "-pnpres", d, null);
  }

  private synchronized JsonElement leave(List<String> channels, String uuid) {
    for (String c : channels)
      if (!c.endsWith("-pnpres") && present.getOrDefault(c, new HashMap<>()).remove(uuid) != null) presenceEvent(c, "leave", uuid);
    JsonObject o = new JsonObject();
    o.addProperty("status", 200); o.addProperty("message", "OK"); o.addProperty("action", "leave"); o.addProperty("service", "Presence");
    return o;
  }

  /**
   * tt=0 is the handshake: it answers at once with the current timetoken. A later poll answers with
   * the events on its channels after tt, waiting for one up to 280 s (or until reset()).
   */
  private synchronized JsonElement subscribe(List<String> channels, Map<String, String> q, String uuid) throws InterruptedException {
    long now = System.currentTimeMillis(), until = now + 1000 * Long.parseLong(q.getOrDefault("heartbeat", "300"));
    for (String c : channels) {
      if (c.endsWith("-pnpres")) continue;
      boolean joined = here(c).contains(uuid);
      present.computeIfAbsent(c, k -> new LinkedHashMap<>()).put(uuid, until);
      if (!joined) presenceEvent(c, "join", uuid);
    }
    long tt = Long.parseLong(q.getOrDefault("tt", "0"));
    List<Event> out = new ArrayList<>();
    if (tt != 0) {
      int gen = generation;
      long end = now + POLL_MS;
      while (true) {
        for (Event e : log) if (e.tt > tt && channels.contains(e.channel)) out.add(e);
        long left = end - System.currentTimeMillis();
        if (!out.isEmpty() || gen != generation || left <= 0) break;
        wait(left);
      }
    }
    JsonArray m = new JsonArray();
    for (Event e : out) {
      JsonObject o = new JsonObject();
      o.addProperty("c", e.channel); o.add("d", e.data); o.add("p", token(e.tt));
      if (e.uuid != null) o.addProperty("i", e.uuid);
      m.add(o);
    }
    JsonObject res = new JsonObject();
    res.add("t", token(out.isEmpty() ? next() : out.get(out.size() - 1).tt));
    res.add("m", m);
    return res;
  }

  private static JsonObject token(long tt) { JsonObject t = new JsonObject(); t.addProperty("t", String.valueOf(tt)); return t; }

  private synchronized JsonElement push(String token, Map<String, String> q) {
    Set<String> chs = pushChannels.computeIfAbsent(token, k -> new HashSet<>());
    if (q.containsKey("add")) chs.addAll(channels(q.get("add")));
    if (q.containsKey("remove")) chs.removeAll(channels(q.get("remove")));
    return array(1, "Modified Channels");
  }

  private static JsonArray array(Object... items) { return GSON.toJsonTree(items).getAsJsonArray(); }
}
