/*
 * One user task with id, worth, title, message, type, completion flag, task id and progress. Title
 * and message start empty, completed starts false and progress starts at 0.
 */
package com.ixlalor.market.model;

public class UserAction {
    public long id;
    public int worth;
	public String title = "";
	public String message = "";
	public String type;
	public boolean completed = false;
	public int taskId;
	public int progress = 0;
	
	public static String TYPE_SIGN =  "type.sign";
	public static String TYPE_INSTALL = "type.install";
}
