/*
 * Stands in for the app's servers: the bot chat and coach chat socket.io hosts of the stand-in
 * backend. socket.io-server (engine.io polling transport) runs inside the JDK HttpServer through
 * a small servlet adapter; the bot answers plainly from data.json, the coach's replies come from
 * data.json too.
 */
package bot.touchkin.stub;

import static bot.touchkin.stub.StubBackend.json;

import bot.touchkin.stub.StubBackend.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import jakarta.servlet.ReadListener;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.WriteListener;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class SocketHub {

    private final StubBackend backend;
    private final EngineIoServer engine;
    private final Map<String, Set<SocketIoSocket>> byUser = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-backend-sockets");
        t.setDaemon(true);
        return t;
    });

    private SocketHub(StubBackend backend) {
        this.backend = backend;
        EngineIoServerOptions options = EngineIoServerOptions.newFromDefault();
        options.setCorsHandlingDisabled(true);
        options.setPingInterval(10000);
        options.setPingTimeout(10000);
        this.engine = new EngineIoServer(options);
        SocketIoServer io = new SocketIoServer(engine);
        io.namespace("/").on("connection", args -> onConnection((SocketIoSocket) args[0]));
    }

    static SocketHub create(StubBackend backend) { return new SocketHub(backend); }

    void stop() {
        timer.shutdownNow();
        engine.shutdown();
    }

    // ------------------------------------------------------------------ events

    private void onConnection(SocketIoSocket socket) {
        User u = null;
        for (Map.Entry<String, List<String>> h : socket.getInitialHeaders().entrySet()) {
            if (h.getKey().equalsIgnoreCase("authorization") && !h.getValue().isEmpty()) u = backend.userForAuthorization(h.getValue().get(0));
        }
        final User[] user = {u};
        if (u != null) register(u, socket);
        socket.on("get", args -> {
            JSONObject req = first(args);
            User who = resolve(socket, user, req);
            synchronized (who == null ? new Object() : who.doc) {
                String url = req == null ? "" : req.optString("url");
                JsonObject reply;
                if (who == null) {
                    reply = status(401, StubBackend.error("unauthorized", "no valid token"));
                } else if (url.startsWith("/secure-listen")) {
                    reply = status(200, startBot(who, socket, StubBackend.parseQuery(query(url))));
                } else if (url.startsWith("/listen")) {
                    who.put("coach_listening", true);
                    reply = status(200, Routes.sync(who));
                } else if (url.startsWith("/sync")) {
                    reply = status(200, Routes.sync(who));
                } else {
                    reply = status(404, StubBackend.error("not_found", url));
                }
                ack(args, reply);
            }
        });
        socket.on("post", args -> {
            JSONObject req = first(args);
            User who = resolve(socket, user, req);
            synchronized (who == null ? new Object() : who.doc) {
                String url = req == null ? "" : req.optString("url");
                JsonObject data = req != null && req.optJSONObject("data") != null ? gson(req.optJSONObject("data"))
                        : req != null && req.optJSONObject("body") != null ? gson(req.optJSONObject("body")) : new JsonObject();
                JsonObject reply;
                if (who == null) {
                    reply = status(401, StubBackend.error("unauthorized", "no valid token"));
                } else if (url.startsWith("/typing")) {
                    who.append("typing", data);
                    reply = status(200, null);
                } else if (url.startsWith("/v2/energy/checkin")) {
                    reply = status(200, data.has("checkpoints") ? checkInDone(who, socket, data) : checkIn(who, data));
                } else if (url.startsWith("/assessment")) {
                    JsonObject result = Routes.score(data, Routes.str(data, "type"));
                    who.obj("assessments").add(String.valueOf(Routes.str(data, "type")), result);
                    assessmentDone(who, Routes.str(data, "type"), result);
                    reply = status(200, result);
                } else {
                    reply = status(200, answerBot(who, socket, url, data));
                }
                ack(args, reply);
            }
        });
        socket.on("disconnect", args -> {
            if (user[0] != null) byUser.getOrDefault(user[0].id, Collections.emptySet()).remove(socket);
        });
    }

    private User resolve(SocketIoSocket socket, User[] user, JSONObject req) {
        if (user[0] == null && req != null && req.optJSONObject("headers") != null) {
            user[0] = backend.userForAuthorization(req.optJSONObject("headers").optString("authorization", null));
            if (user[0] != null) register(user[0], socket);
        }
        return user[0];
    }

    private void register(User u, SocketIoSocket s) {
        byUser.computeIfAbsent(u.id, k -> ConcurrentHashMap.newKeySet()).add(s);
    }

    private void emit(User u, String event, JsonObject payload) {
        for (SocketIoSocket s : byUser.getOrDefault(u.id, Collections.emptySet())) {
            s.send(event, org(payload));
        }
    }

    /** Starts (or resumes) a bot session and sends its first question. */
    private JsonObject startBot(User u, SocketIoSocket socket, Map<String, String> q) {
        JsonObject bot = backend.content("bot").getAsJsonObject();
        if ("false".equals(q.get("isFirstTime")) && q.get("questionId") == null && u.list("bot_sessions").size() > 0) {
            return json("resumed", true);
        }
        String nodeId = q.get("questionId") != null && bot.getAsJsonObject("nodes").has(q.get("questionId"))
                ? q.get("questionId") : bot.get("start").getAsString();
        u.append("bot_sessions", json("id", "s" + System.currentTimeMillis(), "title", q.get("taskId") != null ? "Tool " + q.get("taskId") : "Chat",
                "started", System.currentTimeMillis(), "last_text", "", "messages", new JsonArray()));
        // an app that has not fetched its in-app triggers yet (a new user's first process) is asked to
        if (u.get("triggers_fetched") == null) timer.schedule(() -> socket.send("fetch_inapp_triggers"), 600, TimeUnit.MILLISECONDS);
        // a card, tool or SOS item opened the chat: its post-back, not the greeting, asks the first question
        if ("true".equals(q.get("suppressChat"))) return json("suppressChat", true);
        JsonObject msg = question(u, nodeId, null);
        timer.schedule(() -> socket.send("chat_message", org(msg)), 300, TimeUnit.MILLISECONDS);
        return msg;
    }

    /** A user's answer: stored in the session (and in a list when the question says so), then the bot replies. */
    private JsonObject answerBot(User u, SocketIoSocket socket, String url, JsonObject data) {
        JsonObject nodes = backend.content("bot.nodes").getAsJsonObject();
        String qid = Routes.str(data, "questionId");
        JsonObject node = qid != null && nodes.has(qid) ? nodes.getAsJsonObject(qid) : null;
        String said = firstNonNull(Routes.str(data, "text"), Routes.str(data, "value"), Routes.str(data, "level"),
                Routes.str(data, "trigger"));
        if (said == null) {
            // a post-back (a card's or tool's payload) says nothing: the bot asks the question it names
            JsonObject msg = question(u, node != null ? qid : backend.content("bot.start").getAsString(), null);
            timer.schedule(() -> socket.send("chat_message", org(msg)), 300, TimeUnit.MILLISECONDS);
            return json("url", url, "received", data);
        }
        JsonArray sessions = u.list("bot_sessions");
        if (sessions.size() > 0) {
            JsonObject s = sessions.get(sessions.size() - 1).getAsJsonObject();
            s.getAsJsonArray("messages").add(json("type", "text", "who", "user", "value", said, "questionId", qid));
            s.addProperty("last_text", said);
        }
        if (node != null && node.has("list")) {
            String list = node.get("list").getAsString();
            u.append("list:" + list, json("summaryId", "l" + System.currentTimeMillis(), "title", Routes.listTitle(backend, list), "text", said,
                    "date", java.time.Instant.now().toString()));
        }
        String next = node != null && node.has("next") ? node.get("next").getAsString() : backend.content("bot.start").getAsString();
        String echo = String.format(backend.content("bot.echo").getAsString(), said);
        JsonObject msg = question(u, next, echo);
        timer.schedule(() -> socket.send("chat_message", org(msg)), 300, TimeUnit.MILLISECONDS);
        return json("url", url, "received", data);
    }

    private JsonObject question(User u, String nodeId, String echo) {
        JsonObject node = backend.content("bot.nodes." + nodeId).getAsJsonObject();
        List<String> texts = new ArrayList<>();
        if (echo != null) texts.add(echo);
        for (JsonElement t : node.getAsJsonArray("text")) texts.add(t.getAsString().replace("{nickname}", String.valueOf(u.str("nickname"))));
        JsonArray content = new JsonArray();
        for (String t : texts) content.add(json("type", "text", "who", "bot", "value", t, "questionId", nodeId));
        if (node.has("media")) for (JsonElement m : node.getAsJsonArray("media")) content.add(m.deepCopy());
        JsonObject msg = json("questionId", nodeId, "content", content, "question_type", node.get("question_type"),
                "options", node.has("options") ? node.get("options") : new JsonArray(), "target_url", node.has("target_url") ? node.get("target_url").getAsString() : "/answer",
                "username", u.str("nickname"));
        JsonArray sessions = u.list("bot_sessions");
        if (sessions.size() > 0) {
            JsonArray log = sessions.get(sessions.size() - 1).getAsJsonObject().getAsJsonArray("messages");
            for (JsonElement c : content) log.add(c);
        }
        return msg;
    }

    /** An energy check-in: the level given is recorded and the follow-up questions come from the data file. */
    private JsonObject checkIn(User u, JsonObject data) {
        JsonObject root = backend.content("assessments.checkin").getAsJsonObject();
        String level = firstNonNull(Routes.str(data, "level"), Routes.str(data, "check_in_level"), "0");
        u.append("checkins", data);
        try { root.addProperty("check_in_level", (int) Double.parseDouble(level)); } catch (NumberFormatException e) { root.addProperty("check_in_level", 0); }
        root.addProperty("header_zero", String.format(root.get("header_zero").getAsString(), level));
        return root;
    }

    /** The check-in's answers (the follow-up screen's result): stored, and the bot goes on from the energy question. */
    private JsonObject checkInDone(User u, SocketIoSocket socket, JsonObject data) {
        u.append("checkin_results", data);
        JsonObject energy = backend.content("bot.nodes.energy").getAsJsonObject();
        String next = energy.has("next") ? energy.get("next").getAsString() : backend.content("bot.start").getAsString();
        JsonObject msg = question(u, next, backend.content("bot.checkin_reply").getAsString());
        timer.schedule(() -> socket.send("chat_message", org(msg)), 300, TimeUnit.MILLISECONDS);
        return json("url", "/v2/energy/checkin", "received", data);
    }

    /** An assessment's result: the bot says it in the chat and asks the question that the assessment names as its follow-up. */
    void assessmentDone(User u, String type, JsonObject result) {
        JsonElement node = backend.content("assessments." + type + ".result_node");
        if (!node.isJsonPrimitive()) return;
        JsonObject msg = question(u, node.getAsString(), String.format(backend.content("bot.assessment_reply").getAsString(), Routes.summary(type, result)));
        timer.schedule(() -> emit(u, "chat_message", msg), 300, TimeUnit.MILLISECONDS);
    }

    // ------------------------------------------------------------------ coach messages

    JsonObject storeCoachMessage(User u, String text, String sender) {
        long now = System.currentTimeMillis();
        JsonObject m = json("id", "m" + now + "-" + StubBackend.randomDigits(4), "message", text, "senderType", sender,
                "senderId", "user".equals(sender) ? u.id : "coach", "user", u.id, "type", "text", "timestamp", now,
                "read", "user".equals(sender), "starred", false, "deleted", false);
        u.append("coach_messages", m);
        return m;
    }

    /** The coach's reply (the data file's replies, in turn) arrives a moment later with new_message. */
    void scheduleCoachReply(User u) {
        timer.schedule(() -> emit(u, "typing", json("who", "coach")), 200, TimeUnit.MILLISECONDS);
        timer.schedule(() -> {
            JsonArray replies = backend.content("coach.replies").getAsJsonArray();
            int sent = 0;
            for (JsonElement m : u.list("coach_messages")) if ("user".equals(Routes.str(m, "senderType"))) sent++;
            JsonObject m = storeCoachMessage(u, replies.get((sent - 1) % replies.size()).getAsString(), "coach");
            emit(u, "new_message", json("who", "coach", "id", m.get("id")));
        }, 800, TimeUnit.MILLISECONDS);
    }

    // ------------------------------------------------------------------ plumbing

    private static JSONObject first(Object[] args) {
        return args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : null;
    }

    private static void ack(Object[] args, JsonObject reply) {
        if (args.length > 0 && args[args.length - 1] instanceof SocketIoSocket.ReceivedByLocalAcknowledgementCallback) {
            ((SocketIoSocket.ReceivedByLocalAcknowledgementCallback) args[args.length - 1]).sendAcknowledgement(org(reply));
        }
    }

    private static JsonObject status(int code, JsonElement body) {
        return body == null ? json("statusCode", code) : json("statusCode", code, "body", body);
    }

    /** Gson to org.json (whose JSONException is checked on Android and unchecked in org.json:json). */
    private static JSONObject org(JsonObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject gson(JSONObject o) { return JsonParser.parseString(o.toString()).getAsJsonObject(); }

    private static String query(String url) { int i = url.indexOf('?'); return i < 0 ? "" : url.substring(i + 1); }

    private static String firstNonNull(String... s) { for (String x : s) if (x != null) return x; return null; }

    /** Runs one engine.io polling request through socket.io-server, holding long polls until they complete. */
    void handle(HttpExchange ex) throws IOException {
        if ("websocket".equals(StubBackend.parseQuery(ex.getRequestURI().getRawQuery()).get("transport"))) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] status = {200};
        Map<String, Object> attributes = new ConcurrentHashMap<>();
        CountDownLatch done = new CountDownLatch(1);
        boolean[] async = {false};
        // Of the AsyncContext methods, only complete() does anything here: it releases the latch
        // that handle() waits on. Every other method, such as getRequest, getResponse, setTimeout
        // or addListener, returns null, 0 or false and has no effect, whereas a servlet
        // container's AsyncContext returns the request and response and calls registered
        // listeners.
        Object asyncContext = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{jakarta.servlet.AsyncContext.class}, (p, m, a) -> {
                    if (m.getName().equals("complete")) done.countDown();
                    return defaultValue(m.getReturnType());
                });
        ServletInputStream in = new ServletInputStream() {
            final ByteArrayInputStream data = new ByteArrayInputStream(body);
            @Override public boolean isFinished() { return data.available() == 0; }
            @Override public boolean isReady() { return true; }
            // The read listener is dropped and never called, whereas a servlet container calls its
            // onDataAvailable and onAllDataRead as the body arrives.
            @Override public void setReadListener(ReadListener l) { }
            @Override public int read() { return data.read(); }
            @Override public int read(byte[] b, int off, int len) { return data.read(b, off, len); }
        };
        ServletOutputStream os = new ServletOutputStream() {
            @Override public boolean isReady() { return true; }
            // The write listener is dropped and never called, whereas a servlet container calls
            // its onWritePossible when output can be written.
            @Override public void setWriteListener(WriteListener l) { }
            @Override public void write(int b) { out.write(b); }
        };
        // The writer always encodes UTF-8, whatever content type or charset has been set, whereas
        // a servlet response's getWriter uses the response's character encoding.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), true);
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HttpServletRequest.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getMethod": return ex.getRequestMethod();
                        case "getQueryString": return ex.getRequestURI().getRawQuery();
                        case "getHeader": return ex.getRequestHeaders().getFirst((String) a[0]);
                        case "getHeaders": {
                            List<String> v = ex.getRequestHeaders().get((String) a[0]);
                            return Collections.enumeration(v == null ? Collections.emptyList() : v);
                        }
                        case "getHeaderNames": return Collections.enumeration(ex.getRequestHeaders().keySet());
                        case "getInputStream": return in;
                        case "getContentLength": return body.length;
                        case "getAttribute": return attributes.get((String) a[0]);
                        // A null value leaves any earlier value of that attribute in place,
                        // whereas the servlet API treats setAttribute with null like
                        // removeAttribute.
                        case "setAttribute": if (a[1] != null) attributes.put((String) a[0], a[1]); return null;
                        case "isAsyncSupported": return true;
                        case "isAsyncStarted": return async[0];
                        // getAsyncContext here puts the request into async mode and returns the
                        // same context that startAsync does. On a servlet container's request,
                        // getAsyncContext throws IllegalStateException unless startAsync was
                        // called first.
                        case "startAsync": case "getAsyncContext": async[0] = true; return asyncContext;
                        // Request methods not listed here, such as getRequestURI, getParameter,
                        // getCookies or getRemoteAddr, return null, 0 or false, where a
                        // container's request fills them in from the HTTP request.
                        default: return defaultValue(m.getReturnType());
                    }
                });
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HttpServletResponse.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "setStatus": status[0] = (Integer) a[0]; return null;
                        // setHeader adds another value, as addHeader does, whereas the servlet
                        // API's setHeader replaces any values already set under that name.
                        case "addHeader": case "setHeader": ex.getResponseHeaders().add((String) a[0], (String) a[1]); return null;
                        case "setContentType": ex.getResponseHeaders().set("Content-Type", (String) a[0]); return null;
                        case "getOutputStream": return os;
                        case "getWriter": return writer;
                        // Other response methods, such as getStatus, getHeader, containsHeader,
                        // setContentLength or sendError, return null, 0 or false and change
                        // nothing. A servlet response's getStatus, by contrast, returns the code
                        // that setStatus set, and sendError sets the status.
                        default: return defaultValue(m.getReturnType());
                    }
                });
        try {
            engine.handleRequest(req, res);
            if (async[0]) done.await(60, TimeUnit.SECONDS);
            writer.flush();
            byte[] bytes = out.toByteArray();
            ex.sendResponseHeaders(status[0], bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) ex.getResponseBody().write(bytes);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException clientGone) {
            // the client closed a long poll (it disconnected or stopped): nothing to answer
        } finally {
            ex.close();
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        return null;
    }
}
