/*
 * Extends ResultBean with one AgentResult, held in agentResult and read or replaced through its
 * getter and setter.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.AgentResult;

public class AgentInfoBean extends ResultBean {
    private AgentResult agentResult;

    public AgentResult getAgentResult() {
        return agentResult;
    }

    public void setAgentResult(AgentResult agentResult) {
        this.agentResult = agentResult;
    }
}
