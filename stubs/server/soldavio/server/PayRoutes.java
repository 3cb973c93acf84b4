// Replacement for the SDK backend's pay part (pay.product, pay.order, pay.orderQuery, response.fusionSdk, web cashier): keeps products and orders.
package soldavio.server;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;

public final class PayRoutes {
    /** Order states as pay.orderQuery answers them. */
    public static final String STATUS_UNPAID = "1";
    public static final String STATUS_PAID = "2";

    public static final class Product {
        public String productid;
        public String productname;
        public String price;
        /** "google" for Google Play billing, "web" for the web cashier. */
        public String route;
    }

    public static final class Order {
        public String cno;
        public String userid;
        public String productid;
        public String gameorderid;
        public String paymethod;
        public String purchasetoken;
        public String status = STATUS_UNPAID;
    }

    /** The catalogue: the five products MainActivity sells. Tests may change a product's route. */
    public static final Map<String, Product> products = new LinkedHashMap<>();
    /** Orders by their number (cno). */
    public static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger orderCounter = new AtomicInteger();

    private PayRoutes() {
    }

    public static void register(BackendServer s) {
        products.clear();
        orders.clear();
        product("com.soldavio.shyz3", "60 Gems", "0.99", "google");
        product("com.soldavio.shyz6", "130 Gems", "1.99", "google");
        product("com.soldavio.shyz12", "280 Gems", "3.99", "google");
        product("com.soldavio.shyz40", "1000 Gems", "12.99", "web");
        product("com.soldavio.shyz18", "450 Gems", "5.99", "google");

        s.route("pay.product", (params, request) -> {
            Product product = products.get(params.get("productid"));
            if (product == null) {
                return reply(0, "product not found", null);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("productid", product.productid);
            data.put("productname", product.productname);
            data.put("price", product.price);
            data.put("param", product.productid);
            data.put("route", product.route);
            return reply(1, "success", data);
        });

        s.route("pay.order", (params, request) -> {
            Product product = products.get(params.get("productid"));
            if (product == null) {
                return reply(0, "product not found", null);
            }
            if (LoginRoutes.userForId(params.get("userid")) == null || isEmpty(params.get("gameorderid"))
                    || isEmpty(params.get("paymethod"))) {
                return reply(0, "missing order data", null);
            }
            Order order = new Order();
            order.cno = String.format("SV%08d", orderCounter.incrementAndGet());
            order.userid = params.get("userid");
            order.productid = product.productid;
            order.gameorderid = params.get("gameorderid");
            order.paymethod = params.get("paymethod");
            orders.put(order.cno, order);
            Map<String, Object> data = new HashMap<>();
            data.put("cno", order.cno);
            data.put("paymethod", order.paymethod);
            if (!"google".equals(order.paymethod)) {
                data.put("payurl", "https://api.gamesdk.example/pay/webPay?cno=" + order.cno);
            }
            return reply(1, "success", data);
        });

        // A Google Play purchase is accepted for its own order: same user and product, a token.
        s.route("response.fusionSdk", (params, request) -> {
            Order order = orders.get(String.valueOf(params.get("cno")));
            if (order == null || !order.userid.equals(params.get("userid"))
                    || !order.productid.equals(params.get("productid")) || isEmpty(params.get("purchasetoken"))) {
                return reply(0, "order verify failed", null);
            }
            if (STATUS_PAID.equals(order.status) && !params.get("purchasetoken").equals(order.purchasetoken)) {
                return reply(0, "order already paid", null);
            }
            order.purchasetoken = params.get("purchasetoken");
            order.status = STATUS_PAID;
            return reply(1, "success", null);
        });

        s.route("pay.orderQuery", (params, request) -> {
            Order order = orders.get(String.valueOf(params.get("cno")));
            if (order == null) {
                return reply(0, "order not found", null);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("cno", order.cno);
            data.put("status", order.status);
            return reply(1, "success", data);
        });

        // The web cashier page (GET /?s=PayApi.webPayViewNew&...&sign=...): the pay methods as okgamepay: links.
        s.route("/", (params, request) -> {
            if (!"PayApi.webPayViewNew".equals(params.get("s"))) {
                return new MockResponse().setResponseCode(404).setBody("unknown page");
            }
            String sign = BackendServer.md5(params.get("clineVersion") + params.get("param") + params.get("price")
                    + params.get("productDesc") + params.get("productName") + params.get("s"));
            if (!sign.equals(params.get("sign"))) {
                return html(403, "<p>sign error</p>");
            }
            return html(200, "<h3>" + escape(params.get("productName")) + "</h3>"
                    + "<p>" + escape(params.get("productDesc")) + "</p>"
                    + "<p>" + escape(params.get("price")) + "</p>"
                    + "<p><a href=\"okgamepay:google\">Google Play</a></p>"
                    + "<p><a href=\"okgamepay:card\">Card</a></p>");
        });

        // The page of a web pay method; "Pay" marks the order paid.
        s.route("/pay/webPay", (params, request) -> {
            Order order = orders.get(String.valueOf(params.get("cno")));
            if (order == null) {
                return html(404, "<p>order not found</p>");
            }
            if ("1".equals(params.get("confirm"))) {
                order.status = STATUS_PAID;
                return html(200, "<p>Paid: " + order.cno + "</p>");
            }
            return html(200, "<p>Order " + order.cno + "</p><p><a href=\"/pay/webPay?cno="
                    + URLEncoder.encode(order.cno, "UTF-8") + "&confirm=1\">Pay</a></p>");
        });
    }

    private static void product(String id, String name, String price, String route) {
        Product product = new Product();
        product.productid = id;
        product.productname = name;
        product.price = price;
        product.route = route;
        products.put(id, product);
    }

    private static MockResponse reply(int code, String msg, Object data) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        if (data != null) {
            body.put("data", data);
        }
        return BackendServer.json(body);
    }

    private static MockResponse html(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body>" + body + "</body></html>");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
