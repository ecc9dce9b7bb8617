/*
 * Wraps a page of AdvertisementItem messages with three integer counters and one string as a Wire
 * protocol buffer message, using the same Builder-to-private-constructor path as its item type.
 * The repeated list is the only field with special handling: the message keeps it through
 * immutableCopyOf, a builder made from a message copies it, and the list setter screens it for
 * null elements.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AdvertisementList extends Message {

	public static final String DEFAULT_FSURL = "";
	private static final long serialVersionUID = 0L;
	public static final Integer DEFAULT_TOTAL = Integer.valueOf(0);
	public static final Integer DEFAULT_START = Integer.valueOf(0);
	public static final Integer DEFAULT_END = Integer.valueOf(0);
	/**
	 * Empty default for an unset list. The constructors do not apply it, and Collections.emptyList
	 * rejects changes.
	 */
	public static final List<AdvertisementItem> DEFAULT_ADVERTISEMENT = Collections.emptyList();

	@ProtoField(tag = 1, type = Message.Datatype.INT32)
	public final Integer total;

	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public final Integer start;

	@ProtoField(tag = 3, type = Message.Datatype.INT32)
	public final Integer end;

	/**
	 * Repeated tag 4 carries embedded AdvertisementItem messages in order.
	 */
	@ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = AdvertisementItem.class)
	public final List<AdvertisementItem> advertisement;

	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public final String fsUrl;

	private AdvertisementList(Builder builder) {
		this(builder.total, builder.start, builder.end, builder.advertisement, builder.fsUrl);
		setBuilder(builder);
	}

	public AdvertisementList(Integer total, Integer start, Integer end,
			List<AdvertisementItem> list, String fsUrl) {
		this.total = total;
		this.start = start;
		this.end = end;
		// The message keeps the result of immutableCopyOf, not the caller's list itself.
		this.advertisement = immutableCopyOf(list);
		this.fsUrl = fsUrl;
	}

	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof AdvertisementList))
			return false;
		AdvertisementList list = (AdvertisementList) other;
		return equals(this.total, list.total) && equals(this.start, list.start)
				&& equals(this.end, list.end)
				&& equals(this.advertisement, list.advertisement)
				&& equals(this.fsUrl, list.fsUrl);
	}

	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			result = this.total != null ? this.total.hashCode() : 0;
			result = result * 37 + (this.start != null ? this.start.hashCode() : 0);
			result = result * 37 + (this.end != null ? this.end.hashCode() : 0);
			// A null list adds 1, which equals an empty list's hash under the List contract, so
			// null and empty hash alike. For total 2, start and end 0, an empty list and fsUrl
			// null, the steps give 2, 74, 2738, 101307 and 3748359.
			result = result * 37 + (this.advertisement != null ? this.advertisement.hashCode() : 1);
			result = result * 37 + (this.fsUrl != null ? this.fsUrl.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<AdvertisementList> {
		public Integer total;
		public Integer start;
		public Integer end;
		public List<AdvertisementItem> advertisement;
		public String fsUrl;

		public Builder() {
		}

		public Builder(AdvertisementList list) {
			super(list);
			if (list != null) {
				this.total = list.total;
				this.start = list.start;
				this.end = list.end;
				// copyOf gives the builder its own list to edit instead of the message's list.
				this.advertisement = AdvertisementList.copyOf(list.advertisement);
				this.fsUrl = list.fsUrl;
			}
		}

		public Builder advertisement(List<AdvertisementItem> list) {
			// checkForNulls throws on a list that holds a null element before anything is stored.
			// A null list itself is accepted and leaves the field unset.
			this.advertisement = checkForNulls(list);
			return this;
		}

		public AdvertisementList build() {
			return new AdvertisementList(this);
		}

		public Builder end(Integer end) {
			this.end = end;
			return this;
		}

		public Builder fsUrl(String fsUrl) {
			this.fsUrl = fsUrl;
			return this;
		}

		public Builder start(Integer start) {
			this.start = start;
			return this;
		}

		public Builder total(Integer total) {
			this.total = total;
			return this;
		}
	}
}
