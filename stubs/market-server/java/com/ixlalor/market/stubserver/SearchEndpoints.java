package com.ixlalor.market.stubserver;

import com.nearme.market.common.protobuf.response.AdvertisementItem;
import com.nearme.market.common.protobuf.response.SearchBestKeywordList;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the market server's search and product-detail endpoints that MarketServerStub
 * does not answer itself, computed from the same catalog.
 */
class SearchEndpoints {

    /** The reply to one ".pb" request of this part, or null when the path isn't one of them. */
    static Message answer(String path, byte[] body) throws IOException {
        Wire wire = new Wire();
        Catalog catalog = MarketServerStub.catalog;
        switch (path) {
            case "/client/get_search_best_key.pb": {
                // Hot words: the product names, most downloaded first (type -1, searched as
                // keywords); related words: the category names; recommended: the top products.
                SearchBestKeywordList q = wire.parseFrom(body, SearchBestKeywordList.class);
                List<Catalog.Product> top = new ArrayList<>(catalog.products.values());
                top.sort(Comparator.comparingLong((Catalog.Product a) -> -a.downloads));
                List<AdvertisementItem> words = new ArrayList<>();
                for (Catalog.Product a : top) {
                    words.add(new AdvertisementItem.Builder().id((int) a.id).type(-1).name(a.name).build());
                }
                List<String> keywords = new ArrayList<>();
                for (Catalog.Category c : catalog.categories.values()) {
                    if (c.parent != 0) {
                        keywords.add(c.name);
                    }
                }
                return new SearchBestKeywordList.Builder().start(0).end(q.end).total(words.size())
                        .keyword(keywords).advertisement(words)
                        .searchRecommends(MarketServerStub.page(top, 0, q.end).build()).build();
            }
            default:
                return null;
        }
    }
}
