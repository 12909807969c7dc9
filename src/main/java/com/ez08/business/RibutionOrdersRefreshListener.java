/*
 * On dismiss, reloads the donation's orders from no starting id with code 1001, the same request
 * load-more sends on an empty list; skipped while no donation is set.
 */
package com.ez08.business;

import com.ez08.message.RequestSender;
import com.support.framework.Dismissable;

/**
 * 美捐-刷新
 */
final class RibutionOrdersRefreshListener implements Dismissable {

    private final RibutionOrders orders;

    RibutionOrdersRefreshListener(RibutionOrders orders) {
        this.orders = orders;
    }

    @Override
    public void dismiss() {
        if (orders.ribution != null) {
            RequestSender.requestMjdList(orders.handler,
                    1001, orders.ribution.getId(), null,
                    RibutionOrders.pageSize);
        }
    }
}
