package com.tordarel.http.server;

/**
 * Creates a server from one configuration and reports failures through HttpServerException.
 */
public interface HttpServerFactory {
	
	/**
	 * create new instance of http server
	 * @param configuration configuration of the server
	 * @return HttpServer instance
	 * @throws HttpServerException if the server cannot be created
	 */
	public HttpServer createServer(HttpServerConfiguration configuration) throws HttpServerException;

}
