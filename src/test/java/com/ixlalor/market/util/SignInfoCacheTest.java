package com.ixlalor.market.util;

import static org.junit.Assert.assertEquals;

import com.ixlalor.market.model.SignInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The day's sign-in state the market caches (SignInfoParse) reads back with every field. */
@RunWith(RobolectricTestRunner.class)
public class SignInfoCacheTest {

    @Test
    public void savedSignInfoLoadsBackWithItsFields() {
        SignInfo saved = new SignInfo();
        saved.nextCount = 5;
        saved.hasUninterruptedCount = 3;
        saved.hasSignedToday = 1;
        saved.nowCount = 4;
        saved.status = 0;
        saved.descUrlForKedou = "http://127.0.0.1/kedou";
        saved.date = "20261215";
        saved.uid = "42";
        assertEquals(true, MarketUtils.saveSignInfo(saved));

        SignInfo loaded = MarketUtils.loadSignInfo();
        assertEquals(5, loaded.nextCount);
        assertEquals(3, loaded.hasUninterruptedCount);
        assertEquals(1, loaded.hasSignedToday);
        assertEquals(4, loaded.nowCount);
        assertEquals(0, loaded.status);
        assertEquals("", loaded.descInfo);
        assertEquals("http://127.0.0.1/kedou", loaded.descUrlForKedou);
        assertEquals("20261215", loaded.date);
        assertEquals("42", loaded.uid);
    }
}
