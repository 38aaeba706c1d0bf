// Plain stand-in for the management server the certificate panel imports from: serves the PEM file it is given at
// http://<this machine>:280/GetCertificate. Usage: CertificateServer FILE.pem [PORT]
package certserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CertificateServer {
	public static HttpServer start(String pemFile, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/GetCertificate", exchange -> {
			byte[] body = Files.readAllBytes(Paths.get(pemFile));
			exchange.getResponseHeaders().set("Content-Type", "application/x-pem-file");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 280);
		System.out.println("Serving " + args[0] + " at /GetCertificate");
	}
}
