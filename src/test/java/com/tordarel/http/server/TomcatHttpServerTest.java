package com.tordarel.http.server;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.*;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TomcatHttpServerTest {

	static {
		// HttpURLConnection drops the Origin header unless this is set before its first use.
		System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
	}

	private static HttpServer create(List<ServletWrapper> servlets, SslConfiguration ssl, int port) throws HttpServerException {
		HttpServerConfiguration configuration = new HttpServerConfiguration(servlets, ssl, port, Optional.of(CorsFilterUtils.createCORSParamsAllowAll()), null);
		configuration.setBindHost("127.0.0.1");
		configuration.setSessionInactivityTimeout(7);
		return new TomcatHttpServerFactory().createServer(configuration);
	}

	private static HandlerServlet answer(Function<HttpServletRequest, String> answer) {
		return new HandlerServlet((request, response) -> {
			try {
				response.getWriter().print(answer.apply(request));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	private static String body(URLConnection connection) throws IOException {
		try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next returns the whole body
			// in one token.
			return scanner.useDelimiter("\\A").next();
		}
	}

	@Test
	void servesServletsWithTheirFiltersSessionsAndCors() throws Exception {
		Filter filter = (request, response, chain) -> {
			((HttpServletResponse) response).setHeader("X-Filtered", "yes");
			chain.doFilter(request, response);
		};
		// Port 0 lets Tomcat pick a free port, and only the /plain servlet carries the filter.
		HttpServer server = create(Arrays.asList(new ServletWrapper(answer(request -> "plain"), "/plain", filter),
				new ServletWrapper(answer(request -> "handler " + request.getSession().getMaxInactiveInterval()), "/handler")), null, 0);
		server.start();
		String base = "http://127.0.0.1:" + server.getPort();
		URLConnection plain = new URL(base + "/plain").openConnection();
		assertEquals("plain", body(plain));
		assertEquals("yes", plain.getHeaderField("X-Filtered"));
		URLConnection handled = new URL(base + "/handler").openConnection();
		// The seven minutes set in create become 7 × 60 = 420 seconds in the session.
		assertEquals("handler 420", body(handled));
		// The filter is mapped to servlet0 by name, so /handler, which is servlet1, gets no such
		// header.
		assertNull(handled.getHeaderField("X-Filtered"));
		HttpURLConnection preflight = (HttpURLConnection) new URL(base + "/plain").openConnection();
		preflight.setRequestMethod("OPTIONS");
		preflight.setRequestProperty("Origin", "http://other.example");
		preflight.setRequestProperty("Access-Control-Request-Method", "GET");
		// Reading the header sends the preflight, and the allow-all CORS filter answers with *.
		assertEquals("*", preflight.getHeaderField("Access-Control-Allow-Origin"));

		// Read before stop, because afterwards getPort returns the configured 0 instead.
		int port = server.getPort();
		server.stop();
		assertFalse(server.isRunning());
		// Nothing listens on the port after stop, so the connection is refused.
		assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", port).close());
	}

	@Test
	void servesHttpsWithTheKeyStore(@TempDir Path dir) throws Exception {
		String keyStore = dir.resolve("server.p12").toString();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1",
				"-storepass", "secret", "-keypass", "secret", "-keystore", keyStore).inheritIO().start();
		// Exit code 0 means keytool wrote the key store.
		assertEquals(0, keytool.waitFor());
		HttpServer server = create(Collections.singletonList(new ServletWrapper(answer(request -> "secure"), "/")),
				new SslConfiguration(keyStore, "secret"), 0);
		server.start();
		// The client trusts the key store; only after the start, or Tomcat takes it as its trust store.
		System.setProperty("javax.net.ssl.trustStore", keyStore);
		System.setProperty("javax.net.ssl.trustStorePassword", "secret");
		try {
			assertEquals("secure", body(new URL("https://127.0.0.1:" + server.getPort() + "/").openConnection()));
		} finally {
			server.stop();
		}
	}

	@Test
	void failsOnUnknownContainerOrHeldPort() throws Exception {
		// The factory rejects a container other than tomcat before any server is built.
		assertThrows(HttpServerException.class, () -> new TomcatHttpServerFactory()
				.createServer(new HttpServerConfiguration(null, null, 0, Optional.empty(), "jetty")));
		HttpServer server;
		// Holding the port on the same address makes the connector fail to bind, so start must
		// throw and leave the server stopped.
		try (ServerSocket held = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			server = create(null, null, held.getLocalPort());
			assertThrows(HttpServerException.class, server::start);
			assertFalse(server.isRunning());
		}
		// With the socket closed, the same server object starts on that port, showing that a
		// failed start leaves it restartable.
		server.start();
		server.stop();
	}
}
