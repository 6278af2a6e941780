/*
 * Part of the stub server (see StubServer): the product catalogue of the app's backend, read
 * from /catalogue.json on the class path (stubs/server/data). Holds shops, package products with
 * their daily price schedules, the through tickets, the area tree and the newest app version.
 * Read-only; what is sold is counted by StubServer.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class Catalogue {

    static final DateTimeFormatter SKU_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    static final class Version {
        String versionName, versionDetail;
    }

    static final class Shop {
        String shopId, shopName, shopLogo, shopDetail;
        int enrollment;
    }

    static final class Intro {
        String introType, introOrder, introTitle, introContent;
    }

    static final class Pkg {
        String packageId, packageName, personType, timeSlot;
        long adultSkuPrice, kidSkuPrice, weekendExtra;
        int stockNum, monthsAhead;
        List<Integer> weekdays;
        transient Product product;
    }

    static final class Product {
        String productId, shopId, title, description, detail;
        List<Integer> columns;
        List<Integer> types;
        List<String> images;
        List<String> tags;
        List<Intro> introductions;
        List<Pkg> packages;
    }

    static final class Ticket {
        String productId, shopId, areaCode, title, description, image;
        long price;
        int stockNum;
        List<Intro> introductions;
    }

    static final class Through {
        String productId, title;
        List<Ticket> tickets;
    }

    static final class Area {
        String id, name;
        List<Area> children;
        transient Area parent;
    }

    /** One bookable day of a package. */
    static final class Sku {
        final Pkg pkg;
        final LocalDate date;

        Sku(Pkg pkg, LocalDate date) {
            this.pkg = pkg;
            this.date = date;
        }

        String id() {
            return pkg.packageId + "-" + date.format(SKU_DAY);
        }

        private long extra() {
            DayOfWeek d = date.getDayOfWeek();
            return d == DayOfWeek.SATURDAY || d == DayOfWeek.SUNDAY ? pkg.weekendExtra : 0;
        }

        long adult() {
            return pkg.adultSkuPrice + extra();
        }

        long kid() {
            return pkg.kidSkuPrice + extra();
        }

        /** The price the app shows for the day: kids' for type 1, adults' for 2, the lower for 3. */
        long shown() {
            if ("1".equals(pkg.personType)) {
                return kid();
            }
            if ("2".equals(pkg.personType)) {
                return adult();
            }
            return Math.min(adult(), kid());
        }
    }

    Version version;
    List<Shop> shops;
    List<Product> products;
    Through throughTicket;
    Area areas;

    static Catalogue load(String resource) throws IOException {
        InputStream in = Catalogue.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("catalogue not on the class path: " + resource);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Catalogue c = new Gson().fromJson(reader, Catalogue.class);
            for (Product p : c.products) {
                for (Pkg k : p.packages) {
                    k.product = p;
                }
            }
            link(c.areas);
            return c;
        }
    }

    private static void link(Area a) {
        if (a.children != null) {
            for (Area child : a.children) {
                child.parent = a;
                link(child);
            }
        }
    }

    Shop shop(String id) {
        for (Shop s : shops) {
            if (s.shopId.equals(id)) {
                return s;
            }
        }
        return null;
    }

    Product product(String id) {
        for (Product p : products) {
            if (p.productId.equals(id)) {
                return p;
            }
        }
        return null;
    }

    Pkg pkg(String id) {
        for (Product p : products) {
            for (Pkg k : p.packages) {
                if (k.packageId.equals(id)) {
                    return k;
                }
            }
        }
        return null;
    }

    Ticket ticket(String id) {
        for (Ticket t : throughTicket.tickets) {
            if (t.productId.equals(id)) {
                return t;
            }
        }
        return null;
    }

    Area area(String id) {
        return find(areas, id);
    }

    private static Area find(Area a, String id) {
        if (a.id.equals(id)) {
            return a;
        }
        if (a.children != null) {
            for (Area child : a.children) {
                Area hit = find(child, id);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Is the package on sale that day? From today to the end of the month monthsAhead on. */
    static boolean scheduled(Pkg k, LocalDate day, LocalDate today) {
        LocalDate last = YearMonth.from(today).plusMonths(k.monthsAhead).atEndOfMonth();
        return !day.isBefore(today) && !day.isAfter(last) && k.weekdays.contains(day.getDayOfWeek().getValue());
    }

    /** The package's days in [from, to], as scheduled. */
    static List<Sku> skus(Pkg k, LocalDate from, LocalDate to, LocalDate today) {
        List<Sku> list = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            if (scheduled(k, d, today)) {
                list.add(new Sku(k, d));
            }
        }
        return list;
    }

    /** A sku by its id (packageId-yyyyMMdd), or null when that package is not on sale that day. */
    Sku sku(String skuId, LocalDate today) {
        if (skuId == null) {
            return null;
        }
        int dash = skuId.lastIndexOf('-');
        if (dash < 0) {
            return null;
        }
        Pkg k = pkg(skuId.substring(0, dash));
        try {
            LocalDate day = LocalDate.parse(skuId.substring(dash + 1), SKU_DAY);
            return k != null && scheduled(k, day, today) ? new Sku(k, day) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The last day any package is on sale. */
    LocalDate lastDay(LocalDate today) {
        int months = 0;
        for (Product p : products) {
            for (Pkg k : p.packages) {
                months = Math.max(months, k.monthsAhead);
            }
        }
        return YearMonth.from(today).plusMonths(months).atEndOfMonth();
    }
}
