/*
 * List of prize results, with a count kept as a separate field.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;
import java.util.List;

public class LotteryPrizeResultList {
	public List<LotteryPrizeResult> items = new ArrayList<LotteryPrizeResult>();
	public int count;
}
