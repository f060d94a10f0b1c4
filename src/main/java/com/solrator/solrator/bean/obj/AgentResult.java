/*
 * Pairs a list of AgentInfo entries with a total count. The total is set on its own and nothing
 * here keeps it equal to the list size, so the list may hold fewer or more entries than total.
 */
package com.solrator.solrator.bean.obj;

import java.util.List;

public class AgentResult {
    private List<AgentInfo> agentUserList;
    private int total;

    public void setAgentUserList(List<AgentInfo> agentUserList) {
        this.agentUserList = agentUserList;
    }

    public List<AgentInfo> getAgentUserList() {
        return agentUserList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
