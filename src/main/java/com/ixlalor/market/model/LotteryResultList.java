/*
 * One page of lottery prizes; page stays -1 until a page is set.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;
import java.util.List;

public class LotteryResultList {
	public int page = -1;
	public int total;
	public List<LotteryPrize> prizes = new ArrayList<LotteryPrize>();
}
