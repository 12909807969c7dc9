/*
 * Requests orders for the current donation entity in pages of pageSize. An empty list starts from
 * no id with code 1001; otherwise the request continues after the last order's id with code 1003.
 */
package com.ez08.business;

import com.ez08.entity.WaterEntity;
import com.ez08.message.RequestSender;
import com.support.framework.Refreshable;

import java.util.List;

/**
 * 美捐-加载更多
 */
final class RibutionOrdersLoadMoreListener implements Refreshable {

    private final RibutionOrders orders;

    RibutionOrdersLoadMoreListener(RibutionOrders orders) {
        this.orders = orders;
    }

    @Override
    public void refresh() {
        if (orders.orders.isEmpty()) {
            // Without a donation entity, nothing is requested in either branch.
            if (orders.ribution != null) {
                RequestSender.requestMjdList(orders.handler, 1001,
                        orders.ribution.getId(), null, RibutionOrders.pageSize);
            }
        } else {
            if (orders.ribution != null) {
                List<WaterEntity> list = orders.orders;
                WaterEntity entity = list.get(list.size() - 1);
                RequestSender.requestMjdList(orders.handler, 1003,
                        orders.ribution.getId(), entity.getId(), RibutionOrders.pageSize);
            }
        }
    }
}
