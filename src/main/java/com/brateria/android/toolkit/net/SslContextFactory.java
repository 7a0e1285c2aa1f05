/*
 * Builds TLS socket factories whose trust decision depends on an optional certificate asset name.
 * createSocketFactory wires a new PinnedCertTrustManager into a fresh TLS context. When the name
 * is empty, that trust manager defers to the platform's default X509 trust manager. Otherwise it
 * loads the named X.509 certificate from the app assets on every server check and accepts the
 * chain only if one element equals it.
 */
package com.brateria.android.toolkit.net;

import android.annotation.SuppressLint;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.toolkit.application.SWApplication;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslContextFactory {

	/**
	 * This is an inner class, so each instance is tied to the SslContextFactory that created it.
	 */
	public class PinnedCertTrustManager implements X509TrustManager
	{
		/**
		 * The asset this trust manager was created with, so each socket factory keeps its own.
		 */
		private final String certAssetName;

		public PinnedCertTrustManager(String certAssetName)
		{
			this.certAssetName = certAssetName;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
		{
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
		{
			if ( SWVerificationUtil.isEmpty(certAssetName) )
			{
				// No pinned certificate configured: validate against the platform trust store
				getDefaultTrustManager().checkServerTrusted(chain, authType);
				return;
			}

			try {
				// Read the pinned certificate from the assets
				InputStream caInput = SWApplication.getInstance().getApplicationContext().getAssets().open(certAssetName);
				Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(caInput);
				caInput.close();

				// Verify the certificate
				for (X509Certificate element : chain)
				{
					// Certificate.equals compares encoded forms, so a match at any position in the
					// chain, whether leaf or intermediate, is accepted.
					if (ca.equals(element))
						return;
				}
			} catch (IOException e) {
				// A missing or unreadable asset falls through to the exception below, so the
				// server is rejected.
				e.printStackTrace();
			}

			// We didn't find our certificate in the chain.
			throw new CertificateException();

		}

		@Override
		public X509Certificate[] getAcceptedIssuers()
		{
			return null;
		}

		private X509TrustManager getDefaultTrustManager() throws CertificateException
		{
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory use the platform's default trust store.
				factory.init((KeyStore) null);
				for (TrustManager manager : factory.getTrustManagers())
				{
					if (manager instanceof X509TrustManager)
						return (X509TrustManager) manager;
				}
			} catch (GeneralSecurityException e) {
				throw new CertificateException(e);
			}
			// Reached only when the factory offers no X509TrustManager.
			throw new CertificateException();
		}
	}

	@SuppressLint("TrulyRandom")
	public SSLSocketFactory createSocketFactory(String aCertAssetName) throws KeyManagementException, NoSuchAlgorithmException
	{
		SSLContext ctx = SSLContext.getInstance("TLS");
		// Each call creates a new context, trust manager and SecureRandom, so factories never
		// share state.
		ctx.init(null, new TrustManager[] { new PinnedCertTrustManager(aCertAssetName) }, new SecureRandom());

		return ctx.getSocketFactory();
	}
}
