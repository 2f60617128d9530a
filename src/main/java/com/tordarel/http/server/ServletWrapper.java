/*
 * Pairs a servlet with the path it is registered under and the filters placed in front of it, all
 * fixed at construction.
 */
package com.tordarel.http.server;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.http.HttpServlet;

public class ServletWrapper {
	private final HttpServlet servlet;
	private final String path;
	private final List<Filter> filters;
	
	public ServletWrapper(HttpServlet servlet, String path, Filter... filters) {
		super();
		this.servlet = servlet;
		this.path = path;
		// The unmodifiable view rejects add, remove and set through getFilters.
		this.filters = Collections.unmodifiableList(Arrays.asList(filters));
	}

	public ServletWrapper(HttpServlet servlet, String path) {
		// An empty array yields an empty filter list, never null.
		this(servlet, path, new Filter[0]);
	}

	public HttpServlet getServlet() {
		return servlet;
	}

	public String getPath() {
		return path;
	}

	public List<Filter> getFilters() {
		return filters;
	}
}
