/*
 * Builds a permissive set of CORS filter parameters that allows any origin and a fixed list of
 * HTTP methods and request headers, keyed by the three key constants.
 */
package com.tordarel.http.server;

import java.util.HashMap;
import java.util.Map;

public class CorsFilterUtils {

    public static final String PARAM_CORS_ALLOWED_ORIGINS_KEY = "cors.allowed.origins";
    public static final String PARAM_CORS_ALLOWED_METHODS_KEY = "cors.allowed.methods";
    public static final String PARAM_CORS_ALLOWED_HEADERS_KEY = "cors.allowed.headers";
    public static final String PARAM_CORS_ALLOWED_ORIGINS_VALUE = "*";
    public static final String PARAM_CORS_ALLOWED_METHODS_VALUE = "GET,POST,HEAD,PUT,PATCH,DELETE,OPTIONS";
    public static final String PARAM_CORS_ALLOWED_HEADERS_VALUE = "Content-Type,api_key,Authorization,X-Requested-With,Accept,Origin";
	
	/**
	 * Each call returns a new mutable HashMap, so a caller may change or add entries without
	 * affecting other callers. The methods and headers values are each one comma-separated string.
	 */
	public static Map<String, String> createCORSParamsAllowAll(){
		Map<String, String> corsFilterParams = new HashMap<String, String>();
		corsFilterParams.put(PARAM_CORS_ALLOWED_ORIGINS_KEY, PARAM_CORS_ALLOWED_ORIGINS_VALUE);
		corsFilterParams.put(PARAM_CORS_ALLOWED_METHODS_KEY, PARAM_CORS_ALLOWED_METHODS_VALUE);
		corsFilterParams.put(PARAM_CORS_ALLOWED_HEADERS_KEY, PARAM_CORS_ALLOWED_HEADERS_VALUE);
		return corsFilterParams;
	}
}
