// Stand-in for the shop's order-status websocket server: Java-WebSocket on a free local port beside ApiServer. It relays a
// rider's scan_order as an order_status message and sends order_status whenever a hire order's status changes on the server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/** Every connected app hears every order_status message (the app keeps those of its own screens). */
public class OrderSocket extends WebSocketServer {
    private final Store store;
    private final HireApi hire;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Gson gson = new Gson();
    /** The messages sent, oldest first. */
    public final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    /** Starts the websocket for this server's hire orders; the app reaches it at {@link #uri()}. */
    public OrderSocket(ApiServer api) throws InterruptedException {
        super(new InetSocketAddress("127.0.0.1", 0));
        store = api.store;
        hire = HireApi.of(api);
        setReuseAddr(true);
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("websocket did not start");
        hire.socket = this;
    }

    public String uri() { return "ws://127.0.0.1:" + getPort(); }

    /** Stops the server and closes its connections. */
    public void close() {
        hire.socket = null;
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Tells every app that this order's status is now its order_status. */
    void orderStatus(HireApi.TaskOrder o) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("type", "order_status");
        m.put("order_id", o.id);
        m.put("order_status", o.order_status);
        send(gson.toJson(m));
    }

    /** Sends a message to every connected app. */
    public void send(String message) {
        sent.add(message);
        broadcast(message);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject m;
        try {
            m = gson.fromJson(message, JsonObject.class);
        } catch (RuntimeException e) {
            return;
        }
        if (m == null || !m.has("type") || !"scan_order".equals(m.get("type").getAsString())) return;
        HireApi.TaskOrder o;
        synchronized (store) {
            o = hire.scanned(m.has("order_id") ? m.get("order_id").getAsString() : "", m.has("token") ? m.get("token").getAsString() : "");
        }
        if (o != null) orderStatus(o);
    }

    @Override
    public void onStart() { started.countDown(); }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {}

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {}

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) ex.printStackTrace();
    }
}
