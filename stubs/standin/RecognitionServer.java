package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the remote recognition API (ConstConfig.API_SKEYESDK). It serves HTTPS on
 * 127.0.0.1:443 with the certificate in the key store that it is given, checks the app key and
 * the signature made from the secret that it is started with, and answers JSON made from the
 * request: the service, the device_info, and the image_url or image_data that it received. It
 * recognises nothing.
 */
public class RecognitionServer {
    private final HttpsServer server;
    private final String apiKey;
    private final String apiSecret;

    public RecognitionServer(String apiKey, String apiSecret, String keyStore, String password) throws Exception {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String service = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String answer;
        if (!apiKey.equals(form.get("app_key"))) {
            answer = error(10003, "INVALID_APP_KEY");
        } else if (!signatureIsValid(form.get("signature"), service)) {
            answer = error(10004, "INVALID_SIGNATURE");
        } else {
            StringBuilder json = new StringBuilder("{\"error_code\": 0,\"service\": \"" + service
                    + "\",\"device_info\": \"" + form.get("device_info") + "\"");
            if (form.containsKey("image_url")) {
                json.append(",\"image_url\": \"").append(new String(decode(form.get("image_url")), StandardCharsets.UTF_8)).append('"');
            } else {
                byte[] image = decode(form.getOrDefault("image_data", ""));
                BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));
                json.append(",\"image_bytes\": ").append(image.length);
                if (picture != null) {
                    json.append(",\"image_width\": ").append(picture.getWidth())
                            .append(",\"image_height\": ").append(picture.getHeight());
                }
            }
            answer = json.append('}').toString();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The signature is Base64 of the SHA-256 hex of secret + plaintext, followed by the plaintext
     * key&service&timestamp.
     */
    private boolean signatureIsValid(String signature, String service) {
        if (signature == null) {
            return false;
        }
        String decoded = new String(decode(signature), StandardCharsets.UTF_8);
        if (decoded.length() < 64) {
            return false;
        }
        String plaintext = decoded.substring(64);
        if (!plaintext.startsWith(apiKey + "&" + service + "&")) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((apiSecret + plaintext).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(decoded.substring(0, 64));
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] decode(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }

    private static String error(int code, String message) {
        return "{\"error_code\": " + code + ",\"error_msg\": \"" + message + "\"}";
    }
}
