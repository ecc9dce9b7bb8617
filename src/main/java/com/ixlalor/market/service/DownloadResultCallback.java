/*
 * Reacts only to results tagged 111, which carry an IndexPair. When the pair's second value is 3,
 * a first value of 0 makes the service broadcast success with id -1, 4 does nothing, and any other
 * value is reported as a failure with code 200.
 */
package com.ixlalor.market.service;

import com.ixlalor.market.model.IndexPair;
import com.ixlalor.market.request.NoOpResultCallback;

class DownloadResultCallback extends NoOpResultCallback {

    final DownloadService service;

    DownloadResultCallback(DownloadService service) {
        this.service = service;
    }

    @Override
    public void clientDidGetResultObject(Object result, int tag) {
        switch (tag) {
            case 111:
                IndexPair pair = (IndexPair) result;
                // Pairs whose second value is anything but 3 are ignored entirely.
                if (pair.second == 3) {
                    switch (pair.first) {
                        case 0:
                            // broadcast change
                            service.broadcastSuccess(-1L);
                            break;
                        case 4:
                            break;
                        default:
                            clientDidFailWithError(tag, 200, null, null);
                            break;
                    }
                }
                break;
        }
    }
}
