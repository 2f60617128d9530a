/*
 * Holds the key store path and password that TomcatHttpServer copies onto its connector; a
 * configuration without an instance makes the server serve plain HTTP only.
 */
package com.tordarel.http.server;

/**
 * TLS settings: the key store (PKCS12 or JKS) holding the server's certificate and key.
 */
public class SslConfiguration {
	/** path of the key store file */
	private final String keyStorePath;
	/** password of the key store and its key */
	private final String keyStorePassword;

	public SslConfiguration(String keyStorePath, String keyStorePassword) {
		this.keyStorePath = keyStorePath;
		this.keyStorePassword = keyStorePassword;
	}

	public String getKeyStorePath() {
		return keyStorePath;
	}

	public String getKeyStorePassword() {
		return keyStorePassword;
	}
}
