/*
 * Plain holder for one user comment: author, text, rating, date, app version, channel, elite
 * status, reply, device name and like state.
 */
package com.ixlalor.market.model;

public class CommentEntry {
    public int orderIndex;
    public int source;
	
	public int authorId;
	public String author;
	public String content;
	public int commentId;
	public long date;
	public int rating;
	public String appVersion;
	public int channelId;
	public int eliteStatus;
	public String reply;
	public String mobileName;
	public boolean liked;
	public int likeCount;
		
	/**
	 * Labels differ from the field names: content prints as comment=, reply as revert=, liked as
	 * hasLiked= and likeCount as likenNum=.
	 */
	public String toString() {
		return "CommentItem [author=" + author + ", authorId=" + authorId
				+ ", comment=" + content
				+ ", commentId=" + commentId + ", date=" + date + ", rating="
				+ rating + ", version=" + appVersion + ", channelId="
				+ channelId + ", eliteStatus=" + eliteStatus
				+ ", revert=" + reply+", mobileName=" + mobileName+ ", hasLiked="+liked+", likenNum="+likeCount+"]";
	}

}
