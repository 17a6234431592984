// Stand-in for Fetch com.tonyodev.fetch2.RequestInfo (the group id only).
package com.tonyodev.fetch2;

public class RequestInfo {
    private int groupId = 0;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
