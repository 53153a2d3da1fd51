/*
 * Keeps one Socket.IO connection to the coach host and uses it to send requests and receive
 * events. initSocket builds the socket on a certificate-pinned OkHttp client and hooks every
 * transport so it sends the stored cookies and a bearer token. It then registers lifecycle
 * handlers and connects. On connect, the typing and new_message handlers are attached again and a
 * /listen handshake is sent. A new message from any sender other than "user" triggers requestSync,
 * whose acknowledgement is parsed into a SyncModel and passed to the CoachSocketListener. The
 * connected, syncing and syncDisabled flags decide whether a sync may be sent.
 */
package app.api;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.SyncModel;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.debug.DomainChange;

import com.google.gson.Gson;

import io.socket.emitter.Emitter;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachSocketService {
    private static CoachSocketService instance;
    /**
     * Cookies from the last response that carried Set-Cookie. addRequestHeaders puts this same
     * list object into each request's header map, so a later storeCookies is seen by later
     * requests.
     */
    final ArrayList cookies = new ArrayList<>();
    /**
     * Set when the /listen acknowledgement arrives and cleared on disconnect, so each new
     * connection handshakes once.
     */
    boolean handshakeDone = false;
    long lastHandshakeMillis = 0;
    private Socket socket;
    private CoachSocketListener listener;
    private boolean connected;
    /**
     * True from emitting a /sync request until its acknowledgement arrives. onConnect and
     * onReconnect also clear it, so a sync lost with the connection does not block later syncs.
     */
    private boolean syncing;
    /**
     * Set by a JSON failure and never cleared in this class. After that, every requestSync call
     * reports onSyncUnavailable.
     */
    private boolean syncDisabled = false;
    /**
     * Kept in fields so that unregisterEvents can remove these exact listener instances.
     */
    private Emitter.Listener newMessageListener = args -> CoachSocketService.this.onNewMessage(args);
    private Emitter.Listener typingListener = args -> CoachSocketService.this.onTyping(args);
    private Emitter.Listener transportListener = args -> CoachSocketService.this.registerTransportHeaders(args);

    private CoachSocketService() {
    }

    private void storeCookies(Object[] args) {
        // args[0] is the transport's response header map, whose values are lists. A response
        // without Set-Cookie keeps the earlier cookies. Otherwise clear and addAll replace the
        // list rather than merging into it.
        TreeMap headers = (TreeMap) args[0];
        if (headers.containsKey("Set-Cookie")) {
            List set_cookies = (List) headers.get("Set-Cookie");
            cookies.clear();
            cookies.addAll(set_cookies);
            Logger.log("CoachSocketService", "Got " + set_cookies.size() + " cookies");
        }
    }

    // Every transport sends the stored cookies and the coach token, and keeps the cookies it receives.
    private void registerTransportHeaders(Object[] args) {
        Emitter transport = (Transport) args[0];
        // The requestHeaders hook runs before each transport request, and the responseHeaders hook
        // runs on each response.
        transport.on("requestHeaders", eventArgs -> CoachSocketService.this.addRequestHeaders(eventArgs));
        transport.on("responseHeaders", eventArgs -> CoachSocketService.this.storeCookies(eventArgs));
    }

    private void onNewMessage(Object[] args) {
        // Events whose who field is "user" are ignored, and any other sender starts a sync. A
        // missing who field or a payload that is not a JSONObject is caught, logged and reported.
        try {
            JSONObject jsonObject = (JSONObject) args[0];
            Logger.log("CoachSocketService", "Received new message event " + jsonObject.toString());
            if (!TextUtils.equals(jsonObject.getString("who"), "user"))
                requestSync();
        } catch (Exception e) {
            ChatApplication.logErrorEvent("SOCKET_MESSAGE", e.getLocalizedMessage(), "new_message_response_parsing");
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    private void onTyping(Object[] args) {
        Logger.log("CoachSocketService", "Received typing event");
        try {
            JSONObject jsonObject = (JSONObject) args[0];
            // Only typing by a sender other than "user" reaches the listener.
            if (!TextUtils.equals(jsonObject.getString("who"), "user")) {
                if (listener != null) {
                    listener.onTypingReceived();
                }
            }
        } catch (Exception e) {
            ChatApplication.logErrorEvent("SOCKET_MESSAGE", e.getLocalizedMessage(), "typing_response_parsing");
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Runs as the acknowledgement of the /listen request. The listener is told before
     * handshakeDone is set.
     */
    private void onHandshake(Object[] arg) {
        Logger.log("CoachSocketService", "Handshake performed");
        if (listener != null) {
            listener.onHandshake();
        }
        handshakeDone = true;
    }

    private void onConnect(Object[] arg) {
        // The two flags are reset before the handshake, because performHandshake checks connected
        // and requestSync checks syncing.
        connected = true;
        syncing = false;

        ChatApplication.logEventName("CS_CONNECTED");
        Logger.log("CoachSocketService", "Connect ");
        // Message handlers are registered again on every connect. registerMessageEvents first
        // removes the earlier ones, so handlers do not pile up.
        registerMessageEvents();
        performHandshake();
    }

    private void onDisconnect(Object[] args) {
        if (args != null && args.length > 0)
            Logger.log("CoachSocketService", "Disconnect " + args[0]);
        ChatApplication.logEventName("CS_DISCONNECTED");
        if (listener != null)
            listener.onDisconnect();
        connected = false;
        // Clearing this lets the next onConnect run a fresh handshake.
        handshakeDone = false;
    }

    private static void onMessage(Object[] args) {
        if (args != null && args.length > 0)
            Logger.log("CoachSocketService", "Message " + args[0]);
    }

    private static void onPing(Object[] args) {
    }

    private static void onPong(Object[] args) {
    }

    /**
     * Sets the same flags as onConnect but does not register handlers or send a handshake.
     */
    private void onReconnect(Object[] arg) {
        Logger.log("CoachSocketService", "Reconnect ");
        ChatApplication.logEventName("CS_RECONNECTED");
        connected = true;
        syncing = false;
    }

    /**
     * This and the failure handlers below clear connected, so isSocketConnected returns false and
     * requestSync stops using the socket.
     */
    private void onConnectTimeout(Object[] args) {
        Logger.log("CoachSocketService", "Connect Timeout ");
        ChatApplication.logEventName("CS_TIMEOUT");
        connected = false;
    }

    private void onReconnecting(Object[] args) {
        Logger.log("CoachSocketService", "Reconnecting");
        ChatApplication.logEventName("CS_RECONNECTING");
        connected = false;
    }

    private void onReconnectAttempt(Object[] args) {
        Logger.log("CoachSocketService", "Reconnect attempt");
        connected = false;
    }

    private void onConnectError(Object[] args) {
        ChatApplication.logEventName("CSC_ERROR");
        connected = false;
    }

    private void onError(Object[] args) {
        // When the payload is an Exception, its message goes into the analytics bundle. Any other
        // payload logs only the event name.
        if (args != null && args.length > 0 && args[0] instanceof Exception) {
            Exception exception = (Exception) args[0];
            Bundle bundle = new Bundle();
            bundle.putString("ERROR", exception.getLocalizedMessage());
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("CS_ERROR", bundle));
            Logger.log("CoachSocketService", "Error " + args[0]);
        } else {
            ChatApplication.logEventName("CS_ERROR");
        }

        connected = false;
    }

    private void onReconnectError(Object[] args) {
        if (args != null && args.length > 0)
            Logger.log("CoachSocketService", "Reconnect error " + args[0]);
        connected = false;
    }

    private void onReconnectFailed(Object[] arg) {
        if (arg != null && arg.length > 0)
            Logger.log("CoachSocketService", "Reconnect failed " + arg[0]);
        connected = false;
    }

    private void onSyncResponse(long startTime, Object[] args) {
        // Cleared first, so a reply that fails to parse still allows the next sync.
        syncing = false;
        JSONObject responseObj = (JSONObject) args[0];
        try {
            // The acknowledgement holds statusCode and body. body is turned back into a string and
            // parsed with Gson. A missing key throws JSONException, and that turns sync off for
            // good.
            int statusCode = responseObj.getInt("statusCode");
            Gson gson = new Gson();
            SyncModel responseBody = gson.fromJson(responseObj.getJSONObject("body").toString(), SyncModel.class);
            long endTime = System.currentTimeMillis();
            // Round-trip time, for example a request sent at 1000 ms and answered at 1350 ms logs
            // 350.
            long diff = endTime - startTime;
            Logger.log("CoachSocketService", "socket sync took " + diff);
            if (listener != null)
                listener.onSync(statusCode, responseBody);
        } catch (JSONException e) {
            syncDisabled = true;
            ChatApplication.logErrorEvent("SOCKET_SYNC", e.getLocalizedMessage(), "response_parsing");
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * The typing acknowledgement is only timed and logged; its content is not read.
     */
    private static void onTypingResponse(long startTime, Object[] args) {
        JSONObject responseObj = (JSONObject) args[0];
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        Logger.log("CoachSocketService", "socket typing took " + diff + "ms");
    }

    // Requests go over the socket as an event named after the HTTP method, carrying url, headers and body.
    private void sendRequest(String method, String url, JSONObject headers, JSONObject data,
                             Ack callback) throws JSONException {
        // For example, requestSync emits event "get" with
        // {"url":"/sync?type=user","headers":{"authorization":"Bearer <token>"}}. A null headers
        // or body leaves that key out.
        JSONObject requestData = new JSONObject();
        requestData.put("url", url);
        if (headers != null)
            requestData.put("headers", headers);

        if (data != null)
            requestData.put("body", data);

        // The one-element array becomes the emit argument list, so the server gets requestData as
        // a single argument.
        JSONObject[] requestBody = {requestData};

        // socket must already exist. performHandshake and requestSync check the connection before
        // they get here.
        socket.emit(method, requestBody, callback);
    }

    private void performHandshake() {
        if (handshakeDone)
            return;
        // At most one handshake attempt every 500 ms
        if (SystemClock.elapsedRealtime() - lastHandshakeMillis < 500)
            return;
        // The time is stored before the connection check. For example, a call at 10,000 ms while
        // disconnected still makes a call at 10,300 ms return, while one at 10,600 ms proceeds.
        lastHandshakeMillis = SystemClock.elapsedRealtime();

        Logger.log("CoachSocketService", "Performing handShake");
        // Needs both this class's flag and the library's own connection state.
        if (connected && socket != null && socket.connected()) {
            try {
                sendRequest("get", "/listen?type=user", buildAuthHeaders(), null, eventArgs -> CoachSocketService.this.onHandshake(eventArgs));
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * Called from initSocket.
     */
    private void registerEvents() {
        socket.on("connect", eventArgs -> CoachSocketService.this.onConnect(eventArgs));
        socket.on("disconnect", eventArgs -> CoachSocketService.this.onDisconnect(eventArgs));
        socket.on("reconnect", eventArgs -> CoachSocketService.this.onReconnect(eventArgs));
        socket.on("connect_timeout", eventArgs -> CoachSocketService.this.onConnectTimeout(eventArgs));
        socket.on("reconnecting", eventArgs -> CoachSocketService.this.onReconnecting(eventArgs));
        socket.on("reconnect_attempt", eventArgs -> CoachSocketService.this.onReconnectAttempt(eventArgs));
        socket.on("connect_error", eventArgs -> CoachSocketService.this.onConnectError(eventArgs));
        socket.on("error", eventArgs -> CoachSocketService.this.onError(eventArgs));
        socket.on("reconnect_error", eventArgs -> CoachSocketService.this.onReconnectError(eventArgs));
        socket.on("reconnect_failed", eventArgs -> CoachSocketService.this.onReconnectFailed(eventArgs));
        socket.on("message", CoachSocketService::onMessage);
        socket.on("ping", CoachSocketService::onPing);
        socket.on("pong", CoachSocketService::onPong);

        // connect() is called only when the socket is not already connected, after all handlers
        // are attached.
        if (!socket.connected()) {
            socket.connect();
            ChatApplication.logEventName("CS_CONNECTING");
        }
    }

    private void registerMessageEvents() {
        // off(event) with no listener removes every handler for that event. Calling this
        // repeatedly therefore leaves exactly one typing handler and one new_message handler.
        socket.off("typing")
                .off("new_message");
        socket.on("typing", typingListener);
        socket.on("new_message", newMessageListener);
    }

    /**
     * Only drops the shared reference. The socket is not disconnected here; unregisterEvents does
     * that.
     */
    public static void clearInstance() {
        instance = null;
    }

    private JSONObject buildAuthHeaders() throws JSONException {
        JSONObject authHeaders = new JSONObject();
        // The token is read on every call, so a changed COACH_TOKEN applies to the next request.
        authHeaders.put("authorization", "Bearer " + ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN));
        return authHeaders;
    }

    public static CoachSocketService getInstance() {
        // The instance is created on first use and reused until clearInstance.
        if (instance == null) {
            instance = new CoachSocketService();
        }
        return instance;
    }

    private void addRequestHeaders(Object[] args) {
        // The header values are lists. Any existing Cookie entry is replaced by the stored
        // cookies, and authorization is filled from the current COACH_TOKEN.
        TreeMap headers = (TreeMap) args[0];
        if (headers != null) {
            if (headers.containsKey("Cookie"))
                Logger.log("CoachSocketService", "Existing header (" + ((List) headers.get("Cookie")).size() + " cookies)");
            headers.put("Cookie", cookies);
            ArrayList tokens = new ArrayList();
            tokens.add("Bearer " + ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN));
            headers.put("authorization", tokens);
        }
    }

    public void setListener(CoachSocketListener listener) {
        this.listener = listener;
    }

    public boolean isSocketConnected() {
        // True only if the local flag is set, the socket exists and the library reports it
        // connected.
        return connected && socket != null && socket.connected();
    }

    public synchronized void requestSync() {
        Logger.log("CoachSocketService", "Performing sync");
        // Taken before the checks and captured by the acknowledgement lambda to time the round
        // trip.
        long startTime = System.currentTimeMillis();
        if (syncing || !isSocketConnected() || syncDisabled) {
            // With sync enabled and the socket connected, this branch is only reached while a sync
            // is in flight. In that case message events are registered again.
            if (!syncDisabled && isSocketConnected())
                registerMessageEvents();
            if (listener != null)
                listener.onSyncUnavailable();
        } else {
            Logger.log("CoachSocketService", "Attempting to sync over socket");
            try {
                // Set before emitting. Until the acknowledgement arrives, further calls take the
                // unavailable branch.
                syncing = true;
                sendRequest("get", "/sync?type=user", buildAuthHeaders(), null, eventArgs -> CoachSocketService.this.onSyncResponse(startTime, eventArgs));
            } catch (JSONException e) {
                // A request that cannot be built turns sync off for this instance.
                syncDisabled = true;
                ChatApplication.logErrorEvent("SOCKET_SYNC", e.getLocalizedMessage(), "request_building");

                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    public void unregisterEvents() {
        Logger.log("CoachSocketService", "unregisterEvents: ");
        if (socket != null) {
            socket.off("new_message", newMessageListener);
            socket.off("typing", typingListener);
            // off() with no arguments also removes the lifecycle handlers. socket stays non-null,
            // so a later initSocket neither rebuilds it nor registers again.
            socket.off();
            if (socket.connected())
                socket.disconnect();
        }
    }

    public void sendTypingIndicator() {
        Logger.log("CoachSocketService", "Attempting to indicate typing over socket");
        long startTime = System.currentTimeMillis();
        try {
            // No connection check is made here. A build failure sets syncDisabled, which also
            // blocks later requestSync calls.
            sendRequest("post", "/typing?type=user", buildAuthHeaders(), null, eventArgs -> CoachSocketService.onTypingResponse(startTime, eventArgs));
        } catch (JSONException e) {
            syncDisabled = true;
            ChatApplication.logErrorEvent("SOCKET_TYPING", e.getLocalizedMessage(), "request_building");
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    public synchronized CoachSocketService initSocket() {
        Logger.log("CoachSocketService", "initCoachSocket: " + Thread.currentThread());
        // Without a coach token nothing is built. When a socket already exists, the call returns
        // the shared instance unchanged.
        if (TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN))) {
            Logger.log("CoachSocketService", "Token missing");
        } else if (socket == null) {
            try {
                IO.Options options = new IO.Options();

                // DomainChange.coachUrl, when set, replaces the default coach host.
                String coachHost = DomainChange.coachUrl != null ? DomainChange.coachUrl : "https://api.coach.example";
                // The client pins certificates for coachHost. It is installed both as the library
                // default and in these options, for WebSocket and for HTTP polling.
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .certificatePinner(ChatApplication.buildCertificatePinner(coachHost)).build();

                IO.setDefaultOkHttpWebSocketFactory(httpClient);
                IO.setDefaultOkHttpCallFactory(httpClient);

                options.webSocketFactory = httpClient;
                options.callFactory = httpClient;
                options.reconnection = false;
                options.reconnectionDelay = 1000;
                options.reconnectionDelayMax = 2000;
                options.reconnectionAttempts = 10;
                socket = IO.socket(coachHost, options);
                // Registered before registerEvents, so the header hook is in place before
                // socket.connect() is called.
                socket.io().on("transport", transportListener);
                Bundle bundle = new Bundle();
                bundle.putBoolean("cs_active", SubscriptionManager.hasCoach());
                ChatApplication.logEventWithToast(new AnalyticsUtils.AnalyticsEvent("CS_INIT", bundle));
                registerEvents();
            } catch (URISyntaxException e) {
                // A malformed host is rethrown as an unchecked exception.
                throw new RuntimeException(e);
            }
        }

        return instance;
    }

    /**
     * Callbacks for the one listener set through setListener. onSync gets the reply's status code
     * and parsed body, and onSyncUnavailable is called when requestSync cannot send.
     */
    public interface CoachSocketListener {
        void onSync(int syncStatus, SyncModel syncModel);

        void onHandshake();

        void onDisconnect();

        void onTypingReceived();

        void onSyncUnavailable();
    }
}
