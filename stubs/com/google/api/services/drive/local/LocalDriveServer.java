package com.google.api.services.drive.local;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Google Drive v3 servers: a small in-memory Drive on 127.0.0.1 (JDK HttpServer)
 * that keeps files, folders and their content and answers the requests the real Drive client
 * sends: list with a query (name =, name contains, mimeType = / !=, 'id' in parents,
 * trashed = false, and / or / not, parentheses), create and update with resumable uploads,
 * metadata-only create, get (metadata or alt=media) and delete (with the children). The
 * "spaces" parameter is not looked at and every list comes in one page. start() sets the system
 * property "drive.root.url" that DriveSync.initDriveService reads.
 */
public class LocalDriveServer {

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> files = new LinkedHashMap<String, JsonObject>();
    private final Map<String, byte[]> contents = new HashMap<String, byte[]>();
    private final Map<String, String> uploads = new HashMap<String, String>();
    private final Map<String, ByteArrayOutputStream> received = new HashMap<String, ByteArrayOutputStream>();
    private int nextId = 1;
    private long lastModified;

    private LocalDriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                // Any parse or lookup failure becomes a 400 whose error holds only code and
                // message, while the real service also sends an errors list with a reason for
                // each.
                send(exchange, 400, error(400, String.valueOf(e.getMessage())));
            }
        });
    }

    public static LocalDriveServer start() throws IOException {
        LocalDriveServer drive = new LocalDriveServer();
        drive.server.start();
        System.setProperty("drive.root.url", drive.getRootUrl());
        return drive;
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** All files and folders, as the server keeps them (for tests). */
    public synchronized List<JsonObject> getFiles() {
        return new ArrayList<JsonObject>(files.values());
    }

    public synchronized byte[] getContent(String id) {
        return contents.get(id);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) {
            method = override;
        }
        byte[] body = readBody(exchange);
        if (path.startsWith("download/")) {
            path = path.substring("download/".length());
        }
        if (path.equals("upload/drive/v3/files") && params.containsKey("upload_id")) {
            receiveContent(exchange, params.get("upload_id"), body);
        } else if (path.startsWith("upload/drive/v3/files")) {
            String id = path.equals("upload/drive/v3/files") ? null : path.substring("upload/drive/v3/files/".length());
            JsonObject file = id == null ? newFile(json(body)) : existing(id, exchange);
            if (file == null) {
                return;
            }
            if (id != null) {
                applyMetadata(file, json(body));
            }
            String uploadId = String.valueOf(nextId++);
            uploads.put(uploadId, file.get("id").getAsString());
            received.put(uploadId, new ByteArrayOutputStream());
            exchange.getResponseHeaders().set("Location", getRootUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
            send(exchange, 200, new byte[0]);
        } else if (path.equals("drive/v3/files") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            Query q = new Query(params.get("q") != null ? params.get("q") : "");
            Node filter = q.parse();
            for (JsonObject file : files.values()) {
                if (filter.matches(file)) {
                    list.add(file);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("kind", "drive#fileList");
            // Every stored field of each match is returned whatever the fields parameter asks. The
            // real service returns only the requested fields, or a few defaults.
            result.add("files", list);
            send(exchange, 200, result);
        } else if (path.equals("drive/v3/files") && method.equals("POST")) {
            send(exchange, 200, newFile(json(body)));
        } else if (path.startsWith("drive/v3/files/")) {
            JsonObject file = existing(path.substring("drive/v3/files/".length()), exchange);
            if (file == null) {
                return;
            }
            String id = file.get("id").getAsString();
            if (method.equals("DELETE")) {
                delete(id);
                send(exchange, 204, null);
            } else if (method.equals("PATCH")) {
                applyMetadata(file, json(body));
                touch(file);
                send(exchange, 200, file);
            } else if ("media".equals(params.get("alt"))) {
                byte[] content = contents.get(id);
                send(exchange, 200, content != null ? content : new byte[0]);
            } else {
                send(exchange, 200, file);
            }
        } else {
            send(exchange, 404, error(404, "Not Found"));
        }
    }

    private void receiveContent(HttpExchange exchange, String uploadId, byte[] body) throws IOException {
        String id = uploads.get(uploadId);
        if (id == null) {
            send(exchange, 404, error(404, "Upload not found"));
            return;
        }
        ByteArrayOutputStream content = received.get(uploadId);
        content.write(body);
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        String total = range != null ? range.substring(range.lastIndexOf('/') + 1) : String.valueOf(content.size());
        if (!total.equals("*") && Long.parseLong(total) == content.size()) {
            uploads.remove(uploadId);
            received.remove(uploadId);
            JsonObject file = files.get(id);
            contents.put(id, content.toByteArray());
            file.addProperty("size", String.valueOf(content.size()));
            touch(file);
            send(exchange, 200, file);
        } else {
            if (content.size() > 0) {
                exchange.getResponseHeaders().set("Range", "bytes=0-" + (content.size() - 1));
            }
            send(exchange, 308, new byte[0]);
        }
    }

    private JsonObject newFile(JsonObject metadata) {
        JsonObject file = new JsonObject();
        file.addProperty("kind", "drive#file");
        // Ids are short and sequential, such as f1 then f2, and they share one counter with upload
        // ids, unlike the long opaque ids of the real service.
        file.addProperty("id", "f" + (nextId++));
        file.addProperty("name", "");
        file.addProperty("mimeType", "application/octet-stream");
        file.add("parents", new JsonArray());
        file.addProperty("size", "0");
        file.addProperty("trashed", false);
        applyMetadata(file, metadata);
        touch(file);
        files.put(file.get("id").getAsString(), file);
        return file;
    }

    /**
     * Only these three fields are copied, and any others in the body are dropped. On update, real
     * Drive v3 changes parents only through the addParents and removeParents parameters, which are
     * not read here, while this copies parents straight from the body.
     */
    private void applyMetadata(JsonObject file, JsonObject metadata) {
        for (String key : new String[]{"name", "mimeType", "parents"}) {
            if (metadata.has(key)) {
                file.add(key, metadata.get(key));
            }
        }
    }

    private void touch(JsonObject file) {
        // Times always rise by at least 1 ms per change, so two changes read at clock 1000 get
        // 1000 and 1001. Real Drive times carry no such rule.
        lastModified = Math.max(System.currentTimeMillis(), lastModified + 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        file.addProperty("modifiedTime", format.format(new Date(lastModified)));
    }

    private void delete(String id) {
        files.remove(id);
        contents.remove(id);
        for (JsonObject child : new ArrayList<JsonObject>(files.values())) {
            for (JsonElement parent : child.getAsJsonArray("parents")) {
                if (parent.getAsString().equals(id)) {
                    delete(child.get("id").getAsString());
                    break;
                }
            }
        }
    }

    private JsonObject existing(String id, HttpExchange exchange) throws IOException {
        JsonObject file = files.get(id);
        if (file == null) {
            send(exchange, 404, error(404, "File not found: " + id));
        }
        return file;
    }

    private JsonObject json(byte[] body) {
        if (body.length == 0) {
            return new JsonObject();
        }
        return gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject result = new JsonObject();
        result.add("error", error);
        return result;
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body == null ? null
                : body instanceof byte[] ? (byte[]) body : gson.toJson((JsonElement) body).getBytes(StandardCharsets.UTF_8);
        if (!(body instanceof byte[])) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, bytes == null || bytes.length == 0 ? -1 : bytes.length);
        if (bytes != null && bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }

    /** A condition of a list query, tested on one file. */
    private interface Node {
        boolean matches(JsonObject file);
    }

    /** Recursive-descent parser of the query subset: or, and, not, parentheses, comparisons. */
    private static class Query {
        private final List<String> tokens = new ArrayList<String>();
        private int pos;

        Query(String q) {
            int i = 0;
            while (i < q.length()) {
                char c = q.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'') {
                    StringBuilder sb = new StringBuilder("'");
                    i++;
                    while (i < q.length() && q.charAt(i) != '\'') {
                        if (q.charAt(i) == '\\' && i + 1 < q.length()) {
                            i++;
                        }
                        sb.append(q.charAt(i++));
                    }
                    if (i >= q.length()) {
                        throw new IllegalArgumentException("Invalid Value: unterminated string");
                    }
                    i++;
                    tokens.add(sb.toString());
                } else if (c == '(' || c == ')' || c == '=') {
                    tokens.add(String.valueOf(c));
                    i++;
                } else if (c == '!' && i + 1 < q.length() && q.charAt(i + 1) == '=') {
                    tokens.add("!=");
                    i += 2;
                } else {
                    int start = i;
                    while (i < q.length() && (Character.isLetterOrDigit(q.charAt(i)) || q.charAt(i) == '_' || q.charAt(i) == '.')) {
                        i++;
                    }
                    if (start == i) {
                        throw new IllegalArgumentException("Invalid Value: " + q);
                    }
                    tokens.add(q.substring(start, i));
                }
            }
        }

        Node parse() {
            if (tokens.isEmpty()) {
                return file -> !file.get("trashed").getAsBoolean();
            }
            Node node = or();
            if (pos != tokens.size()) {
                throw new IllegalArgumentException("Invalid Value: " + tokens.get(pos));
            }
            return node;
        }

        private String next() {
            if (pos >= tokens.size()) {
                throw new IllegalArgumentException("Invalid Value: query ends early");
            }
            return tokens.get(pos++);
        }

        private boolean peek(String token) {
            return pos < tokens.size() && tokens.get(pos).equals(token);
        }

        private Node or() {
            Node left = and();
            while (peek("or")) {
                pos++;
                Node a = left, b = and();
                left = file -> a.matches(file) || b.matches(file);
            }
            return left;
        }

        private Node and() {
            Node left = factor();
            while (peek("and")) {
                pos++;
                Node a = left, b = factor();
                left = file -> a.matches(file) && b.matches(file);
            }
            return left;
        }

        private Node factor() {
            if (peek("not")) {
                pos++;
                Node inner = factor();
                return file -> !inner.matches(file);
            }
            if (peek("(")) {
                pos++;
                Node inner = or();
                if (!next().equals(")")) {
                    throw new IllegalArgumentException("Invalid Value: missing )");
                }
                return inner;
            }
            String first = next();
            String op = next();
            if (first.startsWith("'") && op.equals("in")) {
                if (!next().equals("parents")) {
                    throw new IllegalArgumentException("Invalid Value: in");
                }
                String parent = first.substring(1);
                return file -> {
                    for (JsonElement p : file.getAsJsonArray("parents")) {
                        if (p.getAsString().equals(parent)) {
                            return true;
                        }
                    }
                    return false;
                };
            }
            String value = next();
            String literal = value.startsWith("'") ? value.substring(1) : value;
            // Only these three fields can be compared. Any other, such as modifiedTime or
            // fullText, gives a 400, while the real service supports them.
            if (!first.equals("name") && !first.equals("mimeType") && !first.equals("trashed")) {
                throw new IllegalArgumentException("Invalid Value: " + first);
            }
            if (op.equals("contains")) {
                // This is a plain substring test. Real Drive matches name contains only by prefix,
                // so results here can include names that the real service would leave out.
                return file -> file.get(first).getAsString().contains(literal);
            }
            if (op.equals("=")) {
                return file -> file.get(first).getAsString().equals(literal);
            }
            if (op.equals("!=")) {
                return file -> !file.get(first).getAsString().equals(literal);
            }
            throw new IllegalArgumentException("Invalid Value: " + op);
        }
    }
}
