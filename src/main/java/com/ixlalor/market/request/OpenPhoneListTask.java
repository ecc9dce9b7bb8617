package com.ixlalor.market.request;

import a.a.aj;
import a.a.bg;
import a.a.bj;
import a.a.a.ge;

import com.ixlalor.market.model.ProductItem;
import com.oppo.appstore.common.api.subject.model.OpenPhoneInfo;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 开放机型信息请求
 *
 */
final class OpenPhoneListTask extends RequestClient.BaseRequestTask {

    /**
     * Only forwards to the base task; this request adds no state of its own.
     */
    OpenPhoneListTask(int taskId, ResultCallback listener) {
        super(taskId, listener);
    }

    @Override 
    protected Object parseResponse(HttpResponse response) throws Exception {
        // Stays null for any data type other than "protobuf", so callers must handle a null
        // result.
        Map<String, ArrayList<ProductItem>> result = null;
        if ("protobuf".equals(getDataType())) {
        	OpenPhoneInfo resp = new OpenPhoneInfo();
        	bj schema = ge.a(OpenPhoneInfo.class);
        	bg.a(responseBytes, resp, schema);
        	result = ResponseParser.parseOpenPhoneInfo(resp);
        }
        return result;
    }

    @Override
    protected String describeRequest() {
        // Carries only the local_version attribute, because this request takes no parameters.
        return "<request local_version=\"1\">"
                + "</request>";
    }
    
    @Override 
    protected byte[] buildRequestBody() {
        // Sent with no fields set; only the encoded empty message goes out.
        OpenPhoneInfo reqBuilder = new OpenPhoneInfo();
        
        byte[] bytes = null;
        if ("protobuf".equals(getDataType())) {
        	bj schema = ge.a(OpenPhoneInfo.class);
        	bytes = bg.a(reqBuilder, schema, aj.a(1024));
        }
        return bytes;
    }
}
