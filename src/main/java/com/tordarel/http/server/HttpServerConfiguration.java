/*
 * Holds the settings a server factory is given to build a server: servlets with their paths and
 * filters, TLS settings, bind host, port, optional CORS parameters, idle and session timeouts and
 * a container name. Every field except the container has a setter, so the container can only be
 * given through the constructor.
 */
package com.tordarel.http.server;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class HttpServerConfiguration  {
	/** Servlets to register under the contained URL patterns */
	private List<ServletWrapper> servlets;
	/** TLS related configuration */
	private SslConfiguration sslConfiguration;
	/** host**/
	private String bindHost;
	/** TCP port to listen on */
	private int port;
	/** cors filter params */
	private Optional<Map<String,String>> corsFilterParams;
	
	/** connection idle timeout, null for default */
    private Long connectionIdleTimeout;
	/** container used by the server */
	private String container;
	
	/** session inactivity timeout, null for default */
	private Integer sessionInactivityTimeout;

	/**
	 * Leaves servlets, TLS settings and container null, the port 0 and CORS absent. The bind host
	 * and both timeouts also stay null.
	 */
	public HttpServerConfiguration() {
		this(null, null, 0, Optional.empty(),null);
	}
	
	
	public HttpServerConfiguration(List<ServletWrapper> servlets, SslConfiguration sslConfiguration, int port, Optional<Map<String, String>> corsFilterParams,String container) {
		super();
		// A null Optional fails here with NullPointerException, so getCorsFilterParams never
		// returns null and "no CORS" must be written as Optional.empty().
		Objects.requireNonNull(corsFilterParams);
		
		// The list is kept by reference, so later changes the caller makes to it show through
		// getServlets. The bind host and timeouts are not set by this constructor and stay null.
		this.servlets = servlets;
		this.sslConfiguration = sslConfiguration;
		this.port = port;
		this.corsFilterParams = corsFilterParams;
		this.container = container;
	}

	public List<ServletWrapper> getServlets() {
		return servlets;
	}

	public void setServlets(List<ServletWrapper> servlets) {
		this.servlets = servlets;
	}

	public SslConfiguration getSslConfiguration() {
		return sslConfiguration;
	}

	public void setSslConfiguration(SslConfiguration sslConfiguration) {
		this.sslConfiguration = sslConfiguration;
	}

	public String getBindHost() {
		return bindHost;
	}


	public void setBindHost(String bindHost) {
		this.bindHost = bindHost;
	}


	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
	public Optional<Map<String,String>> getCorsFilterParams() {
		return corsFilterParams;
	}

	public void setCorsFilterParams(Optional<Map<String,String>> corsFilterParams) {
		// Repeats the constructor's null check so the never-null rule for CORS parameters holds
		// after construction too.
		Objects.requireNonNull(corsFilterParams);
		this.corsFilterParams = corsFilterParams;
	}

	public Long getConnectionIdleTimeout() {
		return connectionIdleTimeout;
	}

	public void setConnectionIdleTimeout(Long connectionIdleTimeout) {
		this.connectionIdleTimeout = connectionIdleTimeout;
	}

	public Integer getSessionInactivityTimeout() {
		return sessionInactivityTimeout;
	}

	public void setSessionInactivityTimeout(Integer sessionInactivityTimeout) {
		this.sessionInactivityTimeout = sessionInactivityTimeout;
	}
	
	public String getContainer() {
		return container;
	}

}
