/*
 * Checks the requested container before building a TomcatHttpServer: null or "tomcat" is accepted,
 * and any other value throws at once, so no server object is created.
 */
package com.tordarel.http.server;

/**
 * Creates Tomcat-backed servers for the container "tomcat" or none.
 */
public class TomcatHttpServerFactory implements HttpServerFactory {

	@Override
	public HttpServer createServer(HttpServerConfiguration configuration) throws HttpServerException {
		String container = configuration.getContainer();
		if (container != null && !"tomcat".equals(container)) {
			throw new HttpServerException("Unsupported container: " + container);
		}
		return new TomcatHttpServer(configuration);
	}
}
