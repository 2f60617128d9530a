package com.tordarel.http.server;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Declares no checked exceptions, so implementations must catch I/O errors themselves.
 */
public interface ServletHandler {
	/**
	 * handle a servlet request
	 * @param request the incoming request
	 * @param response the response to write to
	 */
	void handleServletRequest(HttpServletRequest request, HttpServletResponse response);
}
