/*
 * Hostname verifier that writes a fixed marker line at debug level on every check and returns
 * exactly the verdict of the platform's default verifier.
 */
package com.brateria.android.toolkit.net;

import com.brateria.android.toolkit.log.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class LoggingHostnameVerifier implements HostnameVerifier {

	/**
	 * Captured once at class load, so later changes to the platform default verifier do not reach
	 * this class.
	 */
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		// The line holds no hostname; it only marks that a check took place.
		Logger.debug( "++++++++++++++++++++++++++++++++++++++++" );
		return PLATFORM_VERIFIER.verify(hostname, session);
	}
	
}
