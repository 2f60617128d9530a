/*
 * Runs the configured servlets on an embedded Tomcat. start builds a fresh Tomcat in a new
 * temporary base directory, adds the connector from createConnector and one root context, puts the
 * optional CORS filter on every path, then adds each servlet with its own filters. Any failure
 * during start stops and discards that Tomcat. isRunning is simply whether the field holds a
 * Tomcat, and start may be called again after stop or after a failed start.
 */
package com.tordarel.http.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.LifecycleState;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.filters.CorsFilter;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;

/**
 * HttpServer on an embedded Tomcat, built anew from the configuration at each start.
 */
public class TomcatHttpServer implements HttpServer {
	/** configuration read at each start */
	private final HttpServerConfiguration configuration;
	/** the running Tomcat, null while stopped */
	private Tomcat tomcat;

	public TomcatHttpServer(HttpServerConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public void start() throws HttpServerException {
		// A new Tomcat on every start means a restart never reuses destroyed components and reads
		// the configuration's current values.
		tomcat = new Tomcat();
		try {
			String baseDir = Files.createTempDirectory("tomcat").toString();
			tomcat.setBaseDir(baseDir);
			tomcat.setConnector(createConnector());
			// The empty context path puts each servlet's mapping directly under the server root.
			Context context = tomcat.addContext("", baseDir);
			// Tomcat takes this value in minutes; the test sets 7 and reads 420 seconds back from
			// the session.
			if (configuration.getSessionInactivityTimeout() != null) {
				context.setSessionTimeout(configuration.getSessionInactivityTimeout());
			}
			if (configuration.getCorsFilterParams().isPresent()) {
				addFilter(context, "cors", new CorsFilter(), configuration.getCorsFilterParams().get(), null);
			}
			List<ServletWrapper> servlets = configuration.getServlets();
			// A null servlet list is allowed and adds nothing. Names come from the index: the
			// second servlet is servlet1, and its first filter is servlet1-filter0, mapped only to
			// that servlet.
			for (int i = 0; servlets != null && i < servlets.size(); i++) {
				ServletWrapper wrapper = servlets.get(i);
				String name = "servlet" + i;
				Tomcat.addServlet(context, name, wrapper.getServlet());
				context.addServletMappingDecoded(wrapper.getPath(), name);
				for (int j = 0; j < wrapper.getFilters().size(); j++) {
					addFilter(context, name + "-filter" + j, wrapper.getFilters().get(j), null, name);
				}
			}
			tomcat.start();
			// A connector that failed to bind is left in a state other than STARTED, so its state
			// is checked here to turn, for example, a held port into a start failure.
			if (tomcat.getConnector().getState() != LifecycleState.STARTED) {
				throw new LifecycleException("The connector did not start on port " + configuration.getPort());
			}
		} catch (IOException | LifecycleException e) {
			// stop clears the field, so after a failed start isRunning reports false and start can
			// be retried.
			stop();
			throw new HttpServerException("Cannot start the server", e);
		}
	}

	/**
	 * A null bind host or idle timeout leaves Tomcat's default for that property.
	 */
	private Connector createConnector() {
		Connector connector = new Connector();
		connector.setPort(configuration.getPort());
		if (configuration.getBindHost() != null) {
			connector.setProperty("address", configuration.getBindHost());
		}
		if (configuration.getConnectionIdleTimeout() != null) {
			connector.setProperty("connectionTimeout", configuration.getConnectionIdleTimeout().toString());
		}
		SslConfiguration ssl = configuration.getSslConfiguration();
		if (ssl != null) {
			// Tomcat resolves a relative path against its base directory, not the working directory.
			connector.setProperty("keystoreFile", new File(ssl.getKeyStorePath()).getAbsolutePath());
			connector.setProperty("keystorePass", ssl.getKeyStorePassword());
			connector.setProperty("SSLEnabled", "true");
			connector.setScheme("https");
			connector.setSecure(true);
		}
		return connector;
	}

	/** Maps the filter to the named servlet, or to every path when the servlet name is null. */
	private static void addFilter(Context context, String name, Filter filter, Map<String, String> params, String servletName) {
		FilterDef def = new FilterDef();
		def.setFilterName(name);
		def.setFilter(filter);
		if (params != null) {
			params.forEach(def::addInitParameter);
		}
		context.addFilterDef(def);
		FilterMap map = new FilterMap();
		map.setFilterName(name);
		if (servletName == null) {
			map.addURLPattern("/*");
		} else {
			map.addServletName(servletName);
		}
		context.addFilterMap(map);
	}

	@Override
	public void stop() throws HttpServerException {
		try {
			// Only an existing Tomcat is stopped and destroyed, so a second stop does nothing.
			if (tomcat != null) {
				tomcat.stop();
				tomcat.destroy();
			}
		} catch (LifecycleException e) {
			throw new HttpServerException("Cannot stop the server", e);
		} finally {
			// Cleared in finally, so even a failed stop leaves the server marked as not running.
			tomcat = null;
		}
	}

	@Override
	public boolean isRunning() {
		return tomcat != null;
	}

	@Override
	public int getPort() {
		// With port 0 configured, the running connector reports the port actually bound; once
		// stopped, the configured 0 is returned again.
		return tomcat != null ? tomcat.getConnector().getLocalPort() : configuration.getPort();
	}
}
