/*
 * Stands in for the HTTP and TCP servers the app talks to, all on one loopback address:
 *   port 80   - the licence server (POST /account/auth, always refuses) and the update server
 *               (GET /zqpoc.update, GET /zqpoc.apk);
 *   port 8090 - contact sync (POST /contact/sync) and VoIP-account sync (POST /contact/voip);
 *   port 1880 - media report upload (POST /mobile/fupload.action);
 *   port 6062 - chat file upload (POST /sp_filemsg) and the uploaded files (GET /files/<name>);
 *   port 3002 - the GPS report socket.
 * Accounts and the directory come from Directory (stubs/data/directory.json). Uploads and reports
 * are kept in memory and can be read back, as can the accounts the licence server was asked for.
 */
package com.dalvelio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public final class StubServer {

    public static final int LICENCE_PORT = 80;
    public static final int CONTACT_PORT = 8090;
    public static final int MEDIA_PORT = 1880;
    public static final int FILE_PORT = 6062;
    public static final int GPS_PORT = 3002;

    /** Seconds until the app checks for an update again. */
    static final int UPDATE_INTERVAL = 86400;

    /** One stored multipart upload: its text fields and its file part. */
    public static final class Upload {
        public final Map<String, String> fields = new HashMap<>();
        public String fileName;
        public byte[] data;
    }

    private String host;
    private final List<HttpServer> servers = new ArrayList<>();
    private ServerSocket gpsSocket;
    private final List<Socket> gpsClients = Collections.synchronizedList(new ArrayList<>());

    private final List<String> authAccounts = Collections.synchronizedList(new ArrayList<>());
    private final List<Upload> mediaUploads = Collections.synchronizedList(new ArrayList<>());
    private final List<Upload> fileUploads = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> gpsReports = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean gpsSilent;
    private volatile int versionCode;
    private volatile File apkFile;
    private volatile boolean gzip;

    /** Binds every port on {@code bindHost}, a loopback address such as 127.0.0.2. */
    public void start(String bindHost) throws IOException {
        host = bindHost;
        HttpServer licence = http(LICENCE_PORT);
        licence.createContext("/account/auth", this::auth);
        licence.createContext("/zqpoc.update", this::update);
        licence.createContext("/zqpoc.apk", this::apk);
        HttpServer contacts = http(CONTACT_PORT);
        contacts.createContext("/contact/sync", this::contactSync);
        contacts.createContext("/contact/voip", this::voipSync);
        http(MEDIA_PORT).createContext("/mobile/fupload.action", this::mediaUpload);
        HttpServer chatFiles = http(FILE_PORT);
        chatFiles.createContext("/sp_filemsg", this::fileUpload);
        chatFiles.createContext("/files/", this::file);
        for (HttpServer server : servers) {
            server.start();
        }
        gpsSocket = new ServerSocket();
        gpsSocket.bind(new InetSocketAddress(bindHost, GPS_PORT));
        daemon(this::acceptGps, "stub-gps");
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        close(gpsSocket);
        synchronized (gpsClients) {
            for (Socket client : gpsClients) {
                close(client);
            }
            gpsClients.clear();
        }
    }

    /** The version the update check offers and the APK it serves (null: none, 404). */
    public void setUpdate(int versionCode, File apkFile) {
        this.versionCode = versionCode;
        this.apkFile = apkFile;
    }

    /** While set, the GPS server stores reports but does not answer them. */
    public void setGpsSilent(boolean silent) {
        gpsSilent = silent;
    }

    /** While set, the HTTP servers gzip a reply whose request accepts gzip. */
    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public List<String> authAccounts() {
        return new ArrayList<>(authAccounts);
    }

    public List<Upload> mediaUploads() {
        return new ArrayList<>(mediaUploads);
    }

    public List<Upload> fileUploads() {
        return new ArrayList<>(fileUploads);
    }

    /** Each report's text as sent: "userId:longitude,latitude". */
    public List<String> gpsReports() {
        return new ArrayList<>(gpsReports);
    }

    private HttpServer http(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        servers.add(server);
        return server;
    }

    /* The licence server grants nothing: whoever asks is refused. */
    private void auth(HttpExchange exchange) throws IOException {
        authAccounts.add(form(read(exchange)).get("account"));
        send(exchange, 200, "application/json", json("status", "failure"));
    }

    private void update(HttpExchange exchange) throws IOException {
        send(exchange, 200, "application/json", json("updateMessage", "Version " + versionCode,
                "url", "http://" + host + "/zqpoc.apk", "versionCode", versionCode,
                "interval", UPDATE_INTERVAL));
    }

    private void apk(HttpExchange exchange) throws IOException {
        File apk = apkFile;
        if (apk == null) {
            send(exchange, 404, "text/plain", "");
        } else {
            send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
        }
    }

    /* Form body account, password (MD5 hex) and updated, the mark of the client's last sync. */
    private void contactSync(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(read(exchange));
        Directory directory = Directory.get();
        if (!directory.checkPasswordHash(form.get("account"), form.get("password"))) {
            send(exchange, 403, "text/plain", "");
            return;
        }
        JSONObject changes = directory.changesSince(Integer.parseInt(form.get("updated")));
        send(exchange, 200, "application/json", changes == null ? "[]" : changes.toString());
    }

    /* Query account; body [{"phone":...},...]; answers the phones that have a VoIP account. */
    private void voipSync(HttpExchange exchange) throws IOException {
        String body = read(exchange);
        Directory directory = Directory.get();
        if (directory.user(form(exchange.getRequestURI().getRawQuery()).get("account")) == null) {
            send(exchange, 403, "text/plain", "");
            return;
        }
        try {
            JSONArray phones = new JSONArray(body);
            JSONArray accounts = new JSONArray();
            for (int i = 0; i < phones.length(); i++) {
                String phone = phones.getJSONObject(i).getString("phone");
                String voipId = directory.voipId(phone);
                if (!voipId.isEmpty()) {
                    accounts.put(new JSONObject().put("phone", phone).put("voipId", voipId));
                }
            }
            send(exchange, 200, "application/json", accounts.toString());
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", e.getMessage());
        }
    }

    /* Multipart fields ipocid, password (MD5 hex), contect, target, dir, restype and the file "upload". */
    private void mediaUpload(HttpExchange exchange) throws IOException {
        Upload upload = multipart(exchange);
        if (!Directory.get().checkPasswordHash(upload.fields.get("ipocid"), upload.fields.get("password"))) {
            send(exchange, 200, "text/xml", "<root><info>fail</info></root>");
            return;
        }
        int resid;
        synchronized (mediaUploads) {
            mediaUploads.add(upload);
            resid = mediaUploads.size();
        }
        send(exchange, 200, "text/xml", "<root><info>ok</info><resid>" + resid + "</resid></root>");
    }

    /* Multipart fields userUri (sip:<userId>@domain), userPwd (MD5 hex), fileType and the file "fileData". */
    private void fileUpload(HttpExchange exchange) throws IOException {
        Upload upload = multipart(exchange);
        String userId = upload.fields.getOrDefault("userUri", "").replaceFirst("^sip:", "").replaceFirst("@.*", "");
        if (!Directory.get().checkPasswordHash(userId, upload.fields.get("userPwd"))) {
            send(exchange, 200, "text/xml", "<root><info>fail</info></root>");
            return;
        }
        synchronized (fileUploads) {
            fileUploads.add(upload);
            upload.fileName = fileUploads.size() + ("image/video".equals(upload.fields.get("fileType")) ? ".3gp" : ".jpg");
        }
        files.put(upload.fileName, upload.data);
        send(exchange, 200, "text/xml",
                "<root><fileUrl>http://" + host + ":" + FILE_PORT + "/files/" + upload.fileName + "</fileUrl></root>");
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (data == null) {
            send(exchange, 404, "text/plain", "");
        } else {
            send(exchange, 200, "application/octet-stream", data);
        }
    }

    private void acceptGps() {
        while (true) {
            Socket client;
            try {
                client = gpsSocket.accept();
            } catch (IOException e) {
                return;
            }
            gpsClients.add(client);
            daemon(() -> serveGps(client), "stub-gps-client");
        }
    }

    /*
     * Packets of one connection: byte 0 type 0x0F, 1-4 total length, 5-8 sequence, 9 field tag,
     * 10-13 field length (text length + 5), 14.. the text. The ack is the header of the same
     * layout, 9 bytes, carrying the report's sequence.
     */
    private void serveGps(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                byte[] packet = new byte[5];
                in.readFully(packet);
                int total = ByteBuffer.wrap(packet, 1, 4).getInt();
                packet = Arrays.copyOf(packet, total);
                in.readFully(packet, 5, total - 5);
                int length = ByteBuffer.wrap(packet, 10, 4).getInt() - 5;
                gpsReports.add(new String(packet, 14, length, StandardCharsets.UTF_8));
                if (!gpsSilent) {
                    byte[] ack = Arrays.copyOf(packet, 9);
                    ByteBuffer.wrap(ack, 1, 4).putInt(9);
                    client.getOutputStream().write(ack);
                }
            }
        } catch (IOException e) {
            close(client);
        }
    }

    /* The parts as MediaUploadThread and FileUploadThread write them; the boundary from the header. */
    private static Upload multipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = readBytes(exchange.getRequestBody());
        Upload upload = new Upload();
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length + 2;
            int end = indexOf(body, delimiter, from);
            if (end < 0) {
                break;
            }
            byte[] separator = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int headersEnd = indexOf(body, separator, from);
            String headers = new String(body, from, headersEnd - from, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end - 2);
            Matcher matcher = name.matcher(headers);
            String partName = matcher.find() ? matcher.group(1) : "";
            if (headers.contains("Content-Type")) {
                Matcher file = fileName.matcher(headers);
                upload.fileName = file.find() ? file.group(1) : partName;
                upload.data = content;
            } else {
                upload.fields.put(partName, new String(content, StandardCharsets.UTF_8));
            }
            start = end;
        }
        return upload;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static String json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(readBytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (gzip && String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(packed)) {
                out.write(body);
            }
            body = packed.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // Already closed.
        }
    }
}
