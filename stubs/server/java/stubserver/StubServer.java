// Stands in for the app's HTTP server, which cannot be had: a small working replacement that answers
// every path the app's CustomHttpClient calls, on 127.0.0.1, from in-memory state seeded with the
// reference data in stubserver/seed.json. Every reply is computed from that state and the request.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The stand-in server. {@code new StubServer()}, {@link #start(int)} (0 picks a free port),
 * {@link #stop()}, {@link #setClock(Clock)} for every "now" it uses, and {@link #smsCode(String)}
 * for the text message it cannot send.
 */
public class StubServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final String COOKIE = "UJSESSIONID";
    private static final String LOGIN_MSG = "请先登录";
    private static final Map<String, String> STATUS_NAMES = Map.of("1", "未报名", "2", "待确认支付", "4", "报名成功",
            "6", "报名成功，待缴费");
    private static final Map<String, String> MONEY_NAMES = Map.of("2", "待确认支付", "4", "已缴费", "6", "待缴费");

    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private volatile Clock clock = Clock.systemDefaultZone();
    private HttpServer server;
    private ExecutorService pool;

    // Reference data from the seed.
    private final int inviteBonus, redbagAmount, redbagDays;
    private final Map<String, String> areas = new HashMap<>();
    private final List<Venue> venues = new ArrayList<>();
    private final List<Stage> stages = new ArrayList<>();
    private final List<Slot> slots = new ArrayList<>();
    private final Map<Integer, Coach> coaches = new LinkedHashMap<>();

    // State the app creates.
    private int nextId = 1;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Redbag> redbags = new ArrayList<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final List<Rating> ratings = new ArrayList<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<Money> moneys = new ArrayList<>();
    private final List<Withdraw> withdraws = new ArrayList<>();
    private final List<Checkin> checkins = new ArrayList<>();

    public StubServer() {
        JSONObject seed;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/seed.json is not on the class path");
            }
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        inviteBonus = seed.getIntValue("inviteBonus");
        redbagAmount = seed.getJSONObject("redbag").getIntValue("amount");
        redbagDays = seed.getJSONObject("redbag").getIntValue("days");
        for (Map.Entry<String, Object> e : seed.getJSONObject("areas").entrySet()) {
            areas.put(e.getKey(), String.valueOf(e.getValue()));
        }
        for (Object o : seed.getJSONArray("stages")) {
            JSONObject j = (JSONObject) o;
            stages.add(new Stage(j.getIntValue("id"), j.getString("name")));
        }
        for (Object o : seed.getJSONArray("slots")) {
            JSONObject j = (JSONObject) o;
            slots.add(new Slot(LocalTime.parse(j.getString("start")), LocalTime.parse(j.getString("end")),
                    j.getIntValue("capacity")));
        }
        for (Object o : seed.getJSONArray("venues")) {
            JSONObject j = (JSONObject) o;
            Venue v = new Venue();
            v.id = j.getIntValue("id");
            v.name = j.getString("name");
            v.cityId = j.getString("cityId");
            v.areaId = j.getString("areaId");
            v.lat = j.getDoubleValue("lat");
            v.lon = j.getDoubleValue("lon");
            v.address = j.getString("address");
            v.tel = j.getString("tel");
            v.picture = j.getString("picture");
            v.schoolId = j.getIntValue("school_id");
            v.school = j.getString("school");
            for (Object t : j.getJSONArray("courseTypes")) {
                JSONObject c = (JSONObject) t;
                v.types.add(new CourseType(c.getIntValue("courseType_id"), c.getString("courseType"),
                        c.getIntValue("price")));
            }
            for (Object t : j.getJSONArray("coaches")) {
                Coach c = ((JSONObject) t).toJavaObject(Coach.class);
                c.venueId = v.id;
                v.coaches.add(c);
                coaches.put(c.id, c);
            }
            venues.add(v);
        }
        // Open without a session: the sign-in calls, and the school and coach browsing the app offers
        // before login (home list, school detail, coach ranking).
        route("/user/getsms/", true, this::getsms);
        route("/user/register/", true, this::register);
        route("/user/login/", true, this::login);
        route("/user/retrieve/", true, this::retrieve);
        route("/user/logout/", false, this::logout);
        route("/user/changePwd/", false, this::changePwd);
        route("/user/getDesc/", false, r -> userJson(r.user));
        route("/user/setDesc/", false, this::setDesc);
        route("/user/updateHead/", false, this::updateHead);
        route("/user/getTeachingVenue/", true, this::getTeachingVenue);
        route("/user/getVenueIntro/", true, this::getVenueIntro);
        route("/user/getTeachingVenueByCity/", true, this::getTeachingVenueByCity);
        route("/user/my_redbag_by_venue/", false, this::myRedbags);
        route("/user/signUp/", false, this::signUp);
        route("/user/myReg/", false, this::myReg);
        route("/user/toPay/", false, this::toPay);
        route("/user/confirmReg/", false, this::confirmReg);
        route("/user/getReserveInfo/", false, this::getReserveInfo);
        route("/user/toReserve/", false, this::toReserve);
        route("/user/viewReserve/", false, this::viewReserve);
        route("/user/delReserve/", false, this::delReserve);
        route("/user/rateReserve/", false, this::rateReserve);
        route("/user/getCoachList/", true, this::getCoachList);
        route("/user/viewCoachInfo/", true, this::viewCoachInfo);
        route("/user/attendance/", false, this::attendance);
        route("/user/viewAttendance/", false, this::viewAttendance);
        route("/user/myWallet/", false, this::myWallet);
        route("/user/inAndOut/", false, this::inAndOut);
        route("/user/withdrawList/", false, this::withdrawList);
        route("/user/toWithdraw/", false, this::toWithdraw);
        route("/user/getMsg/", false, this::getMsg);
        route("/user/delMsg/", false, this::delMsg);
        route("/user/clr_msg/", false, this::clearMsg);
        route("/user/share_url/", false, this::shareUrl);
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. Returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    /** All "now" (red packet expiry, slices begun/ended, timestamps) comes from this clock. */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    /** The last code /user/getsms/ made for this phone and not yet used; printed, as no SMS can be sent. */
    public String smsCode(String phone) {
        synchronized (lock) {
            return smsCodes.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int bound = new StubServer().start(port);
        System.out.println("http://127.0.0.1:" + bound);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void route(String path, boolean open, Function<Req, JSONObject> fn) {
        routes.put(path, new Route(open, fn));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/user/")) {
                serveFile(ex, path);
                return;
            }
            if (!path.endsWith("/")) {
                path += "/";
            }
            Route route = routes.get(path);
            if (route == null) {
                sendJson(ex, 404, fail(1, "未知接口"));
                return;
            }
            Req r = parse(ex);
            JSONObject out;
            synchronized (lock) {
                Integer uid = r.token == null ? null : sessions.get(r.token);
                r.user = uid == null ? null : users.get(uid);
                if (!route.open && r.user == null) {
                    out = fail(2, LOGIN_MSG);
                } else {
                    try {
                        out = route.fn.apply(r);
                    } catch (Fail f) {
                        out = fail(1, f.getMessage());
                    }
                }
            }
            if (r.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            }
            sendJson(ex, 200, out);
        } catch (RuntimeException e) {
            sendJson(ex, 500, fail(1, "服务器错误: " + e));
        }
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject json) throws IOException {
        send(ex, code, "application/json;charset=UTF-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Uploaded files by the path the replies gave; seed pictures (/images/...) as a small generated PNG. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        StoredFile f;
        synchronized (lock) {
            f = files.get(path);
        }
        if (f != null) {
            send(ex, 200, f.type, f.data);
        } else if (path.startsWith("/images/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(0x404040 | (path.hashCode() & 0xBFBFBF)));
        } else {
            send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null) {
            r.host = "127.0.0.1:" + server.getAddress().getPort();
        }
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    r.token = kv[1];
                }
            }
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            Matcher m = BOUNDARY.matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), r);
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern EXTENSION = Pattern.compile("(\\.[A-Za-z0-9]{1,5})$");
    private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** multipart/form-data: text parts go to the parameters, parts with a file name to the files. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 >= body.length || (body[pos] == '-' && body[pos + 1] == '-')) {
                break;
            }
            pos += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, blankLine, pos);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            int start = headerEnd + 4;
            int end = indexOf(body, next, start);
            if (end < 0) {
                break;
            }
            Part part = new Part();
            part.data = Arrays.copyOfRange(body, start, end);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = PART_NAME.matcher(line);
                    part.name = n.find() ? n.group(1) : "";
                    Matcher f = PART_FILE.matcher(line);
                    part.filename = f.find() ? f.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (part.filename != null) {
                r.files.computeIfAbsent(part.name, k -> new ArrayList<>()).add(part);
            } else if (part.name != null) {
                r.p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A 16x16 solid PNG in the given colour. */
    private static byte[] png(int rgb) {
        int w = 16;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0, i = 0; y < w; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buf, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ------------------------------------------------------------------ helpers

    private LocalDateTime now() {
        return LocalDateTime.now(clock);
    }

    private static JSONObject ok() {
        JSONObject j = new JSONObject(true);
        j.put("c", 0);
        j.put("e", "");
        return j;
    }

    private static JSONObject fail(int c, String msg) {
        JSONObject j = new JSONObject(true);
        j.put("c", c);
        j.put("e", msg);
        return j;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return j;
    }

    /** A page of rows in d. */
    private static JSONObject page(Req r, List<JSONObject> rows) {
        JSONObject j = ok();
        j.put("d", new JSONArray(new ArrayList<Object>(slice(r, rows))));
        return j;
    }

    /** The items of one page: page from 1, size (default 10); past the end none. */
    private static <T> List<T> slice(Req r, List<T> all) {
        int page = Math.max(1, num(r.get("page"), 1));
        int size = num(r.get("size"), 10);
        if (size < 1) {
            size = 10;
        }
        long from = (long) (page - 1) * size;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static void failIf(boolean bad, String msg) {
        if (bad) {
            throw new Fail(msg);
        }
    }

    private static int need(String s, String msg) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(msg);
        }
    }

    private int id() {
        return nextId++;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private String serial(String kind) {
        return STAMP.format(now()) + "_" + kind + "_" + hex(4);
    }

    private String stamp(LocalDateTime t) {
        return TIME.format(t);
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private Venue venue(int id) {
        return venues.stream().filter(v -> v.id == id).findFirst().orElse(null);
    }

    private Stage stage(int id) {
        return stages.stream().filter(s -> s.id == id).findFirst().orElse(null);
    }

    private Order orderOf(User u) {
        return orders.stream().filter(o -> o.userId == u.id).findFirst().orElse(null);
    }

    private void message(User u, String text) {
        Msg m = new Msg();
        m.id = id();
        m.userId = u.id;
        m.text = text;
        m.time = now();
        msgs.add(m);
    }

    private void moneyRow(User u, int price, String serial, String status, String type) {
        Money m = new Money();
        m.id = id();
        m.userId = u.id;
        m.price = price;
        m.serial = serial;
        m.status = status;
        m.type = type;
        m.time = now();
        moneys.add(m);
    }

    private String store(String dir, Part part) {
        Matcher m = EXTENSION.matcher(part.filename);
        String path = dir + hex(8) + (m.find() ? m.group(1).toLowerCase(Locale.ROOT) : ".png");
        files.put(path, new StoredFile(part.type == null ? "application/octet-stream" : part.type, part.data));
        return path;
    }

    private static String maskPhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private int booked(int coachId, LocalDate date, int slot) {
        return (int) bookings.stream().filter(b -> b.coachId == coachId && b.slot == slot && b.date.equals(date)).count();
    }

    // ------------------------------------------------------------------ account

    private JSONObject getsms(Req r) {
        String phone = r.get("phone");
        failIf(phone.isEmpty(), "请输入手机号");
        User u = byPhone(phone);
        if ("1".equals(r.get("type"))) {
            failIf(u != null, "该手机号已注册");
        } else if ("2".equals(r.get("type"))) {
            failIf(u == null, "该手机号未注册");
        } else {
            throw new Fail("验证码类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return ok();
    }

    /** The code must be the one last sent to the phone; it serves once. */
    private void useSmsCode(Req r, String phone) {
        failIf(!r.get("vcode").equals(smsCodes.get(phone)), "验证码错误或已失效");
        smsCodes.remove(phone);
    }

    private JSONObject register(Req r) {
        String phone = r.get("phone");
        String pwd = r.get("pwd");
        String invite = r.get("invite_code").trim();
        failIf(phone.isEmpty() || pwd.isEmpty(), "手机号和密码不能为空");
        failIf(byPhone(phone) != null, "该手机号已注册");
        User inviter = users.values().stream().filter(u -> u.inviteCode.equalsIgnoreCase(invite)).findFirst().orElse(null);
        failIf(!invite.isEmpty() && inviter == null, "邀请码不存在");
        useSmsCode(r, phone);
        User u = new User();
        u.id = id();
        u.phone = phone;
        u.pwd = pwd;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            u.inviteCode = sb.toString();
        } while (users.values().stream().anyMatch(x -> x.inviteCode.equals(u.inviteCode)));
        users.put(u.id, u);
        message(u, "欢迎注册！注册红包" + redbagAmount + "元已放入您的账户，报名时可抵扣。");
        Redbag rb = new Redbag();
        rb.id = id();
        rb.userId = u.id;
        rb.amount = redbagAmount;
        rb.exp = now().plusDays(redbagDays);
        redbags.add(rb);
        if (inviter != null) {
            inviter.invitePerson++;
            inviter.inviteBonus += inviteBonus;
            inviter.income += inviteBonus;
            moneyRow(inviter, inviteBonus, serial("invite_bonus"), "2", "邀请奖励");
            message(inviter, "您邀请的用户" + maskPhone(phone) + "注册成功，奖励" + inviteBonus + "元已存入余额。");
        }
        JSONObject j = ok();
        j.put("invite_code", u.inviteCode);
        return j;
    }

    private JSONObject login(Req r) {
        User u = byPhone(r.get("phone"));
        failIf(u == null || !u.pwd.equals(r.get("pwd")), "手机号或密码错误");
        String token = hex(16);
        sessions.put(token, u.id);
        r.setCookie = COOKIE + "=" + token + "; Path=/; HttpOnly";
        JSONObject j = ok();
        j.put("usrId", u.id);
        return j;
    }

    private JSONObject logout(Req r) {
        sessions.remove(r.token);
        return ok();
    }

    private JSONObject retrieve(Req r) {
        User u = byPhone(r.get("phone"));
        failIf(u == null, "该手机号未注册");
        failIf(r.get("newpasswd").isEmpty(), "新密码不能为空");
        useSmsCode(r, u.phone);
        u.pwd = r.get("newpasswd");
        return ok();
    }

    private JSONObject changePwd(Req r) {
        failIf(!r.user.pwd.equals(r.get("oldPwd")), "原密码错误");
        failIf(r.get("newPwd").isEmpty(), "新密码不能为空");
        r.user.pwd = r.get("newPwd");
        return ok();
    }

    private JSONObject userJson(User u) {
        JSONObject j = ok();
        Order o = orderOf(u);
        Venue v = o == null ? null : venue(o.venueId);
        String courseType = v == null ? "" : v.types.stream().filter(t -> t.id == o.courseTypeId).map(CourseType::name)
                .findFirst().orElse("");
        Booking latest = null;
        for (Booking b : bookings) {
            if (b.userId == u.id) {
                latest = b;
            }
        }
        j.putAll(obj("phone", u.phone, "name", u.name, "nickname", u.nickname, "sex", u.sex, "age", u.age, "qq", u.qq,
                "idnumber", u.idnumber, "address", u.address, "head", u.head, "invite_code", u.inviteCode,
                "invite_person", u.invitePerson, "invite_bonus", u.inviteBonus, "balance", u.income - u.cashed,
                "point", 0, "checkinCount", u.checkinCount, "school", v == null ? "" : v.school,
                "courseType", courseType, "courseStage", latest == null ? "" : stage(latest.stageId).name));
        return j;
    }

    private static String sexName(String code, String old) {
        return "1".equals(code) ? "男" : "2".equals(code) ? "女" : old;
    }

    private JSONObject setDesc(Req r) {
        User u = r.user;
        u.name = r.get("name");
        u.nickname = r.get("nickname");
        u.qq = r.get("qq");
        u.idnumber = r.get("idnumber");
        u.sex = sexName(r.get("sex"), u.sex);
        u.age = r.get("age");
        u.address = r.get("address");
        return ok();
    }

    private JSONObject updateHead(Req r) {
        List<Part> parts = r.files.get("head");
        failIf(parts == null || parts.isEmpty() || parts.get(0).data.length == 0, "请选择头像");
        r.user.head = store("/upload/head/", parts.get(0));
        JSONObject j = ok();
        j.put("headUrl", r.user.head);
        return j;
    }

    // ------------------------------------------------------------------ venues and sign-up

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** distance: km with one decimal, a JSON number (SchoolModel reads it as a double); 0 without coordinates. */
    private JSONObject getTeachingVenue(Req r) {
        double lon, lat;
        try {
            lon = Double.parseDouble(r.get("longitude"));
            lat = Double.parseDouble(r.get("latitude"));
        } catch (NumberFormatException e) {
            lon = lat = Double.NaN;
        }
        List<Venue> list = new ArrayList<>();
        Map<Venue, Double> dist = new HashMap<>();
        for (Venue v : venues) {
            if (v.areaId.equals(r.get("AreaId"))) {
                list.add(v);
                dist.put(v, Double.isNaN(lat) ? 0 : km(lat, lon, v.lat, v.lon));
            }
        }
        list.sort(Comparator.comparingDouble(dist::get));
        List<JSONObject> rows = new ArrayList<>();
        for (Venue v : list) {
            int min = Integer.MAX_VALUE;
            for (CourseType t : v.types) {
                min = Math.min(min, t.price);
            }
            rows.add(obj("teachingVenueId", v.id, "name", v.name, "picture", v.picture,
                    "price", v.types.isEmpty() ? "" : String.valueOf(min), "area", areas.get(v.areaId),
                    "distance", round1(dist.get(v))));
        }
        return page(r, rows);
    }

    private JSONObject getVenueIntro(Req r) {
        Venue v = venue(num(r.get("teachingVenueId"), -1));
        failIf(v == null, "教学点不存在");
        JSONArray types = new JSONArray();
        for (CourseType t : v.types) {
            types.add(obj("price", t.price, "courseType", t.name, "courseType_id", t.id));
        }
        JSONObject j = ok();
        j.putAll(obj("teachingVenueId", v.id, "picture", v.picture, "tel", v.tel, "name", v.name, "address", v.address,
                "school_id", v.schoolId, "VenueCourseType", types));
        return j;
    }

    private JSONObject getTeachingVenueByCity(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (Venue v : venues) {
            if (v.cityId.equals(r.get("cityId"))) {
                rows.add(obj("name", v.name, "teachingVenueId", v.id, "address", v.address));
            }
        }
        return page(r, rows);
    }

    /** Registration red packets are good at any venue, so venue_id does not narrow the list. */
    private JSONObject myRedbags(Req r) {
        boolean used = "2".equals(r.get("is_used"));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = redbags.size() - 1; i >= 0; i--) {
            Redbag b = redbags.get(i);
            if (b.userId == r.user.id && b.used == used && (used || b.exp.isAfter(now()))) {
                rows.add(obj("id", b.id, "amount", b.amount, "exp_time", stamp(b.exp), "is_used", b.used ? "2" : "1"));
            }
        }
        return page(r, rows);
    }

    private JSONObject signUp(Req r) {
        User u = r.user;
        failIf(orderOf(u) != null, "您已报名，请勿重复报名");
        Venue v = venue(num(r.get("teachingVenueId"), -1));
        failIf(v == null, "教学点不存在");
        int typeId = num(r.get("courseTypeId"), -1);
        CourseType type = v.types.stream().filter(t -> t.id == typeId).findFirst().orElse(null);
        failIf(type == null, "请选择报名类型");
        Redbag rb = null;
        int rbId = num(r.get("redbag_id"), -1);
        if (rbId > 0) {
            rb = redbags.stream().filter(b -> b.id == rbId && b.userId == u.id && !b.used).findFirst().orElse(null);
            failIf(rb == null, "红包不可用");
            failIf(!rb.exp.isAfter(now()), "红包已过期");
        }
        Order o = new Order();
        o.id = id();
        o.userId = u.id;
        o.venueId = v.id;
        o.courseTypeId = type.id;
        o.price = type.price;
        o.name = v.name + " " + type.name;
        o.serial = serial("complete");
        o.status = "6";
        if (rb != null) {
            rb.used = true;
            o.redbagId = rb.id;
            o.redbagAmount = rb.amount;
        }
        orders.add(o);
        JSONObject j = ok();
        j.putAll(obj("orderId", o.id, "name", o.name, "price", o.price,
                "serialNumber", o.serial));
        return j;
    }

    /** The user's order; price is the course price, redbag_amount the part the red packet covers. */
    private JSONObject myReg(Req r) {
        Order o = orderOf(r.user);
        JSONObject j = ok();
        if (o == null) {
            j.putAll(obj("order_id", 0, "order_name", "", "venue_id", 0, "venuename", "", "school_id", 0, "schoolname", "",
                    "price", 0, "redbag_id", 0, "redbag_amount", 0, "serialNumber", "", "platform", "",
                    "platform_name", "", "order_status", "1", "order_status_name", STATUS_NAMES.get("1"),
                    "money_status_name", ""));
            return j;
        }
        Venue v = venue(o.venueId);
        j.putAll(obj("order_id", o.id, "order_name", o.name, "venue_id", v.id, "venuename", v.name,
                "school_id", v.schoolId, "schoolname", v.school, "price", o.price, "redbag_id", o.redbagId,
                "redbag_amount", o.redbagAmount, "serialNumber", o.serial, "platform", o.platform,
                "platform_name", o.platformName, "order_status", o.status,
                "order_status_name", STATUS_NAMES.get(o.status), "money_status_name", MONEY_NAMES.get(o.status)));
        return j;
    }

    private Order ownOrder(Req r, String key) {
        Order o = orderOf(r.user);
        failIf(o == null || o.id != num(r.get(key), -1), "订单不存在");
        return o;
    }

    private JSONObject toPay(Req r) {
        Order o = ownOrder(r, "order_id");
        failIf(!o.status.equals("6") && !o.status.equals("2"), "订单当前状态不能支付");
        String platform = r.get("platform");
        failIf(platform.isEmpty(), "请选择支付方式");
        o.platform = platform;
        o.platformName = platform.equals("offline") ? "线下支付" : platform;
        o.status = "2";
        return ok();
    }

    /** The stand-in approves at once. */
    private JSONObject confirmReg(Req r) {
        Order o = ownOrder(r, "orderid");
        failIf(!o.status.equals("2"), "订单当前状态不能确认");
        o.status = "4";
        return ok();
    }

    // ------------------------------------------------------------------ bookings

    private Order enrolled(User u) {
        Order o = orderOf(u);
        failIf(o == null || !o.status.equals("4"), "报名成功后才能预约");
        return o;
    }

    private JSONObject getReserveInfo(Req r) {
        Order o = enrolled(r.user);
        LocalDate date;
        try {
            date = LocalDate.parse(r.get("date").trim());
        } catch (RuntimeException e) {
            throw new Fail("日期格式错误");
        }
        Venue own = venue(o.venueId);
        List<Venue> list = new ArrayList<>();
        list.add(own);
        for (Venue v : venues) {
            if (v.schoolId == own.schoolId && v != own) {
                list.add(v);
            }
        }
        int vid = num(r.get("venueid"), -1);
        Venue venue = vid == -1 ? own : venue(vid);
        failIf(venue == null || venue.schoolId != own.schoolId, "教学点不存在");
        int sid = num(r.get("stageid"), -1);
        Stage stage = sid == -1 ? stages.get(0) : stage(sid);
        failIf(stage == null, "科目不存在");
        // A coach of another venue (left over when the venue changes) also resolves to the first.
        Coach coach = coaches.get(num(r.get("coachid"), -1));
        if (coach == null || coach.venueId != venue.id) {
            coach = venue.coaches.isEmpty() ? null : venue.coaches.get(0);
        }
        JSONArray venueList = new JSONArray();
        for (Venue v : list) {
            venueList.add(obj("id", v.id, "name", v.name));
        }
        JSONArray stageList = new JSONArray();
        for (Stage s : stages) {
            stageList.add(obj("id", s.id, "name", s.name));
        }
        JSONArray coachList = new JSONArray();
        for (Coach c : venue.coaches) {
            coachList.add(obj("id", c.id, "name", c.name, "head", c.head));
        }
        JSONArray sliceList = new JSONArray();
        int day = date.getYear() * 10000 + date.getMonthValue() * 100 + date.getDayOfMonth();
        for (int i = 1; coach != null && i <= slots.size(); i++) {
            Slot s = slots.get(i - 1);
            int open = now().isBefore(date.atTime(s.start)) ? Math.max(0, s.capacity - booked(coach.id, date, i)) : 0;
            sliceList.add(obj("timesliceid", day * 100 + i, "starttime", HM.format(s.start),
                    "endtime", HM.format(s.end), "open", open));
        }
        JSONObject j = ok();
        j.putAll(obj("venueid", venue.id, "stageid", stage.id, "coachid", coach == null ? 0 : coach.id,
                "venue_list", venueList, "courseStage_list", stageList, "coach_list", coachList,
                "timeslice_list", sliceList));
        return j;
    }

    private JSONObject toReserve(Req r) {
        enrolled(r.user);
        Coach coach = coaches.get(num(r.get("coachid"), -1));
        failIf(coach == null, "请选择预约教练");
        failIf(num(r.get("venueid"), -1) != coach.venueId, "该教练不在所选教学点");
        Stage stage = stage(num(r.get("stageid"), -1));
        failIf(stage == null, "请选择预约项目");
        List<Booking> fresh = new ArrayList<>();
        for (String part : r.get("timeslicelist").split(";")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            int id = need(part, "时间段不存在");
            Booking b = new Booking();
            try {
                b.date = LocalDate.of(id / 1000000, id / 10000 % 100, id / 100 % 100);
            } catch (RuntimeException e) {
                throw new Fail("时间段不存在");
            }
            b.slot = id % 100;
            failIf(b.slot < 1 || b.slot > slots.size(), "时间段不存在");
            Slot s = slots.get(b.slot - 1);
            String label = b.date + " " + HM.format(s.start) + "-" + HM.format(s.end);
            failIf(!now().isBefore(b.date.atTime(s.start)), label + " 已开始，不能预约");
            failIf(booked(coach.id, b.date, b.slot) >= s.capacity, label + " 已约满");
            b.userId = r.user.id;
            b.coachId = coach.id;
            b.stageId = stage.id;
            fresh.add(b);
        }
        failIf(fresh.isEmpty(), "请选择时间段");
        for (Booking b : fresh) {
            b.id = id();
            bookings.add(b);
        }
        return ok();
    }

    private JSONObject viewReserve(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            Booking b = bookings.get(i);
            if (b.userId != r.user.id) {
                continue;
            }
            Coach c = coaches.get(b.coachId);
            Slot s = slots.get(b.slot - 1);
            rows.add(obj("reserveid", b.id, "coachid", c.id, "coachname", c.name, "coachhead", c.head,
                    "venue", venue(c.venueId).name, "coursestage", stage(b.stageId).name,
                    "starttime", stamp(b.date.atTime(s.start)),
                    "complete", now().isBefore(b.date.atTime(s.end)) ? "1" : "2", "comment", b.rated ? "2" : "1"));
        }
        return page(r, rows);
    }

    private Booking ownBooking(Req r) {
        int id = num(r.get("reserveid"), -1);
        for (Booking b : bookings) {
            if (b.id == id && b.userId == r.user.id) {
                return b;
            }
        }
        throw new Fail("预约不存在");
    }

    private JSONObject delReserve(Req r) {
        bookings.remove(ownBooking(r));
        return ok();
    }

    private JSONObject rateReserve(Req r) {
        Booking b = ownBooking(r);
        failIf(now().isBefore(b.date.atTime(slots.get(b.slot - 1).end)), "完成训练后才能评价！");
        failIf(b.rated, "该预约已评价");
        Rating x = new Rating();
        x.personal = need(r.get("personalPoint"), "评分无效");
        x.comprehensive = need(r.get("comprehensivePoint"), "评分无效");
        x.education = need(r.get("educationPoint"), "评分无效");
        x.comment = r.get("comment").trim();
        x.coachId = b.coachId;
        x.userId = b.userId;
        ratings.add(x);
        b.rated = true;
        return ok();
    }

    // ------------------------------------------------------------------ coaches

    private List<Rating> ratingsOf(Coach c) {
        List<Rating> list = new ArrayList<>();
        for (Rating x : ratings) {
            if (x.coachId == c.id) {
                list.add(x);
            }
        }
        return list;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** 0..100: the three 0..10 points of each rating, averaged and scaled. */
    private static double score(List<Rating> list) {
        if (list.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Rating x : list) {
            sum += x.personal + x.comprehensive + x.education;
        }
        return round1(sum / list.size() * 10 / 3);
    }

    /** Stars as the rating screen counts them: one per 5 points of the three scores' sum (0..30). */
    private static int stars(double score) {
        return Math.min(5, (int) Math.floor(score * 3 / 50 + 1e-9));
    }

    private JSONObject getCoachList(Req r) {
        Venue v = venue(num(r.get("teachingVenueId"), -1));
        failIf(v == null, "教学点不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (Coach c : v.coaches) {
            List<Rating> list = ratingsOf(c);
            double score = score(list);
            double before = list.isEmpty() ? 0 : score(list.subList(0, list.size() - 1));
            String comment = "";
            for (Rating x : list) {
                comment = x.comment.isEmpty() ? comment : x.comment;
            }
            rows.add(obj("coach_id", c.id, "name", c.name, "head", c.head, "sex", c.sex, "score", score,
                    "car_num", stars(score), "trend", score > before ? "1" : score < before ? "2" : "0",
                    "comment", comment));
        }
        rows.sort(Comparator.comparingDouble((JSONObject j) -> -j.getDoubleValue("score")));
        JSONObject j = ok();
        JSONArray d = new JSONArray();
        d.addAll(rows);
        j.put("d", d);
        return j;
    }

    private JSONObject viewCoachInfo(Req r) {
        Coach c = coaches.get(num(r.get("coachid"), -1));
        failIf(c == null, "教练不存在");
        List<Rating> list = ratingsOf(c);
        double edu = 0, per = 0, comp = 0;
        Set<Integer> men = new HashSet<>(), women = new HashSet<>(), students = new HashSet<>();
        for (Rating x : list) {
            edu += x.education;
            per += x.personal;
            comp += x.comprehensive;
            User u = users.get(x.userId);
            if (u.sex.equals("男")) {
                men.add(u.id);
            } else if (u.sex.equals("女")) {
                women.add(u.id);
            }
        }
        int n = Math.max(1, list.size());
        int young = 0, mid = 0, old = 0;
        for (Booking b : bookings) {
            if (b.coachId == c.id && students.add(b.userId)) {
                int age = num(users.get(b.userId).age, -1);
                if (age >= 0 && age < 20) {
                    young++;
                } else if (age >= 20 && age <= 30) {
                    mid++;
                } else if (age > 30) {
                    old++;
                }
            }
        }
        JSONObject j = ok();
        j.putAll(obj("name", c.name, "head", c.head, "sex", c.sex, "age", c.age, "drivingage", c.drivingage,
                "venue", venue(c.venueId).name, "preferredCar", c.preferredCar, "character", c.character,
                "educationscore", round1(edu / n), "personalscore", round1(per / n),
                "comprehensivescore", round1(comp / n), "car_num", stars(score(list)), "all", students.size(),
                "commented", list.size(), "men", men.size(), "women", women.size(), "young20", young,
                "from20to30", mid, "old30", old));
        return j;
    }

    // ------------------------------------------------------------------ check-ins

    private JSONObject attendance(Req r) {
        failIf(r.get("text").trim().isEmpty(), "请输入签到内容");
        Checkin ci = new Checkin();
        ci.userId = r.user.id;
        ci.text = r.get("text");
        ci.address = r.get("address");
        ci.time = now();
        for (Part p : r.files.getOrDefault("picture", List.of())) {
            ci.pics.add(store("/upload/checkin/", p));
        }
        checkins.add(ci);
        r.user.checkinCount++;
        return ok();
    }

    /** No thumbnails are made: thumb is the picture's own path. */
    private JSONObject viewAttendance(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = checkins.size() - 1; i >= 0; i--) {
            Checkin ci = checkins.get(i);
            if (ci.userId == r.user.id) {
                JSONArray img = new JSONArray();
                for (String p : ci.pics) {
                    img.add(obj("pic", p, "thumb", p));
                }
                rows.add(obj("text", ci.text, "address", ci.address, "time", stamp(ci.time), "img", img));
            }
        }
        return page(r, rows);
    }

    // ------------------------------------------------------------------ money

    private JSONObject myWallet(Req r) {
        JSONObject j = ok();
        j.putAll(obj("income", r.user.income, "balance", r.user.income - r.user.cashed, "cashed", r.user.cashed));
        return j;
    }

    private JSONObject inAndOut(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = moneys.size() - 1; i >= 0; i--) {
            Money m = moneys.get(i);
            if (m.userId == r.user.id) {
                rows.add(obj("id", m.id, "price", m.price, "serialNumber", m.serial, "money_status", m.status,
                        "platform", "3", "type", m.type, "datetime", stamp(m.time)));
            }
        }
        return page(r, rows);
    }

    private JSONObject withdrawList(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = withdraws.size() - 1; i >= 0; i--) {
            Withdraw w = withdraws.get(i);
            if (w.userId == r.user.id) {
                rows.add(obj("withdraw_id", w.id, "price", w.price, "serialNumber", w.serial,
                        "datetime", stamp(w.time), "status", "成功"));
            }
        }
        return page(r, rows);
    }

    /** The stand-in pays out at once: the row's status is 成功. */
    private JSONObject toWithdraw(Req r) {
        User u = r.user;
        int price = need(r.get("price"), "请输入正确的金额");
        failIf(price <= 0, "提现金额必须大于0");
        failIf(price > u.income - u.cashed, "余额不足");
        failIf(r.get("account").trim().isEmpty(), "请输入提现账号");
        failIf(r.get("name").trim().isEmpty(), "请输入账户姓名");
        u.cashed += price;
        Withdraw w = new Withdraw();
        w.id = id();
        w.userId = u.id;
        w.price = price;
        w.serial = serial("money_withdraw");
        w.time = now();
        withdraws.add(w);
        moneyRow(u, -price, w.serial, "1", "提现");
        return ok();
    }

    // ------------------------------------------------------------------ messages and sharing

    /** Rows show read "1" (unread) or "2" (read); listing a message marks it read. */
    private JSONObject getMsg(Req r) {
        List<Msg> mine = new ArrayList<>();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            if (msgs.get(i).userId == r.user.id) {
                mine.add(msgs.get(i));
            }
        }
        JSONArray d = new JSONArray();
        for (Msg m : slice(r, mine)) {
            d.add(obj("msgid", m.id, "text", m.text, "time", stamp(m.time), "read", m.read ? "2" : "1"));
            m.read = true;
        }
        JSONObject j = ok();
        j.put("d", d);
        return j;
    }

    private JSONObject delMsg(Req r) {
        int id = num(r.get("msgid"), -1);
        failIf(!msgs.removeIf(m -> m.id == id && m.userId == r.user.id), "消息不存在");
        return ok();
    }

    private JSONObject clearMsg(Req r) {
        msgs.removeIf(m -> m.userId == r.user.id);
        return ok();
    }

    private JSONObject shareUrl(Req r) {
        JSONObject j = ok();
        j.put("url", "http://" + r.host + "/share/?invite_code=" + r.user.inviteCode);
        return j;
    }

    // ------------------------------------------------------------------ records

    private record Route(boolean open, Function<Req, JSONObject> fn) {
    }

    private static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<Part>> files = new HashMap<>();
        String token, host, setCookie;
        User user;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    private static final class Part {
        String name, filename, type;
        byte[] data;
    }

    private record StoredFile(String type, byte[] data) {
    }

    private static final class Venue {
        int id, schoolId;
        String name, cityId, areaId, address, tel, picture, school;
        double lat, lon;
        final List<CourseType> types = new ArrayList<>();
        final List<Coach> coaches = new ArrayList<>();
    }

    private record CourseType(int id, String name, int price) {
    }

    /** Public with setters only so fastjson can read it from the seed. */
    public static final class Coach {
        int id, venueId;
        String name = "", sex = "", age = "", drivingage = "", preferredCar = "", character = "", head = "";

        public void setId(int id) { this.id = id; }
        public void setName(String v) { name = v; }
        public void setSex(String v) { sex = v; }
        public void setAge(String v) { age = v; }
        public void setDrivingage(String v) { drivingage = v; }
        public void setPreferredCar(String v) { preferredCar = v; }
        public void setCharacter(String v) { character = v; }
        public void setHead(String v) { head = v; }
    }

    private record Stage(int id, String name) {
    }

    private record Slot(LocalTime start, LocalTime end, int capacity) {
    }

    private static final class User {
        int id, invitePerson, inviteBonus, income, cashed, checkinCount;
        String phone, pwd, inviteCode, name = "", nickname = "", sex = "", age = "", qq = "", idnumber = "",
                address = "", head = "";
    }

    private static final class Order {
        int id, userId, venueId, courseTypeId, price, redbagId, redbagAmount;
        String name, serial, status, platform = "", platformName = "";
    }

    private static final class Redbag {
        int id, userId, amount;
        LocalDateTime exp;
        boolean used;
    }

    private static final class Booking {
        int id, userId, coachId, stageId, slot;
        LocalDate date;
        boolean rated;
    }

    private static final class Rating {
        int coachId, userId, personal, comprehensive, education;
        String comment;
    }

    private static final class Msg {
        int id, userId;
        String text;
        LocalDateTime time;
        boolean read;
    }

    private static final class Money {
        int id, userId, price;
        String serial, status, type;
        LocalDateTime time;
    }

    private static final class Withdraw {
        int id, userId, price;
        String serial;
        LocalDateTime time;
    }

    private static final class Checkin {
        int userId;
        String text, address;
        LocalDateTime time;
        final List<String> pics = new ArrayList<>();
    }
}
