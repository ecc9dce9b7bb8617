/*
 * Performs the app's HTTP work, over HttpURLConnection for requests and over Apache HttpClient for
 * file downloads. Every HttpURLConnection request is opened by getHttpURLConnection, which picks a
 * route from the current network. On a WAP access point it rewrites the URL toward the default
 * proxy host; otherwise detectProxy sets mProxy, and the connection goes through that proxy or
 * directly. The send methods apply the shared timeouts, write an optional body and read the reply
 * as a string. downloadFile runs urlDownloadToFile on a worker thread under a time limit and
 * reports the result as an integer code.
 */
package com.nearme.wappay.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.nearme.wappay.alipayPlugin.BaseHelper;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.MobileInfoUtility;
import com.nearme.wappay.util.NetUtility;
import com.nearme.wappay.util.PayException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class NetworkManager
{
  // 系统默认的主机名验证策略
  private static final HostnameVerifier SYSTEM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

  /**
   * Timeouts in milliseconds, applied by each HttpURLConnection request method but not by
   * urlDownloadToFile, which uses the client from NetUtility.
   */
  private int connectTimeout = 30000;
    private int readTimeout = 30000;
    /**
     * Overwritten by each detectProxy call and read by getHttpURLConnection right after that call.
     */
    Proxy mProxy = null;
    Context mContext;

    /**
     * Constructing an instance replaces the process-wide default HostnameVerifier, so the change
     * reaches HTTPS connections opened anywhere in the process, not only through this class.
     */
    public NetworkManager(Context context)
    {
	mContext = context;
	//初始化主机名认证策略
	setDefaultHostnameVerifier();
    }


 private HttpURLConnection getHttpURLConnection(Context context,String url)  throws Exception
  {
       String urlGet = null;
       URL urlC = new URL(url);
       
       LogUtility.i("com.nearme.wappay", "url="+url);
       HttpURLConnection urlConnection  = null;
        if(MobileInfoUtility.isApnWap(context))
        {
	    // WAP 接入点：经由代理主机访问，目标主机放在 X-Online-Host 中
	    urlGet = "http://" + android.net.Proxy.getDefaultHost() + urlC.getFile();
	    // The rewritten URL keeps only the path and query of the original (getFile) and always
	    // uses http, whatever the original scheme was.
	    LogUtility.i("com.nearme.wappay", urlGet);
	    String host = urlC.getHost();
	    int port = urlC.getPort();
	    HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(urlGet).openConnection();

	    // getPort is -1 when the URL has no explicit port, so only the host is sent then; a host h
	    // with port 8080 yields the header value h:8080.
	    if( port != -1)
		{
		    host = host + ":" + port;
		}
	    localHttpURLConnection.setRequestProperty("X-Online-Host", host);
	    urlConnection = localHttpURLConnection;
      }
        else
	{
	    detectProxy();
	    if (mProxy != null)
	    {
		 urlConnection= (HttpURLConnection)urlC.openConnection(mProxy);
	    }
	    else
	    {
		urlConnection = (HttpURLConnection)urlC.openConnection();
	    }
	}
        return urlConnection;
  }
    
	// 默认主机名验证交由系统策略处理
	private void setDefaultHostnameVerifier() {
		// Each check is handed to the verifier that was the default when this class loaded;
		// capturing it in a static field first stops the wrapper from delegating to itself after
		// repeated constructor calls.
		javax.net.ssl.HttpsURLConnection
				.setDefaultHostnameVerifier(new HostnameVerifier() {
					public boolean verify(String hostname,
							SSLSession session) {
						return SYSTEM_HOSTNAME_VERIFIER.verify(hostname, session);
					}
				});
	}

  /**
   * No body is written, so HttpURLConnection sends a GET; an error status surfaces as an
   * IOException from getInputStream and is rethrown wrapped in a plain Exception.
   */
  public String SendAndWaitResponse(String url) throws Exception {
    HttpURLConnection urlConnection = null;
    try {
      urlConnection = getHttpURLConnection(mContext, url);
      urlConnection.setConnectTimeout(connectTimeout);
      urlConnection.setReadTimeout(readTimeout);
      urlConnection
          .addRequestProperty("Content-type", "application/x-www-form-urlencoded");
      urlConnection.connect();
      return BaseHelper.convertStreamToString(urlConnection.getInputStream());
    } catch (IOException e) {
      throw new Exception(e);
    } finally {
      urlConnection.disconnect();
    }
  }
  
  /**
   * Sends jsonData as the single form field requestData, so {"a":1} goes out as
   * requestData=%7B%22a%22%3A1%7D. This method never throws: a failure is printed and null is
   * returned.
   */
  public String SendAndWaitResponse(String jsonData, String url) {
    String httpStr = null;

    ArrayList paralist = new ArrayList();
    paralist.add(new BasicNameValuePair("requestData", jsonData));

    HttpURLConnection urlConnection = null;
    try {
      urlConnection = getHttpURLConnection(mContext, url);
      UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paralist, "utf-8");
      urlConnection.setConnectTimeout(connectTimeout);
      urlConnection.setReadTimeout(readTimeout);
      // Enabling output makes the request a POST; the body must be written and flushed before
      // getInputStream reads the reply.
      urlConnection.setDoOutput(true);
      urlConnection.addRequestProperty("Content-type",
          "application/x-www-form-urlencoded;charset=utf-8");

      urlConnection.connect();
      OutputStream out = urlConnection.getOutputStream();
      entity.writeTo(out);
      out.flush();
      return BaseHelper.convertStreamToString(urlConnection.getInputStream());
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      urlConnection.disconnect();
    }
    return httpStr;
  }
  
  
    public String SendAndWaitResponseWithCharset(String url, String set)
    throws Exception
    {
	HttpURLConnection urlConnection = null;
	try {
	    urlConnection = getHttpURLConnection(mContext, url);
	    urlConnection.setConnectTimeout(connectTimeout);
	    urlConnection.setReadTimeout(readTimeout);
	    urlConnection
		.addRequestProperty("Content-type", "application/x-www-form-urlencoded");
	    urlConnection.connect();
      return BaseHelper.convertStreamToString(urlConnection.getInputStream(), set);
    } catch (IOException e) {
      throw new Exception(e);
    } finally {
      urlConnection.disconnect();
    }
    }
    /**
     * Type 0 is ConnectivityManager.TYPE_MOBILE, so Wi-Fi or no active network leaves mProxy null;
     * on mobile data the system default proxy is used when a host is configured.
     */
    public void detectProxy()
    {
	ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService("connectivity");
	NetworkInfo activeNetInfo = cm .getActiveNetworkInfo();
	this.mProxy = null;
	if ((activeNetInfo != null) && (activeNetInfo.isAvailable()) && (activeNetInfo.getType() == 0))
	{
	    String host = android.net.Proxy.getDefaultHost();
	    int port = android.net.Proxy.getDefaultPort();
	    if (host != null)
	    {
		InetSocketAddress sa = new InetSocketAddress(host, port);
		this.mProxy = new Proxy(Proxy.Type.HTTP, sa);
	    }
	}
    }

    /**
     * Runs the download on a new single-thread executor so the total time can be limited; it calls
     * the overload without a Handler, so no progress messages are sent.
     */
    public int downloadFile(final Context context, final String url, final String path)
    {
  final String inUrl = url;
  final String inPath = path;    
  int returnCode = 7004;

  ExecutorService exeService = Executors.newFixedThreadPool(1);
  Callable dowloadCall = new Callable<Integer>(){
   public Integer call() throws Exception {
    int resultCode=urlDownloadToFile(context,inUrl,inPath);
    return resultCode;
    }
  };
  try{
   // get waits up to 60,000 ms; a timeout, an interruption or an exception inside the download
   // goes to the catch and leaves returnCode at 7004.
   Integer tmpResult=(Integer) exeService.submit(dowloadCall).get(60 * 1000, TimeUnit.MILLISECONDS);
   returnCode=tmpResult.intValue();
  }catch(Exception e)     {
      e.printStackTrace();
      // shutdownNow interrupts the worker, and the read loop in urlDownloadToFile checks the
      // interrupt flag, so the transfer stops instead of running on.
      exeService.shutdownNow();
  }
  exeService.shutdown();

  return returnCode;
    }
    
    /**
     * Posts param as a raw UTF-8 body instead of a form field, with headers for the client
     * version, the locale (for example zh_CN) and the device; every failure becomes a
     * PayException.
     */
    public String upgradeRequest(String url, String param)
    throws PayException
    {
	detectProxy();
	StringEntity requestEntity = null;
	try {
	    requestEntity = new StringEntity(param, "UTF-8");
	} catch (UnsupportedEncodingException e) {
	    throw new PayException(e);
	}
	HttpURLConnection urlConnection = null;
	try {
	    urlConnection = getHttpURLConnection(mContext, url);
	    urlConnection.setConnectTimeout(connectTimeout);
	    urlConnection.setReadTimeout(readTimeout);
	    urlConnection.setDoOutput(true);
	    urlConnection
		.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
	    urlConnection.addRequestProperty("Ver", "1.2");
	    urlConnection.addRequestProperty(
		"language",
		Locale.getDefault().getLanguage() + "_"
		+ Locale.getDefault().getCountry()
		);
	    urlConnection.addRequestProperty("model", Build.MODEL);
	    urlConnection.addRequestProperty(
		"manufacturer",
		Build.MANUFACTURER
		+ "_"
		+ Build.MANUFACTURER
		);
	    urlConnection.connect();
	    OutputStream out = urlConnection.getOutputStream();
	    requestEntity.writeTo(out);
	    out.flush();
	    return BaseHelper.convertStreamToString(urlConnection.getInputStream());
    } catch (IOException e) {
      throw new PayException(e);
    } catch (Exception e) {
      throw new PayException(e);
    } finally {
      urlConnection.disconnect();
    }
    }
 
    public int urlDownloadToFile(Context context, String url, String path)
    {
        return urlDownloadToFile(context, url, path, null);
    }
    
    /**
     * Returns 7005 when the file at path already has the advertised length or the new download
     * matches it. Returns 7003 when Content-Length is missing or the written length differs, 7002
     * on FileNotFoundException, 7008 from the space check, and 7004 for a non-200 status or any
     * other failure. When downHandler is given, it receives progress percentages in Message.obj.
     */
    public int urlDownloadToFile(Context context, String url, String path, Handler downHandler)
    {
	int returnCode = 7004;
	int fileSize = 0;
	DefaultHttpClient httpClient = null;
	try {
	    httpClient = NetUtility.createDefaultHttpClient(context);
	    HttpGet request = new HttpGet(url);
      HttpResponse response;
      response = httpClient.execute(request);
      int code = response.getStatusLine().getStatusCode();
      LogUtility.i("com.nearme.wappay", "statusCode="+code);
      if (code == HttpStatus.SC_OK)
      {
	  Header[] headers = response.getHeaders("Content-Length");
	  LogUtility.i("com.nearme.wappay", "headers.length="+headers.length);        
	  if (headers.length > 0)
	  {
	      fileSize = Integer.parseInt(headers[0].getValue());
	      LogUtility.i("com.nearme.wappay", "filelength="+fileSize);
	      // A zero Content-Length becomes -1 so that the check below cannot treat an empty or
	      // missing file, whose length is 0, as already downloaded.
	      if (fileSize == 0)
	      {
		  fileSize = -1;
	      }
	      LogUtility.i("com.nearme.wappay", "org.length="+new File(path).length());

	      // A file with exactly the advertised size counts as complete: 100 is sent as the final
	      // progress and the body is never read.
	      if (new File(path).length() == fileSize)
	      {
		  LogUtility.i("com.nearme.pay", "===The temp apk exists!===");
		  if (downHandler != null)
		  {
		      Message msg = new Message();
		      msg.obj = 100;
		      downHandler.sendMessage(msg);
		  }

		  return 7005;
	      }

      //判断sdcard是否空间不足，空间不足不下载
      if (!MobileInfoUtility.readSDCard(fileSize/1024)) {
      	return 7008; //7008:无法安装，sdcard空闲存储空间不足
      }

      HttpEntity entity = response.getEntity();
      InputStream input = entity.getContent();
      File file = new File(path);
      // createNewFile leaves an existing file in place, and FileOutputStream without append
      // truncates it, so an earlier partial file is overwritten from the start.
      file.createNewFile();
      FileOutputStream output = new FileOutputStream(file);
      try {
      byte[] buffer = new byte[1024];
      int len = 0;
      int curByte = 0;
      // The loop stops at end of stream or when the thread is interrupted; both cases fall through
      // to the length check below.
      while (!Thread.currentThread().isInterrupted() && (len = input.read(buffer)) > 0) {
	  output.write(buffer, 0, len);

	  curByte += len;
	  if (downHandler != null)
	  {
	      Message msg = new Message();
	      // The product is computed as a long because curByte * 100 would overflow int past about
	      // 21 MB; for example, 512,000 of 1,024,000 bytes gives 50.
	      msg.obj = Integer.valueOf((int) (curByte * 100L / fileSize));
	      downHandler.sendMessage(msg);
	  }
      }
      } finally {
      output.close();
      input.close();
      }
      returnCode = 7005;

      // A short or interrupted transfer turns the provisional 7005 into 7003, and the partial file
      // stays on disk.
      if (new File(path).length() != fileSize)
      {
	  LogUtility.i("com.nearme.pay", "===The temp apk is incomplete!===");
	  returnCode = 7003;
      }
	     }
	  else
	  {
	      returnCode = 7003;
	  }
      }
	}
  catch  (SocketTimeoutException e)
  {
      e.printStackTrace();
  }
  catch (FileNotFoundException e) {
      e.printStackTrace();
      returnCode = 7002;
  } catch (IOException e) {
      e.printStackTrace();
  } catch (Exception e) {
      e.printStackTrace();
  } finally 
  {
      if (httpClient != null) 
      {
	  // Runs on every exit path, including the early 7005 and 7008 returns, so the client's
	  // connections are always released.
	  httpClient.getConnectionManager().shutdown();
      }
  }

	return returnCode;
    }
}
