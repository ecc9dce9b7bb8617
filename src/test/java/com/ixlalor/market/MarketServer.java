package com.ixlalor.market;

import com.ixlalor.market.stubserver.MarketServerStub;
import com.ixlalor.market.util.ServerUrl;

import org.junit.rules.ExternalResource;

import java.net.URI;

/** The market stand-in for a test class, on the port of the app's market.server setting. */
public class MarketServer extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
    }

    @Override
    protected void after() {
        MarketServerStub.stop();
    }
}
