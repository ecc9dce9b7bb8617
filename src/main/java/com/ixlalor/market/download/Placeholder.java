package com.ixlalor.market.download;

/**
 * <p>占位类</p>
 */
class Placeholder {

}
