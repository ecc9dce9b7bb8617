/*
 * Wraps a list of CmccItem messages together with a total and two string fields as a Wire protocol
 * buffer message, built either by the four-argument constructor or by Builder.build. The music
 * list is the one field handled specially: the message keeps it through immutableCopyOf, a new
 * builder copies it, and the music setter screens it for null elements.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CmccList extends Message
{

  public static final String DEFAULT_RESCODE = "";
  public static final String DEFAULT_RESMSG = "";
  private static final long serialVersionUID = 0L;
  public static final Integer DEFAULT_TOTAL = 0;
  /**
   * Empty default for an unset music field. The constructors do not apply it.
   */
  public static final List<CmccItem> DEFAULT_MUSIC = Collections.emptyList();

  @ProtoField(tag=1, type=Message.Datatype.INT32)
  public final Integer total;

  /**
   * Repeated tag 2 carries embedded CmccItem messages in order. The two strings follow under tags
   * 3 and 4.
   */
  @ProtoField(tag=2, label=Message.Label.REPEATED, messageType=CmccItem.class)
  public final List<CmccItem> music;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public final String resCode;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public final String resMsg;

  private CmccList(Builder builder)
  {
    this(builder.total, builder.music, builder.resCode, builder.resMsg);
    setBuilder(builder);
  }

  public CmccList(Integer total, List<CmccItem> list, String resCode, String resMsg)
  {
    this.total = total;
    // The message keeps the result of immutableCopyOf, not the caller's list.
    this.music = immutableCopyOf(list);
    this.resCode = resCode;
    this.resMsg = resMsg;
  }

  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof CmccList))
      return false;
    CmccList list = (CmccList)other;
    // Compares the four fields pairwise. The list compares element by element, which in turn uses
    // CmccItem.equals.
    return equals(this.total, list.total) && equals(this.music, list.music) && equals(this.resCode, list.resCode) && equals(this.resMsg, list.resMsg);
  }

  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.total != null ? this.total.hashCode() : 0;
      // A null list adds 1, the same as an empty list's hash. For total 3, an empty list and both
      // strings null, the steps give 3, 112, 4144 and 153328.
      result = result * 37 + (this.music != null ? this.music.hashCode() : 1);
      result = result * 37 + (this.resCode != null ? this.resCode.hashCode() : 0);
      result = result * 37 + (this.resMsg != null ? this.resMsg.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CmccList>
  {
    public Integer total;
    public List<CmccItem> music;
    public String resCode;
    public String resMsg;

    public Builder()
    {
    }

    public Builder(CmccList list)
    {
      super(list);
      if (list != null)
      {
        this.total = list.total;
        // Separate copy, so edits through the builder leave the message's list alone.
        this.music = CmccList.copyOf(list.music);
        this.resCode = list.resCode;
        this.resMsg = list.resMsg;
      }
    }

    public CmccList build()
    {
      return new CmccList(this);
    }

    public Builder music(List<CmccItem> list)
    {
      // Rejects a list holding a null element before storing it. A null list is accepted.
      this.music = checkForNulls(list);
      return this;
    }

    public Builder resCode(String resCode)
    {
      this.resCode = resCode;
      return this;
    }

    public Builder resMsg(String resMsg)
    {
      this.resMsg = resMsg;
      return this;
    }

    public Builder total(Integer total)
    {
      this.total = total;
      return this;
    }
  }
}
