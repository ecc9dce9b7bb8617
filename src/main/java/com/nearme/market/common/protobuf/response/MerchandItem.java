/*
 * Defines one exchangeable item as a Wire protobuf message with 32 optional fields, tagged 1 to
 * 32. The fields cover naming, counts, limits, time windows, related records and card data. Values
 * come in either through the positional constructor or through the nested Builder, whose build()
 * passes every builder field to that constructor in tag order. Instances are immutable once built.
 * equals and hashCode both walk all 32 fields in the same order, so two items with matching field
 * values compare equal and hash alike. The hash is cached after its first non-zero result.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The class is final and every declared field is final, so an item cannot change after
 * construction. To alter one, create a new Builder from the existing item, change it there, and
 * call build() again.
 */
public final class MerchandItem extends Message {
	/**
	 * The DEFAULT_ constants below are not applied by any constructor here. A field that was never
	 * set stays null, and callers must substitute the matching default themselves when they read
	 * it.
	 */
	private static final long serialVersionUID = 0L;
	// 名字
	public static final String DEFAULT_NAME = "";
	/**
	 * Each tag number identifies the field in encoded bytes. Renumbering a tag or reusing one
	 * breaks decoding of data written with the old numbering, even when the Java field name stays
	 * the same.
	 */
	@ProtoField(tag = 1, type = Datatype.STRING)
	public final String name;
	// 图标
	public static final String DEFAULT_ICONURL = "";
	@ProtoField(tag = 2, type = Datatype.STRING)
	public final String iconUrl;
	// 价格
	public static final Long DEFAULT_PRICE = 0l;
	/**
	 * INT64 fields are held as Long and INT32 fields as Integer. Boxed types let null mean "not
	 * present", which a primitive could not express.
	 */
	@ProtoField(tag = 3, type = Datatype.INT64)
	public final Long price;
	// 活动时间
	public static final String DEFAULT_ACTIVITYTIME = "";
	@ProtoField(tag = 4, type = Datatype.STRING)
	public final String activityTime;
	// 总数目
	public static final Integer DEFAULT_TOTALCOUNT = 0;
	@ProtoField(tag = 5, type = Datatype.INT32)
	public final Integer totalCount;
	// 兑换的数目
	public static final Integer DEFAULT_EXCHANGECOUNT = 0;
	@ProtoField(tag = 6, type = Datatype.INT32)
	public final Integer exchangeCount;
	// 剩余数目
	public static final Integer DEFAULT_RESTCOUNT = 0;
	@ProtoField(tag = 7, type = Datatype.INT32)
	public final Integer restCount;
	// 描述
	public static final String DEFAULT_DESCRIPTION = "";
	@ProtoField(tag = 8, type = Datatype.STRING)
	public final String description;
	// 商品id
	public static final Integer DEFAULT_ID = 0;
	@ProtoField(tag = 9, type = Datatype.INT32)
	public final Integer id;
	// 兑换类型
	public static final Integer DEFAULT_TYPE = 0;
	@ProtoField(tag = 10, type = Datatype.INT32)
	public final Integer type;
	// 图片大图的列表
	public static final String DEFAULT_PIC = "";
	@ProtoField(tag = 11, type = Datatype.STRING)
	public final String pic;
	//兑换物品类型
	public static final Integer DEFAULT_EXCHANGETYPE = 0;
	@ProtoField(tag = 12, type = Datatype.INT32)
	public final Integer exchangeType;
	//兑换时间
	public static final String DEFAULT_EXCHANGETIME = "";
	@ProtoField(tag = 13, type = Datatype.STRING)
	public final String exchangeTime;
	//单次兑换的周限额
	public static final Integer DEFAULT_WEEKLIMIT = 0;
	@ProtoField(tag = 14, type = Datatype.INT32)
	public final Integer weekLimit;
	//单次兑换的天限制
	public static final Integer DEFAULT_DAYLIMIT = 0;
	@ProtoField(tag = 15, type = Datatype.INT32)
	public final Integer dayLimit;
	//单次兑换的最终限制
	public static final Integer DEFAULT_FINALTYPE = 0;
	@ProtoField(tag = 16, type = Datatype.INT32)
	public final Integer finalType;
	//单次兑换的开始时间
	public static final Long DEFAULT_ACTIVITYSTARTDATE = 0l;
	@ProtoField(tag = 17, type = Datatype.INT64)
	public final Long activityStartDate;
	//单次兑换的结束时间
	public static final Long DEFAULT_ACTIVITYENDDATE = 0l;
	@ProtoField(tag = 18, type = Datatype.INT64)
	public final Long activityEndDate;
	//星期几
	public static final Integer DEFAULT_WEEKDAY = 0;
	@ProtoField(tag = 19, type = Datatype.INT32)
	public final Integer weekDay;
	//开始兑换的时间
	public static final Integer DEFAULT_EXCHANGESTARTTIME = 0;
	@ProtoField(tag = 20, type = Datatype.INT32)
	public final Integer exchangeStartTime;
	//结束兑换的时间
	public static final Integer DEFAULT_EXCHANGEENDTIME = 0;
	@ProtoField(tag = 21, type = Datatype.INT32)
	public final Integer exchangeEndTime;
	/**
	 * The default is 0, and the field is carried through the builder, equals and hashCode like
	 * every other field.
	 */
	public static final Integer DEFAULT_SPANCOUNT = 0;
	@ProtoField(tag = 22, type = Datatype.INT32)
	public final Integer spanCount;
	//是否已兑换这个礼品
	public static final Integer DEFAULT_ISEXCHANGEDLIMIT = 0;
	/**
	 * The value is typed as INT32 rather than a boolean, so any integer passes through unchanged
	 * and nothing limits it to 0 and 1.
	 */
	@ProtoField(tag = 23, type = Datatype.INT32)
	public final Integer isExchangedLimit;
	
	//虚拟卡的密码
	public static final String DEFAULT_VIRTUALCARDPWD = "";  
	@ProtoField(tag = 24, type = Datatype.STRING)
	public final String virtualCardPWD;
	
	//兑换的描述
	public static final String DEFAULT_EXCHANGEDESC = "";  
	@ProtoField(tag = 25, type = Datatype.STRING)
	public final String exchangeDesc;
	
	//兑换的ID
	public static final Integer DEFAULT_EXCHANGEID = 0;
	@ProtoField(tag = 26, type = Datatype.INT32)
	public final Integer exchangeId;
	
	/**
	 * The fields from tag 27 to tag 30 have no descriptive comments. They take part in
	 * construction, equality and hashing exactly like the earlier fields.
	 */
	public static final String DEFAULT_FSURL = "";
	@ProtoField(tag = 27, type = Datatype.STRING)
	public final String fsUrl;
	
	public static final Long DEFAULT_RELATEDID = 0l;
	@ProtoField(tag = 28, type = Datatype.INT64)
	public final Long relatedId;
	
	public static final Integer DEFAULT_RELATEDCATID = 0;
	@ProtoField(tag = 29, type = Datatype.INT32)
	public final Integer relatedCatId;
	
	public static final String DEFAULT_RELATEDNAME = "";
	@ProtoField(tag = 30, type = Datatype.STRING)
	public final String relatedName;
	//重复
	public static final Integer DEFAULT_REPEAT = 0;
	@ProtoField(tag = 31, type = Datatype.INT32)
	public final Integer repeat;
	
	//虚拟卡的密码（加密版）
	public static final String DEFAULT_VIRTUALCARDENPWD = "";  
	@ProtoField(tag = 32, type = Datatype.STRING)
	public final String virtualCardEnPWD;
	
	/**
	 * Builder.build() is the only caller of this constructor. It copies the 32 builder fields
	 * positionally into the public constructor, then calls setBuilder so that data Wire keeps on
	 * the builder carries over to the message.
	 */
	private MerchandItem(Builder builder) {
		this(builder.name, builder.iconUrl, builder.price, builder.activityTime, builder.totalCount, builder.exchangeCount,
				builder.restCount, builder.description, builder.id, builder.type, builder.pic, builder.exchangeType,
				builder.exchangeTime, builder.weekLimit, builder.dayLimit, builder.finalType, builder.activityStartDate,
				builder.activityEndDate, builder.weekDay, builder.exchangeStartTime, builder.exchangeEndTime,
				builder.spanCount, builder.isExchangedLimit, builder.virtualCardPWD, builder.exchangeDesc, 
				builder.exchangeId, builder.fsUrl, builder.relatedId, builder.relatedCatId, builder.relatedName, builder.repeat, builder.virtualCardEnPWD);
		// setBuilder has to run after the field assignments, because this(...) must be the
		// constructor's first statement.
		setBuilder(builder);
	}
	
	/**
	 * Arguments are matched purely by position, in tag order. Many neighbours share a type, such
	 * as runs of Integer or String, so swapping two arguments still compiles and just stores
	 * values in the wrong fields.
	 */
	public MerchandItem(String name, String iconUrl, Long price, String activityTime, Integer totalCount,
			Integer exchangeCount, Integer restCount, String description, Integer id, Integer type, String pic,
			Integer exchangeType, String exchangeTime, Integer weekLimit, Integer dayLimit, Integer finalType,
			Long activityStartDate, Long activityEndDate, Integer weekDay, Integer exchangeStartTime,
			Integer exchangeEndTime, Integer spanCount, Integer isExchangedLimit, String virtualCardPWD, 
			String exchangeDesc, Integer exchangeId, String fsUrl, Long relatedId, Integer relatedCatId, 
			String relatedName, Integer repeat, String virtualCardEnPWD) {
		this.name = name;
		this.iconUrl = iconUrl;
		this.price = price;
		this.activityTime = activityTime;
		this.totalCount = totalCount;
		this.exchangeCount = exchangeCount;
		this.restCount = restCount;
		this.description = description;
		this.id = id;
		this.type = type;
		this.pic = pic;
		this.exchangeType = exchangeType;
		this.exchangeTime = exchangeTime;
		this.weekLimit = weekLimit;
		this.dayLimit = dayLimit;
		this.finalType = finalType;
		this.activityStartDate = activityStartDate;
		this.activityEndDate = activityEndDate;
		this.weekDay = weekDay;
		this.exchangeStartTime = exchangeStartTime;
		this.exchangeEndTime = exchangeEndTime;
		this.spanCount = spanCount;
		this.isExchangedLimit = isExchangedLimit;
		this.virtualCardPWD = virtualCardPWD;
		this.exchangeDesc = exchangeDesc;
		this.exchangeId = exchangeId;
		this.fsUrl = fsUrl;
		this.relatedId = relatedId;
		this.relatedCatId = relatedCatId;
		this.relatedName = relatedName;
		this.repeat = repeat;
		this.virtualCardEnPWD = virtualCardEnPWD;
	}

	/**
	 * The builder's fields are public and mutable. They can be assigned directly or through the
	 * chained setters below, and the builder holds no validation, so every field may still be null
	 * when build() runs.
	 */
	public static final class Builder extends com.squareup.wire.Message.Builder<MerchandItem> {

		public String name;

		public String iconUrl;

		public Long price;

		public String activityTime;
		// 总数目
		public Integer totalCount;
		// 兑换的数目
		public Integer exchangeCount;
		// 剩余数目
		public Integer restCount;
		// 描述
		public String description;
		// 商品id
		public Integer id;
		// 兑换类型
		public Integer type;
		// 图片大图的列表
		public String pic;
		//兑换物品类型
		public Integer exchangeType;
		//兑换时间
		public String exchangeTime;
		//单次兑换的周限额
		public Integer weekLimit;
		//单次兑换的天限制
		public Integer dayLimit;
		//单次兑换的最终限制
		public Integer finalType;
		//单次兑换的开始时间
		public Long activityStartDate;
		//单次兑换的结束时间
		public Long activityEndDate;
		//星期几
		public Integer weekDay;
		//开始兑换的时间
		public Integer exchangeStartTime;
		//结束兑换的时间
		public Integer exchangeEndTime;
		public Integer spanCount;
		//是否已兑换这个礼品
		public Integer isExchangedLimit;
		
		//虚拟卡的密码
		public String virtualCardPWD;
		
		//兑换的描述
		public String exchangeDesc;
		
		//兑换的ID
		public Integer exchangeId;
		public String fsUrl;
		public Long relatedId;
		public Integer relatedCatId;
		public String relatedName;
		public Integer repeat;
		
		//虚拟卡的密码（加密版）
		public String virtualCardEnPWD;
		
		/**
		 * An empty builder starts with every field null. Building it right away produces an item
		 * whose equals treats it like any other all-null item, and whose hashCode is 0.
		 */
		public Builder() {

		}

		/**
		 * The copy constructor seeds a builder from an existing item so that a few fields can be
		 * changed and a new item built. super(message) lets Wire copy its own state. A null
		 * message leaves every field null, just like the no-argument constructor.
		 */
		public Builder(MerchandItem message) {
			super(message);

			if (message != null) {
				name = message.name;
				iconUrl = message.iconUrl;
				price = message.price;
				activityTime = message.activityTime;
				totalCount = message.totalCount;
				exchangeCount = message.exchangeCount;
				restCount = message.restCount;
				description = message.description;
				id = message.id;
				type = message.type;
				pic = message.pic;
				exchangeType = message.exchangeType;
				exchangeTime = message.exchangeTime;
				weekLimit = message.weekLimit;
				dayLimit = message.dayLimit;
				finalType = message.finalType;
				activityStartDate = message.activityStartDate;
				activityEndDate = message.activityEndDate;
				weekDay = message.weekDay;
				exchangeStartTime = message.exchangeStartTime;
				exchangeEndTime = message.exchangeEndTime;
				spanCount = message.spanCount;
				isExchangedLimit = message.isExchangedLimit;
				// The strings are copied by reference, which is enough because String is
				// immutable. Any later setter call replaces the builder's reference without
				// touching the source item.
				virtualCardPWD = message.virtualCardPWD;
				exchangeDesc = message.exchangeDesc;
				exchangeId = message.exchangeId;
				fsUrl = message.fsUrl;
				relatedId = message.relatedId;
				relatedCatId = message.relatedCatId;
				relatedName = message.relatedName;
				repeat = message.repeat;
				virtualCardEnPWD = message.virtualCardEnPWD;
			}
		}

		/**
		 * Each setter stores its argument as given and returns this for chaining. Passing null
		 * clears the field, and nothing checks ranges or formats.
		 */
		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Builder iconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
			return this;
		}

		public Builder price(Long price) {
			this.price = price;
			return this;
		}

		public Builder activityTime(String activityTime) {
			this.activityTime = activityTime;
			return this;
		}

		public Builder totalCount(Integer totalCount) {
			this.totalCount = totalCount;
			return this;
		}

		public Builder exchangeCount(Integer exchangeCount) {
			this.exchangeCount = exchangeCount;
			return this;
		}

		public Builder restCount(Integer restCount) {
			this.restCount = restCount;
			return this;
		}

		public Builder description(String description) {
			this.description = description;
			return this;
		}

		public Builder id(Integer id) {
			this.id = id;
			return this;
		}

		public Builder type(Integer type) {
			this.type = type;
			return this;
		}

		public Builder pic(String pic) {
			this.pic = pic;
			return this;
		}

		public Builder exchangeType(Integer exchangeType) {
			this.exchangeType = exchangeType;
			return this;
		}

		public Builder exchangeTime(String exchangeTime) {
			this.exchangeTime = exchangeTime;
			return this;
		}

		public Builder weekLimit(Integer weekLimit) {
			this.weekLimit = weekLimit;
			return this;
		}

		public Builder dayLimit(Integer dayLimit) {
			this.dayLimit = dayLimit;
			return this;
		}

		public Builder finalType(Integer finalType) {
			this.finalType = finalType;
			return this;
		}

		public Builder activityStartDate(Long activityStartDate) {
			this.activityStartDate = activityStartDate;
			return this;
		}

		public Builder activityEndDate(Long activityEndDate) {
			this.activityEndDate = activityEndDate;
			return this;
		}

		public Builder weekDay(Integer weekDay) {
			this.weekDay = weekDay;
			return this;
		}

		public Builder exchangeStartTime(Integer exchangeStartTime) {
			this.exchangeStartTime = exchangeStartTime;
			return this;
		}

		public Builder exchangeEndTime(Integer exchangeEndTime) {
			this.exchangeEndTime = exchangeEndTime;
			return this;
		}

		public Builder spanCount(Integer spanCount) {
			this.spanCount = spanCount;
			return this;
		}
		
		/**
		 * The setters for tags 23 onward follow the same pattern as the earlier ones.
		 */
		public Builder isExchangedLimit(Integer isExchangedLimit) {
			this.isExchangedLimit = isExchangedLimit;
			return this;
		}
		
		public Builder virtualCardPWD(String virtualCardPWD) {
			this.virtualCardPWD = virtualCardPWD;
			return this;
		}
		
		public Builder exchangeDesc(String exchangeDesc) {
			this.exchangeDesc = exchangeDesc;
			return this;
		}
		
		public Builder exchangeId(Integer exchangeId) {
			this.exchangeId = exchangeId;
			return this;
		}

		public Builder fsUrl(String fsUrl) {
			this.fsUrl = fsUrl;
			return this;
		}
		
		public Builder relatedId(Long relatedId) {
			this.relatedId = relatedId;
			return this;
		}
		
		public Builder relatedCatId(Integer relatedCatId) {
			this.relatedCatId = relatedCatId;
			return this;
		}
		
		public Builder relatedName(String relatedName) {
			this.relatedName = relatedName;
			return this;
		}
		
		public Builder repeat(Integer repeat) {
			this.repeat = repeat;
			return this;
		}
		
		public Builder virtualCardEnPWD(String virtualCardEnPWD) {
			this.virtualCardEnPWD = virtualCardEnPWD;
			return this;
		}
		
		/**
		 * Each call creates a new item from the builder's current values. Changing the builder
		 * afterwards does not affect items that were already built.
		 */
		@Override
		public MerchandItem build() {
			return new MerchandItem(this);
		}
	}

	/**
	 * Two items are equal when all 32 fields match pairwise. Wire's static equals helper counts
	 * two nulls as a match, and that matches hashCode mapping null to 0.
	 */
	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		// Because the class is final, this instanceof check cannot admit a subclass, so the
		// comparison stays symmetric.
		if (!(other instanceof MerchandItem))
			return false;
		MerchandItem o = (MerchandItem) other;
		// The && chain stops at the first field that differs. Putting fields earlier in the chain
		// changes only speed, never the result.
		return equals(name, o.name) && equals(iconUrl, o.iconUrl) && 
				equals(price, o.price) && equals(activityTime, o.activityTime) &&
				equals(totalCount, o.totalCount) && equals(exchangeCount, o.exchangeCount) &&
				equals(restCount, o.restCount) && equals(description, o.description) &&
				equals(id, o.id) && equals(type, o.type) &&
				equals(pic, o.pic) && equals(exchangeType, o.exchangeType) &&
				equals(exchangeTime, o.exchangeTime) && equals(weekLimit, o.weekLimit) &&
				equals(dayLimit, o.dayLimit) && equals(finalType, o.finalType) &&
				equals(activityStartDate, o.activityStartDate) && equals(activityEndDate, o.activityEndDate) &&
				equals(weekDay, o.weekDay) && equals(exchangeStartTime, o.exchangeStartTime) &&
				equals(exchangeEndTime, o.exchangeEndTime) && equals(spanCount, o.spanCount) &&
				equals(isExchangedLimit, o.isExchangedLimit) && equals(virtualCardPWD, o.virtualCardPWD) &&
				equals(exchangeDesc, o.exchangeDesc) && equals(exchangeId, o.exchangeId) &&
				equals(fsUrl, o.fsUrl) && equals(relatedId, o.relatedId) && 
				equals(relatedCatId, o.relatedCatId) && equals(relatedName, o.relatedName) && 
				equals(repeat, o.repeat) && equals(virtualCardEnPWD, o.virtualCardEnPWD) ; 
	}

	/**
	 * The hash is computed once and stored in the inherited hashCode field, with 0 meaning "not
	 * yet computed". An item whose computed hash really is 0, such as one with all fields null, is
	 * recomputed on every call.
	 */
	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Fields are folded in tag order with multiplier 37, and a null field contributes 0.
			// The int arithmetic wraps on overflow, and that is expected here. Every field used in
			// equals must also appear in this chain, so that equal items produce equal hashes.
			result = name != null ? name.hashCode() : 0;
			result = result * 37 + (iconUrl != null ? iconUrl.hashCode() : 0);
			result = result * 37 + (price != null ? price.hashCode() : 0);
			result = result * 37 + (activityTime != null ? activityTime.hashCode() : 0);
			result = result * 37 + (totalCount != null ? totalCount.hashCode() : 0);
			result = result * 37 + (exchangeCount != null ? exchangeCount.hashCode() : 0);
			result = result * 37 + (restCount != null ? restCount.hashCode() : 0);
			result = result * 37 + (description != null ? description.hashCode() : 0);
			result = result * 37 + (id != null ? id.hashCode() : 0);
			result = result * 37 + (type != null ? type.hashCode() : 0);
			result = result * 37 + (pic != null ? pic.hashCode() : 0);
			result = result * 37 + (exchangeType != null ? exchangeType.hashCode() : 0);
			result = result * 37 + (exchangeTime != null ? exchangeTime.hashCode() : 0);
			result = result * 37 + (weekLimit != null ? weekLimit.hashCode() : 0);
			result = result * 37 + (dayLimit != null ? dayLimit.hashCode() : 0);
			result = result * 37 + (finalType != null ? finalType.hashCode() : 0);
			result = result * 37 + (activityStartDate != null ? activityStartDate.hashCode() : 0);
			result = result * 37 + (activityEndDate != null ? activityEndDate.hashCode() : 0);
			result = result * 37 + (weekDay != null ? weekDay.hashCode() : 0);
			result = result * 37 + (exchangeStartTime != null ? exchangeStartTime.hashCode() : 0);
			result = result * 37 + (exchangeEndTime != null ? exchangeEndTime.hashCode() : 0);
			result = result * 37 + (spanCount != null ? spanCount.hashCode() : 0);
			result = result * 37 + (isExchangedLimit != null ? isExchangedLimit.hashCode() : 0);
			result = result * 37 + (virtualCardPWD != null ? virtualCardPWD.hashCode() : 0);
			result = result * 37 + (exchangeDesc != null ? exchangeDesc.hashCode() : 0);
			result = result * 37 + (exchangeId != null ? exchangeId.hashCode() : 0);
			result = result * 37 + (fsUrl != null ? fsUrl.hashCode() : 0);
			result = result * 37 + (relatedId != null ? relatedId.hashCode() : 0);
			result = result * 37 + (relatedCatId != null ? relatedCatId.hashCode() : 0);
			result = result * 37 + (relatedName != null ? relatedName.hashCode() : 0);
			result = result * 37 + (repeat != null ? repeat.hashCode() : 0);
			result = result * 37 + (virtualCardEnPWD != null ? virtualCardEnPWD.hashCode() : 0);
			// The result is cached only after the full chain finishes, so a racing thread can at
			// worst compute the same value again.
			hashCode = result;
		}
		return result;
	}

}
