/*
 * Holds a view of type V for presenter subclasses and adds no other behaviour.
 */
package com.valdevik.common.base.ui.presenter

open class BasePresenter<V : BaseView>(
        protected val view: V) {

}
