/*
 * Holds one prize from the red-bag draw in public fields, filled by copying a RedbagAward in
 * loadFromAward, with the nested Address carrying the delivery details. Each field starts with a
 * default (-1 for ids, mostly empty strings), and these stay in place when the no-argument
 * constructor is used.
 */
package com.ixlalor.market.happymonth;

import com.oppo.appstore.common.api.lottery.model.RedbagAward;

/**
 * 红包开奖信息
 */
public class RedBagAwardInfo {
	public String card = "";// 卡券信息
	public String claimDesc;// 领奖描述
	public String rowId = "";// 红包中奖id
	public int awardId = -1;// 奖品id
	public int redbagId = -1;//红包id
	public int awardType = -1;// 奖品类型
	public String awardName = "奖品名称";// 奖品名称
	public String awardRealName = "";// 奖品真实名称
	public String iconUrl = "";// 奖品icon
	public int appId = -1;//奖品appId
	public int num = 0;// 数量
	public int pieceTotalNum = 0;// 碎片总数
	public boolean isExchange = false;// 是否可以兑奖
	public boolean hasExchange = false;// 是否已兑奖
	public Address address = new Address();// 收货地址详情

	public RedBagAwardInfo(){

	}

	public RedBagAwardInfo(RedbagAward item){
		loadFromAward(item);
	}

	/**
	 * Copies every field from award and overwrites earlier values, so one instance can be
	 * refilled; award must not be null.
	 */
	public void loadFromAward(RedbagAward award){
		rowId = award.getId();
		awardId = award.awardId;
		redbagId = award.redbagId;
		awardType = award.getType();
		awardName = award.getAwardName();
		iconUrl = award.getIconUrl();
		num = award.getNum();
		appId = award.getAppId();
		pieceTotalNum = award.getPieceTotalNum();
		card = award.getCard();
		claimDesc = award.getClaimDesc();
		awardRealName = award.getAwardRealName();
		// Only the integer 1 becomes true; any other value, for example 0 or 2, gives false.
		isExchange = award.getIsExchange() == 1;
		hasExchange = award.getHasExchange() == 1;
		// The delivery details are written into the existing Address object rather than into a new
		// one.
		address.phone = award.getPhone();
		address.userName = award.getUserName();
		address.province = award.getProvince();
		address.city = award.getCity();
		address.district = award.getDistrict();
		address.address = award.getAddr();
	}

	/**
	 * 收获地址详情
	 */
	public static class Address {
		/**
		 * Each default holds until loadFromAward overwrites that field.
		 */
		public String phone = "13800138000";// 电话
		public String userName = "广东移动";// 姓名
		public String province = "广东";// 省
		public String city = "深圳";// 市
		public String district = "后海";// 区
		public String address = "卓越金融中心";// 详细内容
	}
}
