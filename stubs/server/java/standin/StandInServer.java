/*
 * Stand-in (tests and local runs only). One small HTTP server on 127.0.0.1 that replaces the outside
 * services the app can't reach here: the job site (HTML pages), the app's JSON backend, and the
 * place-name (geonames countrySubdivision) and postcode (GIS GetLocationByZipCode) XML services.
 * Every answer is computed from standin-data.json on the class path (filter, page, look up).
 *
 * Base URLs for the app's settings (B = baseUrl() = "http://127.0.0.1:PORT/"): job site B (without
 * the last "/" where the code appends paths to the site host), backend B + "nea_backend/",
 * place names B, postcodes B + "GIS/".
 *
 * Paths (* = a form chosen here, which the app's client follows):
 *   GET  /pesquisa-empregos.asp?ZONA=&CATEGORIA=[&CATEGORIA= | =c1, c2]&CHAVES=&page=  search results
 *   GET  /emprego-empresa/<companyPath>/[?page=]        company search
 *   GET  /emprego-categoria/<category name slug>/[?page=] *category search (offer page link)
 *   GET  /emprego-zona/<zone name slug>/[?page=]       *location search (offer page link)
 *   GET  /<one segment>[?page=]                         keyword search, "-" = space
 *   GET  /<7-digit ref>/<title slug>/                   offer page
 *   GET  /formacao/<id>/<title slug>/                  *course page
 *   POST /2get_email_x.asp  form ref= (GET ?ref= too)   contact e-mail page
 *   GET|POST /login.asp  form username=, password=     *login page; a good POST sets cookie standin_session=1
 *   GET  /nea_backend/get_alertas.php?last_request_time=<epoch s>   alert feed (Alertas JSON)
 *   GET  /nea_backend/get_email_contact.php?ref=       *EmailContact JSON
 *   POST /nea_backend/post_email_contact.php  form ref=, contacto=, empresa=   *remembers the e-mail
 *   GET  /nea_backend/get_formacao.php?chave=&zona=&mes=M-YYYY[_M-YYYY]       *FormacaoItem JSON
 *   GET  /countrySubdivision?lat=&lng=&username=        geonames XML
 *   GET  /GIS/GetLocationByZipCode?zipCode=             GetLocationByZipCodeResponse XML
 *
 * Offer page markup (for app.parser.JobOfferDetailParser):
 *   div.job-detail                         the offer; attribute data-ref = ref
 *   h1.title                               title
 *   li.job-company a[href]                 company name; href = company search path
 *   li.job-date                            date, dd-MM-yyyy
 *   li.job-location a[href]                zone name; href = location search path
 *   li.job-category a[href]                category name; href = category search path
 *   li.job-type                            type
 *   li.job-ref                             ref
 *   div.job-description                    body, one p per paragraph
 *   div.job-contacts a.primary-email       present only when the offer has a primary e-mail (hidden;
 *                                          asked from the backend or 2get_email_x.asp)
 *   ul.contacts li a[href]                 contacts: "mailto:x" e-mail, "tel:x" phone, else web
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Reads its data file once when built, sorts the offers and serves every path through one handler,
 * which picks a branch by the first path segment. Offer dates, alert times and course months all
 * come from the second the server started, so the data holds only ages in hours and month offsets,
 * and the dates move with each run. The only state that changes while it runs is the e-mail map
 * filled by post_email_contact.php, which the handler threads share. Any exception thrown in a
 * branch becomes a 500 plain-text reply carrying the exception text.
 */
public class StandInServer {
    static final int PAGE_SIZE = 20;
    static final String[] MONTHS = {"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho",
            "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};

    static class Named { String code, name; }
    static class Offer {
        String ref, title, company, companyPath, zone, category, type, body, email, emailAccess, web, phone;
        int ageHours;
        boolean emailInBackend;
    }
    static class Course {
        String id, title, keywords, zone, company, duration, schedule, time, place, places, description, email, web, phone;
        int monthOffset;
    }
    static class Subdivision { double lat, lng; String adminCode1, adminName1, isoCode; }
    static class Postcode { String prefix, districtId, districtName, municipalityId, municipalityName, latitude, longitude; }
    static class Data {
        List<Named> zones, categories;
        List<Offer> offers;
        List<Course> courses;
        List<Subdivision> subdivisions;
        List<Postcode> postcodes;
    }

    private final Data data;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-http");
        t.setDaemon(true);
        return t;
    });
    private final long startSeconds = System.currentTimeMillis() / 1000;
    /**
     * Held only in memory, so a stopped or restarted server forgets every e-mail posted to it. For
     * get_email_contact.php an e-mail posted here takes precedence over the offer's own backend
     * e-mail.
     */
    private final Map<String, String> postedEmails = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                StandInServer.class.getResourceAsStream("/standin-data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        // Youngest first, so search results and the alert feed both list the newest offers first.
        data.offers.sort((a, b) -> Integer.compare(a.ageHours, b.ageHours));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, List<String>> q = params(ex);
            List<String> seg = Arrays.stream(ex.getRequestURI().getPath().split("/"))
                    .filter(s -> !s.isEmpty()).collect(Collectors.toList());
            String first = seg.isEmpty() ? "" : seg.get(0);
            String second = seg.size() > 1 ? seg.get(1) : "";
            int page = Integer.parseInt(one(q, "page", "1"));
            String pagedPath = ex.getRequestURI().getPath() + "?";
            if (first.equals("pesquisa-empregos.asp")) {
                String zone = one(q, "ZONA", "0");
                List<String> cats = new ArrayList<>();
                for (String c : q.getOrDefault("CATEGORIA", List.of())) for (String s : c.split(",")) cats.add(s.trim());
                String words = one(q, "CHAVES", "");
                String query = ex.getRequestURI().getRawQuery() == null ? "" : Arrays.stream(ex.getRequestURI().getRawQuery().split("&"))
                        .filter(p -> !p.startsWith("page=")).collect(Collectors.joining("&"));
                html(ex, 200, results(o -> (zone.isEmpty() || zone.equals("0") || zone.equals(o.zone))
                        && (cats.isEmpty() || cats.contains("0") || cats.contains(o.category))
                        && hasWords(words, o.title, o.company, o.body, zoneName(o.zone), categoryName(o.category)),
                        page, pagedPath + query + (query.isEmpty() ? "" : "&")));
            } else if (first.equals("emprego-empresa") && seg.size() == 2) {
                html(ex, 200, results(o -> o.companyPath.equals(second), page, pagedPath));
            } else if (first.equals("emprego-categoria") && seg.size() == 2) {
                html(ex, 200, results(o -> slug(categoryName(o.category)).equals(second), page, pagedPath));
            } else if (first.equals("emprego-zona") && seg.size() == 2) {
                html(ex, 200, results(o -> slug(zoneName(o.zone)).equals(second), page, pagedPath));
            } else if (first.matches("\\d{7}")) {
                Offer o = offer(first);
                if (o == null) html(ex, 404, notFound());
                else html(ex, 200, offerPage(o));
            } else if (first.equals("formacao") && seg.size() >= 2) {
                Course c = data.courses.stream().filter(x -> x.id.equals(second)).findFirst().orElse(null);
                if (c == null) html(ex, 404, notFound());
                else html(ex, 200, coursePage(c));
            } else if (first.equals("2get_email_x.asp")) {
                Offer o = offer(one(q, "ref", ""));
                boolean loggedIn = String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).contains("standin_session=1");
                if (o != null && o.email != null && (!"login".equals(o.emailAccess) || loggedIn)) {
                    html(ex, 200, "<html><head></head><body><font style=\"font-size: 20px; letter-spacing: 0pt\" color=\"#336699\" face=\"Arial\">&nbsp;&nbsp;&nbsp; <a href=\"mailto:"
                            + esc(o.email) + "\">" + esc(o.email) + "</a></font></body></html>");
                } else {
                    html(ex, 200, "<html><head></head><body>login-registo</body></html>");
                }
            } else if (first.equals("login.asp")) {
                login(ex, q);
            } else if (first.equals("nea_backend")) {
                backend(ex, second, q);
            } else if (first.equals("countrySubdivision")) {
                xml(ex, subdivision(Double.parseDouble(one(q, "lat", "")), Double.parseDouble(one(q, "lng", ""))));
            } else if (first.equals("GIS") && second.equals("GetLocationByZipCode")) {
                xml(ex, postcode(one(q, "zipCode", "")));
            } else if (seg.size() == 1) {
                String words = first.replace('-', ' ');
                html(ex, 200, results(o -> hasWords(words, o.title, o.company, o.body, zoneName(o.zone), categoryName(o.category)),
                        page, pagedPath));
            } else {
                html(ex, 404, notFound());
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", e.toString());
        }
    }

    // ---- job site

    private String results(Predicate<Offer> filter, int page, String pageLink) {
        List<Offer> found = data.offers.stream().filter(filter).collect(Collectors.toList());
        int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        if (page < 1 || page > pages) {
            return page("Pesquisa de empregos", "<div class=\"alert text-danger bg-white text-center border-danger\">"
                    + "Não foram encontradas ofertas de emprego para a sua pesquisa.</div>");
        }
        StringBuilder b = new StringBuilder();
        for (Offer o : found.subList((page - 1) * PAGE_SIZE, Math.min(page * PAGE_SIZE, found.size()))) {
            b.append("<div class=\"job-item\">\n<h2 class=\"job-title\"><a href=\"").append(offerPath(o)).append("\">")
                    .append(esc(o.title)).append("</a></h2>\n<ul class=\"job-details\"><li>").append(date(o))
                    .append("</li><li>").append(esc(zoneName(o.zone))).append("</li><li>")
                    .append(esc(categoryName(o.category))).append("</li><li>").append(esc(o.company))
                    .append("</li></ul>\n<a class=\"job-link\" href=\"").append(offerPath(o)).append("\">Ver oferta</a>\n</div>\n");
        }
        b.append("<ul class=\"pagination\">\n");
        if (page > 1) b.append(pageItem(pageLink, page - 1, "Anterior"));
        for (int i = 1; i <= pages; i++) {
            b.append(i == page ? "<li class=\"page-item\"><span class=\"page-link active\">" + i + "</span></li>\n"
                    : pageItem(pageLink, i, String.valueOf(i)));
        }
        if (page < pages) b.append(pageItem(pageLink, page + 1, "Seguinte"));
        b.append("</ul>\n");
        return page("Pesquisa de empregos", b.toString());
    }

    private static String pageItem(String pageLink, int page, String text) {
        return "<li class=\"page-item\"><a class=\"page-link\" href=\"" + esc(pageLink) + "page=" + page + "\">" + text + "</a></li>\n";
    }

    private String offerPage(Offer o) {
        StringBuilder b = new StringBuilder("<div class=\"job-detail\" data-ref=\"" + o.ref + "\">\n<h1 class=\"title\">" + esc(o.title) + "</h1>\n"
                + "<ul class=\"job-info\">\n<li class=\"job-company\"><a href=\"/emprego-empresa/" + o.companyPath + "/\">" + esc(o.company) + "</a></li>\n"
                + "<li class=\"job-date\">" + date(o) + "</li>\n"
                + "<li class=\"job-location\"><a href=\"/emprego-zona/" + slug(zoneName(o.zone)) + "/\">" + esc(zoneName(o.zone)) + "</a></li>\n"
                + "<li class=\"job-category\"><a href=\"/emprego-categoria/" + slug(categoryName(o.category)) + "/\">" + esc(categoryName(o.category)) + "</a></li>\n"
                + "<li class=\"job-type\">" + esc(o.type) + "</li>\n<li class=\"job-ref\">" + o.ref + "</li>\n</ul>\n"
                + "<div class=\"job-description\">\n" + paragraphs(o.body) + "</div>\n<div class=\"job-contacts\">\n<h3>Contactos</h3>\n");
        boolean shown = "page".equals(o.emailAccess);
        if (o.email != null && !shown) b.append("<a class=\"primary-email\" href=\"/2get_email_x.asp?ref=").append(o.ref).append("\">Ver e-mail</a>\n");
        b.append("<ul class=\"contacts\">\n");
        if (o.email != null && shown) b.append("<li><a href=\"mailto:").append(esc(o.email)).append("\">").append(esc(o.email)).append("</a></li>\n");
        if (o.web != null) b.append("<li><a href=\"").append(esc(o.web)).append("\">").append(esc(o.web)).append("</a></li>\n");
        if (o.phone != null) b.append("<li><a href=\"tel:").append(esc(o.phone)).append("\">").append(esc(o.phone)).append("</a></li>\n");
        b.append("</ul>\n</div>\n</div>\n");
        return page(o.title, "<div class=\"col-lg-8 col-md-12\">\n" + b + "</div>\n");
    }

    // Read by app/parser/TrainingDetailParser: h1.title, div.description li (time, place,
    // "company - Duração: x - Horário: y", places), and div.col-lg-8.col-md-12 less div.main-item,
    // div.job-description and div.text-center.my-5 as the description with its contacts.
    private String coursePage(Course c) {
        return page(c.title, "<div class=\"col-lg-8 col-md-12\">\n<div class=\"main-item\">\n<h1 class=\"title\">" + esc(c.title) + "</h1>\n"
                + "<div class=\"description\"><ul>\n<li>" + esc(c.time) + "</li>\n<li>" + esc(c.place) + "</li>\n<li>"
                + esc(c.company) + " - Duração: " + esc(c.duration) + " - Horário: " + esc(c.schedule) + "</li>\n<li>"
                + esc(c.places) + "</li>\n</ul></div>\n</div>\n"
                + "<div class=\"job-description\"><p>" + esc(zoneName(c.zone)) + " - " + monthText(c) + "</p></div>\n"
                + "<div class=\"course-text\">\n" + paragraphs(c.description)
                + "<p>E-mail: <a href=\"mailto:" + esc(c.email) + "\">" + esc(c.email) + "</a></p>\n"
                + "<p>Web: <a href=\"" + esc(c.web) + "\">" + esc(c.web) + "</a></p>\n"
                + "<p>Telefone: " + esc(c.phone) + "</p>\n</div>\n"
                + "<div class=\"text-center my-5\"><a class=\"btn\" href=\"" + esc(c.web) + "\">Inscrever</a></div>\n</div>\n");
    }

    private void login(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        String form = "<form id=\"login-form\" method=\"post\" action=\"/login.asp\">\n"
                + "<input type=\"text\" name=\"username\"> <input type=\"password\" name=\"password\">\n"
                + "<button type=\"submit\">Entrar</button>\n</form>\n";
        if (!ex.getRequestMethod().equals("POST")) {
            html(ex, 200, page("Login", form));
        } else if (one(q, "username", "").isEmpty() || one(q, "password", "").isEmpty()) {
            html(ex, 200, page("Login", "<div class=\"alert alert-danger\">Dados de acesso inválidos.</div>\n" + form));
        } else {
            ex.getResponseHeaders().add("Set-Cookie", "standin_session=1; Path=/");
            html(ex, 200, page("Login", "<div class=\"alert alert-success login-ok\">Sessão iniciada.</div>\n"));
        }
    }

    // ---- backend (JSON)

    private void backend(HttpExchange ex, String name, Map<String, List<String>> q) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        if (name.equals("get_alertas.php")) {
            long since = Long.parseLong(one(q, "last_request_time", "0"));
            List<Map<String, String>> list = new ArrayList<>();
            for (Offer o : data.offers) {
                // An offer counts as added at start time less its ageHours. For example, a
                // last_request_time two hours before start returns offers aged 0 or 1 hours: an
                // offer aged 2 hours gives start − 7200, which is not greater than since.
                if (added(o) <= since) continue;
                Map<String, String> m = new LinkedHashMap<>();
                m.put("anuncioTitulo", o.title);
                m.put("anuncioUrl", baseUrl() + offerPath(o).substring(1));
                m.put("anuncioEmpresa", o.company);
                m.put("anuncioZona", zoneName(o.zone));
                m.put("anuncioData", date(o));
                m.put("anuncioDataAdicionado", time(o).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                m.put("anuncioCategoria", categoryName(o.category));
                m.put("anuncioRef", o.ref);
                m.put("anuncioDescricao", o.body);
                list.add(m);
            }
            out.put("success", "1");
            out.put("alertasList", list);
        } else if (name.equals("get_email_contact.php")) {
            String ref = one(q, "ref", "");
            Offer o = offer(ref);
            String email = postedEmails.getOrDefault(ref, o != null && o.emailInBackend ? o.email : null);
            out.put("success", email != null ? 1 : 0);
            out.put("message", email != null ? "ok" : "not found");
            out.put("anuncio", email != null ? List.of(Map.of("ref", ref, "contacto", email)) : List.of());
        } else if (name.equals("post_email_contact.php")) {
            String ref = one(q, "ref", ""), email = one(q, "contacto", "");
            if (!ref.isEmpty() && !email.isEmpty()) postedEmails.put(ref, email);
            out.put("success", 1);
            out.put("message", "saved");
        } else if (name.equals("get_formacao.php")) {
            String key = one(q, "chave", ""), zone = one(q, "zona", ""), months = one(q, "mes", "");
            List<Map<String, String>> list = new ArrayList<>();
            for (Course c : data.courses) {
                if (!hasWords(key, c.title, c.keywords, c.company)) continue;
                if (!zone.isEmpty() && !zone.equals(c.zone) && !norm(zone).equals(norm(zoneName(c.zone)))) continue;
                if (!months.isEmpty() && Arrays.stream(months.split("_")).noneMatch(t -> monthMatches(t, c))) continue;
                Map<String, String> m = new LinkedHashMap<>();
                m.put("titulo", c.title);
                m.put("link", "/formacao/" + c.id + "/" + slug(c.title) + "/");
                m.put("mes", monthText(c));
                m.put("zona", zoneName(c.zone));
                list.add(m);
            }
            out.put("success", 1);
            out.put("listFormacao", list);
        } else {
            html(ex, 404, notFound());
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(out));
    }

    // A month key is "M-YYYY" (or "M"), M a month number or name.
    private boolean monthMatches(String token, Course c) {
        YearMonth ym = month(c);
        int i = token.lastIndexOf('-');
        String m = (i < 0 ? token : token.substring(0, i)).trim();
        if (i >= 0 && !token.substring(i + 1).trim().equals(String.valueOf(ym.getYear()))) return false;
        return m.matches("\\d+") ? Integer.parseInt(m) == ym.getMonthValue() : norm(m).equals(norm(MONTHS[ym.getMonthValue() - 1]));
    }

    // ---- location services (XML)

    private String subdivision(double lat, double lng) {
        Subdivision best = null;
        for (Subdivision s : data.subdivisions) {
            double d = Math.hypot(s.lat - lat, s.lng - lng);
            // The match is only the nearest listed point within 0.5 of plain lat/lng distance,
            // with no boundary data. A farther point gives an empty geonames element, and a match
            // always reports a distance of 0.0.
            if (d < 0.5 && (best == null || d < Math.hypot(best.lat - lat, best.lng - lng))) best = s;
        }
        String inner = best == null ? "" : "<countrySubdivision>\n<countryCode>PT</countryCode>\n<countryName>Portugal</countryName>\n"
                + "<adminCode1>" + best.adminCode1 + "</adminCode1>\n<adminName1>" + esc(best.adminName1) + "</adminName1>\n"
                + "<code type=\"ISO3166-2\" level=\"1\">" + best.isoCode + "</code>\n<distance>0.0</distance>\n</countrySubdivision>\n";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<geonames>\n" + inner + "</geonames>\n";
    }

    private String postcode(String zipCode) {
        // The first entry whose prefix starts the zip code wins, so list order matters when
        // prefixes overlap. With no match the response element is empty.
        Postcode p = data.postcodes.stream().filter(x -> zipCode.startsWith(x.prefix)).findFirst().orElse(null);
        String inner = p == null ? "" : "<GetLocationByZipCodeResult>\n<CountryId>1</CountryId>\n<CountryName>Portugal</CountryName>\n"
                + "<DistrictId>" + p.districtId + "</DistrictId>\n<DistrictName>" + esc(p.districtName) + "</DistrictName>\n"
                + "<MunicipalityId>" + p.municipalityId + "</MunicipalityId>\n<MunicipalityName>" + esc(p.municipalityName) + "</MunicipalityName>\n"
                + "<Latitude>" + p.latitude + "</Latitude>\n<Longitude>" + p.longitude + "</Longitude>\n</GetLocationByZipCodeResult>\n";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GetLocationByZipCodeResponse>\n" + inner + "</GetLocationByZipCodeResponse>\n";
    }

    // ---- helpers

    private Offer offer(String ref) {
        return data.offers.stream().filter(o -> o.ref.equals(ref)).findFirst().orElse(null);
    }

    private static String offerPath(Offer o) { return "/" + o.ref + "/" + slug(o.title) + "/"; }

    private String zoneName(String code) { return name(data.zones, code); }

    private String categoryName(String code) { return name(data.categories, code); }

    private static String name(List<Named> list, String code) {
        return list.stream().filter(n -> n.code.equals(code)).map(n -> n.name).findFirst().orElse("");
    }

    private long added(Offer o) { return startSeconds - o.ageHours * 3600L; }

    private LocalDateTime time(Offer o) { return LocalDateTime.ofInstant(Instant.ofEpochSecond(added(o)), ZoneId.systemDefault()); }

    private String date(Offer o) { return time(o).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")); }

    private YearMonth month(Course c) {
        return YearMonth.from(LocalDateTime.ofInstant(Instant.ofEpochSecond(startSeconds), ZoneId.systemDefault())).plusMonths(c.monthOffset);
    }

    private String monthText(Course c) { return MONTHS[month(c).getMonthValue() - 1] + " " + month(c).getYear(); }

    // Every word of the query is in one of the fields, ignoring case and accents.
    private static boolean hasWords(String words, String... fields) {
        String hay = norm(String.join(" ", fields));
        return Arrays.stream(norm(words).split("\\s+")).allMatch(w -> w.isEmpty() || hay.contains(w));
    }

    static String norm(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    static String slug(String s) { return norm(s).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", ""); }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String paragraphs(String text) {
        StringBuilder b = new StringBuilder();
        for (String p : text.split("\n")) b.append("<p>").append(esc(p)).append("</p>\n");
        return b.toString();
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html lang=\"pt\">\n<head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n"
                + "<body>\n<div class=\"container\">\n" + body + "</div>\n</body>\n</html>\n";
    }

    private static String notFound() {
        return page("Página não encontrada", "<div class=\"alert alert-warning\">Página não encontrada.</div>\n");
    }

    private static String one(Map<String, List<String>> q, String name, String def) {
        List<String> v = q.get(name);
        return v == null || v.isEmpty() ? def : v.get(0);
    }

    // Query string and, for a POST, the url-encoded form body.
    private static Map<String, List<String>> params(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        if (ex.getRequestMethod().equals("POST")) {
            raw += "&" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, List<String>> q = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    private static void html(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/html; charset=utf-8", body);
    }

    private static void xml(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/xml; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
