package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.Json.arr;
import static backend.Json.money;
import static backend.Json.o;
import static backend.Json.s;

/**
 * The in-memory state of the backend stand-in (see BackendServer), seeded from seed.json. Every
 * collection is public so that tests can check what the server holds. Records other than
 * customers are JsonObjects with the keys the server replies with; each holds its "customer_id".
 */
public final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A customer account. wallet is the wallet balance. */
    public static final class Customer {
        public String id, firstName = "", lastName = "", email = "", mobile = "", dialcode = "", password = "";
        public String gender = "", dob = "", vatNo = "", companyRegisterNo = "", profilePic = "";
        public String appToken, googleEmail, facebookId, addedDate;
        public boolean verified = true;
        public double wallet;
        /** The customer whose referral code this one gave at sign-up, or null. */
        public Customer referredBy;
    }

    // Catalogue (from seed.json; products keep live "quantity", "sold" and "views").
    public final JsonObject settings;
    public final List<JsonObject> categories = new ArrayList<>(), brands = new ArrayList<>(), products = new ArrayList<>();
    public final JsonObject seed;

    // Accounts and what each customer holds.
    public final List<Customer> customers = new ArrayList<>();
    /** customer_id to cart lines {product_id, qty, options_data}, one line per product. */
    public final Map<String, List<JsonObject>> carts = new LinkedHashMap<>();
    /** customer_id to wished product ids. */
    public final Map<String, Set<String>> wishlists = new LinkedHashMap<>();
    public final List<JsonObject> addresses = new ArrayList<>(), banks = new ArrayList<>();
    /** Wallet history rows {id, customer_id, date_time, description, credit, debit, balance, remarks}. */
    public final List<JsonObject> walletHistory = new ArrayList<>();
    /** Wallet recharges by bank deposit (status "0" pending until approveRecharge). */
    public final List<JsonObject> recharges = new ArrayList<>();
    public final List<JsonObject> withdrawals = new ArrayList<>();
    /** Orders, with the keys of get_invoice_detail_V1 plus customer_id, total and wallet_used. */
    public final List<JsonObject> invoices = new ArrayList<>();
    /** Card payments the gateway stand-in answered unpaid. */
    public final List<JsonObject> failedPayments = new ArrayList<>();
    public final List<JsonObject> reviews = new ArrayList<>();
    /** Notifications; customer_id "" marks a common one. */
    public final List<JsonObject> notifications = new ArrayList<>();
    /** customer_id to ids of common notifications that customer deleted. */
    public final Map<String, Set<String>> hiddenNotifications = new LinkedHashMap<>();
    public final List<String> newsletter = new ArrayList<>();
    public final List<JsonObject> contactMessages = new ArrayList<>();
    /** Firebase registrations {firebase_id, customer_id, device_type}. */
    public final List<JsonObject> fcmTokens = new ArrayList<>();
    /** Recently viewed {device_id, customer_id, product_id}, oldest first. */
    public final List<JsonObject> recentViews = new ArrayList<>();
    /** The SMS/mail inbox: {to, text, code}, oldest first. */
    public final List<JsonObject> inbox = new ArrayList<>();
    /** hash_code to a sign-up ({customer_id, otp}) or profile edit ({customer_id, otp, changes}). */
    public final Map<String, JsonObject> pendingOtps = new LinkedHashMap<>();
    /** customer_id to the uploaded profile picture. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();

    private final AtomicInteger ids = new AtomicInteger(1000);

    Store(JsonObject seed) {
        this.seed = seed;
        settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        for (JsonElement e : arr(seed, "categories")) categories.add(e.getAsJsonObject());
        for (JsonElement e : arr(seed, "brands")) brands.add(e.getAsJsonObject());
        for (JsonElement e : arr(seed, "products")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("views", "0");
            if (!p.has("sold")) p.addProperty("sold", "0");
            products.add(p);
        }
        for (JsonElement e : arr(seed, "customers")) {
            JsonObject c = e.getAsJsonObject();
            Customer cu = new Customer();
            cu.id = s(c, "customer_id");
            cu.firstName = s(c, "first_name");
            cu.lastName = s(c, "last_name");
            cu.email = s(c, "email_id");
            cu.mobile = digits(s(c, "contact_no"));
            cu.dialcode = s(c, "dialcode");
            cu.password = s(c, "password");
            cu.gender = s(c, "gender");
            cu.dob = s(c, "dob");
            cu.appToken = "token-" + cu.id + "-" + Integer.toHexString(cu.email.hashCode());
            cu.addedDate = now();
            customers.add(cu);
            double balance = Json.d(c, "wallet_balance");
            if (balance > 0) walletMove(cu, balance, 0, "Opening balance", "");
        }
        for (JsonElement e : arr(seed, "addresses")) saveAddress(e.getAsJsonObject(), null);
        for (JsonElement e : arr(seed, "reviews")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("date_added", now());
            r.addProperty("profile_pic", "");
            reviews.add(r);
        }
        for (JsonElement e : arr(seed, "notifications")) {
            JsonObject n = e.getAsJsonObject();
            notify(s(n, "customer_id"), s(n, "title"), s(n, "description"));
        }
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    // ---- lookups ----

    public Customer customer(String id) {
        for (Customer c : customers) if (c.id.equals(id)) return c;
        return null;
    }

    public Customer byToken(String token) {
        for (Customer c : customers) if (c.appToken.equals(token)) return c;
        return null;
    }

    /** Finds a customer by email (any case) or, for digits, by mobile number (last 9 digits match). */
    public Customer byLogin(String user) {
        String u = user == null ? "" : user.trim();
        if (u.isEmpty()) return null;
        for (Customer c : customers) {
            if (c.email.equalsIgnoreCase(u) || sameMobile(c.mobile, u)) return c;
        }
        return null;
    }

    static boolean sameMobile(String a, String b) {
        String x = digits(a), y = digits(b);
        if (x.length() < 7 || y.length() < 7) return false;
        return x.endsWith(y.substring(Math.max(0, y.length() - 9))) || y.endsWith(x.substring(Math.max(0, x.length() - 9)));
    }

    public JsonObject product(String id) {
        for (JsonObject p : products) if (s(p, "product_id").equals(id)) return p;
        return null;
    }

    public JsonObject category(String id) {
        for (JsonObject c : categories) if (s(c, "category_id").equals(id)) return c;
        return null;
    }

    public JsonObject brand(String id) {
        for (JsonObject b : brands) if (s(b, "manufacturer_id").equals(id)) return b;
        return null;
    }

    public JsonObject invoice(String id) {
        for (JsonObject i : invoices) if (s(i, "inv_id").equals(id)) return i;
        return null;
    }

    public List<JsonObject> cart(String customerId) {
        return carts.computeIfAbsent(customerId, k -> new ArrayList<>());
    }

    public List<JsonObject> of(List<JsonObject> records, String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) if (s(r, "customer_id").equals(customerId)) out.add(r);
        return out;
    }

    /** The customer's default address, or null. */
    public JsonObject defaultAddress(String customerId) {
        JsonObject found = null;
        for (JsonObject a : of(addresses, customerId)) {
            if (found == null || "1".equals(s(a, "is_default"))) found = a;
        }
        return found;
    }

    // ---- changes ----

    /** Stores an address from request fields (building, street, postal_code, type), new or edited. */
    JsonObject saveAddress(JsonObject f, JsonObject existing) {
        String cid = s(f, "customer_id");
        JsonObject a = existing != null ? existing : o("address_id", nextId(), "customer_id", cid);
        String[][] map = {{"first_name", "first_name"}, {"last_name", "last_name"}, {"phone", "phone"}, {"type", "type"},
                {"building", "complex"}, {"street", "street_address"}, {"suburb", "suburb"}, {"city", "city"},
                {"postal_code", "pincode"}, {"is_default", "is_default"}};
        for (String[] m : map) if (f.has(m[0])) a.addProperty(m[1], s(f, m[0]));
        if (!a.has("type")) a.addProperty("type", "0");
        if (!a.has("is_default")) a.addProperty("is_default", "0");
        if (existing == null) addresses.add(a);
        if (of(addresses, cid).size() == 1) a.addProperty("is_default", "1");
        if ("1".equals(s(a, "is_default"))) {
            for (JsonObject other : of(addresses, cid)) if (other != a) other.addProperty("is_default", "0");
        }
        return a;
    }

    /** Changes a wallet balance and records the history row. */
    void walletMove(Customer c, double credit, double debit, String description, String remarks) {
        c.wallet = Math.round((c.wallet + credit - debit) * 100) / 100.0;
        walletHistory.add(o("id", nextId(), "customer_id", c.id, "date_time", now(), "description", description,
                "credit", credit > 0 ? money(credit) : null, "debit", debit > 0 ? money(debit) : null,
                "balance", money(c.wallet), "remarks", remarks));
    }

    /** Approves a pending wallet recharge (the bank deposit arrived): credits the wallet. */
    public boolean approveRecharge(String id) {
        for (JsonObject r : recharges) {
            if (s(r, "id").equals(id) && "0".equals(s(r, "status"))) {
                r.addProperty("status", "1");
                walletMove(customer(s(r, "customer_id")), Json.d(r, "amount"), 0, "Wallet recharge", s(r, "reference_number"));
                return true;
            }
        }
        return false;
    }

    void notify(String customerId, String title, String description) {
        notifications.add(o("notification_id", nextId(), "customer_id", customerId, "notification_title", title,
                "notification_date_time", now(), "notification_description", description));
    }

    /** Keeps a code as an SMS/mail inbox would show it, for every given recipient. */
    String sendCode(String text, String... to) {
        String code = String.valueOf(1000 + new java.security.SecureRandom().nextInt(9000));
        for (String t : to) {
            if (t != null && !t.isEmpty()) inbox.add(o("to", t, "text", text.replace("{code}", code), "code", code));
        }
        return code;
    }

    /** The last code sent to this mobile number or email, or null. */
    public String lastCode(String mobileOrEmail) {
        for (int i = inbox.size() - 1; i >= 0; i--) {
            String to = s(inbox.get(i), "to");
            if (to.equalsIgnoreCase(mobileOrEmail.trim()) || sameMobile(to, mobileOrEmail)) {
                return s(inbox.get(i), "code");
            }
        }
        return null;
    }

    JsonArray list(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    Set<String> hidden(String customerId) {
        return hiddenNotifications.computeIfAbsent(customerId, k -> new LinkedHashSet<>());
    }
}
