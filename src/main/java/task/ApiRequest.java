/*
 * Sends each request as one form-encoded POST to serverUrl() plus "api". request builds the body
 * with encode and reads the whole answer with readAll. It parses the answer as JSON and passes it
 * to readHome or readHistory by type, or for other types reads the ok flag. Any IOException or
 * JSONException becomes a TaskResult with failed set and null data, so callers only need to check
 * failed. readAll is also used on its own by ImageLoader and StatusPoller.
 */
package task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import fenledex.lib.ucdata.ConsentResponse;
import fenledex.lib.ucdata.ItemBatch;
import fenledex.lib.ucdata.UcEntry;
import raltalix.ucstash.helper.UrlSafeChars;
import raltalix.ucstash.models.EventModel;
import raltalix.ucstash.models.UCModel;

/**
 * Posts a request to the app's server. Type 1 answers a ConsentResponse (login and home), type 2
 * an ItemBatch (account history), type 3 places an order and answers whether it was placed.
 */
public final class ApiRequest {
    /**
     * The server's base URL; the system property ucstash.server points it elsewhere.
     */
    public static String serverUrl() {
        return System.getProperty("ucstash.server", "https://app-host.example/pubg/");
    }

    /**
     * The body always starts with type, then each param in order, joined by '&'. For example, type
     * 3 with uid 12 gives type=3&uid=12.
     */
    public static TaskResult request(final int type, final RequestParam... params) {
        try {
            final ByteArrayOutputStream form = new ByteArrayOutputStream();
            encode(form, "type", Integer.toString(type));
            for (final RequestParam param : params) {
                form.write('&');
                encode(form, param.name, param.value);
            }
            // The 15 s connect and 30 s read timeouts stop an unresponsive server from blocking
            // the background thread indefinitely, since HttpURLConnection's default is to wait
            // forever.
            final HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl() + "api").openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // With doOutput set, HttpURLConnection sends the body and uses POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                form.writeTo(out);
            }
            final byte[] answer;
            // getInputStream throws IOException on an HTTP error status, and that ends in the
            // failed result.
            try (InputStream in = connection.getInputStream()) {
                answer = readAll(in);
            } finally {
                connection.disconnect();
            }
            final JSONObject json = new JSONObject(new String(answer, StandardCharsets.UTF_8));
            if (type == 1) return new TaskResult(false, readHome(json));
            if (type == 2) return new TaskResult(false, readHistory(json));
            // Any type other than 1 or 2 answers the ok field, and a missing ok field reads as
            // false.
            return new TaskResult(false, json.optBoolean("ok"));
        } catch (final IOException | JSONException e) {
            return new TaskResult(true, null);
        }
    }

    /**
     * Reads until the end of the stream in 8 KB chunks. The caller keeps ownership of the stream
     * and closes it.
     */
    public static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) data.write(buffer, 0, read);
        return data.toByteArray();
    }

    public static ConsentResponse readHome(final JSONObject json) throws JSONException {
        // A missing packages or events array gives an empty list. An entry lacking size, uc,
        // price, name or body throws JSONException and fails the whole request.
        final JSONArray packages = json.optJSONArray("packages");
        final ArrayList<UCModel> ucModels = new ArrayList<>(0);
        for (int i = 0; packages != null && i < packages.length(); i++) {
            final JSONObject item = packages.getJSONObject(i);
            final int bonus = item.optInt("bonus");
            // A missing or non-positive bonus becomes null: bonus 0 gives null, bonus 60 gives 60.
            ucModels.add(new UCModel(item.getInt("size"), item.getInt("uc"), item.getInt("price"), bonus > 0 ? bonus : null));
        }
        final JSONArray eventArray = json.optJSONArray("events");
        final ArrayList<EventModel> events = new ArrayList<>(0);
        for (int i = 0; eventArray != null && i < eventArray.length(); i++) {
            final JSONObject item = eventArray.getJSONObject(i);
            events.add(new EventModel(item.getString("name"), item.getString("body")));
        }
        // accepted is null when the answer has no ok field, and otherwise that field's boolean.
        return new ConsentResponse(json.has("ok") ? json.getBoolean("ok") : null, ucModels, events);
    }

    public static ItemBatch readHistory(final JSONObject json) throws JSONException {
        // Orders keep the server's order. A missing orders array gives an empty list, and a field
        // missing from any order fails the request.
        final JSONArray orders = json.optJSONArray("orders");
        final ArrayList<UcEntry> entries = new ArrayList<>(0);
        for (int i = 0; orders != null && i < orders.length(); i++) {
            final JSONObject order = orders.getJSONObject(i);
            entries.add(new UcEntry(order.getString("id"), order.getString("number"), order.getString("label"),
                    order.getString("txid"), order.getInt("uc"), order.getLong("time"), order.getInt("status")));
        }
        final JSONArray totals = json.optJSONArray("totals");
        long[] ucTotals = null;
        if (totals != null) {
            // A totals array with fewer than three numbers throws JSONException here. A missing
            // array leaves the totals null.
            ucTotals = new long[]{totals.getLong(0), totals.getLong(1), totals.getLong(2)};
        }
        return new ItemBatch(entries, ucTotals);
    }

    /**
     * Writes name=value form-encoded: UrlSafeChars stay, a space becomes '+', every other byte %XX.
     * A byte[] value is sent as those bytes, anything else as its text in UTF-8.
     */
    public static void encode(final ByteArrayOutputStream form, final String name, final Object value) {
        // The name is encoded by the same rules as the value.
        encode(form, name.getBytes(StandardCharsets.UTF_8));
        form.write('=');
        encode(form, value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes(StandardCharsets.UTF_8));
    }

    public static void encode(final ByteArrayOutputStream form, final byte[] bytes) {
        for (final byte b : bytes) {
            // Masking to 0..255 lets bytes above 127 index UrlSafeChars and print as two hex
            // digits; for example, byte 0xC3 is written %C3.
            final int c = b & 0xff;
            // The space is checked before UrlSafeChars, so it always becomes '+'.
            if (c == ' ') {
                form.write('+');
            } else if (UrlSafeChars.ALLOWED.get(c)) {
                form.write(c);
            } else {
                form.write('%');
                // The high nibble comes first, then the low nibble, both upper-cased. A byte 44
                // that UrlSafeChars does not allow becomes %2C.
                form.write(Character.toUpperCase(Character.forDigit(c >> 4, 16)));
                form.write(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            }
        }
    }

    /**
     * One form field. A byte[] value is sent as is, and anything else through String.valueOf, so a
     * null value is sent as the text null.
     */
    public static final class RequestParam {
        public final String name;
        public final Object value;

        public RequestParam(final String name, final Object value) {
            this.name = name;
            this.value = value;
        }
    }
}
