/*
 * A stand-in for the app's web service (http://bookings.example/service.asmx/<method>), which can't be
 * had here. It does the real work of the 49 methods of ServiceEndpoints on data kept in memory only, so
 * everything is gone when it stops. It is written on the JDK alone (com.sun.net.httpserver).
 *
 * The app names fixed http URLs, so clients reach this server as their HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>): requests carry absolute URIs and are routed on
 * their path only, whatever the host.
 *
 *   POST /service.asmx/<method>   form fields (application/x-www-form-urlencoded, UTF-8, may be empty)
 *                                 answer: {"Summary":[{...}, ...]}, every value a JSON string
 *   GET  /files/<name>            a picture or file uploaded as base64, or the placeholder picture
 *   anything else                 404
 *
 * Nothing is canned: all data is made through the endpoints, except one admin user (nothing in the
 * app creates one) whose phone number is the system property backend.adminPhone (default 9000000001).
 *
 * Start alone:   java stubs/server/stubserver/BackendServer.java 8080
 * In tests:      BackendServer server = BackendServer.start(0); ... server.port() ... server.stop();
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    /** System property holding the phone number of the seeded admin user. */
    public static final String ADMIN_PHONE_PROPERTY = "backend.adminPhone";
    public static final String DEFAULT_ADMIN_PHONE = "9000000001";
    /** Uploaded files are handed out under this base; any host would do, as clients come through the proxy. */
    static final String FILES_URL = "http://bookings.example/files/";
    static final String PLACEHOLDER = FILES_URL + "placeholder.png";

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] SERVICE_FIELDS = {"service_name", "city_id", "location_id", "category_id",
            "address", "description", "position", "offer", "weblink", "number", "gps_location", "price"};

    private final HttpServer http;
    private final ExecutorService executor;
    private final String adminPhone;

    // Tables: each row is kept as the JSON row it answers with (derived keys are added on the way out).
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, List<String>> servicePics = new HashMap<>();   // service id -> picture URLs
    private final Map<String, byte[]> files = new HashMap<>();               // file name -> content
    private int lastFile;

    private BackendServer(int port) throws IOException {
        adminPhone = System.getProperty(ADMIN_PHONE_PROPERTY, DEFAULT_ADMIN_PHONE);
        insert("user", "id", row("user_name", "Admin", "phonenumber", adminPhone, "password", "",
                "email_id", "", "address", "", "role", "admin", "location", "", "pic", ""));
        files.put("placeholder.png", placeholderPng());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The phone number of the seeded admin user. */
    public String adminPhone() {
        return adminPhone;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in web service on 127.0.0.1:" + server.port() + " (use it as the HTTP proxy);"
                + " admin phone " + server.adminPhone());
    }

    // ---------------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/service.asmx/")) {
                Form p = parseForm(ex.getRequestURI().getRawQuery());
                p.putAll(parseForm(new String(body, UTF_8)));
                String answer;
                try {
                    synchronized (this) {
                        List<Map<String, String>> rows = call(path.substring("/service.asmx/".length()), p);
                        answer = rows == null ? null : json(rows);
                    }
                } catch (RuntimeException e) {
                    send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
                    return;
                }
                if (answer != null) {
                    send(ex, 200, "application/json; charset=utf-8", answer.getBytes(UTF_8));
                    return;
                }
            } else if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                byte[] content;
                synchronized (this) {
                    content = files.get(name);
                }
                if (content != null) {
                    send(ex, 200, contentType(name), content);
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form fields; an absent field reads as "". */
    static final class Form extends HashMap<String, String> {
        private static final long serialVersionUID = 1L;

        @Override
        public String get(Object key) {
            String value = super.get(key);
            return value == null ? "" : value;
        }
    }

    private static Form parseForm(String text) {
        Form form = new Form();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                form.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
            }
        }
        return form;
    }

    static String json(List<Map<String, String>> rows) {
        StringBuilder b = new StringBuilder("{\"Summary\":[");
        for (int i = 0; i < rows.size(); i++) {
            b.append(i == 0 ? "{" : ",{");
            boolean first = true;
            for (Map.Entry<String, String> e : rows.get(i).entrySet()) {
                b.append(first ? "" : ",");
                quote(b, e.getKey());
                b.append(':');
                quote(b, e.getValue() == null ? "" : e.getValue());
                first = false;
            }
            b.append('}');
        }
        return b.append("]}").toString();
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        b.append('"');
    }

    // ------------------------------------------------------------------------------------ methods

    /** Runs one method; null when there is no such method. */
    private List<Map<String, String>> call(String method, Form p) {
        switch (method) {
            // cities, areas, categories
            case "city":
                return table("city");
            case "city_entry":
                return ok(insert("city", "city_id", row("name", p.get("name"))).get("city_id"));
            case "city_delete":
                return deleteWhere("city", r -> same(r.get("name"), p.get("name")));
            case "area": {
                Map<String, String> city = first("city", r -> same(r.get("name"), p.get("city")));
                return city == null ? List.of() : where("area", r -> r.get("city_id").equals(city.get("city_id")));
            }
            case "area_entry":
                return ok(insert("area", "location_id", row("location_name", p.get("location_name"),
                        "pic", orPlaceholder(store(p.get("pic"))), "city_id", p.get("city_id"))).get("location_id"));
            case "area_delete":
                return deleteWhere("area", r -> same(r.get("location_name"), p.get("name")));
            case "category":
                return table("category");
            case "category_entry":
                return ok(insert("category", "id", row("category_name", p.get("category_name"))).get("id"));
            case "category_delete":
                return deleteWhere("category", r -> same(r.get("category_name"), p.get("name")));

            // services
            case "services":
            case "servicesforadmin":
                return services(p.get("city"), p.get("area"), p.get("category"));
            case "servicesidwise": {
                Map<String, String> s = service(serviceId(p));
                return s == null ? List.of() : List.of(serviceRow(s));
            }
            case "services_entry":
                return ok(saveService(p).get("id"));
            case "service_delete": {   // by id where one is given, else by name
                Predicate<Map<String, String>> doomed = p.get("id").isEmpty()
                        ? r -> same(r.get("service_name"), p.get("name")) : r -> r.get("id").equals(p.get("id"));
                for (Map<String, String> s : where("service", doomed)) {
                    servicePics.remove(s.get("id"));
                }
                return deleteWhere("service", doomed);
            }
            case "services_image":
                return serviceImages(serviceId(p));
            case "services_price": {
                Map<String, String> s = service(serviceId(p));
                return s == null ? List.of() : List.of(row("price", s.get("price"), "quantity", s.get("quantity")));
            }

            // offer banners: one record per service
            case "advertismentselect":
                return where("ad", r -> r.get("service_id").equals(serviceId(p)));
            case "advertisemententry": {
                Map<String, String> ad = first("ad", r -> r.get("service_id").equals(serviceId(p)));
                if (ad == null) {
                    ad = insert("ad", "id", row("service_id", serviceId(p), "offer1", "", "offer2", "", "offer3", "",
                            "offer4", "", "offer5", ""));
                }
                for (int i = 1; i <= 5; i++) {
                    String url = store(p.get("offer" + i));
                    if (!url.isEmpty()) {
                        ad.put("offer" + i, url);
                    }
                }
                return ok(ad.get("id"));
            }
            case "advertisment_delete":
                return deleteWhere("ad", r -> r.get("service_id").equals(serviceId(p)));

            // gallery and package images per category
            case "eventbazaarimage":
                return where("image", r -> r.get("cat").equals(p.get("cat")));
            case "eventbazaarimage_entry":
                return addImage("image", p);
            case "eventbazaarimage_delete":
                return deleteWhere("image", r -> r.get("id").equals(p.get("id")));
            case "eventbazaarpackageimage":
                return where("package", r -> r.get("cat").equals(p.get("cat")));
            case "eventbazaarpackageimage_entry":
                return addImage("package", p);
            case "eventbazaarpackageimage_delete":
                return deleteWhere("package", r -> r.get("id").equals(p.get("id")));

            // albums and their files
            case "albumentry":
                return ok(insert("album", "id", row("albumname", p.get("albumname"), "code", p.get("code"),
                        "type", p.get("type"), "image", orPlaceholder(store(p.get("image"))),
                        "number", p.get("number").trim())).get("id"));
            case "selectalbum":
                return where("album", r -> !p.get("code").isEmpty() && r.get("code").equals(p.get("code").trim()));
            case "selectalbumwithnumber":
                return where("album", r -> r.get("number").equals(p.get("number").trim()));
            case "deletealbum":
                deleteWhere("albumfile", r -> r.get("album_id").equals(p.get("id")));
                return deleteWhere("album", r -> r.get("id").equals(p.get("id")));
            case "selectalbumdetails":
                return where("albumfile", r -> r.get("album_id").equals(p.get("id")));
            case "uploadalbumdetails": {
                String url = store(p.get("image"));
                return url.isEmpty() ? status("no file") : ok(insert("albumfile", "id",
                        row("album_id", p.get("id"), "image", url, "filetype", p.get("filetype"))).get("id"));
            }
            case "deletealbumdetails":
                return deleteWhere("albumfile", r -> r.get("id").equals(p.get("id")));

            // users
            case "registration": {
                String phone = p.get("phonenumber").trim();
                Map<String, String> known = first("user", r -> r.get("phonenumber").equals(phone));
                if (known != null) {
                    return List.of(row("status", "Number Already exist", "id", known.get("id")));
                }
                return ok(insert("user", "id", row("user_name", p.get("user_name"),
                        "phonenumber", phone, "password", p.get("password"),
                        "email_id", p.get("email_id"), "address", p.get("address"), "role", "user",
                        "location", p.get("location"), "pic", store(p.get("pic")))).get("id"));
            }
            case "login":
                // the number was verified by SMS before this call, and Login asks for no password, so
                // the stored password is not compared
                return where("user", r -> r.get("phonenumber").equals(p.get("phonenumber").trim()));
            case "user_details":
                return table("user");

            // enquiries
            case "enquiry":
                return ok(insert("enquiry", "id", row("userid", p.get("userid"), "username", p.get("username"),
                        "email", p.get("email"), "number", p.get("number"), "message", p.get("message"),
                        "status", p.get("status").isEmpty() ? "active" : p.get("status"),
                        "service_id", serviceId(p),
                        "enq_date", p.get("date").isEmpty() ? LocalDate.now().toString() : p.get("date"))).get("id"));
            case "enquiry_select":
                return enquiries(r -> true);
            case "enquiry_status_update": {
                Map<String, String> e = first("enquiry", r -> r.get("id").equals(p.get("enq_id")));
                if (e != null) {
                    e.put("status", p.get("status"));
                }
                return ok(p.get("enq_id"));
            }
            case "userenquiryselect":   // the user id arrives as serviceid
                return enquiries(r -> !p.get("serviceid").isEmpty() && r.get("userid").equals(p.get("serviceid")));

            // feedback
            case "feedback":
                return ok(insert("feedback", "id", row("service_id", serviceId(p),
                        "feedback_rating", p.get("feedback_rating"), "feedback_message", p.get("feedback_message"),
                        "reviewpic", p.get("pic"), "name", p.get("name"), "entrydate", now(),
                        "status", "pending")).get("id"));
            case "feedbackselect":
                return where("feedback", r -> r.get("service_id").equals(serviceId(p))
                        && !r.get("status").equals("rejected"));
            case "adminfeedbackdetailselect":
                return where("feedback", r -> r.get("service_id").equals(serviceId(p)));
            case "feedbackapprove": {
                Map<String, String> f = first("feedback", r -> r.get("id").equals(p.get("id")));
                if (f != null) {
                    f.put("status", p.get("approve"));
                }
                return ok(p.get("id"));
            }
            case "admin_feedback_select":
                return feedbackSummary();

            // call log
            case "callinfoentry":
                return ok(insert("call", "id", row("servicename", p.get("servicename"), "name", p.get("username"),
                        "calldate", now())).get("id"));
            case "admincallinfoselect":
                return where("call", r -> p.get("servicename").isBlank()
                        || same(r.get("servicename"), p.get("servicename")));

            // questions: one set per service
            case "question_entry": {
                Map<String, String> q = first("question", r -> r.get("service_id").equals(serviceId(p)));
                if (q == null) {
                    q = insert("question", "id", row("service_id", serviceId(p)));
                }
                for (int i = 1; i <= 7; i++) {
                    q.put("Question" + i, p.get("question" + i));
                }
                return ok(q.get("id"));
            }
            case "qestionselect":
            case "questionselect":
                return where("question", r -> r.get("service_id").equals(serviceId(p)));
            default:
                return null;
        }
    }

    /** The service id arrives as id, serviceid or service_id depending on the caller. */
    private static String serviceId(Form p) {
        for (String key : new String[] {"id", "serviceid", "service_id"}) {
            if (!p.get(key).isBlank()) {
                return p.get(key).trim();
            }
        }
        return "";
    }

    private Map<String, String> service(String id) {
        return first("service", r -> r.get("id").equals(id));
    }

    private Map<String, String> saveService(Form p) {
        Map<String, String> s = service(p.get("id").trim());
        if (s == null) {
            s = insert("service", "id", row());
            servicePics.put(s.get("id"), new ArrayList<>());
        }
        for (String field : SERVICE_FIELDS) {
            s.put(field, p.get(field));
        }
        s.put("quantity", p.get("qnty"));
        if (!p.get("pic1").isBlank()) {   // several pictures joined by commas; none sent keeps the old ones
            List<String> urls = new ArrayList<>();
            for (String part : p.get("pic1").split(",")) {
                if (!part.isBlank()) {
                    urls.add(store(part));
                }
            }
            servicePics.put(s.get("id"), urls);
        }
        return s;
    }

    /** Services whose city, area and category names match; "" matches all. By position, then id. */
    private List<Map<String, String>> services(String city, String area, String category) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> s : table("service")) {
            Map<String, String> r = serviceRow(s);
            if ((city.isBlank() || same(r.get("name"), city)) && (area.isBlank() || same(r.get("location_name"), area))
                    && (category.isBlank() || same(r.get("category_name"), category))) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparingDouble(BackendServer::position)
                .thenComparingInt(r -> Integer.parseInt(r.get("id"))));
        return out;
    }

    private static double position(Map<String, String> service) {
        try {
            return Double.parseDouble(service.get("position").trim());
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    /** A service with its city's name in "name", its area, category, rating and first four pictures. */
    private Map<String, String> serviceRow(Map<String, String> s) {
        Map<String, String> r = new LinkedHashMap<>(s);
        r.put("name", lookup("city", "city_id", s.get("city_id"), "name"));
        r.put("location_name", lookup("area", "location_id", s.get("location_id"), "location_name"));
        r.put("category_name", lookup("category", "id", s.get("category_id"), "category_name"));
        List<String> pics = servicePics.getOrDefault(s.get("id"), List.of());
        for (int i = 0; i < 4; i++) {
            r.put("pic" + (i + 1), i < pics.size() ? pics.get(i) : PLACEHOLDER);
        }
        String average = average(where("feedback", f -> f.get("service_id").equals(s.get("id"))
                && f.get("status").equals("approved")));
        r.put("rating", average.isEmpty() ? "0" : average);
        return r;
    }

    /** The service's pictures, ten per row; empty slots carry the placeholder. */
    private List<Map<String, String>> serviceImages(String id) {
        if (service(id) == null) {
            return List.of();
        }
        List<String> pics = servicePics.get(id);
        List<Map<String, String>> out = new ArrayList<>();
        for (int start = 0; start == 0 || start < pics.size(); start += 10) {
            Map<String, String> r = new LinkedHashMap<>();
            for (int i = 0; i < 10; i++) {
                r.put("pic" + (i + 1), start + i < pics.size() ? pics.get(start + i) : PLACEHOLDER);
            }
            out.add(r);
        }
        return out;
    }

    /** A gallery or package picture of a category; packages also carry a pdf (a link, or a base64 file). */
    private List<Map<String, String>> addImage(String table, Form p) {
        String url = store(p.get("pic"));
        if (url.isEmpty()) {
            return status("no picture");
        }
        Map<String, String> image = row("cat", p.get("cat").trim(), "image_url", url, "pdf", store(p.get("pdf")));
        return ok(insert(table, "id", image).get("id"));
    }

    private List<Map<String, String>> enquiries(Predicate<Map<String, String>> filter) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> e : where("enquiry", filter)) {
            Map<String, String> r = new LinkedHashMap<>(e);
            r.put("service_name", lookup("service", "id", e.get("service_id"), "service_name"));
            out.add(r);
        }
        return out;
    }

    /** One row per service that has reviews, with the rounded average of all of them. */
    private List<Map<String, String>> feedbackSummary() {
        Map<String, List<Map<String, String>>> byService = new LinkedHashMap<>();
        for (Map<String, String> f : table("feedback")) {
            byService.computeIfAbsent(f.get("service_id"), k -> new ArrayList<>()).add(f);
        }
        List<Map<String, String>> out = new ArrayList<>();
        byService.forEach((id, reviews) -> out.add(row("service_id", id,
                "service_name", lookup("service", "id", id, "service_name"),
                "rounded_average_feedback_rating", average(reviews))));
        return out;
    }

    /** Average of the reviews' ratings with one decimal, "" when there is none to average. */
    private static String average(List<Map<String, String>> reviews) {
        double sum = 0;
        int count = 0;
        for (Map<String, String> f : reviews) {
            try {
                sum += Double.parseDouble(f.get("feedback_rating").trim());
                count++;
            } catch (NumberFormatException e) {
                // not a rating: left out of the average
            }
        }
        return count == 0 ? "" : String.format(Locale.ROOT, "%.1f", sum / count);
    }

    // ------------------------------------------------------------------------------------ storage

    private List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private Map<String, String> insert(String table, String idKey, Map<String, String> row) {
        row.put(idKey, String.valueOf(lastIds.merge(table, 1, Integer::sum)));
        table(table).add(row);
        return row;
    }

    private List<Map<String, String>> where(String table, Predicate<Map<String, String>> filter) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : table(table)) {
            if (filter.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    private Map<String, String> first(String table, Predicate<Map<String, String>> filter) {
        List<Map<String, String>> found = where(table, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    private String lookup(String table, String idKey, String id, String field) {
        Map<String, String> r = first(table, x -> x.get(idKey).equals(id));
        return r == null ? "" : r.get(field);
    }

    private List<Map<String, String>> deleteWhere(String table, Predicate<Map<String, String>> filter) {
        table(table).removeIf(filter);
        return status("ok");
    }

    private static List<Map<String, String>> ok(String id) {
        return List.of(row("status", "ok", "id", id));
    }

    private static List<Map<String, String>> status(String status) {
        return List.of(row("status", status, "id", ""));
    }

    private static Map<String, String> row(String... keysAndValues) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            r.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return r;
    }

    private static boolean same(String a, String b) {
        return a.trim().equalsIgnoreCase(b.trim());
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static String orPlaceholder(String url) {
        return url.isEmpty() ? PLACEHOLDER : url;
    }

    /** Decodes a base64 upload (line breaks allowed), keeps it and gives its URL; "" stays "", a link stays as is. */
    private String store(String base64) {
        String text = base64.trim();
        if (text.isEmpty() || text.startsWith("http://") || text.startsWith("https://")) {
            return text;
        }
        byte[] content = Base64.getMimeDecoder().decode(text);
        String name = ++lastFile + "." + extension(content);
        files.put(name, content);
        return FILES_URL + name;
    }

    private static String extension(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 && (b[2] & 0xff) == 0xFF) {
            return "jpg";
        }
        String head = new String(b, 0, Math.min(b.length, 12), ISO_8859_1);
        if (head.startsWith("\u0089PNG")) {
            return "png";
        } else if (head.startsWith("GIF8")) {
            return "gif";
        } else if (head.startsWith("%PDF")) {
            return "pdf";
        } else if (head.length() >= 8 && head.startsWith("ftyp", 4)) {
            return "mp4";
        }
        return "bin";
    }

    private static String contentType(String name) {
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "jpg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "pdf": return "application/pdf";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    /** A small grey square, made here so that no picture file has to ship with the stand-in. */
    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0xDDDDDD);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
