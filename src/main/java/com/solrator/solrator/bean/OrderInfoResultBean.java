/*
 * Adds to ResultBean one OrderInfoBean held in myUpRepayOrder, returned and replaced unchanged
 * through the matching getter and setter.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.OrderInfoBean;

public class OrderInfoResultBean extends ResultBean {
    private OrderInfoBean myUpRepayOrder;

    public OrderInfoBean getMyUpRepayOrder() {
        return myUpRepayOrder;
    }

    public void setMyUpRepayOrder(OrderInfoBean myUpRepayOrder) {
        this.myUpRepayOrder = myUpRepayOrder;
    }
}
