/*
 * Adapts CallListObserver for an RxJava flatMap: it ignores the incoming item and returns the
 * empty source from a call-log reload.
 */
package com.developer.icalldialer.fetch;

import io.reactivex.rxjava3.functions.Function;

public class CallListFunction implements Function {
    public CallListObserver callListObserver;

    public CallListFunction(CallListObserver callListObserver) {
        this.callListObserver = callListObserver;
    }

    @Override
    public Object apply(Object items) {
        return callListObserver.loadAllRecentsCallList();
    }
}
