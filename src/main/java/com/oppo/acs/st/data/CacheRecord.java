/*
 * Defines the column names and create-table statement for one cache table, plus a mutable row
 * holder whose fields mirror those columns.
 */
package com.oppo.acs.st.data;

public final class CacheRecord {

	public final static String tableName = "t_acs_st_db_cache";
	public final static String idColumn = "ID";
	public final static String eventIdColumn = "EVENT_ID";
	public final static String acsIdColumn = "ACS_ID";
	public final static String headJsonColumn = "HEAD_JSON_STRING";
	public final static String bodyJsonColumn = "BODY_JSON_STRING";
	public final static String eventJsonColumn = "EVENT_JSON_STRING";
	public final static String eventTimeColumn = "EVENT_TIME";

	/**
	 * Joins the column constants, each followed by a tab and its type: ID is an autoincrementing
	 * integer key, EVENT_TIME is declared long, and every other column is text.
	 */
	public final static String createTableSql = "create table"
			+"	" + tableName
			+"	"+"("
			+idColumn
			+"	integer primary key autoincrement,"
			+eventIdColumn
			+"	text,"
			+acsIdColumn
			+"	text,"
			+headJsonColumn
			+"	text,"
			+bodyJsonColumn
			+"	text,"
			+eventJsonColumn
			+"	text,"
			+eventTimeColumn
			+ "	long);";

	public int id;//id自增
	public String eventId;
	public String acsId;
	public String headJson;
	public String bodyJson;
	public String eventJson;
	public long eventTime;
	
	
}
