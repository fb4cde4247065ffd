package com.event.frankfirt.eventbazar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Shared by all tests: the stand-in web service, the host's part, and waiting for the service's answers. */
public final class AppTestSupport {

    private static BackendServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in server once and points the app's fixed http URLs at it through the proxy settings. */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** What the host does at start: the server is there and the manifest's provider is created. */
    public static void host() {
        server();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.event.frankfirt.eventbazar.com.squareup.picasso");
    }

    /** Idles the main looper, where Volley delivers its answers, until the condition holds (10 s at most). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls a service method directly (to make the data a job needs, or read back what it holds): its Summary rows. */
    public static JSONArray call(String method, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + server().port() + "/service.asmx/" + method).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            return new JSONObject(body.toString("UTF-8")).getJSONArray("Summary");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stored login the app writes after a sign-in (prefs "login"); role "user" or "admin". */
    public static void signIn(String id, String name, String phone, String role) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("id", id).putString("username", name).putString("phonenumber", phone)
                .putString("pic", "").putString("role", role).apply();
    }

    /** A service made through the service's own entry methods, with its city, area and category: its id. */
    public static String newService(String city, String area, String category, String name) {
        String cityId = find(call("city"), "name", city, "city_id");
        if (cityId == null) {
            cityId = field(call("city_entry", "name", city), "id");
        }
        String areaId = find(call("area", "city", city), "location_name", area, "location_id");
        if (areaId == null) {
            areaId = field(call("area_entry", "location_name", area, "city_id", cityId, "pic", ""), "id");
        }
        String categoryId = find(call("category"), "category_name", category, "id");
        if (categoryId == null) {
            categoryId = field(call("category_entry", "category_name", category), "id");
        }
        return field(call("services_entry", "id", "", "service_name", name, "city_id", cityId, "location_id", areaId,
                "category_id", categoryId, "address", name + " Road", "description", "About " + name, "position", "1",
                "offer", "10% off", "weblink", "http://" + name.replace(' ', '-') + ".example", "number", "9876543210",
                "gps_location", "25.6,85.1", "price", "5000", "qnty", "1", "pic1", ""), "id");
    }

    /** The idKey of the first row whose key holds value, or null. */
    public static String find(JSONArray rows, String key, String value, String idKey) {
        try {
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString(key).equals(value)) {
                    return rows.getJSONObject(i).getString(idKey);
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the first row of an answer. */
    public static String field(JSONArray rows, String key) {
        try {
            return rows.getJSONObject(0).getString(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
