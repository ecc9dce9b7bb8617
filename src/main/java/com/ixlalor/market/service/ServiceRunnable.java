/*
 * Runnable that ignores its DownloadService and only calls MarketUtils.migrateLegacyDir on
 * whichever thread runs it.
 */
package com.ixlalor.market.service;

import com.ixlalor.market.util.MarketUtils;

class ServiceRunnable implements Runnable {
  final DownloadService downloadService;

  ServiceRunnable(DownloadService dService) {
    this.downloadService = dService;
  }

  @Override
  public void run() {
    MarketUtils.migrateLegacyDir();
  }
}
