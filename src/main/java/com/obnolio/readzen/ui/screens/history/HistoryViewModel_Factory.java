/*
 * Supplies HistoryViewModel instances by resolving an OrderDao from its Provider in get and
 * passing it to newInstance, which calls the view model constructor.
 */
package com.obnolio.readzen.ui.screens.history;

import com.obnolio.readzen.data.local.dao.OrderDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<OrderDao> orderDaoProvider;

  public HistoryViewModel_Factory(Provider<OrderDao> orderDaoProvider) {
    this.orderDaoProvider = orderDaoProvider;
  }

  @Override
  public HistoryViewModel get() {
    return newInstance(orderDaoProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returning a new factory around the given
   * provider.
   */
  public static HistoryViewModel_Factory create(Provider<OrderDao> orderDaoProvider) {
    return new HistoryViewModel_Factory(orderDaoProvider);
  }

  public static HistoryViewModel newInstance(OrderDao orderDao) {
    return new HistoryViewModel(orderDao);
  }
}
