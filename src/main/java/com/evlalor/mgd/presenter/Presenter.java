/*
 * Contract each presenter here implements: bind a view, then release it.
 */
package com.evlalor.mgd.presenter;

public interface Presenter<V> {

    void attachView( V view );

    void detachView();
}
