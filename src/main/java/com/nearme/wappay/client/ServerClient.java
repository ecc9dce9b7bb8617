/*
 * Sends one JSON POST per request to a URL looked up by operation code in UrlMap.URLS and reports
 * the outcome to a ServerClientListener. doRequest builds a ClientTask, an AsyncTask whose
 * doInBackground creates a new HTTP client, sends the body, reads the whole response as a UTF-8
 * string and shuts the connection manager down. onPostExecute then turns a missing response, a
 * status of 300 or more, or a thrown error into clientDidFailWithError, and otherwise lets
 * onFinished pass the body to clientDidResponse. Only the latest task is held in mThread, and
 * cancel or forceCancel detach its listener before cancelling it.
 */
package com.nearme.wappay.client;

import android.content.Context;
import android.net.Proxy;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.wappay.base.UrlMap;
import com.nearme.wappay.util.GetResource;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.MobileInfoUtility;
import com.nearme.wappay.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ServerClient {

    /**
     * Error code used when no HTTP status applies, such as a thrown exception or a null response
     * body.
     */
    public static final int SC_UNKNOWN = -1;
    /**
     * Connect and socket read timeout in milliseconds, both set in createHttpClient.
     */
    private static final int TIME_OUT = 20000;

    /**
     * Runs one request, where mOp selects the URL and is passed back in the start and failure
     * callbacks. Subclasses supply the body through getRequestBody and handle a successful status
     * in onFinished.
     */
    public class ClientTask extends AsyncTask<Void, Void, HttpResponse> {
        int mOp;
        ServerClientListener mClientListener;
        private DefaultHttpClient mClient;
        /**
         * Filled on the background thread before the response is returned, so onFinished can read
         * it later on the UI thread; stays null if reading the entity failed.
         */
        public String responseBody=null;

        ClientTask(int op, ServerClientListener listener) {
            this.mOp = op;
            this.mClientListener = listener;
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the background work, so the listener hears of the start
            // before any failure or response.
            clientDidStart(mClientListener, mOp);
        }

        @Override
        public HttpResponse doInBackground(Void... params) {
            // A new client for every task; its connection manager is shut down in the finally
            // block, so no client is reused.
            mClient = createHttpClient();
            HttpResponse response;
            try {
                String request = getRequestBody();


                LogUtility.i("com.nearme.pay", "Url: " + UrlMap.URLS.get(mOp));
                LogUtility.i("com.nearme.pay", "send: " + request);
                // An empty or null body sends the POST with no entity at all.
                boolean requestBody = !TextUtils.isEmpty(request);

                // Kept on the outer instance, not locally, so every task of this ServerClient
                // writes the same field.
                mLastOp = new HttpPost(UrlMap.URLS.get(mOp));
                mLastOp.addHeader("Ver", "1.2");
                // Language and country joined by an underscore, e.g. en and US give "en_US".
                mLastOp.addHeader("language",Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry());
                mLastOp.addHeader("model", Build.MODEL);
                mLastOp.addHeader("manufacturer", Build.MANUFACTURER +"_"+Build.BRAND);
                if (requestBody) {
                    HttpPost postMethod = (HttpPost) mLastOp;
                    StringEntity entity = new StringEntity(request, "UTF-8");
                    entity.setContentType("application/json;charset=UTF-8");
                    postMethod.setEntity(entity);
                }
                try {
                    response = mClient.execute(mLastOp);
                    // The body must be read here because the finally block shuts the connection
                    // manager down before onPostExecute runs.
                    responseBody = getResponseBodyAsString(response.getEntity());
                    LogUtility.i("doRequest", "doRequest:response=" + responseBody);
                    return response;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mClient.getConnectionManager().shutdown();
            }
            // Reached only when building, sending or reading threw; onPostExecute reports this
            // null as error code 7001 with the connection error string.
            return null;
        }

        public String getRequestBody() {
            return null;
        }

        @Override
        public void onPostExecute(HttpResponse result) {
            try {
                if(result == null) {
                    clientDidFailWithError(mClientListener, mOp, 7001, mContext.getString(GetResource.getStringResource(mContext,"nearmepay_error_connect")));
                    return;
                }
                int nStatusCode = result.getStatusLine().getStatusCode();
                LogUtility.i("com.nearme.pay", "statusCode: " + nStatusCode);

                // Any status of 300 or more fails with the status itself as the code, e.g. a 404
                // reaches the listener as code 404 with the server error string.
                if (nStatusCode >= 300) {
                    clientDidFailWithError(mClientListener, mOp, nStatusCode, mContext.getString(GetResource.getStringResource(mContext,"nearmepay_error_server")));
                    return;
                }
                // Exceptions from a subclass's onFinished are reported as SC_UNKNOWN with the
                // exception's localized message.
                try {
                    onFinished(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    clientDidFailWithError(mClientListener, mOp, SC_UNKNOWN, e.getLocalizedMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                clientDidFailWithError(mClientListener, mOp, SC_UNKNOWN, e.getLocalizedMessage());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                clientDidFailWithError(mClientListener, mOp, SC_UNKNOWN, e.getLocalizedMessage());
            }
        }

        public void onFinished(HttpResponse response) throws Exception {}


        /**
         * Reads the entity to its end in 2048-byte chunks. The loop starts with i = 0, so the
         * first write copies nothing, then each read count is written until read returns -1. Any
         * exception returns null rather than a partial array.
         */
        byte[] getResponseBody(HttpEntity httpEntity) {
            byte[] ret = null;
            ByteArrayOutputStream baos;
            try {
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                InputStream is = httpEntity.getContent();
                for (int i = 0; i != -1; i = is.read(buffer)) {
                    baos.write(buffer, 0, i);
                }
                ret = baos.toByteArray();
            } catch (Exception e) {
            }
            return ret;
        }

        /**
         * Returns whatever StringUtil.getUTF8String makes of the bytes, which are null when
         * reading failed.
         */
        String getResponseBodyAsString(HttpEntity httpEntity) {
            String ret = null;

            byte[] data = getResponseBody(httpEntity);
            ret = StringUtil.getUTF8String(data);

            return ret;
        }
    }

    /**
     * Used for the mobile-network proxy check and to load the localized error strings.
     */
    Context mContext;

    private HttpUriRequest mLastOp;
    /**
     * The only task this instance tracks; doRequest replaces it without cancelling the old one, so
     * callers cancel first.
     */
    private ClientTask mThread;
    private ServerClientListener mListener;

    /**
     * Each callback helper does nothing when the listener is null, which is how cancel silences a
     * task that still completes.
     */
    final void clientDidFailWithError( ServerClientListener listener, int op, int code, String errMsg) {
        if (listener != null) {
            listener.clientDidFailWithError(this, op, code, errMsg);
        }
    }

    final void clientDidResponse(ServerClientListener listener, String responseString) {
        if (listener != null) {
            listener.clientDidResponse(this, responseString);
        }
    }

    private void clientDidStart (ServerClientListener listener, int op) {
        if (listener != null) {
            listener.clientDidStart(this, op);
        }
    }

    /**
     * Builds an HTTP/1.1 client with plain and TLS schemes on ports 80 and 443, UTF-8 content, no
     * Expect: 100-continue and the 20-second timeouts.
     */
    private DefaultHttpClient createHttpClient() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        SocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("http", plainSocketFactory, 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        HttpParams params = new BasicHttpParams();

        // The system default proxy is applied only when MobileInfoUtility.isMobileActive reports
        // true; a null host means none is configured.
        if(MobileInfoUtility.isMobileActive(mContext)) {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            if (host != null) {
                HttpHost proxy = new HttpHost(host, port);
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
        HttpConnectionParams.setSoTimeout(params, TIME_OUT);
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

        return new DefaultHttpClient(manager, params);
    }

    /**
     * Cancels the current task only if it was started for this listener. The listener is detached
     * first so no callback reaches it even if the background work has already finished.
     */
    public void cancel(ServerClientListener listener) {
        if (mThread != null) {
            if (mThread.mClientListener == listener) {
                mThread.mClientListener = null;
                try {
                    mThread.cancel(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mThread = null;
            }
        }
    }

    /**
     * The task takes mListener as it is now, so a later setListener does not redirect it; the body
     * is captured by the anonymous subclass and read back in doInBackground.
     */
    void doRequest(final int op, final String requestBody) {
        mThread = new ClientTask(op, mListener) {
            @Override
            public String getRequestBody() {
                return requestBody;
            }
            @Override
            public void onFinished(HttpResponse result) throws Exception {
                LogUtility.i("com.nearme.pay","response: " + responseBody);
                // A null body after a status below 300 means reading the entity failed, reported
                // with SC_UNKNOWN and the null-response string.
                if(responseBody == null){
                    clientDidFailWithError(mClientListener,mOp,SC_UNKNOWN,mContext.getString(GetResource.getStringResource(mContext,"nearmepay_toast_server_response_null")));
                } else {
                    clientDidResponse(mClientListener,responseBody);
                }
            }
        };
        mThread.execute();
    }


    /**
     * Same as cancel but without checking which listener owns the task.
     */
    public void forceCancel() {
        if (mThread != null) {
            mThread.mClientListener=null;
            try {
                mThread.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mThread = null;
        }
    }

    public Context getContext() {
        return mContext;
    }

    public ServerClient(Context context) {
        mContext = context;
    }

    public ServerClientListener getListener() {
        return mListener;
    }

    public void setListener(ServerClientListener listener) {
        mListener = listener;
    }

}
