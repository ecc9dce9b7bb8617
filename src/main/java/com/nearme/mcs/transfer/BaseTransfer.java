/*
 * Template for one protobuf request-response exchange with the push server: subclasses supply the
 * POST body and the URL, and sendRequest sends the body synchronously and parses the reply as a
 * TransferResponse. setContext must be called first, because subclasses read the shared context
 * when they build the body.
 */
package com.nearme.mcs.transfer;

import android.content.Context;

import com.nearme.common.exception.HttpException;
import com.nearme.common.http.RequestParams;
import com.nearme.common.http.ResponseStream;
import com.nearme.common.http.client.HttpRequest.HttpMethod;
import com.nearme.common.util.HttpManager;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;
import com.nearme.mcs.util.McsLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public abstract class BaseTransfer {
	private static final String TAG = BaseTransfer.class.getSimpleName();
	protected Context context;

	public final void setContext(Context context) {
		this.context = context;
	}

	protected abstract String getRequestUrl();

	protected abstract HttpEntity buildRequestEntity();

	@SuppressWarnings("deprecation")
	public final MCSProto$Transfer$TransferResponse sendRequest() {
		MCSProto$Transfer$TransferResponse transferResponse = null;
		HttpManager httpManager = new HttpManager();
		RequestParams requestParams = new RequestParams();
		if (buildRequestEntity() != null) {
			requestParams.setBodyEntity(buildRequestEntity());

			try {
				ResponseStream responseStream = httpManager.sendSync(HttpMethod.POST, getRequestUrl(), requestParams);
				if (responseStream != null) {
					McsLog.logWarn(" devuser ", "responseStream.getContentLength()=" + responseStream.getContentLength());
					transferResponse = parseResponse(responseStream.getBaseStream());
				}
			}
			catch (HttpException ex) {
				McsLog.logWarn(TAG, "net execute:", ex);
			}
			finally {
				httpManager.shutdown();
			}
		}
		else {
			McsLog.debug();
		}
		return transferResponse;
	}

	private static MCSProto$Transfer$TransferResponse parseResponse(InputStream stream) {
		MCSProto$Transfer$TransferResponse transferResponse = null;
		if (stream != null) {
			try {
				transferResponse = MCSProto$Transfer$TransferResponse.parseFrom(stream);
			}
			catch (IOException ex) {
				McsLog.logWarn(" devuser ", "TransferResponse.parseFrom(stream):", ex);
			}
		}
		return transferResponse;
	}

}
