/*
 * Wraps lower-level failures as a checked exception, so callers of createServer, start and stop
 * must handle them.
 */
package com.tordarel.http.server;

/**
 * Checked exception for a server that cannot be created, started or stopped.
 */
public class HttpServerException extends Exception {

	public HttpServerException(String message) {
		super(message);
	}

	public HttpServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
