// Stand-in for the backgrounds server at Constants.BASE, which these machines can't reach: serves
// the image files of one folder, and images.json built from them (title: the file name without
// its extension; url.regular and url.small: the file's own address on this server).
// Run: java stubs/server/BackgroundsServer.java <port> <folder>   (listens on loopback only)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class BackgroundsServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Backgrounds at http://127.0.0.1:" + server.getAddress().getPort() + "/images.json");
    }

    /** Port 0 takes a free port. */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(1);
                File file = new File(folder, name);
                byte[] body;
                if (name.equals("images.json")) {
                    body = imagesJson(folder, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
                } else if (!name.contains("/") && isImage(file)) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
    }

    private static byte[] imagesJson(File folder, String base) throws IOException {
        StringBuilder json = new StringBuilder("[");
        File[] files = folder.listFiles();
        if (files == null) {
            throw new IOException("cannot read " + folder);
        }
        Arrays.sort(files);
        for (File file : files) {
            if (!isImage(file)) {
                continue;
            }
            String name = file.getName();
            String title = name.substring(0, name.lastIndexOf('.')).replace("\\", "\\\\").replace("\"", "\\\"");
            String url = base + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"title\":\"").append(title)
                    .append("\",\"url\":{\"regular\":\"").append(url)
                    .append("\",\"small\":\"").append(url).append("\"}}");
        }
        return json.append("]").toString().getBytes(StandardCharsets.UTF_8);
    }
}
