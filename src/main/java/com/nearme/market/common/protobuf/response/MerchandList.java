/*
 * Wraps a page of MerchandItem entries as a Wire protobuf message, together with total, start and
 * end counters, a URL string, a nickname and a points value. The list is stored as an immutable
 * copy, so the built message cannot change. The Builder works the same way as MerchandItem's, and
 * equals and hashCode cover all seven fields in tag order.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MerchandList extends Message {
	private static final long serialVersionUID = 0L;
	// 总数目
	public static final Integer DEFAULT_TOTAL = 0;
	@ProtoField(tag = 1, type = Datatype.INT32)
	public final Integer total;
	// 开始的数目
	public static final Integer DEFAULT_START = 0;
	@ProtoField(tag = 2, type = Datatype.INT32)
	public final Integer start;
	// 结束的数目
	public static final Integer DEFAULT_END = 0;
	@ProtoField(tag = 3, type = Datatype.INT32)
	public final Integer end;
	// 商品列表
	public static final List<MerchandItem> DEFAULT_MERCHAND = Collections.emptyList();
	/**
	 * REPEATED with messageType makes tag 4 a sequence of embedded MerchandItem messages instead
	 * of a scalar field.
	 */
	@ProtoField(tag = 4, label = Label.REPEATED, messageType = MerchandItem.class)
	public final List<MerchandItem> merchand;
	
	public static final String DEFAULT_FSURL = "";
	@ProtoField(tag = 5, type = Datatype.STRING)
	public final String fsUrl;
	
	public static final String DEFAULT_NICKNAME = "";
	@ProtoField(tag = 6, type = Datatype.STRING)
	public final String nickName;
	
	public static final Long DEFAULT_POINTS = 0l;
	@ProtoField(tag = 7, type = Datatype.INT64)
	public final Long points;
	
	private MerchandList(Builder builder) {
		this(builder.total, builder.start, builder.end, builder.merchand, builder.fsUrl, builder.nickName, builder.points);
		setBuilder(builder);
	}

	/**
	 * immutableCopyOf stores a separate, unmodifiable copy of the list. Later edits to the
	 * caller's list or the builder's list do not reach the message, and trying to modify
	 * message.merchand throws.
	 */
	public MerchandList(Integer total, Integer start, Integer end, List<MerchandItem> merchand, String fsUrl, String nickName, Long points) {
		this.total = total;
		this.start = start;
		this.end = end;
		this.merchand = immutableCopyOf(merchand);
		this.fsUrl = fsUrl;
		this.nickName = nickName;
		this.points = points;
	}

	public static final class Builder extends com.squareup.wire.Message.Builder<MerchandList> {

		public Integer total;

		public Integer start;

		public Integer end;
		public List<MerchandItem> merchand;
		
		public String fsUrl;
		public String nickName;
		
		public Long points;
		
		public Builder() {
		}

		public Builder(MerchandList message) {
			super(message);
			if (message != null) {
				total = message.total;
				start = message.start;
				end = message.end;
				// copyOf hands the builder its own mutable copy of the list, so edits through the
				// builder leave the source message unchanged.
				merchand = copyOf(message.merchand);
				fsUrl = message.fsUrl;
				nickName = message.nickName;
				points = message.points;
			}
		}

		public Builder total(Integer total) {
			this.total = total;
			return this;
		}

		public Builder start(Integer start) {
			this.start = start;
			return this;
		}

		public Builder end(Integer end) {
			this.end = end;
			return this;
		}

		/**
		 * checkForNulls rejects a list that contains a null element when it is set. Assigning the
		 * public merchand field directly skips that check.
		 */
		public Builder merchand(List<MerchandItem> merchand) {
			this.merchand = checkForNulls(merchand);
			return this;
		}
		
		public Builder fsUrl(String fsUrl) {
			this.fsUrl = fsUrl;
			return this;
		}
		
		public Builder nickName(String nickName) {
			this.nickName = nickName;
			return this;
		}
		
		public Builder points(Long points) {
			this.points = points;
			return this;
		}

		@Override
		public MerchandList build() {
			return new MerchandList(this);
		}
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof MerchandList))
			return false;
		MerchandList o = (MerchandList) other;
		// equals(merchand, o.merchand) compares the lists by List.equals, meaning same size and
		// equal items in the same order, and it uses MerchandItem.equals for each element.
		return equals(total, o.total) && equals(start, o.start)
				&& equals(end, o.end) && equals(merchand, o.merchand) &&
				equals(fsUrl, o.fsUrl) && equals(nickName, o.nickName) && 
				equals(points, o.points);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = total != null ? total.hashCode() : 0;
			result = result * 37 + (start != null ? start.hashCode() : 0);
			result = result * 37 + (end != null ? end.hashCode() : 0);
			// A null list contributes 1 while other null fields contribute 0, and an empty list
			// also hashes to 1. For example, with total=1, merchand empty and all else null, the
			// result goes 1, 37, 1369, 50654, 1874198, 69345326, and finally 2565777062, which
			// wraps to -1729190234.
			result = result * 37 + (merchand != null ? merchand.hashCode() : 1);
			result = result * 37 + (fsUrl != null ? fsUrl.hashCode() : 0);
			result = result * 37 + (nickName != null ? nickName.hashCode() : 0);
			result = result * 37 + (points != null ? points.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

}
