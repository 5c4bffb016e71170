/*
 * STAND-IN for the IP-authentication server, which is a sign-in/licence service and is not rebuilt.
 * It always refuses: every request is answered "not authenticated" for the caller's address.
 * Start it on the port that the app's ip_auth_url string resource names:
 *   java stubs/IpAuthServer.java 18089
 * It prints one line for each request it receives.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class IpAuthServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            System.out.println("refused " + ip + " " + exchange.getRequestURI());
            byte[] body = ("{\"ip\":\"" + ip + "\",\"authenticated\":false}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("IP-authentication stand-in listening on port " + port);
    }
}
