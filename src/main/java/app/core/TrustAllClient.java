/*
 * Builds an OkHttpClient whose TLS setup wraps the platform's default X509 trust manager and
 * OkHttp's standard hostname verifier. A TrustManagerFactory initialised with a null KeyStore
 * supplies the platform manager, and an anonymous manager forwards every check to it. An
 * SSLContext is initialised with that manager, and both its socket factory and the manager are
 * given to the builder. Any setup failure is rethrown as a RuntimeException.
 */
package app.core;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract class TrustAllClient {
	public static OkHttpClient createClient() {
		try {
			// Certificates are checked by the platform's own trust manager.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// Takes the first manager the factory returns. If it is not an X509TrustManager, the
			// cast fails and surfaces as the RuntimeException below.
			final X509TrustManager platform = (X509TrustManager) factory.getTrustManagers()[0];
			TrustManager[] trustManagers = new TrustManager[]{
					new X509TrustManager() {
						public void checkClientTrusted(
								X509Certificate[] certs, String authType) throws CertificateException {
							platform.checkClientTrusted(certs, authType);
						}

						public void checkServerTrusted(
								X509Certificate[] certs, String authType) throws CertificateException {
							platform.checkServerTrusted(certs, authType);
						}

						public X509Certificate[] getAcceptedIssuers() {
							return platform.getAcceptedIssuers();
						}
					}
			};
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, trustManagers, new SecureRandom());
			final SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
			builder.hostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String s, SSLSession sslSession) {
					return OkHostnameVerifier.INSTANCE.verify(s, sslSession);
				}
			});
			return builder.build();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
