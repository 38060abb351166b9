/*
 * Stand-in for the servers the app talks to, which can't be had here: the game's account /
 * real-name / ad-config server, the red-pocket server, the statistics and media-event servers,
 * the pay servers and WeChat's sns API. A plain HTTP/1.1 server on 127.0.0.1 that the JVM uses
 * as its proxy (start() sets http(s).proxyHost/Port), so no URL in the code changes: plain http
 * arrives with its absolute URL, https as CONNECT host:port followed by TLS with the key that the
 * build makes with keytool (target/standin.jks, or -Dstandin.keystore), which start() also makes
 * the JVM's trust store. It keeps what it is told in memory and answers from that.
 *
 * Served (anything else: 404; while setDown(true): 503 for every request; answerNext(mid or path,
 * body) answers the next such request with that body as it is):
 *  sdk.sdkhost.example, server.example, api.redpocket.example  /GameServer/client/index.jsp, by mid:
 *    1000 guest/device login, 1024 login, 1022 (phone) / 1035, 1036 (e-mail) code send
 *    (type getverifynum: address must be free; getchecknum: must belong to an account) and
 *    verify (type=verify), 1023 (phone) / 1035, 1036 (e-mail) register | lookforPWD | binding
 *    (needs a verified code), 1057 verify the old phone, 1056 change phone, 1055 real name,
 *    1058 roles, 10801 bind prompt, 5000 ad config;
 *    reply {status (0 = ok), description, content}. Login replies: content.user_info.
 *    4000-4006 red pocket: reply {code (0 = ok), desc, ...}.
 *  api.gamestats.example /statplatform/*.do   raw JSON report (must parse).
 *  m.sdkhost.example     /XiaoAoPayServer/media/{activate,createUser,createRole,userLogin}.do (gameid, channelid)
 *  pay.example           /PayServer/order/check.do  (the pay order check, CheckPayOrderId)
 *      params: account (accountid), productID, serverid, price (fen), extra, orderID, gameid, channelid
 *      reply JSON {status, description, paytype, payXotype, price, real_tips, rechage_tips, guest}:
 *      status != 0 = order refused outright (unknown account, bad order id or price);
 *      paytype "xiaoaopay" = pay, "openGuest" = guest may not pay (guest "1"),
 *      "fail" = refused (not verified / minor's limit), reason in rechage_tips;
 *      price = "" or a limit price in fen for the product (setProductPrice).
 *  pay.example           /PayServer/alipay/createOrder.do  (GET body, outTradeNo, totalAmount in fen,
 *      channelid, gameid, ...) -> plain text Alipay order string signed SHA256withRSA, or "fail".
 *  pay.payserver.example /PayServer/GuangZhouHeeWXpay/pay.do  (Heepay form: agent_bill_id, pay_amt
 *      in yuan, pay_type, goods_name, ...) -> JSON {result, agent_id, agent_bill_id}; result is
 *      "<token_id>TOKEN</token_id>" on success, "<error>message</error>" otherwise.
 *  pay.example           /PayServer/wxpay/createOrder.do  (official WeChat order; params body,
 *      outTradeNo, totalAmount in fen, appid, channelid, gameid) -> JSON {status,
 *      description, appid, partnerid, prepayid, package, noncestr, timestamp, sign}.
 *  api.weixin.qq.com     /sns/oauth2/access_token (appid, secret, code, grant_type; each code once)
 *                        /sns/userinfo (access_token, openid); errors as {errcode, errmsg}.
 *
 * Real-name ids: 18 digits with a valid birth date and check digit, e.g. 110101199003071233
 * (adult), 11010120150307123X (minor until 2033); idNumber(birthDate) makes one.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Each accepted connection gets its own daemon thread in serve, which parses requests one after
 * another, turns a CONNECT into a server-side TLS tunnel on the same socket, logs every Request
 * and passes it to handle unless the back-end is set down. handle and every setter run
 * synchronized on the single instance, so accounts, codes, red-pocket users, WeChat tokens and
 * switches change under one lock. The request log and the down flag are used without that lock.
 * handle routes by host plus path, and game-server calls then by mid. Each handler returns a
 * JSONObject that json serialises with null values kept.
 */
public class StandInBackend {
    /**
     * Password of the keystore file and of its key entries, and, after start, of the JVM trust
     * store, which points at the same file.
     */
    private static final String STORE_PASSWORD = "changeit";
    /**
     * Second-precision local time text used for role logins, red-pocket records and the signed
     * Alipay timestamp.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Red-pocket rewards: {level, fen} and {recharge in yuan, fen}; the activity runs 30 days from joining. */
    private static final int[][] LEVEL_TIERS = {{10, 100}, {20, 200}, {30, 300}, {50, 500}, {80, 1000}};
    /**
     * A tier is reached when the cumulative recharge, kept in fen, is at least the yuan figure
     * times 100: the {98, 1500} tier needs 9800 and pays 1500 fen (15.00 yuan).
     */
    private static final int[][] RECHARGE_TIERS = {{6, 200}, {30, 500}, {98, 1500}, {198, 3000}};
    private static final int ACTIVITY_DAYS = 30;
    private static final String ALIPAY_APP_ID = "2021000100000101";
    private static final String HEEPAY_AGENT_ID = "2100101";
    private static final String WX_MCH_ID = "1600000101";
    /**
     * Appended as &key=... to the sorted field string before the MD5 that signs wxpayOrder
     * replies.
     */
    private static final String WX_PAY_KEY = "0123456789abcdef0123456789abcdef";

    /**
     * Set once by start and never cleared, so reset empties the state but keeps the same server
     * and port.
     */
    private static StandInBackend instance;

    /** One request as received: host (no port), path, query + form params (decoded), body text, whether over https. */
    public static final class Request {
        public final String method, host, path, body;
        public final Map<String, String> params;
        public final boolean tls;

        /**
         * params is wrapped as a read-only view over the map serve builds for this one request,
         * and serve leaves that map untouched afterwards.
         */
        Request(String method, String host, String path, Map<String, String> params, String body, boolean tls) {
            this.method = method;
            this.tls = tls;
            this.host = host;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    /**
     * One HTTP answer: status code, Content-Type and body text; write adds the length and the
     * reason phrase.
     */
    private static final class Reply {
        final int code;
        final String type, body;

        Reply(int code, String type, String body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * An account as the game server keeps it; find matches it by usercode, name, phone or e-mail,
     * and isNew turns false after its first login reply.
     */
    private static final class Account {
        final String usercode;
        String name, password, phone = "", email = "";
        boolean guest, isNew = true;
        LocalDate birth; // from the id number of a real-name check; null = not verified
        final Map<String, JSONObject> roles = new LinkedHashMap<>();

        Account(String usercode) {
            this.usercode = usercode;
        }

        /**
         * Whole years since birth, and 0 for an unverified account, so callers test birth before
         * applying age rules and an unverified account never counts as a minor.
         */
        int age() {
            return birth == null ? 0 : Period.between(birth, LocalDate.now()).getYears();
        }
    }

    /**
     * Red-pocket state of one role, keyed sdkid|userid: cash is the balance in fen, state becomes
     * 1 on joining via mid 4001, cumulative is the recharge total in fen, claimed holds "0:level"
     * or "1:yuan" for tiers paid out, and records runs newest first.
     */
    private static final class RpUser {
        String userid, sdkid, serverid = "", servername = "", rolename = "", gameid = "", openid = "";
        int cash, state, levelno, cumulative;
        LocalDate joined;
        final Set<String> claimed = new HashSet<>();
        final List<JSONObject> records = new ArrayList<>();
    }

    private final ServerSocket server;
    private final SSLSocketFactory tls;
    private final PrivateKey signingKey;
    private final File keystore;
    private final SecureRandom random = new SecureRandom();
    /**
     * Connection threads add to the log outside handle's lock while the test thread reads it,
     * hence copy-on-write; down is volatile for the same reason.
     */
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private volatile boolean down;

    /**
     * The collections below are touched only inside synchronized methods. deviceGuest maps a
     * device id to its guest's usercode, codes maps an address to the last code sent to it, and
     * verified holds addresses that passed a code check and have not yet used it in regist.
     */
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> deviceGuest = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    /**
     * rpUsers is keyed sdkid|userid, usedWxCodes holds appid|code pairs already exchanged,
     * wxTokens maps an access token to its openid, and answersNext maps a mid or path to a
     * one-shot body.
     */
    private final Map<String, RpUser> rpUsers = new HashMap<>();
    private final Map<String, Integer> productPrices = new HashMap<>();
    private final Set<String> usedWxCodes = new HashSet<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Map<String, String> answersNext = new HashMap<>();
    /**
     * reset leaves this counter alone, so usercodes keep rising across resets and never repeat
     * within one run.
     */
    private int nextUsercode = 100001;

    private boolean realNameRequired, realNameMandatory, payRealName, guestPayRestricted;
    private boolean redpocketOpen;
    private String payXotype;
    private int minorMinutes;

    private StandInBackend() throws IOException, GeneralSecurityException {
        // reset gives the switches their defaults; the field initialisers have already created the
        // collections it clears.
        reset();
        // Made absolute because start hands this path to the JVM as its trust store.
        keystore = new File(System.getProperty("standin.keystore", "target/standin.jks")).getAbsoluteFile();
        if (keystore.isFile()) {
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Server side only: the key managers present the keystore's certificate, and the null
            // trust managers and random source take the defaults.
            ctx.init(kmf.getKeyManagers(), null, null);
            tls = ctx.getSocketFactory();
            // The key of the first alias in the store is the one alipayOrder signs with.
            signingKey = (PrivateKey) ks.getKey(ks.aliases().nextElement(), STORE_PASSWORD.toCharArray());
        } else {
            // Without a keystore only plain http works: CONNECT gets 502 and alipayOrder answers
            // fail.
            tls = null;
            signingKey = null;
        }
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "standin-accept");
        // Daemon, so the accept thread never keeps the JVM alive; main blocks on its own thread
        // instead.
        t.setDaemon(true);
        t.start();
    }

    // ---------------------------------------------------------------- API

    /** Starts the stand-in once (per class loader) and points the JVM's proxy and trust store at it. */
    public static synchronized StandInBackend start() {
        // Later calls return the same instance without touching the system properties again.
        if (instance == null) {
            try {
                instance = new StandInBackend();
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("stand-in back-end did not start", e);
            }
            String port = String.valueOf(instance.server.getLocalPort());
            // Both schemes go through this one port: http arrives as absolute-URL requests, https
            // as CONNECT.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            // Clearing the exclusion list keeps a list set earlier from sending some hosts
            // straight past the proxy.
            System.clearProperty("http.nonProxyHosts");
            if (instance.tls != null) {
                // The JVM's clients then trust the certificate in this keystore; JSSE reads these
                // properties when it first builds its default SSL context, so start has to run
                // before any https call.
                System.setProperty("javax.net.ssl.trustStore", instance.keystore.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
                System.setProperty("javax.net.ssl.trustStoreType", "JKS");
            }
        }
        return instance;
    }

    /** The last verification code "sent" to this phone number or e-mail address (null if none). */
    public synchronized String codeFor(String phoneOrEmail) {
        return codes.get(phoneOrEmail);
    }

    public List<Request> requests() {
        // A snapshot copy, so the caller can iterate while connection threads keep adding.
        return new ArrayList<>(requests);
    }

    public void clearRequests() {
        requests.clear();
    }

    public void setDown(boolean down) {
        // Not synchronized: serve reads the volatile flag before calling handle, so from the next
        // request on every request gets 503, though each is still logged.
        this.down = down;
    }

    /** Unverified accounts log in with RealName "true" and may not pay. Default off. */
    public synchronized void setRealNameRequired(boolean on) {
        realNameRequired = on;
    }

    /** isOpenRealName: "1" = the real-name dialog can't be left. Default on. */
    public synchronized void setRealNameMandatory(boolean on) {
        realNameMandatory = on;
    }

    /** payrealname: "1" = the client blocks payment for unverified accounts itself. Default on. */
    public synchronized void setPayRealName(boolean on) {
        payRealName = on;
    }

    /** Order checks of guest accounts answer paytype "openGuest". Default off. */
    public synchronized void setGuestPayRestricted(boolean on) {
        guestPayRestricted = on;
    }

    /** mid 4005: whether the red-pocket activity is open. Default on. */
    public synchronized void setRedpocketOpen(boolean on) {
        redpocketOpen = on;
    }

    /** Minutes a verified minor may play today (loginMinutes). Default 90. */
    public synchronized void setMinorMinutes(int minutes) {
        minorMinutes = minutes;
    }

    /** payXotype of order checks: "ysgweixin", "hywpay" or "" (client decides). Default "". */
    public synchronized void setPayXotype(String value) {
        payXotype = value;
    }

    /** A limit price (fen) the order check gives for a product, replacing the game's price. */
    public synchronized void setProductPrice(String productID, int fen) {
        productPrices.put(productID, fen);
    }

    /** The next request with this mid (or, without a mid, this path) gets body as it is: a reply the app may not expect. */
    public synchronized void answerNext(String midOrPath, String body) {
        answersNext.put(midOrPath, body);
    }

    /** Creates an account (an 11-digit name is its bound phone); returns its usercode (accountid). */
    public synchronized String addAccount(String name, String password) {
        Account a = newAccount(name, password);
        // Eleven digits starting with 1, e.g. 12345678901, also bind the name as the phone, so
        // sendCode treats that number as taken for getverifynum and as owned for getchecknum.
        if (name.matches("1\\d{10}")) {
            a.phone = name;
        }
        return a.usercode;
    }

    /** Forgets everything it was told and sets the switches back to their defaults. */
    public synchronized void reset() {
        accounts.clear();
        deviceGuest.clear();
        codes.clear();
        verified.clear();
        rpUsers.clear();
        productPrices.clear();
        usedWxCodes.clear();
        wxTokens.clear();
        answersNext.clear();
        // The request log is cleared too, and down goes back to false.
        requests.clear();
        down = false;
        realNameRequired = false;
        realNameMandatory = true;
        payRealName = true;
        guestPayRestricted = false;
        redpocketOpen = true;
        payXotype = "";
        minorMinutes = 90;
    }

    /** A valid 18-digit id number for someone born on that date (for playing the user). */
    public static String idNumber(LocalDate birth) {
        // A six-digit region prefix, the birth date as eight yyyyMMdd digits and a three-digit
        // sequence make the 17 digits the check digit is computed over.
        String s = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        return s + idCheckDigit(s);
    }

    public static void main(String[] args) throws InterruptedException {
        StandInBackend b = start();
        System.out.println("stand-in back-end on 127.0.0.1:" + b.server.getLocalPort()
                + (b.tls == null ? " (no keystore at " + b.keystore + ": http only)" : ""));
        // Blocks forever by joining itself, which keeps the JVM running because the accept thread
        // is a daemon.
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void acceptLoop() {
        // Runs until the server socket closes; a failed accept is skipped and the loop tries
        // again.
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                // One thread per connection, so a keep-alive client holding its connection open
                // never blocks the others.
                Thread t = new Thread(() -> serve(s), "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // keep accepting
            }
        }
    }

    /**
     * One client connection: requests one after another (keep-alive) until the client closes it or
     * sends Connection: close. No idle time-out: the clients drop their idle connections themselves
     * (OkHttp after 5 minutes, HttpURLConnection after seconds), so none ever reuses one closed here.
     */
    private void serve(Socket socket) {
        Socket sock = socket;
        try {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            // Set after CONNECT: requests inside the tunnel carry only a path, so their host comes
            // from here, and tls marks them as https.
            String tunnelHost = null;
            while (true) {
                String line = readLine(in);
                if (line == null) {
                    return;
                }
                // Stray blank lines between requests are skipped rather than read as a malformed
                // request line.
                if (line.isEmpty()) {
                    continue;
                }
                int a = line.indexOf(' '), b = line.lastIndexOf(' ');
                if (a < 0 || b <= a) {
                    return;
                }
                String method = line.substring(0, a), target = line.substring(a + 1, b).trim();
                Map<String, String> headers = new HashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int c = h.indexOf(':');
                    if (c > 0) {
                        // Header names are lower-cased for lookup, and a repeated header keeps its
                        // last value.
                        headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
                    }
                }
                if ("CONNECT".equals(method)) {
                    if (tls == null) {
                        write(out, new Reply(502, "text/plain", "no keystore for https"), true);
                        return;
                    }
                    // This relies on the client waiting for the 200 before it sends its TLS hello;
                    // bytes already buffered in the old stream would be lost to the tunnel.
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    tunnelHost = stripPort(target);
                    // Wraps the accepted socket in server mode with autoClose true, so closing the
                    // TLS socket also closes the plain one underneath.
                    SSLSocket ssl = (SSLSocket) tls.createSocket(sock, tunnelHost, sock.getPort(), true);
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    // sock now names the TLS socket, so the finally block closes it and, through
                    // autoClose, the plain socket.
                    sock = ssl;
                    in = new BufferedInputStream(ssl.getInputStream());
                    out = ssl.getOutputStream();
                    continue;
                }
                String host, pathAndQuery;
                int scheme = target.indexOf("://");
                if (scheme > 0) {
                    String rest = target.substring(scheme + 3);
                    int slash = rest.indexOf('/');
                    host = slash < 0 ? rest : rest.substring(0, slash);
                    pathAndQuery = slash < 0 ? "/" : rest.substring(slash);
                } else {
                    // Origin-form target: inside a tunnel the CONNECT host wins over any Host
                    // header.
                    host = tunnelHost != null ? tunnelHost : headers.getOrDefault("host", "");
                    pathAndQuery = target;
                }
                // The body is always read, even when the reply ignores it, so the stream stops at
                // the start of the next request.
                String body = new String(readBody(in, headers), StandardCharsets.UTF_8);
                int q = pathAndQuery.indexOf('?');
                Map<String, String> params = new LinkedHashMap<>();
                if (q >= 0) {
                    parseForm(pathAndQuery.substring(q + 1), params);
                }
                // Form bodies are merged after the query, so a key in both takes the body's value;
                // a JSON body (starting with { or [) stays only in body.
                String trimmed = body.trim();
                if (!trimmed.isEmpty() && !trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                    parseForm(body, params);
                }
                // The recorded path drops the query and the recorded host drops the port.
                Request r = new Request(method, stripPort(host), q >= 0 ? pathAndQuery.substring(0, q) : pathAndQuery,
                        params, body, tunnelHost != null);
                // Logged before the down check, so requests() also shows calls made while down.
                requests.add(r);
                Reply reply = down ? new Reply(503, "text/plain", "Service Unavailable") : handle(r);
                // Connection takes precedence over Proxy-Connection, and only the token close, in
                // any case, ends the loop.
                boolean close = "close".equalsIgnoreCase(
                        headers.getOrDefault("connection", headers.getOrDefault("proxy-connection", "")));
                write(out, reply, close);
                if (close) {
                    return;
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or spoke no HTTP: drop the connection
        } finally {
            try {
                sock.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /**
     * Reads byte by byte up to LF and drops one trailing CR, so body bytes stay unread in the
     * buffered stream for readBody. It gives null only at end of stream with nothing read, so a
     * last line without LF is still returned.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            line.write(c);
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        String s = new String(line.toByteArray(), StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        // Chunked: each chunk is a hex size line (anything after ; ignored), that many bytes and a
        // CRLF, and size 0 ends it after the trailer lines; 1a means 26 bytes. An end of stream
        // here raises an exception that serve turns into a dropped connection.
        if (headers.getOrDefault("transfer-encoding", "").toLowerCase().contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while (!readLine(in).isEmpty()) {
                        // trailers
                    }
                    return body.toByteArray();
                }
                body.write(readFully(in, n));
                readLine(in);
            }
        }
        // With neither chunked encoding nor a Content-Length the body is empty, as for a plain
        // GET.
        String length = headers.get("content-length");
        return length == null ? new byte[0] : readFully(in, Integer.parseInt(length));
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        // readNBytes blocks until it has n bytes or reaches end of stream, so fewer than n means
        // the client hung up mid-body.
        byte[] b = in.readNBytes(n);
        if (b.length < n) {
            throw new IOException("body cut short");
        }
        return b;
    }

    private static void write(OutputStream out, Reply reply, boolean close) throws IOException {
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        // Only 200, 404, 503 and 400 get their own reason phrase; the 502 for a missing keystore
        // goes out as Error.
        String reason = reply.code == 200 ? "OK" : reply.code == 404 ? "Not Found"
                : reply.code == 503 ? "Service Unavailable" : reply.code == 400 ? "Bad Request" : "Error";
        String head = "HTTP/1.1 " + reply.code + " " + reason + "\r\nContent-Type: " + reply.type
                + "\r\nContent-Length: " + body.length + "\r\n" + (close ? "Connection: close\r\n" : "") + "\r\n";
        // Head and body go out in one write and one flush.
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(head.getBytes(StandardCharsets.ISO_8859_1));
        all.write(body);
        out.write(all.toByteArray());
        out.flush();
    }

    /** k=v&k=v, URL-decoded where the text is valid URL encoding, kept as sent where it isn't. */
    private static void parseForm(String s, Map<String, String> into) {
        // A pair without = becomes a key with an empty value, and a repeated key keeps its last
        // value: a=1&b&c=%E4%B8%AD gives a=1, b="" and c=中.
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int e = pair.indexOf('=');
            into.put(decode(e < 0 ? pair : pair.substring(0, e)), e < 0 ? "" : decode(pair.substring(e + 1)));
        }
    }

    /**
     * URLDecoder also turns + into a space; a bad escape such as a trailing 50% or %zz throws
     * IllegalArgumentException, and the text is then kept as sent.
     */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static String stripPort(String host) {
        // Cuts at the last colon, so api.weixin.qq.com:443 gives api.weixin.qq.com, and a name
        // without a colon comes back unchanged.
        int c = host.lastIndexOf(':');
        return c > 0 ? host.substring(0, c) : host;
    }

    // ---------------------------------------------------------------- routing

    private synchronized Reply handle(Request r) {
        String host = r.host, path = r.path;
        Map<String, String> p = r.params;
        // A one-shot canned body wins over every other route, for any host; it is keyed by the mid
        // parameter when there is one, otherwise by the path, and removed as it is used.
        String next = answersNext.remove(p.containsKey("mid") ? p.get("mid") : path);
        if (next != null) {
            return new Reply(200, "application/json;charset=utf-8", next);
        }
        // Statistics reports only have to parse as JSON; a body that fails to parse, or parses to
        // null, gets 400.
        if (host.equals("api.gamestats.example") && path.startsWith("/statplatform/") && path.endsWith(".do")) {
            JSONObject data;
            try {
                data = JSON.parseObject(r.body);
            } catch (RuntimeException e) {
                data = null;
            }
            return data == null ? new Reply(400, "application/json;charset=utf-8", "{\"code\":1,\"msg\":\"bad json\"}")
                    : json(obj("code", 0, "msg", "success"));
        }
        // The media events only check that gameid and channelid are present, and the literal text
        // null counts as missing.
        if (host.equals("m.sdkhost.example") && path.matches("/XiaoAoPayServer/media/(activate|createUser|createRole|userLogin)\\.do")) {
            return isEmpty(p.get("gameid")) || isEmpty(p.get("channelid"))
                    ? json(obj("code", 1, "msg", "gameid and channelid are required")) : json(obj("code", 0, "msg", "success"));
        }
        // The remaining routes need the exact host and path; the game-server path answers the same
        // way on three hosts.
        switch (host + path) {
            case "sdk.sdkhost.example/GameServer/client/index.jsp":
            case "server.example/GameServer/client/index.jsp":
            case "api.redpocket.example/GameServer/client/index.jsp":
                return json(gameServer(p));
            case "pay.example/PayServer/order/check.do":
                return json(checkOrder(p));
            case "pay.example/PayServer/alipay/createOrder.do":
                return new Reply(200, "text/plain;charset=utf-8", alipayOrder(p));
            case "pay.payserver.example/PayServer/GuangZhouHeeWXpay/pay.do":
                return json(heepayOrder(p));
            case "pay.example/PayServer/wxpay/createOrder.do":
                return json(wxpayOrder(p));
            case "api.weixin.qq.com/sns/oauth2/access_token":
                return json(wxAccessToken(p));
            case "api.weixin.qq.com/sns/userinfo":
                return json(wxUserInfo(p));
            default:
                return new Reply(404, "text/plain", "Not Found");
        }
    }

    private JSONObject gameServer(Map<String, String> p) {
        // A missing or non-numeric mid becomes -1 and falls through to the unknown-request
        // failure.
        int mid = parseInt(p.get("mid"), -1);
        String type = str(p.get("type"));
        switch (mid) {
            case 1000:
                return guestLogin(p);
            case 1024:
                return loginWith(str(p.get("phone")), str(p.get("password")));
            case 1022:
                // For 1022 any type other than verify sends a code; sendCode enforces a free or
                // owned number only for getverifynum and getchecknum. Phone registration itself is
                // mid 1023.
                return type.equals("verify") ? verifyCode(p.get("phone"), p.get("verify_num"), false)
                        : sendCode(p.get("phone"), type, "手机号");
            case 1035:
            case 1036:
                // The e-mail mids share one flow: the two send types, then verify, and any other
                // type goes to regist (register, lookforPWD, binding).
                if (type.equals("getverifynum") || type.equals("getchecknum")) {
                    return sendCode(p.get("email"), type, "邮箱");
                }
                return type.equals("verify") ? verifyCode(p.get("email"), p.get("verify_num"), false)
                        : regist(p.get("email"), p, "邮箱");
            case 1023:
                return regist(p.get("phone"), p, "手机号");
            case 1057:
                // Needs the phone to belong to an account, and leaves the code stored, where
                // changePhone checks it again.
                return verifyCode(p.get("phone"), p.get("verify_num"), true);
            case 1056:
                return changePhone(p);
            case 1055:
                return realName(p);
            case 1058:
                return role(p);
            case 10801:
                return bindPrompt(p);
            case 5000:
                return adConfig(p);
            case 4000:
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4005:
            case 4006:
                return redpocket(mid, p);
            default:
                return fail(1, "未知请求 mid=" + p.get("mid"));
        }
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject guestLogin(Map<String, String> p) {
        String name = str(p.get("userName")), pwd = str(p.get("userpwd"));
        // A name or password in the device-login request makes it an ordinary login.
        if (!name.isEmpty() || !pwd.isEmpty()) {
            return loginWith(name, pwd);
        }
        // The device key is the first of MAC, _androidid and OAID that is set, so the same device
        // gets its guest back.
        String device = firstNonEmpty(p.get("MAC"), p.get("_androidid"), p.get("OAID"));
        Account a = device.isEmpty() ? null : find(deviceGuest.get(device));
        // A new guest is made when the device is unknown, when the request has no device id at all
        // (each such call makes another guest), or when the old guest has since been bound; the
        // device then maps to the new guest.
        if (a == null || !a.guest) {
            a = newAccount(null, randomDigits(8));
            a.guest = true;
            if (!device.isEmpty()) {
                deviceGuest.put(device, a.usercode);
            }
        }
        return loginReply(a);
    }

    private JSONObject loginWith(String name, String pwd) {
        // The login name may be a usercode, name, bound phone or e-mail, since find tries all
        // four; an unknown name gives status 2 and a wrong password 3.
        Account a = find(name);
        if (a == null) {
            return fail(2, "账号不存在");
        }
        if (!a.password.equals(pwd)) {
            return fail(3, "密码错误");
        }
        return loginReply(a);
    }

    private JSONObject loginReply(Account a) {
        // The token is random on each login and not stored. isBinding is 1 once a phone or e-mail
        // is bound, otherwise empty. age and loginMinutes are 0 unless the real-name check gave a
        // birth date; verified minors get minorMinutes.
        boolean verifiedName = a.birth != null;
        boolean minor = verifiedName && a.age() < 18;
        JSONObject info = obj("token", randomHex(32), "usercode", a.usercode, "nickname", a.name,
                "username", a.name, "userpwd", a.password, "isNewUser", String.valueOf(a.isNew),
                "phone", a.phone, "email", a.email, "isBinding", a.phone.isEmpty() && a.email.isEmpty() ? "" : "1",
                "RealName", realNameRequired && !verifiedName ? "true" : "false",
                "isOpenRealName", realNameMandatory ? "1" : "0", "payrealname", payRealName ? "1" : "0",
                "age", String.valueOf(a.age()), "loginMinutes", String.valueOf(minor ? minorMinutes : 0),
                "worktype", "0", "showkickout", "true", "closekickout", "0",
                "showexitdialog", "0", "shareUrl", "", "gameUrl", "",
                "serverUrl", "http://sdk.example/GameServer/kf.html");
        // Cleared after the reply is built, so only an account's first login reports isNewUser
        // true.
        a.isNew = false;
        return ok("登录成功", obj("user_info", info));
    }

    private JSONObject sendCode(String to, String type, String what) {
        to = str(to);
        boolean phone = what.equals("手机号");
        if (phone ? !to.matches("1\\d{10}") : !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail(4, what + "格式不正确");
        }
        if (type.equals("getchecknum") && find(to) == null) {
            return fail(6, "该" + what + "未绑定账号");
        }
        if (type.equals("getverifynum") && find(to) != null) {
            return fail(5, "该" + what + "已经被注册");
        }
        // A new code replaces the old one and drops any earlier verification, so the address has
        // to be verified again with the new code.
        codes.put(to, randomDigits(6));
        verified.remove(to);
        return ok("验证码已发送", null);
    }

    private JSONObject verifyCode(String to, String code, boolean mustBelong) {
        to = str(to);
        if (mustBelong && find(to) == null) {
            return fail(6, "该手机号未绑定账号");
        }
        JSONObject bad = checkCode(to, code);
        if (bad != null) {
            return bad;
        }
        // The code is not used up here; only the mark in verified is added, and regist uses that
        // up.
        verified.add(to);
        return ok("验证成功", null);
    }

    private JSONObject checkCode(String to, String code) {
        // null means the code matches; a missing code compares as empty text and fails with status
        // 3.
        if (!codes.containsKey(to)) {
            return fail(3, "请先获取验证码");
        }
        return codes.get(to).equals(str(code)) ? null : fail(3, "验证码错误");
    }

    private JSONObject regist(String to, Map<String, String> p, String what) {
        to = str(to);
        String type = str(p.get("type")), pwd = str(p.get("password"));
        // Checks run in order, password length first, so a short password is reported even for an
        // unverified address.
        if (pwd.length() < 6) {
            return fail(7, "密码不能少于6位");
        }
        if (!verified.contains(to)) {
            return fail(3, "请先完成验证码校验");
        }
        Account owner = find(to);
        Account a;
        // register makes an account named by the address; lookforPWD needs the address's owner;
        // binding attaches the address to the account parameter, allowed when it is free or
        // already that account's, and turns a guest into a regular account.
        if (type.equals("register")) {
            if (owner != null) {
                return fail(5, "该" + what + "已经被注册");
            }
            a = newAccount(to, pwd);
        } else if (type.equals("lookforPWD")) {
            if (owner == null) {
                return fail(6, "该" + what + "未绑定账号");
            }
            a = owner;
        } else if (type.equals("binding")) {
            a = find(p.get("account"));
            if (a == null) {
                return fail(8, "账号不存在");
            }
            if (owner != null && owner != a) {
                return fail(5, "该" + what + "已经被注册");
            }
            a.guest = false;
        } else {
            return fail(1, "未知操作 type=" + type);
        }
        if (what.equals("手机号")) {
            a.phone = to;
        } else {
            a.email = to;
        }
        // Every type sets the password, binding included; dropping the verified mark means each
        // operation needs a fresh verify, though the stored code still passes it.
        a.password = pwd;
        verified.remove(to);
        // Only register returns the new usercode; the other types give an empty content object.
        return ok("操作成功", type.equals("register") ? obj("user_register_result", a.usercode) : new JSONObject());
    }

    private JSONObject changePhone(Map<String, String> p) {
        String oldPhone = str(p.get("phone")), newPhone = str(p.get("newphone"));
        Account a = find(oldPhone);
        // find may match the old phone against a name or usercode, so the second test requires it
        // to be the account's bound phone.
        if (a == null || !oldPhone.equals(a.phone)) {
            return fail(6, "原手机号未绑定账号");
        }
        if (!newPhone.matches("1\\d{10}")) {
            return fail(4, "新手机号格式不正确");
        }
        if (find(newPhone) != null) {
            return fail(5, "新手机号已经被注册");
        }
        // The old phone's code is checked first, so its error is the one reported when both are
        // wrong; neither code needs the verified mark.
        JSONObject bad = checkCode(oldPhone, p.get("verify_num"));
        if (bad == null) {
            bad = checkCode(newPhone, p.get("newverify_num"));
        }
        if (bad != null) {
            return bad;
        }
        // An account whose login name was its phone then logs in with the new number.
        if (a.name.equals(oldPhone)) {
            a.name = newPhone;
        }
        a.phone = newPhone;
        // Both codes are used up, so neither can be replayed for another change.
        codes.remove(oldPhone);
        codes.remove(newPhone);
        return ok("换绑成功", null);
    }

    private JSONObject realName(Map<String, String> p) {
        Account a = find(p.get("usercode"));
        if (a == null) {
            return fail(8, "账号不存在");
        }
        // The id is upper-cased so a lower-case x check digit passes; a name shorter than two
        // characters, or an id idBirth rejects, gives status 9.
        String name = str(p.get("username")).trim(), id = str(p.get("cardno")).trim().toUpperCase();
        if (name.length() < 2) {
            return fail(9, "姓名不正确");
        }
        LocalDate birth = idBirth(id);
        if (birth == null) {
            return fail(9, "身份证号码不正确");
        }
        // A repeated check overwrites the birth date, so an account can be re-verified with a
        // different age.
        a.birth = birth;
        int age = a.age();
        String msg = age < 18 ? "实名认证成功，您是未成年用户，今日可游戏" + minorMinutes + "分钟" : "实名认证成功";
        return ok(msg, obj("age", String.valueOf(age), "loginMinutes", String.valueOf(age < 18 ? minorMinutes : 0)));
    }

    private JSONObject role(Map<String, String> p) {
        Account a = find(p.get("sdkid"));
        if (a == null) {
            return fail(8, "账号不存在");
        }
        String roleid = str(p.get("roleid")), type = str(p.get("type"));
        // Roles belong to the account named by sdkid and are keyed by roleid; only type new or
        // login creates an unknown role, and any other type for it fails with 10.
        JSONObject role = a.roles.get(roleid);
        if (role == null) {
            if (!type.equals("new") && !type.equals("login")) {
                return fail(10, "角色不存在");
            }
            // A created role starts at level 1 with recharge 0.
            role = obj("roleid", roleid, "rolename", "", "servername", "", "roledevice", "", "rolelv", 1, "recharge", 0);
            a.roles.put(roleid, role);
        }
        // A non-empty rolename is stored whatever the type.
        if (!isEmpty(p.get("rolename"))) {
            role.put("rolename", p.get("rolename"));
        }
        switch (type) {
            case "new":
                role.put("servername", str(p.get("servername")));
                role.put("roledevice", str(p.get("roledevice")));
                break;
            case "login":
                role.put("lastLogin", LocalDateTime.now().format(TIME));
                break;
            case "updateLv":
                // A rolelv that is missing or not a number keeps the current level.
                role.put("rolelv", parseInt(p.get("rolelv"), role.getIntValue("rolelv")));
                break;
            case "updateRecharge":
                // updateRecharge adds to the total rather than replacing it, and a bad amount adds
                // 0.
                role.put("recharge", role.getIntValue("recharge") + parseInt(p.get("rolerecharge"), 0));
                break;
            default:
                return fail(1, "未知操作 type=" + type);
        }
        return ok("上报成功", null);
    }

    private JSONObject bindPrompt(Map<String, String> p) {
        // The prompt is given only for a device whose guest is still a guest with no phone or
        // e-mail. This key is tried from imei first, whereas guestLogin stores the first of MAC,
        // _androidid and OAID, so the two have to agree on the value.
        String device = firstNonEmpty(p.get("imei"), p.get("_androidid"), p.get("OAID"));
        Account a = find(deviceGuest.get(device));
        boolean prompt = a != null && a.guest && a.phone.isEmpty() && a.email.isEmpty();
        // code 100 (prompt) or 101 sits beside status 0, which this reply always carries.
        return ok(prompt ? "请绑定手机号" : "无需绑定", obj("type", str(p.get("type"))))
                .fluentPut("code", prompt ? "100" : "101");
    }

    private JSONObject adConfig(Map<String, String> p) {
        // Ids are built from zero-padded numbers: gameid 12 and channelid 3 give adappid 5000012
        // and adcodeid 9000120003; a negative or unparsable id fails.
        int game = parseInt(p.get("gameid"), -1), channel = parseInt(p.get("channelid"), -1);
        if (game < 0 || channel < 0) {
            return fail(1, "gameid/channelid 不正确");
        }
        return ok("ok", null).fluentPut("adConfig",
                obj("adappid", String.format("5%06d", game), "adcodeid", String.format("9%05d%04d", game, channel)));
    }

    private Account newAccount(String name, String password) {
        // Usercodes count up from 100001, and an account made without a name is called yk plus its
        // usercode, e.g. yk100001.
        Account a = new Account(String.valueOf(nextUsercode++));
        a.name = name != null ? name : "yk" + a.usercode;
        a.password = password;
        accounts.add(a);
        return a;
    }

    /** By usercode, name, bound phone or e-mail. */
    private Account find(String key) {
        // Empty, null or the text null matches nothing. Accounts are searched in creation order
        // and the first hit wins, so a key equal to one account's name and another's phone finds
        // the older account.
        if (isEmpty(key)) {
            return null;
        }
        for (Account a : accounts) {
            if (key.equals(a.usercode) || key.equals(a.name) || key.equals(a.phone) || key.equals(a.email)) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- red pocket

    private JSONObject redpocket(int mid, Map<String, String> p) {
        // 4005 only reports whether the activity is open, with no user check; every other mid
        // fails with 1 while it is closed.
        if (mid == 4005) {
            return redpocketOpen ? rp(0, "活动进行中") : rp(1, "活动未开启");
        }
        if (!redpocketOpen) {
            return rp(1, "活动未开启");
        }
        String sdkid = str(p.get("sdkid")), userid = str(p.get("userid"));
        // sdkid must be an existing account and userid must be set, otherwise code 2 is given
        // before any state is made.
        if (find(sdkid) == null || isEmpty(userid)) {
            return rp(2, "角色信息不正确");
        }
        // A role's record is made on first contact, and fields sent empty or as null keep their
        // stored values.
        RpUser u = rpUsers.get(sdkid + "|" + userid);
        if (u == null) {
            u = new RpUser();
            u.sdkid = sdkid;
            u.userid = userid;
            rpUsers.put(sdkid + "|" + userid, u);
        }
        u.serverid = known(p.get("serverid"), u.serverid);
        u.servername = known(p.get("servername"), u.servername);
        u.rolename = known(p.get("rolename"), u.rolename);
        u.gameid = known(p.get("gameid"), u.gameid);
        switch (mid) {
            case 4000:
                // rechargelog is null until something has been recharged, and json keeps that null
                // in the output.
                return rpFull(u, "获取成功").fluentPut("rechargelog",
                        u.cumulative > 0 ? obj("totalrecharge", u.cumulative) : null);
            case 4001:
                String openid = str(p.get("openid"));
                if (openid.isEmpty() || openid.equals("null")) {
                    return rp(3, "微信授权失败");
                }
                // Joining again keeps the first join date, so days keep counting from it; a new
                // openid replaces the old one.
                if (u.state != 1) {
                    u.state = 1;
                    u.joined = LocalDate.now();
                }
                u.openid = openid;
                return rp(0, "参与成功").fluentPut("user", rpUser(u));
            case 4002:
                // levelno replaces the level, or keeps it when missing; price is added in fen, and
                // a negative value counts as 0.
                u.levelno = parseInt(p.get("levelno"), u.levelno);
                u.cumulative += Math.max(0, parseInt(p.get("price"), 0));
                return rpFull(u, "同步成功");
            case 4003:
                int cash = parseInt(p.get("cash"), 0);
                // A withdrawal needs a joined user with an openid and an amount above 0 and no
                // more than the balance, checked in that order; records are prepended so the
                // newest comes first.
                if (u.state != 1 || u.openid.isEmpty()) {
                    return rp(4, "请先参与活动并绑定微信");
                }
                if (cash <= 0) {
                    return rp(5, "提现金额不正确");
                }
                if (cash > u.cash) {
                    return rp(6, "余额不足");
                }
                u.cash -= cash;
                u.records.add(0, obj("cash", cash, "time", LocalDateTime.now().format(TIME), "type", "提现"));
                return rp(0, "提现成功，预计24小时内到账").fluentPut("user", rpUser(u));
            case 4004:
                return rp(0, "获取成功").fluentPut("recordinfo", new JSONArray(new ArrayList<Object>(u.records)));
            case 4006:
                // rpType 0 or missing means level tiers and anything else recharge tiers; levelno
                // names the tier by its threshold, so rpType 1 with levelno 30 picks {30, 500}.
                boolean byLevel = parseInt(p.get("rpType"), 0) == 0;
                int level = parseInt(p.get("levelno"), -1);
                int[] tier = null;
                for (int[] t : byLevel ? LEVEL_TIERS : RECHARGE_TIERS) {
                    tier = t[0] == level ? t : tier;
                }
                if (tier == null) {
                    return rp(7, "没有这个红包");
                }
                // Only state 3 pays: the tier's amount goes to the balance and the tier is marked
                // claimed, so it pays once.
                int state = tierState(u, byLevel, tier);
                if (state != 3) {
                    return rp(8, state == 1 ? "红包已领取" : state == 0 ? "请先参与活动" : "未达到领取条件");
                }
                u.claimed.add((byLevel ? "0:" : "1:") + level);
                u.cash += tier[1];
                u.records.add(0, obj("cash", tier[1], "time", LocalDateTime.now().format(TIME),
                        "type", byLevel ? "等级红包" : "累充红包"));
                return rpFull(u, "领取成功");
            default:
                return rp(1, "未知请求");
        }
    }

    /** 0 reached but not joined, 1 claimed, 2 not reached, 3 claimable. */
    private static int tierState(RpUser u, boolean byLevel, int[] tier) {
        // Claimed is tested first, so a paid tier reads 1 whatever else holds. A recharge
        // threshold in yuan is compared with a total in fen: cumulative 3000 reaches the 6- and
        // 30-yuan tiers (600 and 3000) but not 98. A reached tier reads 0 before joining and 3
        // after.
        if (u.claimed.contains((byLevel ? "0:" : "1:") + tier[0])) {
            return 1;
        }
        boolean reached = byLevel ? u.levelno >= tier[0] : u.cumulative >= tier[0] * 100;
        return !reached ? 2 : u.state == 1 ? 3 : 0;
    }

    private JSONObject rpFull(RpUser u, String desc) {
        // configs lists all nine tiers with their texts; levelcashinfo and cumcashinfo give each
        // tier's tierState for this user.
        JSONArray configs = new JSONArray(), levels = new JSONArray(), cums = new JSONArray();
        for (boolean byLevel : new boolean[] {true, false}) {
            for (int[] t : byLevel ? LEVEL_TIERS : RECHARGE_TIERS) {
                configs.add(obj("cash", t[1], "level", t[0], "type", byLevel ? 0 : 1,
                        "desc", byLevel ? "角色等级达到" + t[0] + "级" : "累计充值" + t[0] + "元", "cashdesc", yuan(t[1]) + "元"));
                (byLevel ? levels : cums).add(obj("cash", t[1], "level", t[0], "state", tierState(u, byLevel, t)));
            }
        }
        return rp(0, desc).fluentPut("user", rpUser(u)).fluentPut("configs", configs)
                .fluentPut("levelcashinfo", levels).fluentPut("cumcashinfo", cums);
    }

    private static JSONObject rpUser(RpUser u) {
        // 30 days from the join date, never below 0: joined 12 days ago gives 18, and not joined
        // yet gives the full 30.
        int days = u.joined == null ? ACTIVITY_DAYS
                : Math.max(0, ACTIVITY_DAYS - (int) (LocalDate.now().toEpochDay() - u.joined.toEpochDay()));
        return obj("userid", u.userid, "sdkid", u.sdkid, "cash", u.cash, "state", u.state, "rolename", u.rolename,
                "servername", u.servername, "serverid", u.serverid, "levelno", u.levelno, "cumulative", u.cumulative,
                "days", days, "gameid", u.gameid);
    }

    private static JSONObject rp(int code, String desc) {
        return obj("code", code, "desc", desc);
    }

    // ---------------------------------------------------------------- pay

    private JSONObject checkOrder(Map<String, String> p) {
        Account a = find(p.get("account"));
        String orderID = str(p.get("orderID"));
        int price = parseInt(p.get("price"), 0);
        // Refusing the order itself gives a non-zero status (8 unknown account, 11 no order id, 12
        // price missing or not above 0); every other outcome is status 0, with paytype telling the
        // client what to do.
        if (a == null) {
            return fail(8, "账号不存在，请重新登录");
        }
        if (orderID.isEmpty()) {
            return fail(11, "订单号不正确");
        }
        if (price <= 0) {
            return fail(12, "金额不正确");
        }
        String paytype = "xiaoaopay", tips = "";
        int age = a.age();
        // The first matching rule decides: guest restriction, then missing real name, then age
        // under 8, then the per-order cap for minors, 5000 fen under 16 and 10000 fen at 16 or 17.
        // Age 15 with price 6000 gives fail, while price 5000 passes.
        if (a.guest && guestPayRestricted) {
            paytype = "openGuest";
            tips = "游客账号无法充值，请先绑定手机号。";
        } else if (realNameRequired && a.birth == null) {
            paytype = "fail";
            tips = "根据国家规定，未实名认证的账号无法充值，请先完成实名认证。";
        } else if (a.birth != null && age < 8) {
            paytype = "fail";
            tips = "根据国家规定，未满8周岁的用户无法充值。";
        } else if (a.birth != null && age < 18 && price > (age < 16 ? 5000 : 10000)) {
            paytype = "fail";
            tips = "根据国家规定，" + (age < 16 ? "未满16周岁的用户单次充值不能超过50元。" : "未满18周岁的用户单次充值不能超过100元。");
        }
        // price is the limit set for this productID, or empty when none was set.
        Integer limit = productPrices.get(str(p.get("productID")));
        return ok("ok", null).fluentPut("paytype", paytype).fluentPut("payXotype", payXotype)
                .fluentPut("price", limit == null ? "" : String.valueOf(limit))
                .fluentPut("real_tips", "根据国家规定，游戏充值前需要完成实名认证。")
                .fluentPut("rechage_tips", tips).fluentPut("guest", a.guest ? "1" : "0");
    }

    private String alipayOrder(Map<String, String> p) {
        String orderID = str(p.get("outTradeNo"));
        // totalAmount is in fen and may carry decimals; it is rounded to whole fen and sent as
        // yuan, so 600 becomes total_amount 6.00. A missing or unparsable amount reads as -1 and
        // gives fail.
        double fen = parseDouble(p.get("totalAmount"));
        if (orderID.isEmpty() || fen <= 0) {
            return "fail";
        }
        String yuan = yuan((int) Math.round(fen));
        String biz = JSON.toJSONString(obj("out_trade_no", orderID, "total_amount", yuan,
                "subject", str(p.get("body")), "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m"));
        // The TreeMap keeps the fields in key order, which both the signed string and the reply
        // use.
        TreeMap<String, String> f = new TreeMap<>();
        f.put("app_id", ALIPAY_APP_ID);
        f.put("biz_content", biz);
        f.put("charset", "utf-8");
        f.put("format", "json");
        f.put("method", "alipay.trade.app.pay");
        f.put("notify_url", "https://pay.example/PayServer/alipay/notify.do");
        f.put("sign_type", "RSA2");
        f.put("timestamp", LocalDateTime.now().format(TIME));
        f.put("version", "1.0");
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(signingKey); // null without a keystore: InvalidKeyException, "fail"
            // The signature covers the unencoded k=v string; the reply repeats the fields
            // URL-encoded and appends the Base64 signature, itself URL-encoded.
            s.update(join(f, false).getBytes(StandardCharsets.UTF_8));
            return join(f, true) + "&sign=" + encode(Base64.getEncoder().encodeToString(s.sign()));
        } catch (GeneralSecurityException e) {
            return "fail";
        }
    }

    private JSONObject heepayOrder(Map<String, String> p) {
        String billId = str(p.get("agent_bill_id"));
        // pay_amt is in yuan here, unlike the fen of the other pay routes.
        double amt = parseDouble(p.get("pay_amt"));
        JSONObject reply = obj("agent_id", HEEPAY_AGENT_ID, "agent_bill_id", billId);
        // The first failing check names the error: bill id, amount, a pay_type other than 30, then
        // goods name.
        String error = billId.isEmpty() ? "agent_bill_id 不能为空" : amt <= 0 ? "pay_amt 不正确"
                : !"30".equals(p.get("pay_type")) ? "pay_type 不支持" : isEmpty(p.get("goods_name")) ? "goods_name 不能为空" : null;
        if (error != null) {
            return reply.fluentPut("result", "<error>" + error + "</error>");
        }
        // Success carries a random 24-digit hex token; agent_id and agent_bill_id are echoed
        // either way.
        return reply.fluentPut("result", "<token_id>" + randomHex(24) + "</token_id>");
    }

    private JSONObject wxpayOrder(Map<String, String> p) {
        String orderID = str(p.get("outTradeNo"));
        double fen = parseDouble(p.get("totalAmount"));
        // A missing order id, amount or appid gives status 13.
        if (orderID.isEmpty() || fen <= 0 || isEmpty(p.get("appid"))) {
            return fail(13, "订单参数不正确");
        }
        TreeMap<String, String> f = new TreeMap<>();
        f.put("appid", p.get("appid"));
        f.put("partnerid", WX_MCH_ID);
        // prepayid is wx, the current time to the second as 14 digits, and 12 random hex digits.
        f.put("prepayid", "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + randomHex(12));
        f.put("package", "Sign=WXPay");
        f.put("noncestr", randomHex(16));
        // Seconds since the epoch.
        f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject reply = ok("ok", null);
        // The six signed fields sit at the top level beside status, description and content.
        reply.putAll(f);
        // The sign is the MD5 of the sorted, unencoded fields plus &key= and the pay key, in
        // upper-case hex.
        return reply.fluentPut("sign", md5(join(f, false) + "&key=" + WX_PAY_KEY).toUpperCase());
    }

    // ---------------------------------------------------------------- WeChat

    private JSONObject wxAccessToken(Map<String, String> p) {
        String appid = str(p.get("appid")), code = str(p.get("code"));
        // Checks go in order: appid, secret, grant_type authorization_code, then code, each with
        // its own errcode.
        if (appid.isEmpty()) {
            return wxError(41002, "appid missing");
        }
        if (isEmpty(p.get("secret"))) {
            return wxError(41004, "appsecret missing");
        }
        if (!"authorization_code".equals(p.get("grant_type"))) {
            return wxError(40002, "invalid grant_type");
        }
        if (code.isEmpty()) {
            return wxError(41008, "missing code");
        }
        // Each appid and code pair is exchanged once; a pair that failed an earlier check is not
        // yet marked as used.
        if (!usedWxCodes.add(appid + "|" + code)) {
            return wxError(40163, "code been used");
        }
        // The openid follows from the pair alone: o plus the first 27 hex digits of its MD5, 28
        // characters in all.
        String openid = "o" + md5(appid + "|" + code).substring(0, 27);
        String token = randomHex(40);
        // Tokens are kept until reset, and expires_in is only reported; the refresh token is not
        // stored.
        wxTokens.put(token, openid);
        return obj("access_token", token, "expires_in", 7200, "refresh_token", randomHex(40), "openid", openid,
                "scope", "snsapi_userinfo");
    }

    private JSONObject wxUserInfo(Map<String, String> p) {
        // The token must have come from wxAccessToken, and the openid must be the one it was
        // issued for.
        String openid = wxTokens.get(str(p.get("access_token")));
        if (openid == null) {
            return wxError(40001, "invalid credential, access_token is invalid or not latest");
        }
        if (!openid.equals(p.get("openid"))) {
            return wxError(40003, "invalid openid");
        }
        // The nickname ends with the openid's last four characters.
        return obj("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex", 0,
                "province", "", "city", "", "country", "CN", "headimgurl", "", "privilege", new JSONArray());
    }

    private static JSONObject wxError(int code, String msg) {
        return obj("errcode", code, "errmsg", msg);
    }

    // ---------------------------------------------------------------- helpers

    /** Birth date of a valid 18-digit id number (check digit per GB 11643), or null. */
    private static LocalDate idBirth(String id) {
        // The check digit must match, and the eight digits after the six-digit region must form a
        // real date that is neither in the future nor before 1900; a day that doesn't exist fails
        // to parse and gives null.
        if (!id.matches("\\d{17}[\\dX]") || idCheckDigit(id.substring(0, 17)) != id.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) || birth.getYear() < 1900 ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static char idCheckDigit(String first17) {
        // Each of the 17 digits is multiplied by its weight and the sum mod 11 picks the
        // character: 00000000000000001 sums to 1 × 2 = 2, which picks X, and 17 zeros sum to 0,
        // which picks 1.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11);
    }

    private static JSONObject ok(String description, JSONObject content) {
        // Success always carries a content object, empty when none is given, while fail leaves
        // content out.
        return obj("status", 0, "description", description, "content", content == null ? new JSONObject() : content);
    }

    private static JSONObject fail(int status, String description) {
        return obj("status", status, "description", description);
    }

    private static JSONObject obj(Object... kv) {
        // true makes an ordered object, so keys appear in the JSON in the order given; kv has to
        // alternate String keys and values.
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** k=v&k=v in the map's order, values URL-encoded or as they are. */
    private static String join(Map<String, String> fields, boolean encoded) {
        // Callers pass TreeMaps, so the order is sorted by key.
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            s.append(s.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                    .append(encoded ? encode(e.getValue()) : e.getValue());
        }
        return s.toString();
    }

    private static Reply json(JSONObject o) {
        // WriteMapNullValue keeps keys whose value is null, such as rechargelog, instead of
        // dropping them.
        return new Reply(200, "application/json;charset=utf-8", JSON.toJSONString(o, SerializerFeature.WriteMapNullValue));
    }

    private String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Codes may start with 0, so they are compared as text, never as numbers.
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    private String randomHex(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Lower-case hex digits.
            s.append(Character.forDigit(random.nextInt(16), 16));
        }
        return s.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            // Lower-case hex of the MD5 of the UTF-8 bytes, 32 characters; wxpayOrder upper-cases
            // it for the sign.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            // URLEncoder writes a space as +, not %20.
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String yuan(int fen) {
        // Fen to a yuan string with two decimals: 1500 gives 15.00 and 5 gives 0.05.
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static int parseInt(String s, int def) {
        try {
            // Surrounding spaces are ignored; null, empty text and non-numbers give def.
            return Integer.parseInt(str(s).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(str(s).trim());
        } catch (NumberFormatException e) {
            // -1 marks a missing or unparsable amount, which the callers' above-zero checks reject
            // along with real non-positive amounts.
            return -1;
        }
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static boolean isEmpty(String s) {
        // Also true for the literal text null.
        return s == null || s.isEmpty() || s.equals("null");
    }

    /** A value the client really knows (not empty, not the text "null" of an unset field). */
    private static String known(String value, String old) {
        return isEmpty(value) ? old : value;
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (!isEmpty(v)) {
                return v;
            }
        }
        // An empty string when no value is set, which callers test with isEmpty.
        return "";
    }
}
