/*
 * A tips string, a user id that starts empty, and an action list that starts empty.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;
import java.util.List;

public class UserActionList {
    public String tips;

	public String userId = "";
	public List<UserAction> actions = new ArrayList<UserAction>();

}
