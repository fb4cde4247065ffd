package com.event.frankfirt.eventbazar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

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
}
