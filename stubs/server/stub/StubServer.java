/*
 * Stand-in for the app's two remote hosts, JDK only, on 127.0.0.1:
 * - the config host that GithubService reads: the files in stubs/data/config at /<name>
 *   (tikpatternrole.json, tikheader.json, tikdownloadupdate.json, hezuoapps and the app icons);
 * - the video site: for each media file stubs/data/media/<id>.mp4 or <id>.mp3 a page at
 *   /@<user>/video/<id> with a <video> tag and a <script id="videoObject"> JSON made from the file,
 *   and the file itself at /media/<name> with Content-Length and Range (206) support.
 * Any other path (such as TikTokService's base URL) answers 404 with an empty body.
 *
 * Start from the repo root: java stubs/server/stub/StubServer.java [port]   (default port 8089)
 * and point the app at it: -Dgithub.base.url=<baseUrl>/ -Dtiktok.base.url=<baseUrl>/aweme/v1/aweme/
 * From tests: StubServer.start(0) (a free port), port(), baseUrl(), stop().
 * System properties: stub.data.dir (the data folder, default stubs/data under the working dir);
 * stub.version.code (read on each request: served as the update file's versionCode instead of the
 * file's value).
 */

package stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Pattern PAGE = Pattern.compile("/@[^/]+/video/([^/]+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern VERSION_CODE = Pattern.compile("(\"versionCode\"\\s*:\\s*)\\d+");

    private final HttpServer server;
    private final ExecutorService executor;
    private final File configDir;
    private final File mediaDir;
    private volatile Headers lastPageHeaders;

    private StubServer(HttpServer server, ExecutorService executor, File dataDir) {
        this.server = server;
        this.executor = executor;
        this.configDir = new File(dataDir, "config");
        this.mediaDir = new File(dataDir, "media");
    }

    public static StubServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        StubServer stub = new StubServer(server, executor, new File(System.getProperty("stub.data.dir", "stubs/data")));
        server.createContext("/", stub::handle);
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The request headers of the last video page served (null before the first). */
    public Headers lastPageHeaders() {
        return lastPageHeaders;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server at " + stub.baseUrl() + " (data: "
                + stub.configDir.getParentFile().getAbsolutePath() + ")");
        System.out.println("  -Dgithub.base.url=" + stub.baseUrl() + "/ -Dtiktok.base.url=" + stub.baseUrl() + "/aweme/v1/aweme/");
        for (String name : list(stub.mediaDir)) {
            if (isMedia(name)) System.out.println("  video link: " + stub.baseUrl() + "/@stub/video/" + stem(name));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = exchange.getRequestHeaders().containsKey("Host")
                    ? "http://" + exchange.getRequestHeaders().getFirst("Host") : baseUrl();
            Matcher page = PAGE.matcher(path);
            File media = page.matches() ? findMedia(page.group(1)) : null;
            if (media != null) {
                lastPageHeaders = exchange.getRequestHeaders();
                sendBytes(exchange, 200, "text/html; charset=utf-8", pageHtml(base, path, media));
            } else if (path.startsWith("/media/") && isFileIn(mediaDir, path.substring(7))) {
                sendMedia(exchange, new File(mediaDir, path.substring(7)));
            } else if (isFileIn(configDir, path.substring(1))) {
                sendConfig(exchange, base, new File(configDir, path.substring(1)));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private File findMedia(String id) {
        for (String name : list(mediaDir)) {
            if (isMedia(name) && stem(name).equals(id)) return new File(mediaDir, name);
        }
        return null;
    }

    /** The page the pasted link opens: the tag and the JSON that HtmlVideoInterceptor reads. */
    private byte[] pageHtml(String base, String path, File media) {
        String contentUrl = base + "/media/" + media.getName();
        String thumb = stem(media.getName()) + ".png";
        String json = "{\"name\":" + quote(media.getName())
                + ",\"description\":" + quote("Stub " + (media.getName().endsWith(".mp3") ? "sound " : "video ") + stem(media.getName()))
                + ",\"contentUrl\":" + quote(contentUrl)
                + ",\"thumbnailUrl\":[" + (isFileIn(mediaDir, thumb) ? quote(base + "/media/" + thumb) : "") + "]"
                + ",\"url\":" + quote(base + path) + "}";
        String html = "<!DOCTYPE html>\n<html><head><title>" + media.getName() + "</title></head><body>\n"
                + "<video src=\"" + contentUrl + "\" controls></video>\n"
                + "<script type=\"application/json\" id=\"videoObject\">" + json + "</script>\n"
                + "</body></html>\n";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private void sendConfig(HttpExchange exchange, String base, File file) throws IOException {
        if (file.getName().endsWith(".png")) {
            sendBytes(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            return;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
        String versionCode = System.getProperty("stub.version.code");
        if (versionCode != null && file.getName().equals("tikdownloadupdate.json")) {
            text = VERSION_CODE.matcher(text).replaceFirst("$1" + Integer.parseInt(versionCode.trim()));
        }
        sendBytes(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The whole file, or the one range "bytes=start-[end]" as 206 with Content-Range. */
    private void sendMedia(HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // HTTP also allows suffix ranges such as "bytes=-500" and lists of ranges; neither matches
        // RANGE, so such a request gets the whole file with 200, the same reply a server sends
        // when it ignores Range.
        Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
        Headers headers = exchange.getResponseHeaders();
        if (matcher != null && matcher.matches()) {
            start = Long.parseLong(matcher.group(1));
            if (!matcher.group(2).isEmpty()) end = Math.min(end, Long.parseLong(matcher.group(2)));
            if (start > end) {
                headers.set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            headers.set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        headers.set("Accept-Ranges", "bytes");
        byte[] body = new byte[(int) (end - start + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            in.readFully(body);
        }
        sendBytes(exchange, status, contentType(file.getName()), body);
    }

    private static void sendBytes(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    private static boolean isMedia(String name) {
        return name.endsWith(".mp4") || name.endsWith(".mp3");
    }

    private static boolean isFileIn(File dir, String name) {
        return !name.isEmpty() && !name.contains("/") && !name.startsWith(".") && new File(dir, name).isFile();
    }

    private static String[] list(File dir) {
        String[] names = dir.list();
        if (names == null) return new String[0];
        Arrays.sort(names);
        return names;
    }

    private static String stem(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
