/*
 * Stand-in for the notes app's own API server, which can't be had. It answers every path the app
 * calls and does the real work from each request and its own state: sync keeps
 * each user's notebooks and notes (the user is the BDUSS cookie), the square is built from
 * published notes, books come from books.tsv, OCR runs Debian's tesseract on the smeared pixels.
 * Data files are read from the directory named by -Dnotes.server.data (default stubs/server);
 * feedback, crash logs and exports are written under -Dnotes.server.out (default target/notes-server).
 * Routing is by path only, because the app rewrites every *.example host to this server.
 * Run alone: java stubs/server/NotesServer.java [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class NotesServer {
    static final int E_LOGIN = 20001, E_PARAM = 20002, E_NOT_FOUND = 20003, E_OCR = 30001, E_OCR_EMPTY = 30002,
            E_NO_BOOKS = 11002, E_REPORTED = 802001;
    static final int BOOK_PAGE = 30, LIKES_FOR_BEST = 3, REPORTS_TO_HIDE = 3;
    static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
    static final String[] NB_STR = {"name", "author", "publisher", "cover_image", "content_sign"},
            NB_NUM = {"book_id", "status", "agent_create_time", "agent_update_time"},
            NOTE_STR = {"page_num", "image", "source", "note", "ocr_id", "uname", "content_sign"},
            NOTE_NUM = {"notebook_server_id", "type", "status", "istop", "square", "agent_create_time", "agent_update_time"};
    static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path out;
    private final List<String[]> books, quotes, notices, faq;
    private final Properties version = new Properties();
    private final Map<String, User> users = new HashMap<>();
    private final Map<Long, Item> notebooks = new HashMap<>(), notes = new HashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> quoteLikes = new HashMap<>();
    private long nextId = 1, lastRev, nextOcr = 1;

    static final class User {
        String uid, showname = "";
        final TreeMap<String, Long> logins = new TreeMap<>();
        User(String uid) { this.uid = uid; }
    }

    static final class Item {
        final long id;
        final String owner;
        final Map<String, Object> f = new LinkedHashMap<>();
        long rev, pubTime, dumpTime;
        int baseLikes;
        boolean shared;
        String bookName;
        final Set<String> likes = new HashSet<>(), reports = new HashSet<>();
        Item(long id, String owner) { this.id = id; this.owner = owner; }
    }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String path, bduss, base;
        String get(String k) { return p.getOrDefault(k, "").trim(); }
    }

    record Raw(int code, String type, byte[] body) {
        static Raw html(int code, String html) { return new Raw(code, HTML, html.getBytes(StandardCharsets.UTF_8)); }
    }

    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    public static NotesServer start(int port) {
        try {
            NotesServer s = new NotesServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        NotesServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("NotesServer listening on http://127.0.0.1:" + s.port());
    }

    private NotesServer(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        Path data = Paths.get(System.getProperty("notes.server.data", "stubs/server"));
        out = Paths.get(System.getProperty("notes.server.out", "target/notes-server"));
        books = tsv(data, "books.tsv", 6);
        quotes = tsv(data, "quotes.tsv", 3);
        notices = tsv(data, "notices.tsv", 5);
        faq = tsv(data, "faq.tsv", 4);
        Path v = data.resolve("version.properties");
        if (Files.exists(v)) try (Reader r = Files.newBufferedReader(v)) { version.load(r); }
        long t = now() - 86400;
        for (String[] s : tsv(data, "square.tsv", 5)) {
            User u = users.computeIfAbsent("seed:" + s[0], k -> new User(s[0]));
            u.showname = s[0];
            Item it = new Item(nextId++, "seed:" + s[0]);
            it.f.put("source", s[4]);
            it.f.put("type", 0L);
            it.bookName = s[1];
            it.baseLikes = (int) num(s[2]);
            it.pubTime = t += 3600;
            if ("1".equals(s[3])) it.dumpTime = t + 600;
            it.rev = rev();
            notes.put(it.id, it);
        }
        http = HttpServer.create(new InetSocketAddress(System.getProperty("notes.server.bind", "127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread th = new Thread(r, "notes-server");
            th.setDaemon(true);
            return th;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Object res;
        try {
            Req r = parse(ex);
            res = route(r);
        } catch (Fail e) {
            res = err(e.code, e.getMessage());
        } catch (Exception e) {
            res = new Raw(500, JSON, toJson(err(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = res instanceof Raw x ? x : new Raw(200, JSON, toJson(res).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type());
        ex.sendResponseHeaders(raw.code(), raw.body().length == 0 ? -1 : raw.body().length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(raw.body());
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(ct);
        if (ct.toLowerCase().startsWith("multipart/") && b.find()) multipart(r, body, b.group(1));
        else if (body.length > 0) form(r.p, new String(body, StandardCharsets.UTF_8));
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("BDUSS") && !kv[1].isEmpty()) r.bduss = kv[1];
            }
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        return r;
    }

    static void form(Map<String, String> p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static void multipart(Req r, byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, delim, 0);
        while (i >= 0) {
            int start = i + delim.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            int hEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hEnd < 0) break;
            int end = indexOf(b, next, hEnd + 4);
            if (end < 0) end = b.length;
            String headers = new String(b, start, hEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
            byte[] v = Arrays.copyOfRange(b, hEnd + 4, end);
            if (name.find()) {
                if (headers.toLowerCase().contains("filename=")) r.files.put(name.group(1), v);
                else r.p.put(name.group(1), new String(v, StandardCharsets.UTF_8));
            }
            i = end < b.length ? end + 2 : -1;
        }
    }

    static int indexOf(byte[] a, byte[] n, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Object route(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("/inotes/img/")) return image(p.substring(12));
        if (p.startsWith("/inotes/download/")) return apk();
        if (p.equals("/inotes/api/ocr")) return ocr(r);
        synchronized (this) {
            if (r.bduss != null && !r.get("uid").isEmpty()) user(r).uid = r.get("uid");
            return switch (p.startsWith("/inotes/api/") ? p.substring(12) : p) {
                case "/" -> Raw.html(200, page("Notes", "<h1>Notes</h1><p>Keep a notebook for every book you read.</p>"));
                case "/api/Feedback" -> feedback(r);
                case "/crashplatform/crashUpload.php" -> crash(r);
                case "/inotes/page/export" -> pageExport(r);
                case "/inotes/page/public" -> pagePublic(r);
                case "square_list" -> squareList(r);
                case "square_like" -> like(r, true);
                case "square_dislike" -> like(r, false);
                case "square_accusation" -> report(r);
                case "note_public" -> share(r, notes);
                case "notebook_public" -> share(r, notebooks);
                case "book_getsug" -> suggest(r);
                case "book_getbyname" -> bookSearch(r);
                case "book_getbyisbn" -> bookByIsbn(r);
                case "version" -> version(r);
                case "push" -> ok(pushNotices(r));
                case "user_get" -> ok(m("showname", user(r).showname));
                case "user_save" -> saveShowName(r);
                case "notebook_export" -> exportOne(r);
                case "notebook_exportsync" -> exportAll(r);
                case "qacategory" -> qaCategories();
                case "qaquestions" -> qaPage(r);
                case "announce" -> announcePage();
                case "abstract_getmaxmindate" -> quoteRange();
                case "abstract_getbydate" -> quotePage(r);
                case "abstractuseraction_countpraisenum" -> ok(quoteLikeInfo(r, day(r.get("dateStr"))));
                case "abstractuseraction_praise" -> quoteLike(r, true);
                case "abstractuseraction_cancel" -> quoteLike(r, false);
                case "abstractuseraction_list" -> ok(m("liked", quoteLikes.entrySet().stream().filter(e ->
                        e.getKey().startsWith(r.get("dateStr")) && e.getValue().contains(r.bduss))
                        .map(Map.Entry::getKey).sorted().toList()));
                case "sync_update" -> syncUpdate(r);
                case "sync_commit" -> syncCommit(r);
                case "userlogin_list" -> loginList(r);
                case "userlogin_add" -> loginAdd(r);
                default -> new Raw(404, JSON, toJson(err(404, "no such path " + p)).getBytes(StandardCharsets.UTF_8));
            };
        }
    }

    // ---- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) { return m("errno", 0, "errmsg", "", "data", data); }

    static Map<String, Object> err(int code, String msg) { return m("errno", code, "errmsg", msg, "data", m()); }

    static void need(boolean cond, int code, String msg) {
        if (!cond) throw new Fail(code, msg);
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    private long rev() { return lastRev = Math.max(System.currentTimeMillis(), lastRev + 1); }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return String.valueOf(o);
    }

    static long num(Object o) {
        if (o instanceof Number n) return n.longValue();
        if (o instanceof Boolean b) return b ? 1 : 0;
        try {
            return o == null ? 0 : (long) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body style=\"font-family:sans-serif;margin:16px\">" + body
                + "</body></html>";
    }

    static String url(Req r, String v) { return v.startsWith("/inotes/") ? r.base + v : v; }

    private static List<String[]> tsv(Path dir, String name, int cols) throws IOException {
        Path f = dir.resolve(name);
        List<String[]> l = new ArrayList<>();
        if (!Files.exists(f)) return l;
        for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] a = Arrays.copyOf(line.split("\t", -1), cols);
            for (int i = 0; i < cols; i++) a[i] = a[i] == null ? "" : a[i].trim();
            l.add(a);
        }
        return l;
    }

    private User user(Req r) {
        need(r.bduss != null, E_LOGIN, "not signed in");
        return users.computeIfAbsent(r.bduss, User::new);
    }

    private Item owned(Map<Long, Item> map, Object id, String owner) {
        Item it = map.get(num(id));
        need(it == null || it.owner.equals(owner), E_NOT_FOUND, "item " + num(id) + " belongs to another user");
        return it;
    }

    private Item create(Map<Long, Item> map, Object wanted, String owner) {
        long id = num(wanted);
        if (id <= 0 || map.containsKey(id)) id = nextId;
        nextId = Math.max(nextId, id + 1);
        Item it = new Item(id, owner);
        map.put(id, it);
        return it;
    }

    private synchronized void write(String file, String text, boolean append) throws IOException {
        Path f = out.resolve(file);
        Files.createDirectories(f.getParent());
        Files.writeString(f, text, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
                append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
    }

    // ---- square

    static int likes(Item n) { return n.baseLikes + n.likes.size(); }

    private String unameOf(Item n) {
        User u = users.get(n.owner);
        return u != null && !u.showname.isEmpty() ? u.showname : str(n.f.get("uname"));
    }

    private String bookNameOf(Item n) {
        if (n.bookName != null) return n.bookName;
        Item nb = notebooks.get(num(n.f.get("notebook_server_id")));
        return nb == null ? "" : str(nb.f.get("name"));
    }

    private Object squareList(Req r) {
        String order = r.get("order");
        boolean best = "4".equals(r.get("status")) || "dump_time".equals(order);
        List<Item> l = new ArrayList<>();
        for (Item n : notes.values())
            if (n.pubTime > 0 && n.reports.size() < REPORTS_TO_HIDE && (!best || n.dumpTime > 0)) l.add(n);
        Comparator<Item> byTime = Comparator.comparingLong((Item n) -> n.pubTime).reversed();
        l.sort(switch (order) {
            case "like_count" -> Comparator.comparingInt(NotesServer::likes).reversed().thenComparing(byTime);
            case "dump_time" -> Comparator.comparingLong((Item n) -> n.dumpTime).reversed();
            default -> byTime;
        });
        int size = (int) Math.max(1, num(r.get("page_size")) > 0 ? num(r.get("page_size")) : 20);
        int from = (int) Math.max(0, (Math.max(1, num(r.get("page_num"))) - 1) * size);
        List<Object> items = new ArrayList<>();
        for (Item n : l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()))) {
            Map<String, Object> o = m("id", String.valueOf(n.id), "uname", unameOf(n), "notebook_name", bookNameOf(n),
                    "source", str(n.f.get("source")), "create_time", String.valueOf(n.pubTime), "like_count", likes(n),
                    "user_action", n.likes.contains(r.bduss) ? "1" : "0",
                    "user_report_action", n.reports.contains(r.bduss) ? "1" : "0",
                    "status", n.dumpTime > 0 ? 4 : 2, "uid", users.containsKey(n.owner) ? users.get(n.owner).uid : "");
            if (n.dumpTime > 0) o.put("dump_time", String.valueOf(n.dumpTime));
            items.add(o);
        }
        return ok(m("queryResult", items, "total", l.size()));
    }

    private Item squareNote(Req r) {
        user(r);
        Item n = notes.get(num(r.get("square_id")));
        need(n != null && n.pubTime > 0, E_NOT_FOUND, "no such note on the square");
        return n;
    }

    private Object like(Req r, boolean on) {
        Item n = squareNote(r);
        if (on) n.likes.add(r.bduss);
        else n.likes.remove(r.bduss);
        if (likes(n) >= LIKES_FOR_BEST && n.dumpTime == 0) n.dumpTime = now();
        return ok(m("square_id", String.valueOf(n.id), "like_count", String.valueOf(likes(n))));
    }

    private Object report(Req r) {
        Item n = squareNote(r);
        need(n.reports.add(r.bduss), E_REPORTED, "already reported");
        return ok(m("square_id", String.valueOf(n.id), "report_count", n.reports.size()));
    }

    private Object share(Req r, Map<Long, Item> map) {
        user(r);
        Item it = owned(map, r.get("server_id"), r.bduss);
        need(it != null && num(it.f.get("is_delete")) == 0, E_NOT_FOUND, "no such item");
        it.shared = true;
        String key = Base64.getEncoder().encodeToString(((map == notes ? "note+" : "book+") + it.id).getBytes());
        return ok(m("server_id", it.id, "url", r.base + "/inotes/page/public?key=" + key));
    }

    // ---- books

    private Map<String, Object> bookJson(Req r, String[] b) {
        return m("id", num(b[0]), "name", b[1], "cover_image", url(r, b[5]), "publisher", b[3], "author", b[2], "isbn", b[4]);
    }

    private Object bookResult(Req r, List<String[]> hits, int page) {
        if (hits.isEmpty()) return m("errno", E_NO_BOOKS, "errmsg", "no books found", "data", m("total_num", 0, "books", List.of()));
        List<Object> l = new ArrayList<>();
        for (int i = (page - 1) * BOOK_PAGE; i < Math.min(hits.size(), page * BOOK_PAGE); i++) l.add(bookJson(r, hits.get(i)));
        return ok(m("total_num", hits.size(), "books", l));
    }

    private Object bookSearch(Req r) {
        String q = r.get("name").toLowerCase();
        List<String[]> hits = new ArrayList<>();
        for (int pass = 0; pass < 3 && !q.isEmpty(); pass++)
            for (String[] b : books) {
                String t = b[1].toLowerCase();
                boolean hit = pass == 0 ? t.equals(q) : pass == 1 ? !t.equals(q) && t.contains(q)
                        : !t.contains(q) && b[2].toLowerCase().contains(q);
                if (hit) hits.add(b);
            }
        return bookResult(r, hits, (int) Math.max(1, num(r.get("page"))));
    }

    static String isbn13(String code) {
        String c = code.replaceAll("[^0-9Xx]", "").toUpperCase();
        if (c.length() != 10) return c;
        String s = "978" + c.substring(0, 9);
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (s.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return s + (10 - sum % 10) % 10;
    }

    private Object bookByIsbn(Req r) {
        String code = isbn13(r.get("isbn").isEmpty() ? r.get("barcode") : r.get("isbn"));
        List<String[]> hits = new ArrayList<>();
        for (String[] b : books) if (!code.isEmpty() && isbn13(b[4]).equals(code)) hits.add(b);
        return bookResult(r, hits, 1);
    }

    private Object suggest(Req r) {
        String q = r.get("key").toLowerCase();
        Set<String> s = new LinkedHashSet<>();
        for (int pass = 0; pass < 3 && !q.isEmpty(); pass++)
            for (String[] b : books) {
                String t = b[1].toLowerCase();
                if (pass == 0 && t.startsWith(q) || pass == 1 && t.contains(q)) s.add(b[1]);
                if (pass == 2 && b[2].toLowerCase().contains(q)) s.add(b[1]);
            }
        return ok(m("suggests", new ArrayList<>(s).subList(0, Math.min(10, s.size()))));
    }

    // ---- images and files

    private Raw image(String key) throws IOException {
        byte[] b = images.get(key);
        Matcher book = Pattern.compile("book/(\\d+)\\.png").matcher(key);
        if (b == null && book.matches()) b = cover(Integer.parseInt(book.group(1)));
        if (b == null) return Raw.html(404, page("Not found", "<p>No such image.</p>"));
        boolean png = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        return new Raw(200, png ? "image/png" : "image/jpeg", b);
    }

    private byte[] cover(int id) throws IOException {
        String title = null;
        for (String[] b : books) if (num(b[0]) == id) title = b[1];
        if (title == null) return null;
        BufferedImage im = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.getHSBColor((id * 0.137f) % 1f, 0.45f, 0.7f));
        g.fillRect(0, 0, 120, 160);
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 13));
            int y = 12;
            for (String w : title.split(" ")) g.drawString(w, 8, y += 18);
        } catch (Throwable noFonts) { // then a plain coloured cover
        }
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    private Raw apk() throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // The body is a zip holding only a text file, with no manifest or signature. An update
        // fetched from this path therefore cannot be installed as an Android package, even though
        // it is sent with the package MIME type.
        try (ZipOutputStream z = new ZipOutputStream(o)) {
            z.putNextEntry(new ZipEntry("README.txt"));
            z.write(("Placeholder update package " + version.getProperty("version", "") + "\n").getBytes());
        }
        return new Raw(200, "application/vnd.android.package-archive", o.toByteArray());
    }

    // ---- OCR

    private Object ocr(Req r) throws IOException, InterruptedException {
        byte[] img = r.files.get("image");
        need(img != null, E_PARAM, "image missing");
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(img));
        need(src != null, E_PARAM, "image is not a PNG or JPEG");
        int w = src.getWidth(), h = src.getHeight();
        byte[] rle = r.files.containsKey("mask") ? r.files.get("mask") : r.get("mask").getBytes(StandardCharsets.ISO_8859_1);
        byte[] keep = new byte[w * h];
        if (rle.length == 0) Arrays.fill(keep, (byte) 0xff);
        int k = 0;
        for (int i = 0; i + 1 < rle.length; i += 2) {
            int run = rle[i] & 0xff;
            need(k + run <= keep.length, E_PARAM, "mask is larger than the " + w + "x" + h + " image");
            Arrays.fill(keep, k, k + run, rle[i + 1]);
            k += run;
        }
        need(rle.length == 0 || k == keep.length, E_PARAM, "mask covers " + k + " pixels, image has " + keep.length);
        int scale = w < 800 ? 2 : 1, kept = 0;
        BufferedImage masked = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                boolean on = keep[y * w + x] != 0;
                kept += on ? 1 : 0;
                masked.setRGB(x, y, on ? src.getRGB(x, y) : 0xffffff);
            }
        need(kept > 0, E_OCR_EMPTY, "nothing was smeared");
        BufferedImage big = new BufferedImage(w * scale, h * scale, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = big.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(masked, 0, 0, w * scale, h * scale, null);
        g.dispose();
        String lang = "eng".equals(r.p.get("languagetype")) ? "eng" : "chi_sim+eng";
        Path tmp = Files.createTempFile("notes-ocr", ".png");
        String text;
        try {
            ImageIO.write(big, "png", tmp.toFile());
            // A smear is one block of lines (--psm 6): page layout analysis finds no text in a lone short line.
            Process pr = new ProcessBuilder(System.getProperty("notes.server.tesseract", "tesseract"), tmp.toString(),
                    "stdout", "-l", lang, "--psm", "6").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            text = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            need(pr.waitFor(120, TimeUnit.SECONDS) && pr.exitValue() == 0, E_OCR, "recognition failed");
        } catch (IOException e) {
            throw new Fail(E_OCR, "recognition failed: " + e.getMessage());
        } finally {
            Files.deleteIfExists(tmp);
        }
        List<String> blocks = blocks(text);
        need(!blocks.isEmpty(), E_OCR_EMPTY, "no text recognised");
        long id;
        synchronized (this) {
            id = nextOcr++;
        }
        images.put("ocr/" + id, img);
        return ok(m("ocrId", id, "wordblocks", blocks));
    }

    static final String CJK = "[\\p{IsHan}\\p{InCJK_Symbols_and_Punctuation}\\p{InHalfwidth_and_Fullwidth_Forms}]";

    /** One block per recognised line, carrying the space or paragraph break the app's plain join needs. */
    static List<String> blocks(String text) {
        List<String> l = new ArrayList<>();
        boolean para = false;
        for (String line : text.split("\\R")) {
            line = line.strip().replaceAll("(?<=" + CJK + ")\\s+(?=" + CJK + ")", "");
            if (line.isEmpty()) {
                para = !l.isEmpty();
                continue;
            }
            if (!l.isEmpty()) {
                String prev = l.get(l.size() - 1);
                boolean joinTight = prev.substring(prev.length() - 1).matches(CJK) || line.substring(0, 1).matches(CJK);
                line = (para ? "\n" : joinTight ? "" : " ") + line;
            }
            l.add(line);
            para = false;
        }
        return l;
    }

    // ---- feedback, crash, version, notices, user

    private Object feedback(Req r) throws IOException {
        need(!r.get("content").isEmpty(), E_PARAM, "content is empty");
        write("feedback.log", now() + "\t" + (r.bduss == null ? "-" : r.bduss) + "\t" + r.get("contact").replaceAll("\\s", " ")
                + "\t" + r.get("content").replaceAll("\\s", " ") + "\n", true);
        return ok(m());
    }

    private Object crash(Req r) throws IOException {
        byte[] log = r.files.getOrDefault("logfile", r.get("logfile").getBytes(StandardCharsets.UTF_8));
        need(log.length > 0, E_PARAM, "logfile missing");
        StringBuilder b = new StringBuilder();
        for (String k : new TreeMap<>(r.p).keySet()) if (!k.equals("logfile")) b.append(k).append(": ").append(r.p.get(k)).append('\n');
        String name = "crash/" + System.nanoTime() + ".log";
        write(name, b + "\n" + new String(log, StandardCharsets.UTF_8), false);
        return ok(m("file", name));
    }

    private Object version(Req r) {
        if (!version.containsKey("id")) return ok(m("version", m()));
        Map<String, Object> v = m("id", num(version.getProperty("id")));
        for (String k : List.of("platform", "version", "lowest_version", "upgrade_notice", "upgrade_url", "create_time"))
            v.put(k, url(r, version.getProperty(k, "")));
        return ok(m("version", v));
    }

    private long noticeTime(String[] n) {
        return LocalDate.parse(n[1], DAY).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private List<Object> pushNotices(Req r) {
        List<String[]> l = new ArrayList<>(notices);
        l.sort(Comparator.comparingLong(this::noticeTime).reversed());
        List<Object> out = new ArrayList<>();
        for (String[] n : l)
            out.add(m("id", num(n[0]), "title", n[3], "content", n[4], "createTime", noticeTime(n), "updateTime", noticeTime(n),
                    "isTop", "1".equals(n[2]), "url", r.base + "/inotes/api/announce#notice-" + n[0]));
        return out;
    }

    private Object announcePage() {
        StringBuilder b = new StringBuilder("<h2>Notices</h2>");
        List<String[]> l = new ArrayList<>(notices);
        l.sort(Comparator.comparing((String[] n) -> n[1]).reversed());
        for (String[] n : l)
            b.append("<div id=\"notice-").append(esc(n[0])).append("\"><h3>").append(esc(n[3])).append("</h3><p><small>")
                    .append(LocalDate.parse(n[1], DAY)).append("</small></p><p>").append(esc(n[4])).append("</p></div>");
        return Raw.html(200, page("Notices", b.toString()));
    }

    private Object saveShowName(Req r) {
        String name = r.get("showname");
        need(!name.isEmpty() && name.length() <= 20, E_PARAM, "show name must be 1 to 20 characters");
        user(r).showname = name;
        return ok(m("showname", name));
    }

    // ---- FAQ

    private Object qaCategories() {
        Map<String, Object> seen = new LinkedHashMap<>();
        for (String[] q : faq) seen.putIfAbsent(q[0], m("id", num(q[0]), "name", q[1]));
        return ok(m("category", new ArrayList<>(seen.values())));
    }

    private Object qaPage(Req r) {
        StringBuilder b = new StringBuilder();
        String title = "Help";
        for (int i = 0; i < faq.size(); i++) {
            String[] q = faq.get(i);
            boolean one = !r.get("questionId").isEmpty();
            if (one ? num(r.get("questionId")) != i + 1 : !q[0].equals(r.get("categoryId"))) continue;
            title = one ? q[2] : q[1];
            b.append("<h3>").append(one ? esc(q[2]) : "<a href=\"?questionId=" + (i + 1) + "\">" + esc(q[2]) + "</a>")
                    .append("</h3><p>").append(esc(q[3])).append("</p>");
        }
        if (b.length() == 0) return Raw.html(404, page("Help", "<p>No such help page.</p>"));
        return Raw.html(200, page(title, "<h2>" + esc(title) + "</h2>" + b));
    }

    // ---- quote of the day

    static LocalDate day(String s) {
        try {
            return LocalDate.parse(s, DAY);
        } catch (RuntimeException e) {
            throw new Fail(E_PARAM, "dateStr must be yyyyMMdd");
        }
    }

    private String[] quote(LocalDate d) {
        need(!quotes.isEmpty() && !d.isAfter(LocalDate.now()), E_NOT_FOUND, "no quote for " + d);
        return quotes.get((int) Math.floorMod(d.toEpochDay(), (long) quotes.size()));
    }

    private Object quoteRange() {
        LocalDate today = LocalDate.now();
        return ok(m("maxDate", today.format(DAY), "minDate", today.minusDays(Math.max(0, quotes.size() - 1)).format(DAY)));
    }

    private Object quotePage(Req r) {
        LocalDate d = day(r.get("dateStr"));
        String[] q;
        try {
            q = quote(d);
        } catch (Fail e) {
            return Raw.html(404, page("No quote", "<p>No quote for this day.</p>"));
        }
        String json = toJson(m("content", q[0], "author", q[1], "book", q[2]));
        return Raw.html(200, page(d.toString(), "<p style=\"font-size:20px;line-height:1.6\">" + esc(q[0])
                + "</p><p style=\"text-align:right\">" + esc(q[1]) + " 《" + esc(q[2]) + "》</p>"
                + "<div id=\"abstract_content\" style=\"display:none\">" + esc(json) + "</div>"));
    }

    private Map<String, Object> quoteLikeInfo(Req r, LocalDate d) {
        quote(d);
        String id = d.format(DAY);
        Set<String> s = quoteLikes.getOrDefault(id, Set.of());
        return m("total", s.size(), "praiseNum", r.bduss != null && s.contains(r.bduss) ? 1 : 0, "abstractId", id, "dateStr", id);
    }

    private Object quoteLike(Req r, boolean on) {
        user(r);
        LocalDate d = day(r.get("abstractId"));
        quote(d);
        Set<String> s = quoteLikes.computeIfAbsent(d.format(DAY), k -> new HashSet<>());
        if (on) s.add(r.bduss);
        else s.remove(r.bduss);
        return ok(quoteLikeInfo(r, d));
    }

    // ---- sync

    private Object syncUpdate(Req r) {
        user(r);
        boolean nb = "notebook".equals(r.get("type"));
        need(nb || "note".equals(r.get("type")), E_PARAM, "type must be notebook or note");
        long since = num(r.get("update_time")), max = since;
        List<Item> l = new ArrayList<>();
        for (Item it : (nb ? notebooks : notes).values()) if (it.owner.equals(r.bduss) && it.rev > since) l.add(it);
        l.sort(Comparator.comparingLong(it -> it.rev));
        List<Object> items = new ArrayList<>();
        for (Item it : l) {
            max = Math.max(max, it.rev);
            Map<String, Object> o = m("server_id", it.id, "is_delete", num(it.f.get("is_delete")));
            for (String k : nb ? NB_NUM : NOTE_NUM) o.put(k, num(it.f.get(k)));
            // no cover_image for a notebook without one: the app shows its default cover for null
            for (String k : nb ? NB_STR : NOTE_STR)
                if (!k.equals("cover_image") || !str(it.f.get(k)).isEmpty()) o.put(k, url(r, str(it.f.get(k))));
            items.add(o);
        }
        return ok(m("update_time", max, nb ? "notebooks" : "notes", items));
    }

    @SuppressWarnings("unchecked")
    private Object syncCommit(Req r) {
        user(r);
        String type = r.get("type"), action = r.get("action");
        need(type.equals("notebook") || type.equals("note"), E_PARAM, "type must be notebook or note");
        need(Set.of("add", "update", "delete").contains(action), E_PARAM, "action must be add, update or delete");
        Object data;
        try {
            data = parseJson(r.get("data"));
        } catch (RuntimeException e) {
            throw new Fail(E_PARAM, "data is not JSON");
        }
        List<Object> arr = data instanceof List<?> l ? (List<Object>) l : data instanceof Map ? List.of(data) : List.of();
        need(!arr.isEmpty() && arr.stream().allMatch(o -> o instanceof Map), E_PARAM, "data must be an array of objects");
        Item last = null;
        for (Object o : arr) {
            Map<String, Object> obj = (Map<String, Object>) o;
            last = type.equals("notebook") ? commitNotebook(r, action, obj) : commitNote(r, action, obj);
        }
        return ok(m("server_id", last.id, "agent_update_time", num(last.f.get("agent_update_time"))));
    }

    private void copy(Map<String, Object> from, Item to, String[] strs, String[] nums) {
        for (String k : strs) if (from.containsKey(k) && from.get(k) != null) to.f.put(k, str(from.get(k)));
        for (String k : nums) if (from.containsKey(k)) to.f.put(k, num(from.get(k)));
        to.f.put("status", num(from.get("status")) == 5 ? 5L : 0L);
        to.f.put("is_delete", 0L);
    }

    private Item commitNotebook(Req r, String action, Map<String, Object> o) {
        Item it = owned(notebooks, o.get("server_id"), r.bduss);
        if (it == null) it = create(notebooks, o.get("server_id"), r.bduss);
        it.rev = rev();
        if (action.equals("delete")) {
            it.f.put("is_delete", 1L);
            it.f.putIfAbsent("agent_update_time", num(o.get("agent_update_time")));
            for (Item n : notes.values())
                if (n.owner.equals(r.bduss) && num(n.f.get("notebook_server_id")) == it.id && num(n.f.get("is_delete")) == 0) {
                    n.f.put("is_delete", 1L);
                    n.pubTime = 0;
                    n.rev = rev();
                }
            return it;
        }
        String oldCover = str(it.f.get("cover_image"));
        copy(o, it, NB_STR, NB_NUM);
        String sent = str(o.get("cover_image"));
        String[] book = null;
        for (String[] b : books) if (num(b[0]) == num(it.f.get("book_id")) && num(b[0]) > 0) book = b;
        if (r.files.containsKey("cover_image")) {
            images.put("cover/" + it.id, r.files.get("cover_image"));
            it.f.put("cover_image", "/inotes/img/cover/" + it.id + "?v=" + it.rev);
        } else if (!sent.startsWith("http")) {
            it.f.put("cover_image", !oldCover.isEmpty() || book == null ? oldCover : book[5]);
        }
        if (book != null && str(it.f.get("author")).isEmpty()) it.f.put("author", book[2]);
        if (book != null && str(it.f.get("publisher")).isEmpty()) it.f.put("publisher", book[3]);
        return it;
    }

    private Item commitNote(Req r, String action, Map<String, Object> o) {
        Item it = owned(notes, o.get("server_id"), r.bduss);
        if (action.equals("delete")) {
            if (it == null) it = create(notes, o.get("server_id"), r.bduss);
            it.f.put("is_delete", 1L);
            it.f.putIfAbsent("agent_update_time", num(o.get("agent_update_time")));
            it.f.putIfAbsent("notebook_server_id", num(o.get("notebook_server_id")));
            it.pubTime = 0;
            it.rev = rev();
            return it;
        }
        need(num(o.get("notebook_server_id")) > 0, E_PARAM, "notebook_server_id missing: upload the notebook first");
        if (it == null) it = create(notes, o.get("server_id"), r.bduss);
        String oldImage = str(it.f.get("image"));
        copy(o, it, NOTE_STR, NOTE_NUM);
        long ocrId = num(o.get("ocr_id"));
        if (r.files.containsKey("image")) {
            images.put("note/" + it.id, r.files.get("image"));
            it.f.put("image", "/inotes/img/note/" + it.id + "?v=" + rev());
        } else if (ocrId > 0 && images.containsKey("ocr/" + ocrId)) {
            it.f.put("image", "/inotes/img/ocr/" + ocrId);
        } else if (!str(o.get("image")).startsWith("http")) {
            it.f.put("image", oldImage);
        }
        boolean publish = num(it.f.get("square")) == 1 && num(it.f.get("status")) == 0;
        if (!publish) it.pubTime = 0;
        else if (it.pubTime == 0) it.pubTime = now();
        it.rev = rev();
        return it;
    }

    private Object loginAdd(Req r) {
        User u = user(r);
        Object data;
        try {
            data = parseJson(r.get("json"));
        } catch (RuntimeException e) {
            throw new Fail(E_PARAM, "json is not JSON");
        }
        long t = now();
        int n = 0;
        for (Object o : data instanceof List<?> l ? l : List.of()) {
            if (!(o instanceof Map<?, ?> rec)) continue;
            String date = null;
            for (String k : List.of("dateStr", "date", "userLoginDate", "loginDate", "login_date"))
                if (date == null && str(rec.get(k)).matches("\\d{8}")) date = str(rec.get(k));
            for (Object v : rec.values()) if (date == null && str(v).matches("\\d{8}")) date = str(v);
            if (date == null) continue;
            if (!str(rec.get("uid")).isEmpty()) u.uid = str(rec.get("uid"));
            u.logins.putIfAbsent(date, t);
            n++;
        }
        need(n > 0, E_PARAM, "json must be an array of {uid, date: yyyyMMdd}");
        return ok(m("sync_time", t, "count", n));
    }

    private Object loginList(Req r) {
        User u = user(r);
        long since = num(r.get("sync_time"));
        int size = (int) Math.max(1, num(r.get("page_size")) > 0 ? num(r.get("page_size")) : 20);
        int page = (int) Math.max(1, num(r.get("page_num")));
        List<Map.Entry<String, Long>> l = new ArrayList<>();
        for (Map.Entry<String, Long> e : u.logins.entrySet()) if (e.getValue() >= since) l.add(e);
        l.sort(Map.Entry.<String, Long>comparingByValue().thenComparing(Map.Entry.comparingByKey()));
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(l.size(), page * size); i++)
            items.add(m("dateStr", l.get(i).getKey(), "sync_time", String.valueOf(l.get(i).getValue())));
        int total = Math.max(1, (l.size() + size - 1) / size);
        return ok(m("listInfo", items, "pageInfo", m("currentPage", String.valueOf(page), "totalPage", String.valueOf(total))));
    }

    // ---- export and public pages

    private String notebookHtml(Req r, Item nb, boolean images) {
        StringBuilder b = new StringBuilder("<h1>").append(esc(str(nb.f.get("name")))).append("</h1>");
        if (!str(nb.f.get("author")).isEmpty()) b.append("<p>").append(esc(str(nb.f.get("author")))).append("</p>");
        List<Item> l = new ArrayList<>();
        for (Item n : notes.values())
            if (n.owner.equals(nb.owner) && num(n.f.get("notebook_server_id")) == nb.id && num(n.f.get("is_delete")) == 0
                    && num(n.f.get("status")) == 0) l.add(n);
        l.sort(Comparator.comparingLong((Item n) -> num(n.f.get("page_num"))).thenComparingLong(n -> num(n.f.get("agent_create_time"))));
        for (Item n : l) b.append(noteHtml(r, n, images));
        return page(str(nb.f.get("name")), "<div>" + b + "</div>");
    }

    private String noteHtml(Req r, Item n, boolean images) {
        StringBuilder b = new StringBuilder("<div>");
        String pageNum = str(n.f.get("page_num")), src = str(n.f.get("source")), img = str(n.f.get("image"));
        if (!pageNum.isEmpty() && !pageNum.equals("0") && !pageNum.equals("-1")) b.append("<p>P").append(esc(pageNum)).append("</p>");
        if (!src.isEmpty()) b.append("<p>").append(esc(src).replace("\n", "<br/>")).append("</p>");
        else if (!img.isEmpty()) b.append(images ? "<p><img src=\"" + esc(url(r, img)) + "\" style=\"max-width:100%\"/></p>"
                : "<p><a href=\"" + esc(url(r, img)) + "\">picture</a></p>");
        if (!str(n.f.get("note")).isEmpty()) b.append("<p><i>").append(esc(str(n.f.get("note")))).append("</i></p>");
        return b.append("</div><hr/>").toString();
    }

    private Item liveNotebook(Req r, String id) {
        Item nb = owned(notebooks, id, r.bduss);
        need(nb != null && num(nb.f.get("is_delete")) == 0, E_NOT_FOUND, "no such notebook " + id);
        return nb;
    }

    private String exportFile(Req r, Item nb) throws IOException {
        String name = "export/" + Integer.toHexString(r.bduss.hashCode()) + "/" + nb.id + ".html";
        write(name, notebookHtml(r, nb, true), false);
        return name;
    }

    private Object exportOne(Req r) throws IOException {
        user(r);
        return ok(m("file", exportFile(r, liveNotebook(r, r.get("notebook_id")))));
    }

    private Object exportAll(Req r) throws IOException {
        user(r);
        List<Object> files = new ArrayList<>();
        for (Item nb : new ArrayList<>(notebooks.values()))
            if (nb.owner.equals(r.bduss) && num(nb.f.get("is_delete")) == 0) files.add(exportFile(r, nb));
        return ok(m("files", files));
    }

    private Object pageExport(Req r) {
        try {
            r.bduss = new String(Base64.getMimeDecoder().decode(r.get("key").replace(' ', '+')), StandardCharsets.UTF_8);
            need(!r.bduss.isEmpty(), E_LOGIN, "");
            return Raw.html(200, notebookHtml(r, liveNotebook(r, r.get("id")), false));
        } catch (IllegalArgumentException | Fail e) {
            return Raw.html(e instanceof Fail f && f.code == E_NOT_FOUND ? 404 : 403, page("Export", "<p>Cannot export this notebook.</p>"));
        }
    }

    private Object pagePublic(Req r) {
        String key;
        try {
            key = new String(Base64.getMimeDecoder().decode(r.get("key").replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            key = "";
        }
        Matcher k = Pattern.compile("(note|book)\\+(\\d+)").matcher(key);
        Item it = k.matches() ? (k.group(1).equals("note") ? notes : notebooks).get(num(k.group(2))) : null;
        if (it == null || num(it.f.get("is_delete")) != 0 || !(it.shared || it.pubTime > 0))
            return Raw.html(404, page("Not found", "<p>This note is not public.</p>"));
        if (k.group(1).equals("book")) return Raw.html(200, notebookHtml(r, it, true));
        return Raw.html(200, page(bookNameOf(it), "<h2>" + esc(bookNameOf(it)) + "</h2><p>" + esc(unameOf(it)) + "</p>"
                + noteHtml(r, it, true)));
    }

    // ---- JSON: maps, lists, strings, longs, doubles, booleans and null

    static String toJson(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    static void write(StringBuilder b, Object o) {
        if (o instanceof Map<?, ?> m) {
            b.append('{');
            for (Map.Entry<?, ?> e : m.entrySet()) {
                quote(b.append(b.charAt(b.length() - 1) == '{' ? "" : ","), String.valueOf(e.getKey()));
                write(b.append(':'), e.getValue());
            }
            b.append('}');
        } else if (o instanceof Collection<?> c) {
            b.append('[');
            for (Object v : c) write(b.append(b.charAt(b.length() - 1) == '[' ? "" : ","), v);
            b.append(']');
        } else if (o instanceof String s) {
            quote(b, s);
        } else {
            b.append(o);
        }
    }

    static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c == '\n' ? "\\n" : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        b.append('"');
    }

    static Object parseJson(String s) {
        JsonReader r = new JsonReader(s);
        Object v = r.value();
        if (r.skip() != s.length()) throw new IllegalArgumentException("trailing text in JSON");
        return v;
    }

    static final class JsonReader {
        final String s;
        int i;

        JsonReader(String s) { this.s = s; }

        int skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i;
        }

        boolean eat(char c) {
            boolean hit = skip() < s.length() && s.charAt(i) == c;
            if (hit) i++;
            return hit;
        }

        void expect(char c) {
            if (!eat(c)) throw new IllegalArgumentException("expected " + c + " at " + i);
        }

        Object value() {
            if (eat('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do {
                    skip();
                    String k = string();
                    expect(':');
                    m.put(k, value());
                } while (eat(','));
                expect('}');
                return m;
            }
            if (eat('[')) {
                List<Object> l = new ArrayList<>();
                if (eat(']')) return l;
                do l.add(value()); while (eat(','));
                expect(']');
                return l;
            }
            if (skip() < s.length() && s.charAt(i) == '"') return string();
            for (String w : new String[] {"true", "false", "null"})
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') b.append(c);
                else if ((c = s.charAt(i++)) == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else b.append(switch (c) { case 'n' -> '\n'; case 'r' -> '\r'; case 't' -> '\t'; case 'b' -> '\b'; case 'f' -> '\f'; default -> c; });
            }
            return b.toString();
        }
    }
}
