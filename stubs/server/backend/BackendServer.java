/*
 * Serves the app's JSON API, the payment redirect and generated images from a JDK HttpServer bound
 * to the loopback address, with all state held in one Store object. Each request becomes a Req of
 * merged query, form and multipart fields; handle then dispatches on the last path segment to the
 * image server, the two payment pages, or route, whose per-endpoint methods read and change the
 * Store. Handlers touch the Store only inside synchronized (store), so requests running on the
 * cached thread pool change carts, stock, wallets and invoices one at a time. Replies are built
 * with ok and err, which put status 1 or 0 and a message ahead of the endpoint's own keys.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Json.a;
import static backend.Json.arr;
import static backend.Json.d;
import static backend.Json.i;
import static backend.Json.money;
import static backend.Json.num;
import static backend.Json.o;
import static backend.Json.s;

/**
 * Stands in for the app's own backend server (the host behind MAPIHttpService and the payment page
 * that PaymentGatewayActivity's WebView posts to), which can't be had. A small working server:
 * state in memory ({@link Store}), seeded from stubs/server/seed.json, every reply computed from
 * that state and the request, with the paths, fields and reply keys of shared/reference/api.md.
 *
 * <p>Start: {@code BackendServer server = BackendServer.start();} with the project root as working
 * directory; it listens on 127.0.0.1 on a free port. Point the app's Retrofit at
 * {@link #baseUrl()} (store its Base64 with Utils.saveError); {@link #stop()} ends it.
 * {@link #lastCode(String)} reads the last OTP "sent by SMS/mail"; {@link #store()} the state.
 *
 * <p>Google (loginV1 type 1) and Facebook (type 2) sign-in accept only tokens issued by the
 * sign-in stand-ins: Google id_token "standin-google-&lt;email&gt;"; Facebook access token
 * "standin-facebook-&lt;id&gt;", which the app sends as "&lt;id&gt;_standin-facebook-&lt;id&gt;"
 * (the bare token is accepted too). Any other token is refused. An unknown account is created.
 *
 * <p>Payment page: POST /API/Customers/PaymentProcess (the form PaymentGatewayActivity posts)
 * places the order by the server's rules and answers 302 to
 * {@link #FINAL_STATUS}?status=&lt;0|1&gt;&amp;invoiceId=&lt;id&gt;&amp;message=&lt;text&gt;, the
 * app's UrlConstant.PAYMENT_STATUS_API that its WebViewClient recognises. Wallet (method 4) and
 * bank deposit (method 1, optionally with wallet_balance_use) place the order; a card payment
 * (2, 3) stands in for a billing host and answers unpaid (status=0, no order).
 * GET /API/Customers/PaymentFinalStatus serves a small status page too.
 *
 * <p>Images: /img/&lt;name&gt;.png is a generated solid PNG, /img/qr-&lt;qr_data&gt;.png that text as a
 * QR code; uploaded profile pictures are at /img/upload-&lt;customer_id&gt;.
 */
public final class BackendServer {

    /** The app's final-status URL (UrlConstant.PAYMENT_STATUS_API). */
    public static final String FINAL_STATUS = "http://store.example/API/Customers/PaymentFinalStatus";
    /**
     * Parallel to STATUS_COLORS: color() finds a status's index here and returns the colour at the
     * same index there, so both arrays must keep the same length and order. invoices also sends
     * this list to the app as order_status.
     */
    static final List<String> ORDER_STATUSES = Arrays.asList("Pending", "Processing", "Shipped", "Delivered", "Cancelled");
    static final String[] STATUS_COLORS = {"#FF9800", "#2196F3", "#3F51B5", "#4CAF50", "#F44336"};

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    /**
     * Generated PNGs by image name, built on first request and reused afterwards; guarded by its
     * own lock rather than the store's, so building an image never blocks API calls.
     */
    private final Map<String, byte[]> images = new HashMap<>();

    private BackendServer(JsonObject seed) throws IOException {
        store = new Store(seed);
        // Port 0 lets the operating system pick any free port; the real port is read back after
        // binding to build base.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            // Daemon threads do not keep the JVM alive, so a server that is never stopped does not
            // block the process from exiting.
            t.setDaemon(true);
            return t;
        });
        // HttpServer takes its executor only before start(), so this and the context must be set
        // up before the start call below.
        http.setExecutor(pool);
        // One context for "/" sends every path to handle, which does all the dispatching itself.
        http.createContext("/", this::handle);
        // base ends in "/", so img(), editProfilePic and the search links can append "img/..." or
        // "API/..." directly.
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.start();
    }

    public static BackendServer start() throws IOException {
        // The path is relative to the working directory; run from anywhere else, readAllBytes
        // throws an IOException and no server starts.
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        return new BackendServer(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The base URL for the app's Retrofit; MAPIHttpService's paths need no prefix. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        // A delay of 0 stops at once without waiting for open exchanges; shutdownNow then
        // interrupts the pool threads.
        http.stop(0);
        pool.shutdownNow();
    }

    public String lastCode(String mobileOrEmail) {
        // Same lock as the request handlers, so reading the last code cannot overlap a request
        // that is sending one.
        synchronized (store) {
            return store.lastCode(mobileOrEmail);
        }
    }

    public Store store() {
        // The live Store, unlocked; code that changes it while requests are running shares it with
        // the handlers, which hold synchronized (store).
        return store;
    }

    /**
     * Runs the payment page for the form body PaymentGatewayActivity's WebView posts (its postData)
     * and returns the final-status URL the page redirects to, as POST /API/Customers/PaymentProcess.
     */
    public String paymentPage(String postData) {
        // The post data is parsed as form text only (no query, no multipart), then run through the
        // same paymentProcess and lock as the HTTP path, without an HTTP round trip.
        Req r = new Req();
        form(postData, r.f);
        synchronized (store) {
            return paymentProcess(r);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** A request: query and body fields merged (body wins), uploaded files by part name. */
    static final class Req {
        /**
         * Query fields are put first and body fields after, so a body field replaces a query field
         * of the same name; multipart file parts put their filename here too.
         */
        final Map<String, String> f = new LinkedHashMap<>();
        /**
         * Raw bytes of each multipart part that carried a filename, keyed by its part name
         * (editProfilePic reads "file").
         */
        final Map<String, byte[]> files = new HashMap<>();

        /**
         * A missing key gives "" and values are trimmed, so handlers test isEmpty() instead of
         * null; passwords are read from f directly so their spaces are kept.
         */
        String p(String key) {
            String v = f.get(key);
            return v == null ? "" : v.trim();
        }

        /**
         * True even for an empty value: "wallet_balance_use=" counts as present for
         * paymentProcess.
         */
        boolean has(String key) {
            return f.containsKey(key);
        }

        /**
         * Converts the whole field map through Json.el; editProfile keeps this as the pending
         * "changes" and saveAddress passes it to the Store.
         */
        JsonObject fields() {
            return (JsonObject) Json.el(f);
        }
    }

    /**
     * Order matters: /img/ is checked on the raw, case-sensitive path; everything else is
     * lower-cased with trailing slashes removed, so "/API/Customers/loginV1/" and "/loginv1" both
     * reach "loginv1". Any exception becomes a status 0 JSON reply with HTTP 200 instead of an
     * error code, so the app still gets a body it can parse.
     */
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            // Parsing runs for every path, which also reads the request body fully before any
            // reply is written.
            Req r = parse(ex);
            if (path.startsWith("/img/")) {
                image(ex, path.substring(5));
                return;
            }
            // Trailing slashes are stripped first so the last segment is never empty.
            String lower = path.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
            String name = lower.substring(lower.lastIndexOf('/') + 1);
            // The redirect target is computed under the store lock, then sent as a 302 Location
            // with a small HTML body that repeats the URL.
            if (name.equals("paymentprocess")) {
                String location;
                synchronized (store) {
                    location = paymentProcess(r);
                }
                ex.getResponseHeaders().set("Location", location);
                send(ex, 302, "text/html; charset=utf-8", page("Redirecting", location));
                return;
            }
            if (name.equals("paymentfinalstatus")) {
                // Only status "1" gets the placed title; any other or missing status shows as not
                // completed, with the message escaped by page().
                send(ex, 200, "text/html; charset=utf-8", page("1".equals(r.p("status")) ? "Order placed" : "Payment not completed", r.p("message")));
                return;
            }
            JsonObject reply;
            synchronized (store) {
                // route answers null when no case matches, which becomes a 404 with an err body
                // below.
                reply = route(name, r);
            }
            send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                    (reply == null ? err("Unknown endpoint " + path) : reply).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Printed to stderr so the failure shows in the run's log while the app gets the error
            // reply.
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", err("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.f);
        byte[] body = readAll(ex.getRequestBody());
        // String.valueOf turns a missing header into "null", which falls through to the form
        // branch instead of throwing.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            multipart(body, type, r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.f);
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Form or query text; lenient: empty pairs skipped, raw (unencoded) JSON values kept as they are. */
    static void form(String raw, Map<String, String> into) {
        // No query gives a null raw string and adds nothing. A pair without "=" maps to "":
        // "a&b=1" gives a="" and b="1"; a repeated key keeps its last value.
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
        }
    }

    private static String dec(String v) {
        // Values starting with "[" or "{" are returned undecoded so raw JSON keeps its "+" and "%"
        // characters; JSON sent encoded (starting "%5B") is decoded as usual. A malformed "%"
        // escape keeps the text as it came.
        if (v.startsWith("[") || v.startsWith("{")) return v;
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    /** multipart/form-data as Retrofit sends it; a part with a filename goes to files. */
    private static void multipart(byte[] body, String type, Req r) {
        // The boundary comes from the Content-Type, quoted or not; without one no field is read.
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return;
        // ISO-8859-1 maps each byte to exactly one char, so file bytes survive the split and come
        // back unchanged from getBytes(ISO_8859_1) below.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // The preamble and the closing "--" piece contain no blank line after headers, so the
        // check below skips them.
        for (String part : text.split(Pattern.quote("--" + bm.group(1)))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he);
            String content = part.substring(he + 4);
            // Removes the CRLF that sits before the next boundary and is not part of the content.
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!nm.find()) continue;
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            // A part with a filename keeps its raw bytes in files and its filename as the field;
            // other parts are re-read as UTF-8 text from the original bytes.
            if (fm.find()) {
                r.files.put(nm.group(1), bytes);
                r.f.put(nm.group(1), fm.group(1));
            } else {
                r.f.put(nm.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body; closing the stream below ends the
        // exchange.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Only "&" and "<" in the text are escaped; the title is inserted as given.
     */
    private static byte[] page(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>" + text.replace("&", "&amp;").replace("<", "&lt;")
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Uploaded pictures are checked first: "upload-<id>" serves the bytes stored by editProfilePic
     * as image/jpeg, whatever format was uploaded. That URL has no ".png", so it never collides
     * with a generated name.
     */
    private void image(HttpExchange ex, String name) throws Exception {
        byte[] upload;
        synchronized (store) {
            upload = name.startsWith("upload-") ? store.uploads.get(name.substring(7)) : null;
        }
        if (upload != null) {
            send(ex, 200, "image/jpeg", upload);
            return;
        }
        byte[] png;
        // Built at most once per name: concurrent requests for the same image wait on this lock
        // and then reuse the cached bytes.
        synchronized (images) {
            png = images.get(name);
            if (png == null) {
                BufferedImage img;
                // "qr-" names: the text after the prefix, with a trailing ".png" removed, is
                // URL-decoded and drawn as a 240x240 QR code, dark modules black. qrcode's
                // "qr-7%3A555.png" encodes the text "7:555".
                if (name.startsWith("qr-")) {
                    com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(URLDecoder.decode(
                            name.substring(3).replaceFirst("\\.png$", ""), "UTF-8"), com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
                    img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                    for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
                } else {
                    img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                    // Any other name gets a 48x48 solid square whose hue comes from the low 16
                    // bits of its hash, so the same name always gets the same colour; saturation
                    // and brightness are fixed.
                    float hue = (name.hashCode() & 0xffff) / 65535f;
                    java.awt.Graphics g = img.getGraphics();
                    g.setColor(Color.getHSBColor(hue, 0.45f, 0.9f));
                    g.fillRect(0, 0, 48, 48);
                    g.dispose();
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                png = out.toByteArray();
                images.put(name, png);
            }
        }
        send(ex, 200, "image/png", png);
    }

    private String img(String name) {
        // An empty or null name gives "" so the app shows no image; otherwise the URL points back
        // at image(), which generates a PNG for that name.
        return name == null || name.isEmpty() ? "" : base + "img/" + name + ".png";
    }

    static JsonObject ok(String message, Object... kv) {
        // Status 1 and the message come first, then each entry of o(kv) is copied in order; an
        // entry named status or message replaces the leading one.
        JsonObject o = o(kv);
        JsonObject r = o("status", 1, "message", message);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    static JsonObject err(String message) {
        return o("status", 0, "message", message);
    }

    // ---------------------------------------------------------------- routing

    private JsonObject route(String name, Req r) {
        // name is the lower-cased last path segment, so every case label must be all lower case;
        // an unknown name gives null, which handle answers with 404.
        switch (name) {
            // accounts
            case "loginv1": return r.has("type") || r.has("id_token") ? socialLogin(r) : login(r);
            case "signupv1": return signup(r);
            case "verify_otp": return verifyOtp(r);
            case "forgot_passwordv1": return forgotPassword(r);
            case "change_passwordv1": return changePassword(r);
            case "edit_profile_v1": return editProfile(r);
            case "edit_profile_time_verify_otp": return editProfileOtp(r);
            case "edit_profile_pic": return editProfilePic(r);
            case "qrcode": return qrcode(r);
            case "firebase": return firebase(r);
            case "check_update_v1": return checkUpdate(r);
            // home and catalogue
            case "banner_api": return banners();
            case "main_category": return mainCategory();
            case "sub_category": return subCategory(r);
            // These three lists differ only in sort key; productPage then cuts one page out of the
            // sorted copy.
            case "populer_items_api": return productPage(sorted(store.products, "popularity"), r, null);
            case "bestseller_items_api": return productPage(sorted(store.products, "bestseller"), r, null);
            case "new_arrivel_items_api": return productPage(sorted(store.products, "latest"), r, null);
            // Keeps the order of the settings' id list; ids with no product are dropped by byIds.
            case "deal_of_day_api": return productPage(byIds(arr(store.settings, "deal_of_day")), r, null);
            case "one_day_deal_api": return oneDayDeal(r);
            case "maincategory_product": return allProducts(r);
            case "category_product_v2": return productList(r, false);
            case "search_productv1": return productList(r, true);
            case "filter_option": return filterOptions(r, false);
            case "filter_option2": return filterOptions(r, true);
            case "auto_suggest": return autoSuggest(r);
            case "shopbybrand": return shopByBrand();
            // Store and country rows are cut to id and name plus image_path, then linked() gives
            // each a search link with store= or country=, parameters that filtered() applies.
            case "shopbystore": return ok("", "data", linked(seedItems(arr(store.seed, "stores"), "store_id", "name"), "store", "store_id"));
            case "shopbycountry": return ok("", "data", linked(seedItems(arr(store.seed, "countries"), "country_id", "name"), "country", "country_id"));
            case "testimonial": return ok("", "testimonial", seedItems(arr(store.seed, "testimonials"), "name", "designation", "message"));
            case "offer": return ok("", "data", seedItems(arr(store.seed, "offers"), "code_name", "offer_name", "endtime", "description", "background"),
                    "offer_slider", seedItems(arr(store.seed, "offer_slider"), "category_id", "category_name"));
            case "sociallist": return ok("", "social_list", seedItems(arr(store.seed, "social_list"), "name", "link"));
            case "contactus": return contactUs(r);
            case "newsletter": return newsletter(r);
            case "product_detail_v2": return productDetail(r);
            // Despite the name, product_detail_v1 returns only the slider images; the full detail
            // is product_detail_v2.
            case "product_detail_v1": return sliderImages(r);
            case "recenty_items_api": return recentItems(r);
            case "relatedproduct_v1": return related(r);
            case "review_list_v1": return reviewList(r);
            case "add_review_v1": return addReview(r);
            // cart and wishlist
            case "validatecart": return validateCart(r);
            case "addtocart": return addToCart(r);
            case "cartlist": return cartList(r);
            case "cart_v2": return cartV2(r);
            case "wishlist": return wishlist(r);
            // checkout and orders
            case "get_payment_method_v1": return ok("", "data", seedItems(arr(store.seed, "payment_methods"), "payment_method_id", "name"));
            case "analyticdata": return analyticData(r);
            case "get_invoice_v1": return invoices(r);
            case "get_invoice_detail_v1": return invoiceDetail(r);
            case "cancel_order": return cancelOrder(r);
            // addresses, banks, wallet, notifications
            case "getaddressv1": return addresses(r);
            case "add_addressv1": return saveAddress(r, false);
            case "edit_addressv1": return saveAddress(r, true);
            case "delete_addressv1": return deleteRecord(store.addresses, "address_id", r.p("customer_id"), r.p("address_id"), "Address");
            case "getbank": return banks(r);
            case "add_bank": return saveBank(r, false);
            case "edit_bank": return saveBank(r, true);
            case "delete_bank": return deleteRecord(store.banks, "customer_bank_detail_id", r.p("customer_id"), r.p("customer_bank_detail_id"), "Bank");
            case "walletv1": return wallet(r);
            case "walletrechargev1": return walletRecharge(r);
            case "wallet_withdrawalv1": return walletWithdrawal(r);
            case "wallettransferv1": return walletTransfer(r);
            case "notification": return notifications(r);
            case "notification_deleted": return deleteNotification(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject customerJson(Store.Customer c) {
        // address_id is the default address's id, or "" when the customer has none.
        JsonObject def = store.defaultAddress(c.id);
        // password and salt always go out blank. token and app_token carry the same value that the
        // wallet and notification endpoints look up with byToken; referral_code is the customer
        // id, which signup resolves with store.customer.
        return o("customer_id", c.id, "first_name", c.firstName, "last_name", c.lastName, "email_id", c.email,
                "contact_no", c.mobile, "dialcode", c.dialcode, "gender", c.gender, "dob", c.dob, "vat_no", c.vatNo,
                "company_register_no", c.companyRegisterNo, "password", "", "salt", "", "token", c.appToken,
                "app_token", c.appToken, "wishlist", "", "address_id", def == null ? "" : s(def, "address_id"), "cart", "",
                "customer_group_id", "1", "ip", "", "status", "1", "approved", "1", "added_date", c.addedDate,
                "store_id", "0", "fax", "", "profile_pic", c.profilePic, "referral_code", c.id);
    }

    private JsonObject login(Req r) {
        // The user is trimmed but the password is read raw, so leading or trailing spaces must
        // match exactly.
        String user = r.p("email_id"), password = r.f.getOrDefault("password", "");
        if (user.isEmpty() || password.isEmpty()) return err("Please enter your email or mobile number and password");
        Store.Customer c = store.byLogin(user);
        if (c == null) return err("No account found for " + user);
        // Verification is checked before the password, so an unverified account reports the OTP
        // message even with a wrong password.
        if (!c.verified) return err("Please verify your account with the OTP we sent first");
        if (!c.password.equals(password)) return err("Invalid password");
        return ok("Login successful", "data", customerJson(c));
    }

    private JsonObject socialLogin(Req r) {
        String type = r.p("type"), token = r.p("id_token");
        Store.Customer c = null;
        if (type.equals("1") && token.startsWith("standin-google-") && token.contains("@")) {
            String email = token.substring("standin-google-".length());
            c = store.byLogin(email);
            if (c == null) {
                c = newCustomer(email.substring(0, email.indexOf('@')), "", email, "");
                c.googleEmail = email;
            }
        } else if (type.equals("2") && token.contains("standin-facebook-")) {
            // Facebook: the text after the prefix is the id, and anything before the prefix must
            // be exactly that id plus "_". With id 42, "42_" plus prefix plus "42" is accepted,
            // "43_" plus prefix plus "42" is refused, and the bare prefix plus "42" is accepted.
            int at = token.indexOf("standin-facebook-");
            String id = token.substring(at + "standin-facebook-".length());
            if (id.isEmpty() || (at > 0 && !token.substring(0, at).equals(id + "_"))) return err("Invalid Facebook sign-in");
            // No break, so with duplicate Facebook ids the last customer in the list is used.
            for (Store.Customer x : store.customers) if (id.equals(x.facebookId)) c = x;
            if (c == null) {
                c = newCustomer("Facebook", "User", "", "");
                c.facebookId = id;
            }
        } else {
            return err("Sign-in could not be verified");
        }
        // Social sign-in marks the account verified, skipping the OTP step; this also verifies an
        // earlier unfinished email sign-up for the same address.
        c.verified = true;
        return ok("Login successful", "data", customerJson(c));
    }

    private Store.Customer newCustomer(String first, String last, String email, String mobile) {
        Store.Customer c = new Store.Customer();
        // Ids come from the store's shared sequence, the same one that numbers orders, banks,
        // recharges and withdrawals.
        c.id = store.nextId();
        c.firstName = first;
        c.lastName = last;
        c.email = email;
        c.mobile = mobile;
        // A random UUID without dashes gives a 32-character hex app token.
        c.appToken = UUID.randomUUID().toString().replace("-", "");
        c.addedDate = Store.now();
        // The customer is added at once, before any verification, so an abandoned sign-up leaves
        // an unverified record that the next sign-up with that email reuses.
        store.customers.add(c);
        return c;
    }

    private JsonObject signup(Req r) {
        // The mobile number is reduced through Store.digits before any lookup, so formatting in
        // the input does not matter.
        String first = r.p("firstname"), last = r.p("lastname"), email = r.p("email"), mobile = Store.digits(r.p("mobile"));
        String password = r.f.getOrDefault("password", "");
        if (first.isEmpty() || last.isEmpty() || email.isEmpty() || password.isEmpty()) return err("Please fill in all required fields");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("Please enter a valid email address");
        if (password.length() < 8) return err("Password must be at least 8 characters");
        Store.Customer c = store.byLogin(email);
        // Only a verified account blocks the email; an unverified one is reused and overwritten
        // below, so repeating the sign-up replaces the details and sends a new code.
        if (c != null && c.verified) return err("An account with this email already exists");
        Store.Customer byMobile = mobile.isEmpty() ? null : store.byLogin(mobile);
        // A mobile number clashes only with a different, verified account.
        if (byMobile != null && byMobile != c && byMobile.verified) return err("An account with this mobile number already exists");
        if (c == null) c = newCustomer(first, last, email, mobile);
        c.firstName = first;
        c.lastName = last;
        c.mobile = mobile;
        c.password = password;
        c.dialcode = r.p("dialcode");
        // Cleared again even for a reused account, so login keeps refusing it until verify_otp
        // succeeds.
        c.verified = false;
        c.referredBy = store.customer(r.p("referral_code"));
        String hash = UUID.randomUUID().toString().replace("-", "");
        // The code is sent to mobile and email; the random hash returned to the app keys the
        // pending entry and must be sent back with the code.
        String code = store.sendCode("Your verification code is {code}", mobile, email);
        store.pendingOtps.put(hash, o("customer_id", c.id, "otp", code));
        return ok(mobile.isEmpty() ? "An OTP has been sent to your email" : "An OTP has been sent to your mobile number", "hash_code", hash);
    }

    private JsonObject verifyOtp(Req r) {
        JsonObject pending = store.pendingOtps.get(r.p("hash_code"));
        // Entries holding "changes" belong to profile edits and are refused here, as
        // editProfileOtp refuses sign-up entries, so one flow cannot consume the other's hash.
        if (pending == null || pending.has("changes")) return err("Your verification session has expired, please sign up again");
        if (r.p("otp").isEmpty()) return err("Please enter the OTP");
        if (!s(pending, "otp").equals(r.p("otp"))) return err("Invalid OTP");
        // Removed only after the code matches, so a wrong code can be retried with the same hash.
        store.pendingOtps.remove(r.p("hash_code"));
        Store.Customer c = store.customer(s(pending, "customer_id"));
        c.verified = true;
        JsonObject data = customerJson(c);
        // The customer is sent under both "date" and "data".
        return ok("Your account has been verified", "date", data, "data", data);
    }

    private JsonObject forgotPassword(Req r) {
        String user = r.p("user");
        if (user.isEmpty()) return err("Please enter your email or mobile number");
        Store.Customer c = store.byLogin(user);
        // An unverified account gets the same reply as an unknown one.
        if (c == null || !c.verified) return err("No account found for " + user);
        store.sendCode("Use code {code} to reset your password", c.email, c.mobile);
        return ok("Password reset instructions have been sent to you");
    }

    private JsonObject changePassword(Req r) {
        Store.Customer c = store.customer(r.p("customer_id"));
        if (c == null) return err("Please sign in again");
        String old = r.f.getOrDefault("old_password", ""), nw = r.f.getOrDefault("new_password", "");
        // Checks run in order: missing fields, wrong old password, mismatched confirmation, then
        // length; all compare the raw, untrimmed text.
        if (old.isEmpty() || nw.isEmpty()) return err("Please fill in all fields");
        if (!c.password.equals(old)) return err("Your old password is incorrect");
        if (!nw.equals(r.f.getOrDefault("confirm_password", ""))) return err("The passwords do not match");
        if (nw.length() < 8) return err("Password must be at least 8 characters");
        c.password = nw;
        return ok("Your password has been changed");
    }

    private JsonObject editProfile(Req r) {
        Store.Customer c = store.customer(r.p("customer_id"));
        if (c == null) return err("Please sign in again");
        String mobile = Store.digits(r.p("mobile"));
        // Nothing is changed here; the whole form is kept as "changes" and only applied once
        // editProfileOtp confirms the code.
        if (r.p("firstname").isEmpty() || r.p("lastname").isEmpty() || mobile.isEmpty()) return err("Please fill in all required fields");
        Store.Customer other = store.byLogin(mobile);
        // Unlike signup, any other account with that mobile blocks the change, verified or not.
        if (other != null && other != c) return err("This mobile number is used by another account");
        String hash = UUID.randomUUID().toString().replace("-", "");
        // The code goes to the new mobile number and the current email.
        String code = store.sendCode("Your profile verification code is {code}", mobile, c.email);
        store.pendingOtps.put(hash, o("customer_id", c.id, "otp", code, "changes", r.fields()));
        return ok("An OTP has been sent to your mobile number", "hash_code", hash);
    }

    private JsonObject editProfileOtp(Req r) {
        JsonObject pending = store.pendingOtps.get(r.p("hash_code"));
        // Accepts only entries holding "changes", that is, ones created by editProfile.
        if (pending == null || !pending.has("changes")) return err("Your verification session has expired");
        if (!s(pending, "otp").equals(r.p("otp"))) return err("Invalid OTP");
        store.pendingOtps.remove(r.p("hash_code"));
        Store.Customer c = store.customer(s(pending, "customer_id"));
        JsonObject ch = pending.getAsJsonObject("changes");
        // First name, last name and mobile are always overwritten; the optional fields below
        // change only when the form had them.
        c.firstName = s(ch, "firstname");
        c.lastName = s(ch, "lastname");
        c.mobile = Store.digits(s(ch, "mobile"));
        if (ch.has("dialcode")) c.dialcode = s(ch, "dialcode");
        if (ch.has("vat_no")) c.vatNo = s(ch, "vat_no");
        if (ch.has("company_register_no")) c.companyRegisterNo = s(ch, "company_register_no");
        if (ch.has("gender")) c.gender = s(ch, "gender");
        if (ch.has("dob")) c.dob = s(ch, "dob");
        return ok("Your profile has been updated", "data", customerJson(c));
    }

    private JsonObject editProfilePic(Req r) {
        Store.Customer c = store.customer(r.p("customer_id"));
        if (c == null) return err("Please sign in again");
        // Needs a multipart part named "file" with at least one byte; a new upload replaces the
        // previous one for this customer.
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) return err("Please choose a picture");
        store.uploads.put(c.id, file);
        // This URL has no ".png", so image() serves the stored upload for it rather than a
        // generated square.
        c.profilePic = base + "img/upload-" + c.id;
        return ok("Your profile picture has been updated", "profile_pic", c.profilePic);
    }

    private JsonObject qrcode(Req r) {
        Store.Customer c = store.customer(r.p("customer_id"));
        if (c == null) return err("No customer found for this code");
        // The QR text is "<id>:<mobile>", URL-encoded into the image name so image() can decode
        // and draw it: id 7 with mobile 555 gives "7:555" and "qr-7%3A555.png".
        String data = c.id + ":" + c.mobile;
        return ok("", "data", o("customer_id", c.id, "qrcode", img("qr-" + URLEncoder.encode(data, StandardCharsets.UTF_8)), "qr_data", data,
                "first_name", c.firstName, "last_name", c.lastName, "email_id", c.email, "contact_no", c.mobile));
    }

    private JsonObject firebase(Req r) {
        if (r.p("firebase_id").isEmpty()) return err("Missing token");
        // Any earlier row for the same token is dropped first, so a device that changes customer
        // keeps a single row.
        store.fcmTokens.removeIf(t -> s(t, "firebase_id").equals(r.p("firebase_id")));
        store.fcmTokens.add(o("firebase_id", r.p("firebase_id"), "customer_id", r.p("customer_id"), "device_type", r.p("device_type")));
        return ok("Token registered");
    }

    private JsonObject checkUpdate(Req r) {
        // Without an app_update setting all fields read empty.
        JsonObject u = store.settings.has("app_update") ? store.settings.getAsJsonObject("app_update") : new JsonObject();
        boolean older = compareVersions(r.p("version"), s(u, "version")) < 0;
        // askupdate and forceupdate pass through only when the app's version is older than the
        // configured one; otherwise both are "0".
        return ok("", "data", o("askupdate", older ? s(u, "askupdate") : "0", "forceupdate", older ? s(u, "forceupdate") : "0",
                "message", s(u, "message"), "version", s(u, "version")));
    }

    static int compareVersions(String a, String b) {
        // Parts are compared one by one as numbers, and a missing part counts as 0: "1.10" is
        // after "1.9", and "1.2" equals "1.2.0".
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int c = Double.compare(k < x.length ? num(x[k]) : 0, k < y.length ? num(y[k]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    // ---------------------------------------------------------------- catalogue

    private double selling(JsonObject p) {
        double sp = d(p, "special_price");
        // The special price counts only when positive and below the price: price 100 with special
        // 80 sells at 80; with special 0 or 120 it sells at 100.
        return sp > 0 && sp < d(p, "price") ? sp : d(p, "price");
    }

    private List<JsonObject> reviewsOf(String productId) {
        List<JsonObject> out = new ArrayList<>();
        // A full scan of all reviews, in the order they were added.
        for (JsonObject rv : store.reviews) if (s(rv, "product_id").equals(productId)) out.add(rv);
        return out;
    }

    private String rating(String productId) {
        List<JsonObject> rs = reviewsOf(productId);
        if (rs.isEmpty()) return "0";
        double sum = 0;
        for (JsonObject rv : rs) sum += d(rv, "rating");
        // Mean rating to one decimal with Locale.US, so the decimal sign is always a dot: ratings
        // 4 and 5 give "4.5"; no reviews give "0".
        return String.format(Locale.US, "%.1f", sum / rs.size());
    }

    private Set<String> oneDayIds() {
        Set<String> ids = new HashSet<>();
        JsonObject od = Json.arrObj(store.settings, "one_day_deal");
        for (JsonElement e : arr(od, "product_ids")) ids.add(e.getAsString());
        return ids;
    }

    /** A product as every product-card model reads it. */
    private JsonObject card(JsonObject p) {
        // Several values are sent under both snake_case and camelCase keys (product_id and
        // productId, new_price and newPrice, ...), so either spelling finds them.
        String id = s(p, "product_id");
        double price = d(p, "price"), sell = selling(p);
        // Whole-number percentage off the price: price 200 selling at 150 gives round(50 * 100 /
        // 200) = 25; no reduction gives 0.
        String disc = money(sell < price ? Math.round((price - sell) * 100 / price) : 0);
        JsonObject cat = store.category(s(p, "category_id")), brand = store.brand(s(p, "manufacturer_id"));
        // The one-day-deal id set is rebuilt for every card, and end_time is filled only for
        // products in it.
        boolean oneDay = oneDayIds().contains(id);
        String image = img(s(p, "image")), rating = rating(id), brandName = s(brand, "name");
        // stock_text is a boolean that is true when quantity is 0 or below; has_options is "yes"
        // when the product has any option group.
        return o("product_id", id, "name", s(p, "name"), "image_path", image, "cover_image", image,
                "price", money(price), "new_price", money(sell), "discount", disc, "price_after_discount", disc,
                "review_rating", rating, "stock_text", i(p, "quantity") <= 0, "has_options", arr(p, "options").size() > 0 ? "yes" : "no",
                "quantity", String.valueOf(i(p, "quantity")), "max_qty_buy", s(p, "max_qty_buy"),
                "category_id", s(p, "category_id"), "category_name", s(cat, "category_name"), "manufacturer_id", s(p, "manufacturer_id"),
                "brand_name", brandName, "manufacturer_name", brandName, "start_time", "",
                "end_time", oneDay ? s(Json.arrObj(store.settings, "one_day_deal"), "end_time") : "",
                "deal_date", LocalDate.now().toString(), "oneday_deal", oneDay ? "1" : "0",
                "productId", id, "imagePath", image, "coverImage", image, "newPrice", money(sell), "priceAfterDiscount", disc,
                "reviewRating", rating, "categoryName", s(cat, "category_name"), "brandName", brandName, "maxQtyBuy", s(p, "max_qty_buy"));
    }

    private List<JsonObject> byIds(JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ids) {
            // Ids with no product are skipped, and the list keeps the id order.
            JsonObject p = store.product(e.getAsString());
            if (p != null) out.add(p);
        }
        return out;
    }

    private List<JsonObject> sorted(List<JsonObject> in, String by) {
        // Sorts a copy, so store.products keeps its order; an empty or unknown sort key returns
        // that copy unsorted.
        List<JsonObject> out = new ArrayList<>(in);
        Comparator<JsonObject> c;
        switch (by) {
            case "price_asc": c = Comparator.comparingDouble(this::selling); break;
            case "price_desc": c = Comparator.comparingDouble(this::selling).reversed(); break;
            // date_added is compared as text, newest first, which orders correctly only while
            // every product uses the same timestamp format.
            case "latest": c = Comparator.comparing((JsonObject p) -> s(p, "date_added")).reversed(); break;
            case "bestseller": c = Comparator.comparingInt((JsonObject p) -> i(p, "sold")).reversed(); break;
            // Score is sold + 2 * views + 5 * rating, highest first: sold 10, views 3 and rating
            // 4.0 score 10 + 6 + 20 = 36.
            case "popularity": c = Comparator.comparingDouble((JsonObject p) -> i(p, "sold") + i(p, "views") * 2 + num(rating(s(p, "product_id"))) * 5).reversed(); break;
            default: return out;
        }
        out.sort(c);
        return out;
    }

    /** One page (query p, from 1) of products; an empty page answers status 0. */
    private JsonObject productPage(List<JsonObject> all, Req r, JsonObject extra) {
        // Page size comes from settings, else 10; a missing or non-positive p is page 1.
        int size = store.settings.has("page_size") ? store.settings.get("page_size").getAsInt() : 10;
        int page = Math.max(1, (int) num(r.p("p").isEmpty() ? "1" : r.p("p")));
        List<JsonObject> cards = new ArrayList<>();
        // With size 10 and 15 products, page 2 covers indices 10 to 14 and page 3 is empty, which
        // gives status 0 and tells the app there are no more pages.
        for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) cards.add(card(all.get(k)));
        if (cards.isEmpty()) return err("No product found");
        // noofproduct is the count across all pages, not this page; extra keys are added after
        // data.
        JsonObject reply = ok("", "noofproduct", all.size(), "data", cards);
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) reply.add(e.getKey(), e.getValue());
        return reply;
    }

    private JsonObject oneDayDeal(Req r) {
        JsonObject od = Json.arrObj(store.settings, "one_day_deal");
        // The deal's title and end time ride along as title and max_time next to the page.
        return productPage(byIds(arr(od, "product_ids")), r, o("title", s(od, "title"), "max_time", s(od, "end_time")));
    }

    private JsonObject banners() {
        JsonObject b = Json.arrObj(store.seed, "banners");
        // msgtype defaults to 1 when settings lack it.
        JsonObject reply = ok("", "msgtype", store.settings.has("msgtype") ? store.settings.get("msgtype").getAsInt() : 1);
        for (String key : new String[]{"data", "advertise_banner", "advertise_banner1", "advertise_banner4"}) {
            // Each of the four banner lists is built from the seed's banners object through
            // seedItems.
            reply.add(key, seedItems(arr(b, key), "category_id", "category_name"));
        }
        return reply;
    }

    private List<JsonObject> children(String parentId) {
        List<JsonObject> out = new ArrayList<>();
        // Top-level categories have parent_id "0".
        for (JsonObject c : store.categories) if (s(c, "parent_id").equals(parentId)) out.add(c);
        return out;
    }

    private JsonObject categoryJson(JsonObject c) {
        // flag "1" tells the app the category has subcategories, "0" that it is a leaf.
        return o("category_id", s(c, "category_id"), "category_name", s(c, "category_name"), "image_path", img(s(c, "image")),
                "flag", children(s(c, "category_id")).isEmpty() ? "0" : "1");
    }

    private JsonObject mainCategory() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : children("0")) items.add(categoryJson(c));
        return ok("", "data", items);
    }

    private JsonObject subCategory(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : children(r.p("category_id"))) items.add(categoryJson(c));
        if (items.isEmpty()) return err("No sub category found");
        return ok("", "flag", 1, "data", items);
    }

    /** The category and all categories under it. */
    private Set<String> subtree(String id) {
        // Depth-first over parent_id links, the category first; the parent links must form a tree,
        // since a category that is its own ancestor would recurse until the stack overflows.
        Set<String> ids = new LinkedHashSet<>();
        ids.add(id);
        for (JsonObject c : children(id)) ids.addAll(subtree(s(c, "category_id")));
        return ids;
    }

    private boolean matches(JsonObject p, String text) {
        // Empty text matches everything; otherwise a case-insensitive substring of the product
        // name, its brand name or its category name.
        if (text.isEmpty()) return true;
        String t = text.toLowerCase(Locale.ROOT);
        return s(p, "name").toLowerCase(Locale.ROOT).contains(t)
                || s(store.brand(s(p, "manufacturer_id")), "name").toLowerCase(Locale.ROOT).contains(t)
                || s(store.category(s(p, "category_id")), "category_name").toLowerCase(Locale.ROOT).contains(t);
    }

    /** The products a list, search or filter screen starts from, before filters. */
    private List<JsonObject> baseSet(Req r, boolean search) {
        // A category filter takes the whole subtree, so choosing a parent category also lists its
        // subcategories' products.
        Set<String> cats = r.p("category_id").isEmpty() ? null : subtree(r.p("category_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.products) {
            if (cats != null && !cats.contains(s(p, "category_id"))) continue;
            // Search reads the text from product_name, category lists from name; suggested must
            // match as well.
            if (!matches(p, search ? r.p("product_name") : r.p("name")) || !matches(p, r.p("suggested"))) continue;
            out.add(p);
        }
        return out;
    }

    private static Set<String> csv(String v) {
        Set<String> out = new LinkedHashSet<>();
        // Trimmed, empties dropped, duplicates removed, first order kept: " 3, ,4,3" gives 3 and
        // 4.
        for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    /** Applies brand, store, country, rating, price, avaibility, discount and dynamic_data filters. */
    private List<JsonObject> filtered(List<JsonObject> in, Req r) {
        // An empty filter is skipped; values within one filter are alternatives, and separate
        // filters must all hold.
        Set<String> brands = csv(r.p("brand")), ratings = csv(r.p("rating")), prices = csv(r.p("price"));
        Set<String> stores = csv(r.p("store")), countries = csv(r.p("country"));
        Set<String> avail = csv(r.p("avaibility")), discounts = csv(r.p("discount"));
        JsonElement dyn = Json.parse(r.p("dynamic_data"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : in) {
            if (!brands.isEmpty() && !brands.contains(s(p, "manufacturer_id"))) continue;
            if (!stores.isEmpty() && !stores.contains(s(p, "store_id"))) continue;
            if (!countries.isEmpty() && !countries.contains(s(p, "country_id"))) continue;
            if (!ratings.isEmpty()) {
                // The lowest chosen rating is the threshold: "3,4" keeps products rated 3.0 or
                // more.
                double min = 5;
                for (String x : ratings) min = Math.min(min, num(x));
                if (num(rating(s(p, "product_id"))) < min) continue;
            }
            if (!prices.isEmpty()) {
                boolean any = false;
                for (String range : prices) {
                    // Ranges are "low-high" inclusive, and a bare number has no upper limit:
                    // "0-50,100-250" keeps selling prices 40 and 200 but not 75.
                    String[] lh = range.split("-");
                    double sell = selling(p);
                    if (sell >= num(lh[0]) && (lh.length < 2 || sell <= num(lh[1]))) any = true;
                }
                if (!any) continue;
            }
            // "1" keeps products in stock, "0" those with quantity 0 or below.
            if (!avail.isEmpty() && !avail.contains(i(p, "quantity") > 0 ? "1" : "0")) continue;
            if (!discounts.isEmpty()) {
                // The lowest chosen percentage is the threshold, measured with the same rounded
                // discount the card shows; "10,30" keeps products 10% off or more.
                double min = 100, pct = num(s(card(p), "discount"));
                for (String x : discounts) min = Math.min(min, num(x));
                if (pct < min) continue;
            }
            // Applied only when dynamic_data parses to a JSON object.
            if (dyn != null && dyn.isJsonObject() && !dynamicMatch(p, dyn.getAsJsonObject())) continue;
            out.add(p);
        }
        return out;
    }

    /**
     * Each key is an option_id and its value an array of option value names; empty arrays are
     * ignored. For each remaining key, some value of a matching group must have one of the names,
     * so {"5":["Red","Blue"]} keeps products whose group 5 offers Red or Blue.
     */
    private boolean dynamicMatch(JsonObject p, JsonObject wanted) {
        for (Map.Entry<String, JsonElement> w : wanted.entrySet()) {
            if (!w.getValue().isJsonArray() || w.getValue().getAsJsonArray().size() == 0) continue;
            Set<String> values = new HashSet<>();
            for (JsonElement v : w.getValue().getAsJsonArray()) values.add(v.getAsString());
            boolean any = false;
            for (JsonElement g : arr(p, "options")) {
                if (!s(g.getAsJsonObject(), "option_id").equals(w.getKey())) continue;
                for (JsonElement v : arr(g.getAsJsonObject(), "values")) if (values.contains(s(v.getAsJsonObject(), "name"))) any = true;
            }
            if (!any) return false;
        }
        return true;
    }

    private JsonObject productList(Req r, boolean search) {
        // Filters first, then sorts by sortby (price_asc, price_desc, latest, bestseller,
        // popularity); any other value keeps store order.
        List<JsonObject> all = sorted(filtered(baseSet(r, search), r), r.p("sortby"));
        // A search with no match answers status 1 without data: SearchProductListActivity then says "No Item Found.".
        if (search && all.isEmpty()) return ok("", "noofproduct", 0);
        return productPage(all, r, null);
    }

    private JsonObject filterOptions(Req r, boolean search) {
        // Options come from the unfiltered base set, so they do not shrink as the user picks
        // filters.
        List<JsonObject> set = baseSet(r, search);
        if (set.isEmpty()) return err("No product found");
        List<JsonObject> brandData = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonObject p : set) {
            JsonObject b = store.brand(s(p, "manufacturer_id"));
            // Brands are listed once each, in the order their first product appears.
            if (b != null && seen.add(s(b, "manufacturer_id"))) brandData.add(o("manufacturer_id", s(b, "manufacturer_id"), "name", s(b, "name")));
        }
        int[] bounds = {0, 50, 100, 250, 500, 1000, 100000};
        List<JsonObject> priceData = new ArrayList<>();
        for (int k = 0; k + 1 < bounds.length; k++) {
            for (JsonObject p : set) {
                // A bucket is listed when any product's selling price falls inside it; both ends
                // count, so a price of exactly 50 lists both "0-50" and "50-100".
                if (selling(p) >= bounds[k] && selling(p) <= bounds[k + 1]) {
                    priceData.add(o("value", bounds[k] + "-" + bounds[k + 1]));
                    break;
                }
            }
        }
        JsonObject dynamic = new JsonObject();
        for (JsonObject p : set) {
            for (JsonElement g : arr(p, "options")) {
                JsonObject group = g.getAsJsonObject();
                // Groups are keyed by name, not option_id, so two groups with the same name merge
                // into one entry.
                if (!dynamic.has(s(group, "name"))) dynamic.add(s(group, "name"), o("option_type_name", "Checkbox", "data", new JsonArray()));
                JsonArray data = dynamic.getAsJsonObject(s(group, "name")).getAsJsonArray("data");
                for (JsonElement v : arr(group, "values")) {
                    JsonObject item = o("option_id", s(group, "option_id"), "label", s(v.getAsJsonObject(), "name"), "value", s(v.getAsJsonObject(), "name"));
                    // JsonArray.contains compares by value, so a value offered by several products
                    // is listed once.
                    if (!data.contains(item)) data.add(item);
                }
            }
        }
        JsonObject reply = ok("",
                "brand_list", o("title", "Brand", "option_type_name", "Checkbox", "data", brandData),
                "review", o("title", "Customer Rating", "option_type_name", "Checkbox"),
                "price", o("title", "Price", "option_type_name", "Checkbox", "data", priceData),
                "avaibility", o("title", "Availability", "option_type_name", "Radiobutton", "data",
                        Arrays.asList(o("label", "In Stock", "value", "1"), o("label", "Out of Stock", "value", "0"))),
                "discount", o("title", "Discount", "option_type_name", "Checkbox", "data",
                        Arrays.asList(o("label", "10% and above", "value", "10"), o("label", "20% and above", "value", "20"),
                                o("label", "30% and above", "value", "30"))));
        if (dynamic.size() > 0) reply.add("dynamic_filter", dynamic);
        return reply;
    }

    private JsonObject autoSuggest(Req r) {
        String key = r.p("suggested_key");
        if (key.isEmpty()) return err("Please type something to search");
        List<JsonObject> cats = new ArrayList<>(), prods = new ArrayList<>();
        for (JsonObject c : store.categories) {
            // Categories match by name alone, while products go through matches(), which also
            // checks brand and category names.
            if (s(c, "category_name").toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))) {
                cats.add(o("category_id", s(c, "category_id"), "category_name", s(c, "category_name")));
            }
        }
        for (JsonObject p : store.products) {
            if (matches(p, key)) prods.add(o("product_id", s(p, "product_id"), "name", s(p, "name"), "cover_image", img(s(p, "image"))));
        }
        if (cats.isEmpty() && prods.isEmpty()) return err("No match found");
        return ok("", "data", o("prodcuts_in_category", cats, "product", prods));
    }

    private JsonObject allProducts(Req r) {
        // Everything fits on one page: any p above 1 answers status 0, which ends the app's
        // paging.
        int page = Math.max(1, (int) num(r.p("p").isEmpty() ? "1" : r.p("p")));
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject c : children("0")) {
            Set<String> ids = subtree(s(c, "category_id"));
            List<JsonObject> cards = new ArrayList<>();
            // Each top-level category gathers the products of its whole subtree; a category with
            // none is left out.
            for (JsonObject p : store.products) if (ids.contains(s(p, "category_id"))) cards.add(card(p));
            if (!cards.isEmpty()) groups.add(o("category_id", s(c, "category_id"), "category_name", s(c, "category_name"), "product", cards));
        }
        if (page > 1 || groups.isEmpty()) return err("No product found");
        return ok("", "main_category", groups);
    }

    /** Seed rows with the given keys, plus image_path for their "image". */
    private JsonArray seedItems(JsonArray rows, String... keys) {
        // Only the listed keys that the row has are copied; image_path is always added, "" when
        // the row has no image.
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject x = e.getAsJsonObject(), item = new JsonObject();
            for (String k : keys) if (x.has(k)) item.add(k, x.get(k));
            item.addProperty("image_path", img(s(x, "image")));
            out.add(item);
        }
        return out;
    }

    private JsonObject shopByBrand() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : store.brands) {
            // Each brand links to the search endpoint with its brand id and an empty product_name,
            // which filtered() reads as a brand filter.
            items.add(o("manufacturer_id", s(b, "manufacturer_id"), "name", s(b, "name"), "image_path", img(s(b, "image")),
                    "link", base + "API/Customers/search_productV1?brand=" + s(b, "manufacturer_id") + "&product_name="));
        }
        return ok("", "data", items);
    }

    /** Gives each store or country row its search link, as the brands' links are. */
    private JsonArray linked(JsonArray rows, String param, String idKey) {
        // Adds the link to the rows seedItems just built, which are fresh objects, so the seed
        // itself is not changed.
        for (JsonElement e : rows) {
            JsonObject x = e.getAsJsonObject();
            x.addProperty("link", base + "API/Customers/search_productV1?" + param + "=" + s(x, idKey) + "&product_name=");
        }
        return rows;
    }





    private JsonObject contactUs(Req r) {
        // Subject and mobile are optional and are saved as sent, with the time.
        if (r.p("fullname").isEmpty() || r.p("emailid").isEmpty() || r.p("message").isEmpty()) return err("Please fill in all required fields");
        store.contactMessages.add(o("fullname", r.p("fullname"), "mobileno", r.p("mobileno"), "emailid", r.p("emailid"),
                "subject", r.p("subject"), "message", r.p("message"), "date_time", Store.now()));
        return ok("Thank you for contacting us, we will get back to you soon");
    }

    private JsonObject newsletter(Req r) {
        String email = r.p("email_id").toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("Please enter a valid email address");
        if (store.newsletter.contains(email)) return err("You are already subscribed to our newsletter");
        store.newsletter.add(email);
        return ok("Thank you for subscribing to our newsletter");
    }

    /** Option groups as product_detail_V2's dynamic_cart_data: {"Size":[{options_value_id, ...}]}. */
    private JsonObject optionData(JsonObject p) {
        // Each value's extra price is added to both the base and the selling price, while the
        // discount percentage comes from the base product alone: price 100 selling 80 with a +10
        // value gives price 110, new_price 90 and price_after_discount 20.
        JsonObject out = new JsonObject();
        double price = d(p, "price"), sell = selling(p);
        for (JsonElement g : arr(p, "options")) {
            JsonObject group = g.getAsJsonObject();
            List<JsonObject> values = new ArrayList<>();
            for (JsonElement v : arr(group, "values")) {
                JsonObject x = v.getAsJsonObject();
                double extra = d(x, "price");
                String disc = money(sell < price ? Math.round((price - sell) * 100 / price) : 0);
                values.add(o("options_value_id", s(x, "options_value_id"), "options_value_name", s(x, "name"), "option_id", s(group, "option_id"),
                        "price", money(price + extra), "new_price", money(sell + extra), "option_title", s(p, "name") + " - " + s(x, "name"),
                        "price_after_discount", disc, "stock_text", i(x, "quantity") <= 0, "qty", String.valueOf(i(x, "quantity")),
                        "option_images", new JsonArray()));
            }
            out.add(s(group, "name"), a(values));
        }
        return out;
    }

    private JsonObject productDetail(Req r) {
        JsonObject p = store.product(r.p("product_id"));
        // Without a known product_id the product is looked up by code, barcode before qr_code.
        String code = !r.p("barcode").isEmpty() ? r.p("barcode") : r.p("qr_code");
        if (p == null && !code.isEmpty()) {
            for (JsonObject x : store.products) {
                // Matches a product's barcode or a product id equal to the code's digits; no
                // break, so the last match wins.
                if (s(x, "barcode").equals(code) || s(x, "product_id").equals(Store.digits(code))) p = x;
            }
        }
        if (p == null) return err("Product not found");
        String id = s(p, "product_id"), cid = r.p("customer_id");
        // Every call counts a view and adds a recent-view row for this device and customer, which
        // feed popularity and recentItems.
        p.addProperty("views", String.valueOf(i(p, "views") + 1));
        store.recentViews.add(o("device_id", r.p("device_id"), "customer_id", cid, "product_id", id));
        JsonObject item = card(p);
        item.addProperty("description", s(p, "description"));
        item.addProperty("dispatch_time", s(p, "dispatch_time"));
        item.addProperty("share_link", "https://shop.example/product/" + id);
        List<JsonObject> rs = reviewsOf(id);
        int reviews = 0;
        // total_rating counts every review, total_review only those with written text.
        for (JsonObject rv : rs) if (!s(rv, "review").isEmpty()) reviews++;
        JsonObject data = o("product_data", Arrays.asList(item), "total_review_rating", rating(id), "total_rating", String.valueOf(rs.size()),
                "total_review", String.valueOf(reviews), "max_qty_buy", s(p, "max_qty_buy"));
        // review_yes is sent only for a known customer, telling the app whether that customer
        // already reviewed it.
        if (!cid.isEmpty() && store.customer(cid) != null) {
            boolean reviewed = false;
            for (JsonObject rv : rs) if (s(rv, "customer_id").equals(cid)) reviewed = true;
            data.addProperty("review_yes", reviewed ? "1" : "0");
        }
        // Option data is added only for products with option groups.
        if (arr(p, "options").size() > 0) {
            data.add("dynamic_cart_data", optionData(p));
            data.add("dynamic_filter", new JsonObject());
        }
        return ok("", "data", data);
    }

    private JsonObject sliderImages(Req r) {
        JsonObject p = store.product(r.p("product_id"));
        if (p == null) return err("Product not found");
        List<JsonObject> images = new ArrayList<>();
        JsonArray names = arr(p, "images");
        // Without gallery images, the main image is the only slide.
        if (names.size() == 0) names.add(s(p, "image"));
        for (JsonElement n : names) images.add(o("image", img(n.getAsString())));
        return ok("", "data", o("image_data", images));
    }

    private JsonObject recentItems(Req r) {
        String device = r.p("device_id"), cid = r.p("customer_id");
        List<JsonObject> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Newest views first, up to 10 distinct products, counting views by this customer or this
        // device.
        for (int k = store.recentViews.size() - 1; k >= 0 && out.size() < 10; k--) {
            JsonObject v = store.recentViews.get(k);
            boolean mine = (!cid.isEmpty() && s(v, "customer_id").equals(cid)) || (!device.isEmpty() && s(v, "device_id").equals(device));
            if (mine && seen.add(s(v, "product_id"))) out.add(card(store.product(s(v, "product_id"))));
        }
        return ok("", "data", out);
    }

    private JsonObject related(Req r) {
        JsonObject p = store.product(r.p("product_id"));
        // The request's category_id wins; otherwise the product's own category. The product itself
        // is left out.
        String cat = !r.p("category_id").isEmpty() ? r.p("category_id") : s(p, "category_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : store.products) {
            if (s(x, "category_id").equals(cat) && !s(x, "product_id").equals(r.p("product_id"))) out.add(card(x));
        }
        return ok("", "data", out);
    }

    private JsonObject reviewList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> rs = reviewsOf(r.p("product_id"));
        // Newest first; an empty list still answers status 1, with "No reviews yet".
        for (int k = rs.size() - 1; k >= 0; k--) {
            JsonObject rv = rs.get(k);
            out.add(o("name", s(rv, "name"), "title", s(rv, "title"), "review", s(rv, "review"), "rating", s(rv, "rating"),
                    "date_added", s(rv, "date_added"), "profile_pic", s(rv, "profile_pic")));
        }
        return ok(out.isEmpty() ? "No reviews yet" : "", "reviewlist", out);
    }

    private JsonObject addReview(Req r) {
        JsonObject reply = addReviewChecked(r);
        // This endpoint alone sends status as the text "1" or "0" instead of a number.
        reply.addProperty("status", String.valueOf(reply.get("status").getAsInt()));
        return reply;
    }

    private JsonObject addReviewChecked(Req r) {
        Store.Customer c = store.customer(r.p("customer_id"));
        if (c == null) return err("Please sign in to write a review");
        if (store.product(r.p("product_id")) == null) return err("Product not found");
        double rating = num(r.p("rating"));
        // Ratings outside 1 to 5, including a missing one, are refused.
        if (rating < 1 || rating > 5) return err("Please give a rating");
        if (r.p("review").isEmpty()) return err("Please write your review");
        // One review per customer per product.
        for (JsonObject rv : reviewsOf(r.p("product_id"))) {
            if (s(rv, "customer_id").equals(c.id)) return err("You have already reviewed this product");
        }
        // Without a name in the request the customer's own names are used.
        String name = r.p("name").isEmpty() ? (c.firstName + " " + c.lastName).trim() : r.p("name");
        // A whole rating is stored without decimals: 4.0 is "4", 4.5 stays "4.5".
        store.reviews.add(o("product_id", r.p("product_id"), "customer_id", c.id, "name", name, "title", r.p("title"),
                "review", r.p("review"), "rating", rating == Math.floor(rating) ? String.valueOf((int) rating) : String.valueOf(rating),
                "date_added", Store.now(), "profile_pic", c.profilePic));
        return ok("Thank you for your review");
    }

    // ---------------------------------------------------------------- cart and wishlist

    /** Option value ids out of options_data text ("[]", "12,40", "[12,40]", "[\"12\"]"). */
    private static List<String> optionIds(String text) {
        List<String> out = new ArrayList<>();
        // Brackets, quotes and whitespace are stripped before splitting on commas: "[\"12\",
        // \"40\"]" gives 12 and 40, and "[]" gives none.
        for (String x : text.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!x.isEmpty()) out.add(x);
        return out;
    }

    /** A priced cart line as Cart_v2 lists it, or null for an unknown product. */
    private JsonObject priceLine(String productId, int qty, String optionsData) {
        // Selected option values add their price to both prices and cap stock at the smallest of
        // the product and value stocks.
        JsonObject p = store.product(productId);
        if (p == null) return null;
        double price = d(p, "price"), sell = selling(p);
        int stock = i(p, "quantity");
        List<JsonObject> opts = new ArrayList<>();
        List<String> wanted = optionIds(optionsData);
        for (JsonElement g : arr(p, "options")) {
            for (JsonElement v : arr(g.getAsJsonObject(), "values")) {
                JsonObject x = v.getAsJsonObject();
                if (!wanted.contains(s(x, "options_value_id"))) continue;
                price += d(x, "price");
                sell += d(x, "price");
                stock = Math.min(stock, i(x, "quantity"));
                opts.add(o("options_value_id", s(x, "options_value_id"), "options_name", s(g.getAsJsonObject(), "name"), "options_value_name", s(x, "name")));
            }
        }
        int max = i(p, "max_qty_buy");
        // Errors in priority order: out of stock, more than in stock, then more than max_qty_buy,
        // where 0 means no limit. Stock 5 with a chosen value holding 2 and qty 3 gives "Only 2
        // left in stock".
        String error = stock <= 0 ? "This product is out of stock" : qty > stock ? "Only " + stock + " left in stock"
                : max > 0 && qty > max ? "You can buy at most " + max + " of this product" : "";
        // options_text holds the normalised id list "[12,40]", which adjustStock later reads to
        // move option stock.
        return o("product_id", productId, "name", s(p, "name"), "price", money(price), "new_price", money(sell),
                "total", money(sell * qty), "qty", String.valueOf(qty), "cover_image", img(s(p, "image")),
                "image_path", img(s(p, "image")), "category_id", s(p, "category_id"),
                "category_name", s(store.category(s(p, "category_id")), "category_name"), "prodcut_error_message", error,
                "options_data", opts, "options_text", "[" + String.join(",", wanted) + "]");
    }

    /** Cart lines out of a cart JSON array [{product_id|id, qty, options_data}]; qty <= 0 dropped. */
    private static List<JsonObject> cartLines(String json) {
        List<JsonObject> out = new ArrayList<>();
        // Unparsable text or anything other than an array gives no lines.
        JsonElement e = Json.parse(json);
        if (e == null || !e.isJsonArray()) return out;
        for (JsonElement x : e.getAsJsonArray()) {
            if (!x.isJsonObject()) continue;
            JsonObject l = x.getAsJsonObject();
            // The id is read from product_id, else id; qty goes through num and is cut to an int,
            // and lines with no id or a qty of 0 or below are dropped.
            String id = l.has("product_id") ? s(l, "product_id") : s(l, "id");
            int qty = (int) num(s(l, "qty"));
            if (!id.isEmpty() && qty > 0) out.add(o("product_id", id, "qty", qty, "options_data", s(l, "options_data")));
        }
        return out;
    }

    /** Prices lines and applies a promo code: {lines, sub, discount, shipping, total, promo_ok, promo_msg, error}. */
    private JsonObject quote(List<JsonObject> lines, String promo) {
        List<JsonObject> priced = new ArrayList<>();
        double sub = 0;
        String error = "";
        // Unknown products are skipped without error; only the first line's error message is kept.
        for (JsonObject l : lines) {
            JsonObject pl = priceLine(s(l, "product_id"), i(l, "qty"), s(l, "options_data"));
            if (pl == null) continue;
            priced.add(pl);
            sub += d(pl, "total");
            if (error.isEmpty()) error = s(pl, "prodcut_error_message");
        }
        double discount = 0;
        boolean promoOk = false;
        String promoMsg = "";
        if (!promo.isEmpty()) {
            JsonObject offer = null;
            // Codes match without regard to case; no break, so with duplicate codes the last offer
            // is used.
            for (JsonElement e : arr(store.seed, "offers")) if (s(e.getAsJsonObject(), "code_name").equalsIgnoreCase(promo)) offer = e.getAsJsonObject();
            // Expiry compares endtime and Store.now() as text, so both must share one timestamp
            // format.
            if (offer == null || s(offer, "endtime").compareTo(Store.now()) < 0) {
                promoMsg = "Invalid promo code";
            } else if (sub < d(offer, "min_order")) {
                promoMsg = "This code needs an order of at least R " + money(d(offer, "min_order"));
            } else {
                // Percent offers round to cents: sub 199.99 at 10 gives round(1999.9) / 100 =
                // 20.00. Fixed offers never take more than the subtotal.
                discount = "percent".equals(s(offer, "type")) ? Math.round(sub * d(offer, "value")) / 100.0 : Math.min(sub, d(offer, "value"));
                promoOk = true;
                promoMsg = "Promo code " + s(offer, "code_name") + " applied";
            }
        }
        // Delivery is free for an empty cart or at the settings' free_delivery_above; otherwise
        // delivery_charge. Subtotal 300, discount 30 and charge 50 below the threshold give total
        // 320.
        double shipping = sub == 0 || sub >= d(store.settings, "free_delivery_above") ? 0 : d(store.settings, "delivery_charge");
        return o("lines", priced, "sub", sub, "discount", discount, "shipping", shipping, "total", Math.max(0, sub - discount) + shipping,
                "promo_ok", promoOk, "promo_msg", promoMsg, "promo_code", promoOk ? promo.toUpperCase(Locale.ROOT) : "", "error", error);
    }

    /** Refuses the cart, naming the product, when a product sent is out of stock or no longer sold. */
    private JsonObject validateCart(Req r) {
        JsonElement e = Json.parse(r.p("product_ids"));
        // Stops at the first missing or out-of-stock product; the status is always 1 and "allowed"
        // carries the decision.
        for (JsonElement x : e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray()) {
            String id = s(x.getAsJsonObject(), "product_id");
            JsonObject p = store.product(id);
            String why = p == null ? "Product " + id + " is no longer sold" : i(p, "quantity") <= 0 ? s(p, "name") + " is out of stock" : "";
            if (!why.isEmpty()) return o("status", 1, "allowed", false, "message", why + ". Continue to clear your cart?");
        }
        return o("status", 1, "allowed", true, "message", "");
    }

    private JsonObject addToCart(Req r) {
        List<JsonObject> lines = new ArrayList<>();
        // "multiple" reads a JSON array cart; otherwise a single product from the plain fields.
        if ("multiple".equals(r.p("type"))) {
            JsonElement e = Json.parse(r.p("cart"));
            if (e == null || !e.isJsonArray()) return err("Your cart could not be read");
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject l = x.getAsJsonObject();
                lines.add(o("product_id", s(l, "product_id"), "qty", (int) num(s(l, "qty")), "options_data", s(l, "options_data")));
            }
        } else {
            if (r.p("product_id").isEmpty()) return err("Please choose a product");
            lines.add(o("product_id", r.p("product_id"), "qty", (int) num(r.p("qty")), "options_data", r.p("options_data")));
        }
        // Every positive line is checked before the cart changes, so one bad line leaves the whole
        // cart as it was.
        for (JsonObject l : lines) {
            if (i(l, "qty") <= 0) continue;
            JsonObject pl = priceLine(s(l, "product_id"), i(l, "qty"), s(l, "options_data"));
            if (pl == null) return err("Product not found");
            if (!s(pl, "prodcut_error_message").isEmpty()) return err(s(pl, "name") + ": " + s(pl, "prodcut_error_message"));
        }
        String cid = r.p("customer_id");
        // A guest or unknown customer gets success with nothing stored, since the app keeps a
        // guest cart itself.
        if (cid.isEmpty() || store.customer(cid) == null) return ok("Product added to your cart");
        List<JsonObject> cart = store.cart(cid);
        for (JsonObject l : lines) {
            // A line replaces any stored line for the same product, with its options, and a qty of
            // 0 removes the product.
            cart.removeIf(x -> s(x, "product_id").equals(s(l, "product_id")));
            if (i(l, "qty") > 0) cart.add(l);
        }
        // cart_count counts distinct stored lines, not units.
        return ok("Your cart has been updated", "cart_count", cart.size());
    }

    private JsonObject cartList(Req r) {
        String cid = r.p("customer_id");
        boolean known = store.customer(cid) != null;
        // Status "3" deletes: an empty product_id clears the cart, otherwise that product goes;
        // unknown customers get the same message with nothing changed.
        if ("3".equals(r.p("status"))) {
            if (known) {
                if (r.p("product_id").isEmpty()) store.cart(cid).clear();
                else store.cart(cid).removeIf(x -> s(x, "product_id").equals(r.p("product_id")));
            }
            return ok(r.p("product_id").isEmpty() ? "Your cart has been cleared" : "Product removed from your cart");
        }
        List<JsonObject> items = new ArrayList<>();
        if (known) {
            for (JsonObject l : store.cart(cid)) {
                JsonObject pl = priceLine(s(l, "product_id"), i(l, "qty"), s(l, "options_data"));
                // Reprices each stored line but sends its selling price under "price"; lines of
                // vanished products are skipped.
                if (pl != null) items.add(o("product_id", s(l, "product_id"), "productId", s(l, "product_id"), "qty", s(l, "qty"), "name", s(pl, "name"),
                        "price", s(pl, "new_price"), "category_name", s(pl, "category_name"), "options_data", s(l, "options_data")));
            }
        }
        return ok(items.isEmpty() ? "Your cart is empty" : "", "data", o("product", items));
    }

    private JsonObject cartV2(Req r) {
        String cid = r.p("customer_id"), action = r.p("action");
        Store.Customer c = store.customer(cid);
        List<JsonObject> lines = cartLines(r.p("cart"));
        // Whenever "cart" is sent for a known customer, even as an empty array, it replaces the
        // stored cart.
        if (c != null && r.has("cart")) {
            store.cart(cid).clear();
            store.cart(cid).addAll(lines);
        }
        // The quote is computed from the lines sent, not the stored cart.
        if (lines.isEmpty()) return err("Your cart is empty");
        // remove_code prices without the promo whatever promo_code says.
        String promo = "remove_code".equals(action) ? "" : r.p("promo_code");
        JsonObject q = quote(lines, promo);
        List<JsonObject> extra = new ArrayList<>();
        extra.add(o("title", "Sub Total", "tag", "", "value", money(d(q, "sub"))));
        if (d(q, "discount") > 0) extra.add(o("title", "Discount (" + s(q, "promo_code") + ")", "tag", "-", "value", money(d(q, "discount"))));
        extra.add(o("title", "Delivery Charges", "tag", "", "value", money(d(q, "shipping"))));
        extra.add(o("title", "Total", "tag", "", "value", money(d(q, "total"))));
        JsonObject address = c == null ? null : store.defaultAddress(cid);
        // The address is the default one, in Cart_v2's type form, and stays null for guests or
        // customers without one.
        JsonObject data = o("product", q.get("lines"), "extra", extra, "order_amount", money(d(q, "total")),
                "wallet_amount", money(c == null ? 0 : c.wallet), "address", address == null ? null : addressJson(address, false));
        if ("add_code".equals(action)) {
            // A promo_code block is added only for add_code and remove_code, with status 1 only
            // when the code applied.
            data.add("promo_code", o("status", q.get("promo_ok").getAsBoolean() ? 1 : 0, "message", s(q, "promo_msg"), "promo_code", s(q, "promo_code")));
        } else if ("remove_code".equals(action)) {
            data.add("promo_code", o("status", 1, "message", "Promo code removed", "promo_code", ""));
        }
        return ok("", "data", data);
    }

    private JsonObject wishlist(Req r) {
        // This endpoint reads the camelCase keys customerId and productId.
        String cid = r.p("customerId"), pid = r.p("productId"), status = r.p("status");
        if (store.customer(cid) == null) return err("Please sign in to use your wishlist");
        Set<String> wish = store.wishlists.computeIfAbsent(cid, k -> new LinkedHashSet<>());
        switch (status) {
            case "1":
                if (store.product(pid) == null) return err("Product not found");
                // A set, so adding a product twice keeps one entry.
                wish.add(pid);
                return ok("Product added to your wishlist");
            case "3":
                if (pid.isEmpty()) wish.clear();
                else wish.remove(pid);
                return ok(pid.isEmpty() ? "Your wishlist has been cleared" : "Product removed from your wishlist");
            default:
                List<JsonObject> items = new ArrayList<>();
                // Any other status lists the wishlist, skipping products that no longer exist.
                for (String id : wish) if (store.product(id) != null) items.add(card(store.product(id)));
                return ok(items.isEmpty() ? "Your wishlist is empty" : "", "product", items);
        }
    }

    // ---------------------------------------------------------------- checkout and orders


    private String methodName(String id) {
        for (JsonElement e : arr(store.seed, "payment_methods")) if (s(e.getAsJsonObject(), "payment_method_id").equals(id)) return s(e.getAsJsonObject(), "name");
        // null marks an id not in the seed's payment methods, which paymentProcess refuses.
        return null;
    }

    private static String finalUrl(int status, String invoiceId, String message) {
        try {
            // URLEncoder writes spaces as "+"; turning them into "%20" lets readers that take "+"
            // literally still show spaces: "Order placed" becomes "Order%20placed".
            return FINAL_STATUS + "?status=" + status + "&invoiceId=" + invoiceId + "&message=" + URLEncoder.encode(message, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The payment page: places the order by the server's rules; returns the final-status URL. */
    private String paymentProcess(Req r) {
        // Checks run in order (customer, order lines, payment method, address, stock and limits),
        // and each failure returns status 0 before anything changes.
        Store.Customer c = store.customer(r.p("user_id"));
        if (c == null) return finalUrl(0, "", "Please sign in again");
        List<JsonObject> lines = cartLines(r.p("order"));
        if (lines.isEmpty()) return finalUrl(0, "", "Your cart is empty");
        String method = r.p("payment_method_id"), methodName = methodName(method);
        if (methodName == null) return finalUrl(0, "", "Please choose a payment method");
        JsonElement addr = Json.parse(r.p("address"));
        // A posted JSON address wins; otherwise the customer's default address.
        JsonObject address = addr != null && addr.isJsonObject() ? addr.getAsJsonObject() : store.defaultAddress(c.id);
        // Refused when there is no address, or when both street_address and complex are empty.
        if (address == null || s(address, "street_address").isEmpty() && s(address, "complex").isEmpty()) return finalUrl(0, "", "Please select a delivery address");
        JsonObject q = quote(lines, r.p("promo_code"));
        if (!s(q, "error").isEmpty()) return finalUrl(0, "", s(q, "error"));
        double total = d(q, "total"), walletUse = 0;
        String orderStatus;
        // Wallet payment must cover the whole total. Bank deposit can use part of the wallet:
        // wallet 100 and total 300 use 100 and leave the order Pending with 200 to deposit; a
        // wallet covering the total makes it Processing.
        if (method.equals("4")) {
            if (c.wallet < total) return finalUrl(0, "", "Your wallet balance is too low for this order");
            walletUse = total;
            orderStatus = "Processing";
        } else if (method.equals("1")) {
            walletUse = r.has("wallet_balance_use") ? Math.min(c.wallet, total) : 0;
            orderStatus = walletUse >= total ? "Processing" : "Pending";
        } else {
            // A card payment only records the failure; no order is placed and stock stays
            // unchanged.
            store.failedPayments.add(o("customer_id", c.id, "payment_method_id", method, "amount", money(total), "date_time", Store.now()));
            return finalUrl(0, "", "Payment not completed: the card payment was not made");
        }
        // The order id comes from the shared sequence and also forms the deposit reference
        // "INV<id>".
        String id = store.nextId();
        // The wallet share is recorded through walletMove with the amount in the slot withdrawals
        // and transfers use for money taken out.
        if (walletUse > 0) store.walletMove(c, 0, walletUse, "Payment for order #" + id, "");
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("lines")) {
            JsonObject pl = e.getAsJsonObject();
            JsonObject p = store.product(s(pl, "product_id"));
            // Takes the ordered quantity off the product and its chosen option values.
            adjustStock(p, s(pl, "options_text"), -i(pl, "qty"));
            products.add(o("product_id", s(pl, "product_id"), "name", s(pl, "name"), "price", s(pl, "new_price"), "quantity", s(pl, "qty"),
                    "total", s(pl, "total"), "image_path", s(pl, "cover_image"), "review_rating", rating(s(pl, "product_id")),
                    "options_detail", pl.get("options_data"), "options_text", s(pl, "options_text")));
        }
        List<JsonObject> extra = new ArrayList<>();
        extra.add(o("title", "Sub Total", "tag", "", "value", money(d(q, "sub"))));
        if (d(q, "discount") > 0) extra.add(o("title", "Discount (" + s(q, "promo_code") + ")", "tag", "-", "value", money(d(q, "discount"))));
        extra.add(o("title", "Delivery Charges", "tag", "", "value", money(d(q, "shipping"))));
        if (walletUse > 0) extra.add(o("title", "Paid from Wallet", "tag", "-", "value", money(walletUse)));
        extra.add(o("title", "Total", "tag", "", "value", money(total)));
        String now = Store.now();
        // cancel_button starts at "1", so every new order can be cancelled once; delivery is
        // expected five days after the order.
        JsonObject inv = o("inv_id", id, "invoice_id", id, "customer_id", c.id, "order_date", now,
                "expected_date", LocalDate.now().plusDays(5).toString(), "payment_method", methodName, "payment_method_id", method,
                "order_status", orderStatus, "status_color", color(orderStatus), "cancel_button", "1",
                "address", addressJson(address, true), "products", products, "extra_params", extra,
                "order_track_info", new JsonArray(), "total", money(total), "sub_total", money(d(q, "sub")),
                "discount", money(d(q, "discount")), "shipping", money(d(q, "shipping")), "wallet_used", money(walletUse),
                "promo_code", s(q, "promo_code"));
        track(inv, orderStatus, walletUse >= total ? "Order placed and paid" : "Order placed, awaiting your bank deposit of R " + money(total - walletUse));
        store.invoices.add(inv);
        // The stored cart is cleared only once the order is placed.
        store.cart(c.id).clear();
        store.notify(c.id, "Order #" + id + " placed", "<p>Your order #" + id + " of R " + money(total) + " has been placed.</p>");
        String message = walletUse >= total ? "Your order #" + id + " has been placed"
                : "Your order #" + id + " has been placed. Please deposit R " + money(total - walletUse) + " quoting reference INV" + id;
        return finalUrl(1, id, message);
    }

    private void adjustStock(JsonObject p, String optionsText, int change) {
        if (p == null) return;
        // change is negative for an order and positive for a cancellation, and "sold" moves the
        // other way: ordering 2 turns quantity 10 into 8 and sold 3 into 5.
        p.addProperty("quantity", String.valueOf(i(p, "quantity") + change));
        p.addProperty("sold", String.valueOf(i(p, "sold") - change));
        List<String> wanted = optionIds(optionsText);
        for (JsonElement g : arr(p, "options")) {
            for (JsonElement v : arr(g.getAsJsonObject(), "values")) {
                JsonObject x = v.getAsJsonObject();
                // Only the option values named in optionsText change their stock.
                if (wanted.contains(s(x, "options_value_id"))) x.addProperty("quantity", String.valueOf(i(x, "quantity") + change));
            }
        }
    }

    private static String color(String status) {
        int k = ORDER_STATUSES.indexOf(status);
        // A status not in ORDER_STATUSES gets grey.
        return k < 0 ? "#9E9E9E" : STATUS_COLORS[k];
    }

    private static void track(JsonObject inv, String status, String description) {
        // Needs the invoice's order_track_info array, which paymentProcess creates empty before
        // the first call.
        inv.getAsJsonArray("order_track_info").add(o("status", status, "created_on", Store.now(), "description", description, "status_color", color(status)));
    }

    private JsonObject analyticData(Req r) {
        JsonObject inv = store.invoice(r.p("invoiceId"));
        if (inv == null) return err("Order not found");
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement e : arr(inv, "products")) {
            JsonObject x = e.getAsJsonObject();
            JsonObject p = store.product(s(x, "product_id"));
            // The category is looked up from the current product record; currency is always ZAR
            // and tax "0.00".
            products.add(o("product_id", s(x, "product_id"), "product_name", s(x, "name"), "category_name",
                    s(store.category(s(p, "category_id")), "category_name"), "price", s(x, "price"), "currency", "ZAR", "quantity", s(x, "quantity")));
        }
        return ok("", "data", o("transaction_id", s(inv, "inv_id"), "affiliation", "App", "value", s(inv, "total"), "tax", "0.00",
                "shipping", s(inv, "shipping"), "currency", "ZAR", "coupon", s(inv, "promo_code"), "product", products));
    }

    private static LocalDate day(String text, String pattern) {
        try {
            // Month and day may be one or two digits; empty or unparsable text gives null, which
            // inRange treats as no bound.
            return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean inRange(String dateTime, Req r) {
        // Both bounds are inclusive; a stored time that does not fit Store.TIME throws, which
        // handle turns into a server error reply.
        LocalDate d = LocalDateTime.parse(dateTime, Store.TIME).toLocalDate();
        LocalDate from = day(r.p("from"), "yyyy-M-d"), to = day(r.p("to"), "yyyy-M-d");
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    private JsonObject invoices(Req r) {
        if (store.customer(r.p("customer_id")) == null) return err("Please sign in again");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> mine = store.of(store.invoices, r.p("customer_id"));
        // Newest first, optionally limited to one order_status and a date range.
        for (int k = mine.size() - 1; k >= 0; k--) {
            JsonObject inv = mine.get(k);
            if (!r.p("order_status").isEmpty() && !r.p("order_status").equals(s(inv, "order_status"))) continue;
            if (!inRange(s(inv, "order_date"), r)) continue;
            int items = 0;
            for (JsonElement e : arr(inv, "products")) items += i(e.getAsJsonObject(), "quantity");
            rows.add(o("order_id", s(inv, "inv_id"), "order_date", s(inv, "order_date"), "total_items", String.valueOf(items),
                    "price", s(inv, "total"), "payment_mode", s(inv, "payment_method"), "order_status", s(inv, "order_status"),
                    "status_color", s(inv, "status_color")));
        }
        JsonObject reply = rows.isEmpty() ? err("No orders found") : ok("", "data", rows);
        // The status list is added to the error reply too, so the app's filter still has its
        // choices with no orders.
        reply.add("order_status", a(ORDER_STATUSES));
        return reply;
    }

    private JsonObject invoiceDetail(Req r) {
        JsonObject inv = store.invoice(r.p("invoice_id"));
        // Another customer's invoice gets the same "not found" as a missing one.
        if (inv == null || !s(inv, "customer_id").equals(r.p("customer_id"))) return err("Order not found");
        return ok("", "data", inv.deepCopy());
    }

    private JsonObject cancelOrder(Req r) {
        JsonObject inv = store.invoice(r.p("invoice_id"));
        if (inv == null || !s(inv, "customer_id").equals(r.p("customer_id"))) return err("Order not found");
        // cancel_button goes from "1" to "0" below, so a second cancellation is refused.
        if (!"1".equals(s(inv, "cancel_button"))) return err("This order can no longer be cancelled");
        inv.addProperty("order_status", "Cancelled");
        inv.addProperty("status_color", color("Cancelled"));
        inv.addProperty("cancel_button", "0");
        double refund = d(inv, "wallet_used");
        // Only the wallet share is refunded; stock of every line is then put back.
        if (refund > 0) store.walletMove(store.customer(s(inv, "customer_id")), refund, 0, "Refund for cancelled order #" + s(inv, "inv_id"), "");
        for (JsonElement e : arr(inv, "products")) {
            JsonObject x = e.getAsJsonObject();
            adjustStock(store.product(s(x, "product_id")), s(x, "options_text"), i(x, "quantity"));
        }
        track(inv, "Cancelled", refund > 0 ? "Cancelled by you; R " + money(refund) + " refunded to your wallet" : "Cancelled by you");
        return ok("Your order has been cancelled");
    }

    // ---------------------------------------------------------------- addresses and banks

    /**
     * An address as getaddressV1 (typeText: "Residential"/"Business") or Cart_v2 shows it. Stored
     * "type" is as the add, edit and select screens send it: "0" Residential, "1" Business; Cart_v2's
     * reader (DeliveryAdapter) takes "1" as Residential and "0" as Business, and that form comes back
     * as "address_type" in the payment page's address.
     */
    private static JsonObject addressJson(JsonObject a, boolean typeText) {
        // Stored "type" wins; otherwise a posted address_type in Cart_v2 form is flipped into
        // stored form. Posted "1" (Residential for Cart_v2) becomes "0", which reads as
        // Residential; "Business" spelled out is accepted too.
        String posted = s(a, "address_type");
        String type = !s(a, "type").isEmpty() ? s(a, "type") : posted.equals("0") ? "1" : posted.equals("1") ? "0" : posted;
        boolean business = type.equals("1") || type.equalsIgnoreCase("Business");
        type = typeText ? (business ? "Business" : "Residential") : (business ? "0" : "1");
        return o("address_id", s(a, "address_id"), "customer_id", s(a, "customer_id"), "first_name", s(a, "first_name"),
                "last_name", s(a, "last_name"), "phone", s(a, "phone"), "address_type", type, "complex", s(a, "complex"),
                "street_address", s(a, "street_address"), "suburb", s(a, "suburb"), "city", s(a, "city"),
                "pincode", s(a, "pincode"), "is_default", s(a, "is_default"));
    }

    private JsonObject addresses(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        // Each address goes out with its type as text.
        for (JsonObject a : store.of(store.addresses, r.p("customer_id"))) rows.add(addressJson(a, true));
        return ok(rows.isEmpty() ? "No address found" : "", "data", rows);
    }

    private JsonObject saveAddress(Req r, boolean edit) {
        // Edit only finds the caller's own addresses, so another customer's id gives "Address not
        // found".
        if (store.customer(r.p("customer_id")) == null) return err("Please sign in again");
        JsonObject existing = null;
        if (edit) {
            for (JsonObject a : store.of(store.addresses, r.p("customer_id"))) if (s(a, "address_id").equals(r.p("address_id"))) existing = a;
            if (existing == null) return err("Address not found");
        }
        // These form keys are required on add and edit alike.
        for (String k : new String[]{"first_name", "last_name", "phone", "street", "city", "postal_code"}) {
            if (r.p(k).isEmpty()) return err("Please fill in all required fields");
        }
        JsonObject a = store.saveAddress(r.fields(), existing);
        return ok(edit ? "Your address has been updated" : "Your address has been added", "address_id", s(a, "address_id"));
    }

    private JsonObject deleteRecord(List<JsonObject> records, String idKey, String customerId, String id, String what) {
        // Deletes only a record owned by the caller; when no default remains, the first remaining
        // record becomes default.
        boolean removed = records.removeIf(x -> s(x, "customer_id").equals(customerId) && s(x, idKey).equals(id));
        if (!removed) return err(what + " not found");
        List<JsonObject> left = store.of(records, customerId);
        boolean hasDefault = false;
        for (JsonObject x : left) hasDefault |= "1".equals(s(x, "is_default"));
        if (!hasDefault && !left.isEmpty()) left.get(0).addProperty("is_default", "1");
        return ok(what + " deleted");
    }

    /**
     * Fields copied only when the request sends them; withdrawals copy all except is_default from
     * the chosen account.
     */
    static final String[] BANK_FIELDS = {"bank_name", "account_holder_name", "account_no", "account_type", "branch_name", "branch_code", "swift_code", "is_default"};

    private JsonObject banks(Req r) {
        List<JsonObject> rows = store.of(store.banks, r.p("customer_id"));
        return ok(rows.isEmpty() ? "No bank account found" : "", "data", store.list(rows));
    }

    private JsonObject saveBank(Req r, boolean edit) {
        String cid = r.p("customer_id");
        if (store.customer(cid) == null) return err("Please sign in again");
        JsonObject bank = null;
        if (edit) {
            for (JsonObject b : store.of(store.banks, cid)) if (s(b, "customer_bank_detail_id").equals(r.p("customer_bank_detail_id"))) bank = b;
            if (bank == null) return err("Bank account not found");
        }
        for (String k : new String[]{"bank_name", "account_holder_name", "account_no", "branch_code"}) {
            if (r.p(k).isEmpty()) return err("Please fill in all required fields");
        }
        // A new account gets an id from the shared sequence and the caller's customer id.
        if (bank == null) {
            bank = o("customer_bank_detail_id", store.nextId(), "customer_id", cid);
            store.banks.add(bank);
        }
        for (String k : BANK_FIELDS) if (r.has(k)) bank.addProperty(k, r.p(k));
        // A sole account always becomes default; a later account sent without is_default gets "0".
        // The first account gets "1", a second without the field "0".
        if (!bank.has("is_default") || store.of(store.banks, cid).size() == 1) bank.addProperty("is_default", store.of(store.banks, cid).size() == 1 ? "1" : "0");
        // Making one account default clears the flag on the customer's others, so at most one
        // stays default.
        if ("1".equals(s(bank, "is_default"))) for (JsonObject b : store.of(store.banks, cid)) if (b != bank) b.addProperty("is_default", "0");
        return ok(edit ? "Your bank account has been updated" : "Your bank account has been added");
    }

    // ---------------------------------------------------------------- wallet

    private JsonObject wallet(Req r) {
        // Wallet endpoints find the customer by app_token, not by customer_id.
        Store.Customer c = store.byToken(r.p("app_token"));
        if (c == null) return err("Please sign in again");
        List<JsonObject> history = new ArrayList<>(), recharges = new ArrayList<>(), withdrawals = new ArrayList<>();
        // Inserting at index 0 reverses each list to newest first, within the optional date range.
        for (JsonObject h : store.of(store.walletHistory, c.id)) if (inRange(s(h, "date_time"), r)) history.add(0, h);
        for (JsonObject h : store.of(store.recharges, c.id)) if (inRange(s(h, "date_time"), r)) recharges.add(0, shownStatus(h));
        for (JsonObject h : store.of(store.withdrawals, c.id)) if (inRange(s(h, "date_time"), r)) withdrawals.add(0, shownStatus(h));
        // Both key spellings are sent for the recharge and withdrawal lists.
        return ok("", "balance", money(c.wallet), "history", history, "recharge_history", recharges, "rechargeHistory", recharges,
                "wallet_withdrawal_request", withdrawals, "walletWithdrawalRequest", withdrawals);
    }

    /** The wallet tabs (MyWalletAdapter1/2) read status null as Pending, "0" as Disapproved, "1" as Approved. */
    private static JsonObject shownStatus(JsonObject h) {
        // Stored status "0" (awaiting approval) goes out as JSON null in a copy, which the app
        // shows as Pending; the stored row keeps "0".
        if (!"0".equals(s(h, "status"))) return h;
        JsonObject shown = h.deepCopy();
        shown.add("status", com.google.gson.JsonNull.INSTANCE);
        return shown;
    }

    private JsonObject walletRecharge(Req r) {
        Store.Customer c = store.byToken(r.p("app_token"));
        if (c == null) return err("Please sign in again");
        double amount = num(r.p("amount"));
        if (amount <= 0) return err("Please enter an amount");
        String id = store.nextId(), ref = "WR" + id;
        // Nothing is credited here; the recharge waits with status "0" and reference "WR<id>".
        store.recharges.add(o("id", id, "customer_id", c.id, "date_time", Store.now(), "description", r.p("description"),
                "status", "0", "amount", money(amount), "reference_number", ref));
        JsonObject bank = Json.arrObj(store.settings, "bank_deposit");
        // Deposit details come from the settings' bank_deposit entry.
        return ok("Please deposit R " + money(amount) + " quoting reference " + ref + "; your wallet is credited when it arrives",
                "data", o("bank_name", s(bank, "bank_name"), "payment_instructions", s(bank, "payment_instructions"),
                        "account_name", s(bank, "account_name"), "account_no", s(bank, "account_no"), "branch_code", s(bank, "branch_code"),
                        "branch_name", s(bank, "branch_name"), "beneficiary_ref", ref, "account_type", s(bank, "account_type")));
    }

    private JsonObject walletWithdrawal(Req r) {
        Store.Customer c = store.byToken(r.p("app_token"));
        if (c == null) return err("Please sign in again");
        double amount = num(r.p("amount"));
        JsonObject bank = null;
        // Only one of the caller's own bank accounts is accepted.
        for (JsonObject b : store.of(store.banks, c.id)) if (s(b, "customer_bank_detail_id").equals(r.p("customer_bank_detail_id"))) bank = b;
        if (bank == null) return err("Please choose one of your bank accounts");
        if (amount <= 0) return err("Please enter an amount");
        if (amount > c.wallet) return err("Your wallet balance is too low");
        String id = store.nextId();
        // The balance is taken when the request is made, while the request itself stays pending
        // with status "0".
        store.walletMove(c, 0, amount, "Withdrawal to " + s(bank, "bank_name"), r.p("remarks"));
        JsonObject w = o("wallet_withdrawal_id", id, "customer_id", c.id, "date_time", Store.now(), "remark", r.p("remarks"),
                "status", "0", "amount", money(amount), "reference_number", "WD" + id, "admin_remark", "", "date_time_admin_updates", "");
        for (String k : BANK_FIELDS) if (!k.equals("is_default")) w.addProperty(k, s(bank, k));
        store.withdrawals.add(w);
        return ok("Your withdrawal request has been received");
    }

    private JsonObject walletTransfer(Req r) {
        Store.Customer c = store.byToken(r.p("app_token"));
        if (c == null) return err("Please sign in again");
        String to = r.p("mobile_number");
        if (to.isEmpty()) return err("Please enter a mobile number");
        // The recipient is looked up by customer id first, then by a verified account whose mobile
        // sameMobile accepts; no break, so the last such account wins.
        Store.Customer other = store.customer(to);
        if (other == null) for (Store.Customer x : store.customers) if (Store.sameMobile(x.mobile, to) && x.verified) other = x;
        if (other == null) return err("No customer found with this mobile number");
        if (other == c) return err("You cannot transfer to yourself");
        double amount = num(r.p("amount"));
        if (amount <= 0) return err("Please enter an amount");
        if (amount > c.wallet) return err("Your wallet balance is too low");
        // Both moves run under the same store lock, so no request sees money taken out and not yet
        // added.
        store.walletMove(c, 0, amount, "Transfer to " + other.firstName + " " + other.lastName, r.p("remarks"));
        store.walletMove(other, amount, 0, "Transfer from " + c.firstName + " " + c.lastName, r.p("remarks"));
        store.notify(other.id, "Money received", "<p>" + c.firstName + " sent you R " + money(amount) + ".</p>");
        return ok("R " + money(amount) + " sent to " + other.firstName + " " + other.lastName);
    }

    // ---------------------------------------------------------------- notifications

    private JsonObject notifications(Req r) {
        // Common notifications have no customer_id and are hidden per customer; personal ones
        // match the caller's id. Both lists are newest first and nested inside "message".
        Store.Customer c = store.byToken(r.p("app_token"));
        if (c == null) return err("Please sign in again");
        List<JsonObject> common = new ArrayList<>(), personal = new ArrayList<>();
        for (int k = store.notifications.size() - 1; k >= 0; k--) {
            JsonObject n = store.notifications.get(k);
            if (s(n, "customer_id").isEmpty() && !store.hidden(c.id).contains(s(n, "notification_id"))) common.add(n);
            else if (s(n, "customer_id").equals(c.id)) personal.add(n);
        }
        return o("status", 1, "message", o("common", common, "personal", personal));
    }

    private JsonObject deleteNotification(Req r) {
        Store.Customer c = store.byToken(r.p("app_token"));
        if (c == null) return err("Please sign in again");
        // Without an id, type "1" hides every common notification for this customer and type "2"
        // removes all of their personal ones; with an id, only that notification is affected.
        String id = r.p("notification_id"), type = r.p("type");
        boolean changed = false;
        // Loops over a copy, because personal notifications are removed from the list inside the
        // loop.
        for (JsonObject n : new ArrayList<>(store.notifications)) {
            boolean common = s(n, "customer_id").isEmpty();
            boolean hit = id.isEmpty() ? (common ? type.equals("1") : type.equals("2") && s(n, "customer_id").equals(c.id))
                    : s(n, "notification_id").equals(id) && (common || s(n, "customer_id").equals(c.id));
            if (!hit) continue;
            // changed becomes true only when something is newly hidden or actually removed, so
            // repeating a delete answers "No notification to delete".
            changed |= common ? store.hidden(c.id).add(s(n, "notification_id")) : store.notifications.remove(n);
        }
        if (!changed) return err("No notification to delete");
        return ok(id.isEmpty() ? "Notifications cleared" : "Notification deleted");
    }
}
