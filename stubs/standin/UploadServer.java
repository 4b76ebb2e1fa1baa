package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Stand-in for the fruit camera's upload server (http://upload.example:15173) on
 * 127.0.0.1:15173. It reads the multipart body's file part, "name=..&pwd=..&Image=" and the
 * Base64 JPEG, checks the name and pwd that it is started with, and answers one line made from
 * the image: the colour that most of it has, then its size, such as "green|480x640". A wrong name
 * or pwd gets "?|AUTH_ERROR", and a part that is no JPEG gets "?|BAD_IMAGE". It recognises no fruit.
 */
public class UploadServer {
    private final HttpServer server;
    private final String name;
    private final String pwd;
    private int uploads = 0;

    public UploadServer(String name, String pwd) throws IOException {
        this.name = name;
        this.pwd = pwd;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 15173), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * How many uploads carried a JPEG that it could read.
     */
    public synchronized int getUploads() {
        return uploads;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String delimiter = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String answer = "?|BAD_IMAGE";
        for (String part : body.split(delimiter)) {
            int start = part.indexOf("\r\n\r\n");
            if (!part.contains("name=\"file\"") || start < 0) {
                continue;
            }
            String content = part.substring(start + 4, part.lastIndexOf("\r\n"));
            String expected = "name=" + name + "&pwd=" + pwd + "&Image=";
            if (!content.startsWith(expected)) {
                answer = "?|AUTH_ERROR";
                break;
            }
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(
                    Base64.getMimeDecoder().decode(content.substring(expected.length()))));
            if (image != null) {
                synchronized (this) {
                    uploads++;
                }
                answer = colourOf(image) + "|" + image.getWidth() + "x" + image.getHeight();
            }
        }
        byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String colourOf(BufferedImage image) {
        long red = 0;
        long green = 0;
        long blue = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                red += (rgb >> 16) & 0xff;
                green += (rgb >> 8) & 0xff;
                blue += rgb & 0xff;
            }
        }
        return red >= green && red >= blue ? "red" : green >= blue ? "green" : "blue";
    }
}
