package com.tordarel.http.server;

/**
 * Lifecycle of one server. Start and stop report failure through the checked HttpServerException.
 */
public interface HttpServer {
	
    /**
     * start the http server
     * @throws HttpServerException if the server cannot be started
     */
	public void start() throws HttpServerException;
	
	/**
	 * stop the http server
	 * @throws HttpServerException if the server cannot be stopped
	 */
	public void stop() throws HttpServerException;
	
	/**
	 * return if server is running
	 * @return running
	 */
	public boolean isRunning();
	
	/**
	 * return the port being used
	 * @return port
	 */
	public int getPort();

}
