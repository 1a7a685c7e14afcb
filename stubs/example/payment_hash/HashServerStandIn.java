// Stand-in for the merchant's PayUmoney hash server (payment-hash.example/PayUMoneyHash.php): a small
// HTTP server on this machine's loopback address. A POST of the payment parameters to its path is
// answered {"result": "<hash>"}, the SHA-512 of PayU's sequence key|txnid|amount|productinfo|firstname|
// email|udf1..udf10|salt, with the stand-in's own salt (the merchant's salt is not here).
package example.payment_hash;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HashServerStandIn {

    private static final String TAG = "HashServerStandIn";
    private static final String SALT = "STAND_IN_SALT";
    private static final String[] HASH_SEQUENCE = {"key", "txnid", "amount", "productinfo", "firstname", "email",
            "udf1", "udf2", "udf3", "udf4", "udf5", "udf6", "udf7", "udf8", "udf9", "udf10"};

    private static ServerSocket serverSocket;

    private HashServerStandIn() {
    }

    /** Starts serving the address's port and path on the loopback address, once per process. */
    static synchronized void start(String address) {
        if (serverSocket != null) {
            return;
        }
        try {
            final URL url = new URL(address);
            serverSocket = new ServerSocket(url.getPort(), 50, InetAddress.getByName("127.0.0.1"));
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(serverSocket, url.getPath());
                }
            }, TAG);
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            Log.e(TAG, "Could not serve " + address, e);
        }
    }

    private static void serve(ServerSocket socket, String path) {
        while (true) {
            try (Socket client = socket.accept()) {
                answer(client, path);
            } catch (IOException e) {
                Log.e(TAG, "Request failed", e);
            }
        }
    }

    private static void answer(Socket client, String path) throws IOException {
        InputStream in = client.getInputStream();
        String[] requestLine = readLine(in).split(" ");
        int contentLength = 0;
        String header;
        while (!(header = readLine(in)).isEmpty()) {
            int colon = header.indexOf(':');
            if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                contentLength = Integer.parseInt(header.substring(colon + 1).trim());
            }
        }
        byte[] body = new byte[contentLength];
        int read = 0;
        while (read < contentLength) {
            int n = in.read(body, read, contentLength - read);
            if (n < 0) {
                break;
            }
            read += n;
        }

        String status;
        String response;
        if (requestLine.length > 1 && requestLine[0].equals("POST") && requestLine[1].equals(path)) {
            status = "200 OK";
            try {
                response = new JSONObject().put("result", hash(parseForm(new String(body, 0, read, StandardCharsets.UTF_8)))).toString();
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } else {
            status = "404 Not Found";
            response = "{}";
        }
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return params;
    }

    static String hash(Map<String, String> params) {
        StringBuilder sequence = new StringBuilder();
        for (String name : HASH_SEQUENCE) {
            String value = params.get(name);
            sequence.append(value == null ? "" : value).append('|');
        }
        sequence.append(SALT);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(sequence.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
