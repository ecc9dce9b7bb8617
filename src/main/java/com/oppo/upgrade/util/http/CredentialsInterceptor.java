/*
 * Installs preemptive Basic authentication. Before a request is sent, if no auth scheme has been
 * chosen for the target yet, it looks up credentials for the target host and port and puts them
 * into the auth state with a BasicScheme. MyHttpClient gives each of its instances one of these
 * interceptors and adds it at index 0.
 */
package com.oppo.upgrade.util.http;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.HttpContext;

class CredentialsInterceptor implements HttpRequestInterceptor {
    final MyHttpClient client;

    CredentialsInterceptor(MyHttpClient httpClient) {
        this.client = httpClient;
    }

    public void process(HttpRequest request, HttpContext context)
            throws HttpException, IOException {
        AuthState authState = (AuthState)context.getAttribute("http.auth.target-scope");
        CredentialsProvider credsProvider = (CredentialsProvider)context.getAttribute("http.auth.credentials-provider");
        HttpHost targetHost = (HttpHost)context.getAttribute("http.target_host");
        // This only fills an empty auth state, so a scheme that is already set is left alone. A
        // target with no explicit port has port -1, which makes this AuthScope match any port. If
        // the provider holds no credentials, the state is not changed.
        if(authState.getAuthScheme() == null) {
            AuthScope authScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
            Credentials creds = credsProvider.getCredentials(authScope);
            if(creds != null) {
                authState.setAuthScheme(new BasicScheme());
                authState.setCredentials(creds);
            }
        }

    }
}
