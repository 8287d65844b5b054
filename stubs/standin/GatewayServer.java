// Stand-in for the servers behind the applet's submitURL (an SMS gateway) and saveURL (an image
// store), on 127.0.0.1 only. Arguments: port and folder. A POST to /send stores the form's `data`
// picture as <n>.pbm and prints it; a POST to /save stores the form's `image` as <n>.gif and answers
// <n> on its first line. n counts up from the numbered files the folder holds.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class GatewayServer {
    private static File folder;

    public static void main(String[] args) throws IOException {
        folder = new File(args[1]);
        folder.mkdirs();
        HttpServer server = HttpServer.create(
            new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/send", GatewayServer::send);
        server.createContext("/save", GatewayServer::save);
        server.start();
        System.out.println("Listening on http://127.0.0.1:" + server.getAddress().getPort() + "/send and /save, storing in " + folder);
    }

    private static synchronized void send(HttpExchange exchange) throws IOException {
        Map<String, byte[]> form = readForm(exchange);
        String destination = new String(form.get("destination"), StandardCharsets.ISO_8859_1);
        byte[] pbm = form.get("data");
        int n = store(pbm, ".pbm");
        System.out.println("SMS to " + destination);
        // header "P4\n<w> <h>\n", then the rows, 8 pixels a byte, high bit first
        String[] header = new String(pbm, StandardCharsets.ISO_8859_1).split("\n", 3);
        String[] size = header[1].trim().split(" ");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        int offset = header[0].length() + header[1].length() + 2;
        int rowBytes = (width + 7) / 8;
        for (int y = 0; y < height; y++) {
            StringBuilder row = new StringBuilder();
            for (int x = 0; x < width; x++)
                row.append(((pbm[offset + y * rowBytes + x / 8] >> (7 - x % 8)) & 1) == 1 ? '#' : '.');
            System.out.println(row);
        }
        answer(exchange, "SMS " + n + " to " + destination + " accepted\n");
    }

    private static synchronized void save(HttpExchange exchange) throws IOException {
        int n = store(readForm(exchange).get("image"), ".gif");
        System.out.println("Image " + n + ".gif saved");
        answer(exchange, n + "\n");
    }

    // the form as URLHandler.getStream sends it: key=value pairs, each value URL-encoded bytes
    private static Map<String, byte[]> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1).getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    private static int store(byte[] data, String suffix) throws IOException {
        int n = 0;
        for (String name : folder.list())
            if (name.matches("\\d+\\.(pbm|gif)"))
                n = Math.max(n, Integer.parseInt(name.substring(0, name.indexOf('.'))));
        n++;
        Files.write(new File(folder, n + suffix).toPath(), data);
        return n;
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
