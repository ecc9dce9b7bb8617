/*
 * Starts login, verification-code and registration requests, each as an AsyncTask subclass of the
 * inner RequestTask. A request records its type in requestType, which onPreExecute reads to pick
 * the progress-dialog message. On the background thread the subclass builds the body, which is
 * POSTed with three Ext headers; a buffered entity comes back only for status 200. On the UI
 * thread the entity is read into bytes, decoded to text and handed to the subclass's onResponse. A
 * missing entity, an unreadable body or an exception there is reported as -1.
 */
package com.nearme.ucplugin.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.nearme.ucplugin.util.AppConfig;
import com.nearme.ucplugin.util.DialogUtil;
import com.nearme.ucplugin.util.LogUtil;
import com.nearme.ucplugin.util.ResourceIds;
import com.oppo.statistics.session.HeaderProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class SessionManager {
  
  private final int TYPE_LOGIN = 0;
  private final int TYPE_VERIFY_CODE = 1;
  private final int TYPE_REGISTER = 2;
  private final int TYPE_OTHER = 3;
  /**
   * Set just before execute(), which runs onPreExecute on the calling thread, so each task reads
   * its own type when picking its dialog message.
   */
  private int requestType;
  
  /**
   * Used for the progress dialog, resource lookups and header values by the tasks this manager
   * creates.
   */
  private Context context;

  public SessionManager(Context context) {
    super();
    this.context = context;
  }

  public void requestVerifyCode(ResultCallback callback, String phoneNum) {
    requestType = TYPE_VERIFY_CODE;
    // The same callback is passed twice: the base task uses it for transport failures (-1), and
    // the subclass uses it for parsed outcomes.
    new GetVerifyCodeTask(this, callback, phoneNum, callback).execute();
  }

  public void login(ResultCallback callback, String loginName, String passWord) {
    requestType = TYPE_LOGIN;
    // The task takes the password before the login name, the reverse of this method's parameters.
    new LoginTask(this, callback, passWord, loginName, callback)
        .execute();

  }

  public void register(ResultCallback callback, String phoneNum, String passWord,
      String verifyCode, int userFrom) {
    requestType = TYPE_REGISTER;
    new RegisterTask(this, callback, phoneNum, passWord, verifyCode, userFrom, callback)
        .execute();
  }

  public class RequestTask extends AsyncTask<Void, Void, HttpEntity> {

    private ProgressDialog progressDialog;
    private ResultCallback callback;
    private String requestBody;//请求数据

    RequestTask(ResultCallback callback) {
      this.callback = callback;
      // The dialog is built here on the calling thread because onPreExecute shows it before any
      // background work starts.
      progressDialog = new ProgressDialog(context);
    }

    /**
     * Subclasses override this. A null body makes getBytes throw inside sendRequest's try, so the
     * request ends with no entity and onFailure(-1).
     */
    public String buildRequestBody() {
      return null;
    }

    /**
     * Runs on the background thread and creates a fresh client for each call. The connection
     * manager is shut down in finally, so the response is copied into a BufferedHttpEntity before
     * the connection closes. Non-200 statuses and caught exceptions both yield null.
     */
    public HttpEntity sendRequest(Void... vs) {
      HttpEntity responseEntity = null;
      HttpPost httpPost = new HttpPost(getUrl());// URL实例
      httpPost.addHeader("Ext-System", HeaderProvider.getHeader(context));
      httpPost.addHeader("Ext-User", HeaderProvider.getSessionHeader(context));
      httpPost.addHeader("Ext-App", AppConfig.APP_KEY + "/" + "1.0");
      LogUtil.log("ucplugin", "Ext-System:" + HeaderProvider.getHeader(context));
      LogUtil.log("ucplugin", "Ext-User: <hidden>");
      LogUtil.log("ucplugin", "Ext-App:" + AppConfig.APP_KEY + "/" + "1.0");
      requestBody = buildRequestBody();
      DefaultHttpClient httpClient = createHttpClient();
      try{
        ByteArrayEntity byteArrayEntity = new ByteArrayEntity(
            requestBody.getBytes());
        byteArrayEntity.setContentEncoding("UTF-8");
        byteArrayEntity.setContentType("text/json; charset=UTF-8");
        LogUtil.log("ucplugin", "client url -> " + getUrl());
        // the body may carry credentials, so only its length is logged
        LogUtil.log("ucplugin", "client body length -> " + requestBody.length());
        httpPost.setEntity(byteArrayEntity);
        HttpResponse httpResponse = httpClient.execute(httpPost);
        LogUtil.log("ucplugin",
            "client statusCode -> " + httpResponse.getStatusLine().getStatusCode());
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
          responseEntity = new BufferedHttpEntity(httpResponse.getEntity());
        }
      }catch (Exception exception) {
        exception.printStackTrace();
        LogUtil.log("ucplugin", "doInBackground exception" + exception);
      } finally {
        httpClient.getConnectionManager().shutdown();
      }
      return responseEntity;
    }

    public void onResponse(String response) {

    }

    /**
     * Copies the entity stream in 2048-byte chunks until read returns -1. On any exception it
     * returns null, which handleResponse turns into onFailure(-1).
     */
    byte[] readEntity(HttpEntity httpEntity) {
      byte[] result = null;
      try {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        InputStream inputStream = httpEntity.getContent();
        while (true) {
          int i = inputStream.read(buffer);
          if (i == -1) {
            break;
          }
          byteArrayOutputStream.write(buffer, 0, i);
        }
        LogUtil.log("ucplugin", "ContentLength -> " + byteArrayOutputStream.toByteArray().length);
        result = byteArrayOutputStream.toByteArray();

      } catch (Exception exception) {
        exception.printStackTrace();
        LogUtil.log("ucplugin", "readEntity exception" + exception);
      }
      return result;

    }

    public String getUrl() {
      return null;
    }

    /**
     * Runs on the UI thread. The dialog is dismissed before any branch, so it closes whichever
     * outcome follows, and exceptions from reading or from the subclass's onResponse are reported
     * as -1.
     */
    public void handleResponse(HttpEntity httpEntity) {
      progressDialog.dismiss();
      progressDialog = null;
      if(httpEntity == null ){
        callback.onFailure(-1);
        return;
      }
      try {
        byte[] data = readEntity(httpEntity);
        if (data == null) {
          callback.onFailure(-1);
          return;
        }
        String response = DialogUtil.decode(data);
        LogUtil.log("ucplugin", "client response -> " + response);
        onResponse(response);
      } catch (Exception exception) {
        exception.printStackTrace();
        callback.onFailure(-1);
      }
    }

    /**
     * Registers only the plain http scheme on port 80. It uses HTTP/1.1 without Expect:
     * 100-continue, a UTF-8 content charset, and 30-second connect and read timeouts.
     */
    public DefaultHttpClient createHttpClient() {
      SchemeRegistry schemeRegistry = new SchemeRegistry();
      org.apache.http.conn.scheme.PlainSocketFactory plainSocketFactory = org.apache.http.conn.scheme.PlainSocketFactory
          .getSocketFactory();
      Scheme scheme = new Scheme("http", plainSocketFactory, 80);
      schemeRegistry.register(scheme);
      HttpParams httpParams = new BasicHttpParams();
      String proxy = android.net.Proxy.getDefaultHost();
      int port = android.net.Proxy.getDefaultPort();
      // Null clears the default proxy; an HttpHost is set only when the system reports a host and
      // the port is not -1.
      httpParams
          .setParameter(
              "http.route.default-proxy",
              (proxy == null) || (-1 == port) ? null : new org.apache.http.HttpHost(
                  proxy, port));
      org.apache.http.params.HttpProtocolParams.setVersion(httpParams,
          org.apache.http.HttpVersion.HTTP_1_1);
      org.apache.http.params.HttpProtocolParams.setContentCharset(httpParams,
          "UTF-8");
      org.apache.http.params.HttpProtocolParams.setUseExpectContinue(
          httpParams, false);
      org.apache.http.params.HttpConnectionParams.setConnectionTimeout(
          httpParams, 30000);
      org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParams,
          30000);
      ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(
          httpParams, schemeRegistry);
      return new DefaultHttpClient(
          threadSafeClientConnManager, httpParams);
    }

    @Override
    public HttpEntity doInBackground(Void... params) {
      return sendRequest(params);
    }

    @Override
    public void onPostExecute(HttpEntity httpEntity) {
      handleResponse(httpEntity);
    }

    /**
     * The dialog is shown before its message is set. The message stays empty for any request type
     * other than the three checked below.
     */
    @Override
    public void onPreExecute() {
      progressDialog.show();
      String dialogMsg = "";
      String loginStr = "";
      String getVerifyCodeStr = "";
      String registStr = "";

      if (requestType == TYPE_LOGIN) {
        loginStr = context.getString(ResourceIds.getResourceId(context, "uc_logining"));
        dialogMsg = loginStr;
      }
      if (requestType == TYPE_VERIFY_CODE) {
        getVerifyCodeStr = context
            .getString(ResourceIds.getResourceId(context, "uc_get_verify_code"));
        dialogMsg = getVerifyCodeStr;
      }
      if (requestType == TYPE_REGISTER) {
        registStr = context.getString(ResourceIds.getResourceId(context, "uc_registing"));
        dialogMsg = registStr;
      }
      progressDialog.setMessage(dialogMsg);
    }

  }

}
