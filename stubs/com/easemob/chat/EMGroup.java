// Stand-in for the Easemob chat SDK 2.x chat group: id, name and member user names. The
// group's nick is its name.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup extends EMContact {
	String groupName;
	final List<String> members = new ArrayList<String>();

	public EMGroup(String groupId) {
		super(groupId);
	}

	public String getGroupId() {
		return username;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
		this.nick = groupName;
	}

	/** The member user names. */
	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}
}
