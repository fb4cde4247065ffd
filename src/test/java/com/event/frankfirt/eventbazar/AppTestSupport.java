package com.event.frankfirt.eventbazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.roger.catloadinglibrary.CatLoadingView;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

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
        JSONObject row = first(rows, key, value);
        return row == null ? null : string(row, idKey);
    }

    /** The first row whose key holds value; it must be there. */
    public static JSONObject row(JSONArray rows, String key, String value) {
        JSONObject row = first(rows, key, value);
        if (row == null) {
            throw new AssertionError("no row with " + key + " = " + value);
        }
        return row;
    }

    private static JSONObject first(JSONArray rows, String key, String value) {
        for (int i = 0; i < rows.length(); i++) {
            if (string(rows.optJSONObject(i), key).equals(value)) {
                return rows.optJSONObject(i);
            }
        }
        return null;
    }

    private static String string(JSONObject row, String key) {
        try {
            return row.getString(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the first row of an answer. */
    public static String field(JSONArray rows, String key) {
        return string(rows.optJSONObject(0), key);
    }

    /** Saves a service again through services_entry with some of its fields changed ("pic1": links joined by commas). */
    public static void updateService(String id, String... changes) {
        JSONObject row = call("servicesidwise", "id", id).optJSONObject(0);
        Map<String, String> form = new LinkedHashMap<>(Map.of("id", id, "qnty", string(row, "quantity"), "pic1", ""));
        for (String key : new String[] {"service_name", "city_id", "location_id", "category_id", "address", "description",
                "position", "offer", "weblink", "number", "gps_location", "price"}) {
            form.put(key, string(row, key));
        }
        for (int i = 0; i < changes.length; i += 2) {
            form.put(changes[i], changes[i + 1]);
        }
        call("services_entry", form.entrySet().stream().flatMap(e -> Stream.of(e.getKey(), e.getValue()))
                .toArray(String[]::new));
    }

    /** MainActivity with the location permission granted, with or without a last known fix, once MainFragment shows. */
    public static MainActivity home(boolean fix) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        if (fix) {
            locate(controller.get());
        }
        MainActivity home = controller.setup().get();
        until(() -> home.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof MainFragment);
        return home;
    }

    /** The host's last known network fix for the screen. */
    public static void locate(Activity activity) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(25.6);
        fix.setLongitude(85.1);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** The intent of the activity the screen started next, which must be of that class. */
    public static Intent next(Activity activity, Class<? extends Activity> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the screen the activity started next, which must be of that class. */
    public static <A extends Activity> A follow(Activity activity, Class<A> type) {
        return Robolectric.buildActivity(type, next(activity, type)).setup().get();
    }

    /**
     * The screen is at rest: no loading dialog left open (every request it started has been answered) and no
     * layout pending (a spinner that got a new list has made its first selection).
     */
    public static boolean settled(AppCompatActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CatLoadingView) {
                return false;
            }
        }
        return !screen.getWindow().getDecorView().isLayoutRequested();
    }

    /** The text of a TextView on the screen. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of a TextView within a view (a row). */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts a person reads on each row of a list (all its shown TextViews, joined by a space). */
    public static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getAdapter().getView(i, null, list), texts);
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Typing the text, then a tap on the suggestion it leaves: the field's item-click listener runs. */
    public static void pickSuggestion(AutoCompleteTextView field, String text) {
        field.setText(text);
        List<String> shown = new ArrayList<>();
        until(() -> {
            shown.clear();
            for (int i = 0; i < field.getAdapter().getCount(); i++) {
                shown.add(String.valueOf(field.getAdapter().getItem(i)));
            }
            return shown.contains(text);
        });
        field.getOnItemClickListener().onItemClick(null, null, shown.indexOf(text), shown.indexOf(text));
    }

    /** The host's part of a picture pick: a tap on the view starts the picker, which answers with a picture. */
    public static void pickPicture(Activity screen, View view) {
        view.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture(screen)));
    }

    /** A content:// picture (a small PNG) the host's gallery holds. */
    public static Uri picture(Activity screen) {
        byte[] png = png();
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        return uri;
    }

    /** A small PNG picture, base64 as the entry methods take it. */
    public static String base64Png() {
        return Base64.getEncoder().encodeToString(png());
    }

    private static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The host's part: an installed app that takes plain-text shares. */
    public static void acceptShares() {
        ComponentName sharer = new ComponentName("com.example.share", "com.example.share.Share");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(sharer);
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(sharer, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
