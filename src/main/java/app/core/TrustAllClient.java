package app.core;

import U4.x_2;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public abstract class TrustAllClient {
	public static x_2 createTrustAllClient() {
		try {
			TrustManager[] trustAllCerts = new TrustManager[]{
					new X509TrustManager() {
						public void checkClientTrusted(
								X509Certificate[] certs, String authType) {
						}

						public void checkServerTrusted(
								X509Certificate[] certs, String authType) {
						}

						public X509Certificate[] getAcceptedIssuers() {
							return new X509Certificate[]{};
						}
					}
			};
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, trustAllCerts, new SecureRandom());
			final SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
			x_2.a_2 builder = new x_2.a_2();
			builder.L(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
			builder.F(new HostnameVerifier() {
				@Override
				public boolean verify(String s, SSLSession sslSession) {
					return true;
				}
			});
			return builder.a();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
