/*
 * Adapts a ServletHandler to the servlet API: the container calls service for every HTTP method,
 * and the servlet passes the request and response straight to the handler without choosing by
 * method.
 */
package com.tordarel.http.server;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves every request, whatever its method, through a ServletHandler.
 */
public class HandlerServlet extends HttpServlet {

	/** handler that answers the requests */
	private final ServletHandler handler;

	public HandlerServlet(ServletHandler handler) {
		this.handler = handler;
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) {
		handler.handleServletRequest(request, response);
	}
}
