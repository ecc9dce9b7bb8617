package com.ixlalor.market.request;

import static org.junit.Assert.assertEquals;

import com.ixlalor.market.model.TemplateProductCatalog;
import com.nearme.market.common.protobuf.PublishProductList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A topic list tells the topic screens whether its comments are shut and its layout type. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void topicListCarriesCommentsShutAsVersionAndTemplateAsType() throws Exception {
        TemplateProductCatalog open = ResponseParser.parseProductListWithTemplate(
                new PublishProductList.Builder().total(0).template(2).build().toByteArray());
        TemplateProductCatalog shut = ResponseParser.parseProductListWithTemplate(
                new PublishProductList.Builder().total(0).shutDownComment(1).build().toByteArray());

        assertEquals(0, open.version);
        assertEquals(2, open.offset);
        assertEquals(1, shut.version);
        assertEquals(0, shut.offset);
    }
}
