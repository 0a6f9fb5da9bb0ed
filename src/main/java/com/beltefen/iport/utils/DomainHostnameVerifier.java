package com.beltefen.iport.utils;

import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts only vendor.example and its subdomains, compared in lower case, and the host that the
 * system property "beltefen.allowedHost" names. A null host is rejected.
 */
public class DomainHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        if (s == null) {
            return false;
        }
        String host = s.toLowerCase(Locale.US);
        // The leading dot in the suffix stops names such as "evilvendor.example" from matching.
        if(host.equals("vendor.example") || host.endsWith(".vendor.example") || host.equals(System.getProperty("beltefen.allowedHost"))) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
        return false;
    }
}
