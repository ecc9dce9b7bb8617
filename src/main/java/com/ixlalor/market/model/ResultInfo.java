package com.ixlalor.market.model;


public class ResultInfo {
}
