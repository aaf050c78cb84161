/*
 * Calls ApiRequest against the server at serverUrl(), using AppTest's UID and PASS and a second
 * account in UID3 and PASS3. It covers login with right and wrong passwords, an order that then
 * appears in the history with the totals updated, an order with an unknown route, and a request to
 * a port where nothing listens.
 */
package raltalix.ucstash;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import fenledex.lib.ucdata.ConsentResponse;
import fenledex.lib.ucdata.ItemBatch;
import fenledex.lib.ucdata.UcEntry;
import raltalix.ucstash.helper.UidUtils;
import raltalix.ucstash.models.EventModel;
import raltalix.ucstash.models.UCModel;
import task.ApiRequest;
import task.ApiRequest.RequestParam;
import task.TaskResult;

/** ApiRequest's three request types against the stand-in server, and a request that cannot connect. */
public class ApiRequestTest extends AppTest {
    static final String UID3 = "5345678901", PASS3 = "chicken88";

    /**
     * Builds uid and pass, then turns fields into name and value pairs, so fields {"uc", "325"}
     * becomes params[2] uc=325. pass is sent as Base64 of its UTF-8 bytes. The helper asserts that
     * the request did not fail and returns its data.
     */
    static Object call(int type, String uid, String pass, String... fields) {
        RequestParam[] params = new RequestParam[2 + fields.length / 2];
        params[0] = new RequestParam("uid", uid);
        params[1] = new RequestParam("pass", UidUtils.encode(pass.getBytes(StandardCharsets.UTF_8)));
        for (int i = 0; i < fields.length; i += 2) params[2 + i / 2] = new RequestParam(fields[i], fields[i + 1]);
        TaskResult result = ApiRequest.request(type, params);
        assertFalse(result.failed);
        return result.data;
    }

    @Test
    public void loginAnswersPackagesAndEvents() {
        ConsentResponse home = (ConsentResponse) call(1, UID, PASS);
        assertEquals(Boolean.TRUE, home.accepted);
        assertEquals(6, home.ucModels.size());
        UCModel first = home.ucModels.get(0), third = home.ucModels.get(2);
        // The first package has no bonus, so bonus is null, while the third carries bonus 60.
        assertArrayEquals(new int[]{1, 60, 270}, new int[]{first.size, first.count, first.price});
        assertNull(first.bonus);
        assertArrayEquals(new int[]{3, 660, 2700, 60}, new int[]{third.size, third.count, third.price, third.bonus});
        assertEquals(2, home.events.size());
        EventModel event = home.events.get(1);
        assertEquals("Fast TxID Orders", event.title);
        // The expected image URL is built from serverUrl(), so it follows a changed
        // ucstash.server.
        assertEquals(ApiRequest.serverUrl() + "img/event2.png", event.imageUrl);
    }

    @Test
    public void wrongPasswordIsRefused() {
        ConsentResponse home = (ConsentResponse) call(1, UID, "secret2");
        assertEquals(Boolean.FALSE, home.accepted);
        // A refused login still parses: accepted is FALSE and both lists are empty rather than
        // null.
        assertTrue(home.ucModels.isEmpty() && home.events.isEmpty());
    }

    @Test
    public void placedOrderIsPendingInTheHistory() {
        ItemBatch before = (ItemBatch) call(2, UID3, PASS3);
        // A txid built from nanoTime makes this run's order different from any earlier one.
        String txid = "TX" + System.nanoTime();
        assertEquals(Boolean.TRUE, call(3, UID3, PASS3, "route", "JC2EP", "proof", "SUBMIT_TYPE_TXID",
                "number", "03001234567", "txid", txid, "uc", "325", "price", "1350"));
        ItemBatch after = (ItemBatch) call(2, UID3, PASS3);
        assertEquals(before.items.size() + 1, after.items.size());
        // The newest order is expected at the head of the history.
        UcEntry order = after.items.get(0);
        assertEquals(txid, order.txId);
        assertEquals("03001234567", order.number);
        assertEquals("JazzCash to EasyPaisa", order.label);
        assertEquals(325, order.count);
        // A new order has status 1, and its time is in seconds, within a minute of now.
        assertEquals(1, order.status);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - order.timestamp) < 60);
        for (UcEntry old : before.items) assertNotEquals(old.orderId, order.orderId);
        assertFalse(order.orderId.isEmpty());
        // Only the second total grows, by the order's 325 UC, while the first and third stay the
        // same.
        assertArrayEquals(new long[]{before.totals[0], before.totals[1] + 325, before.totals[2]}, after.totals);
    }

    @Test
    public void orderWithUnknownRouteIsRefused() {
        // An unknown route is answered with ok false, not with a failed request.
        assertEquals(Boolean.FALSE, call(3, UID3, PASS3, "route", "JC2XX", "proof", "SUBMIT_TYPE_TXID",
                "number", "03001234567", "txid", "TX1", "uc", "60", "price", "270"));
    }

    @Test
    public void unreachableServerFails() throws Exception {
        String base = ApiRequest.serverUrl();
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // serverUrl reads the property on every call, so this redirects the request. The finally
        // block restores the old value for the other tests.
        System.setProperty("ucstash.server", "http://127.0.0.1:" + port + "/");
        try {
            TaskResult result = ApiRequest.request(1);
            assertTrue(result.failed);
            assertNull(result.data);
        } finally {
            System.setProperty("ucstash.server", base);
        }
    }
}
