/*
 * An Observer base that hands onError to the handler unless showError is false or the handler is
 * null; subclasses add onNext and onComplete.
 */
package com.ld.sport.http.core

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class ErrorHandleSubscriber<T>(private val handler: RxErrorHandler?, private val showError: Boolean = true) : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onError(t: Throwable) {
        if (showError) handler?.handleError(t)
    }
}
