package com.seldeno.next.common.base;

/**
 * Base of an MVP contract's presenter, typed by its view V and its model M.
 */
public abstract class BasePresenter<V, M> {
}
