/*
 * Request task whose body is an empty OpenPhoneInfo message. ResponseParser decodes the reply into
 * a map of ProductItem lists. Both directions use protostuff runtime schemas and apply only when
 * getDataType() returns protobuf.
 */
package com.ixlalor.market.request;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import com.ixlalor.market.model.ProductItem;
import com.oppo.appstore.common.api.subject.model.OpenPhoneInfo;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 开放机型信息请求
 *
 */
final class OpenPhoneListTask extends RequestLauncher.BaseRequestTask {

    OpenPhoneListTask(int taskId, ResultCallback listener) {
        super(taskId, listener);
    }

    @Override 
    protected Object parseResponse(HttpResponse response) throws Exception {
        // Stays null for any other data type, and null is then returned.
        Map<String, ArrayList<ProductItem>> result = null;
        if ("protobuf".equals(getDataType())) {
        	OpenPhoneInfo resp = new OpenPhoneInfo();
        	Schema schema = RuntimeSchema.getSchema(OpenPhoneInfo.class);
        	// Fills the new message from the inherited responseBytes, using a schema derived from
        	// the class's fields.
        	ProtobufIOUtil.mergeFrom(responseBytes, resp, schema);
        	result = ResponseParser.parseOpenPhoneInfo(resp);
        }
        return result;
    }

    @Override
    protected String describeRequest() {
        return "<request local_version=\"1\">"
                + "</request>";
    }
    
    @Override 
    protected byte[] buildRequestBody() {
        OpenPhoneInfo reqBuilder = new OpenPhoneInfo();
        
        // Null is returned unless the data type is protobuf. The 1024-byte LinkedBuffer is only
        // the initial buffer for writing.
        byte[] bytes = null;
        if ("protobuf".equals(getDataType())) {
        	Schema schema = RuntimeSchema.getSchema(OpenPhoneInfo.class);
        	bytes = ProtobufIOUtil.toByteArray(reqBuilder, schema, LinkedBuffer.allocate(1024));
        }
        return bytes;
    }
}
