/*
 * Starts one catch-all HandlerServlet whose handler writes the method and URI as plain text,
 * rethrowing a writer IOException as unchecked. It then blocks the main thread so the server keeps
 * serving.
 */
package com.tordarel.http.server.example;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Optional;

import com.tordarel.http.server.*;

/**
 * Answers every path with the request's method and path, with CORS for all origins.
 * Arguments: [port] [keystore password]; HTTPS when a key store is given.
 */
public class ExampleServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		// args[1] is the key store path and args[2] its password; with fewer than three arguments
		// the server uses plain HTTP.
		SslConfiguration ssl = args.length > 2 ? new SslConfiguration(args[1], args[2]) : null;
		ServletHandler handler = (request, response) -> {
			response.setContentType("text/plain");
			try {
				response.getWriter().println(request.getMethod() + " " + request.getRequestURI());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		};
		HttpServerConfiguration configuration = new HttpServerConfiguration(
				Collections.singletonList(new ServletWrapper(new HandlerServlet(handler), "/*")), ssl, port,
				Optional.of(CorsFilterUtils.createCORSParamsAllowAll()), null);
		HttpServer server = new TomcatHttpServerFactory().createServer(configuration);
		server.start();
		System.out.println("Listening on port " + server.getPort());
		// Joining the current thread never returns, so the process runs until it is killed.
		Thread.currentThread().join();
	}
}
