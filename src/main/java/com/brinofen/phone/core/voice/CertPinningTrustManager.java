/*
 * Accepts a TLS peer chain only if one of the platform's default X509 trust managers accepts it;
 * for servers, it also requires that the leaf certificate's subject CN is exactly one of the names
 * given at construction. The managers are collected once in the constructor and tried in list
 * order. The first manager that passes ends the check; for servers, its CN must also match. If
 * none passes, CertificateException is thrown. getAcceptedIssuers merges every manager's issuers
 * into one array.
 */
package com.brinofen.phone.core.voice;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks all X509 certificates against a set of pinned common names. Also
 * validates with the system's default trust manager.
 * 
 */
class CertPinningTrustManager implements X509TrustManager {
	private final List trustManagers = new ArrayList();

	private final String[] allowedCommonNames;

	CertPinningTrustManager(String[] allowedNames)
			throws KeyStoreException, NoSuchAlgorithmException {
		// The names are copied, so later changes to the caller's array do not alter the pinned
		// set.
		allowedCommonNames = new String[allowedNames.length];
		System.arraycopy(allowedNames, 0, allowedCommonNames, 0,
				allowedNames.length);

		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trust store.
		tmf.init((KeyStore) null);
		TrustManager[] managers = tmf.getTrustManagers();

		// Only X509TrustManager instances are kept; any other kind of manager is skipped.
		for (TrustManager manager : managers) {
			if (manager instanceof X509TrustManager) {
				trustManagers.add(manager);
			}
		}
	}

	private String findDnValue(String dn, String key) {
		String value = null;
		String[] pairs = dn.split(",");

		if (pairs != null) {
			for (String pair : pairs) {
				// The limit of 2 keeps any later '=' inside the value. Keys are not trimmed, so
				// for "CN=voice, O=org" the key "CN" gives "voice", while " O" would not match
				// "O".
				String[] keyValue = pair.split("=", 2);
				if (keyValue != null && keyValue.length >= 2
						&& keyValue[0].equals(key)) {
					value = keyValue[1];
					break;
				}
			}
		}

		return value;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] certs, String authType)
			throws CertificateException {
		// If the list is empty or every manager rejects the chain, the loop ends and the throw
		// below runs.
		for (Iterator it = trustManagers.iterator(); it.hasNext();) {
			try {
				((X509TrustManager) it.next()).checkClientTrusted(certs,
						authType);
				return;
			} catch (CertificateException e) {
				// try next trust manager
			}
		}
		throw new CertificateException();
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certs, String authType)
			throws CertificateException {
		for (Iterator it = trustManagers.iterator(); it.hasNext();) {
			try {
				// Ensure can be verified by system CAs
				((X509TrustManager) it.next()).checkServerTrusted(certs,
						authType);

				// Get common name (CN) from certificate DN
				String dn = certs[0].getSubjectDN().getName();
				// The first CN pair in the leaf's DN is used, and null is returned when none
				// exists, which then matches nothing.
				String commonName = findDnValue(dn, "CN");

				// Check against allowed common names
				if (commonName != null) {
					for (String name : allowedCommonNames) {
						// The comparison is exact and case-sensitive, so "Voice" does not match
						// "voice".
						if (commonName.equals(name)) {
							return;
						}
					}
				}
			} catch (CertificateException e) {
				// try next trust manager
			}
		}
		throw new CertificateException();
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Issuers from all managers are concatenated in list order, and duplicates are kept.
		List certificates = new ArrayList();
		for (Iterator it = trustManagers.iterator(); it.hasNext();) {
			certificates.addAll(Arrays
					.asList(((X509TrustManager) it.next()).getAcceptedIssuers()));
		}

		X509Certificate[] array = new X509Certificate[certificates.size()];
		array = (X509Certificate[]) certificates.toArray(array);
		return array;
	}
}
