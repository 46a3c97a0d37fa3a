/*
 * Adapts an AddToBlockListObserver into an RxJava Function: apply ignores its input and returns
 * whatever addToBlocklistData produces, for use where Rx expects a mapper.
 */
package com.developer.icalldialer.settings.fetch;

import io.reactivex.rxjava3.functions.Function;

public class AddToBlockListFunction implements Function {
    public AddToBlockListObserver addToBlockListObserver;

    public AddToBlockListFunction(AddToBlockListObserver addToBlockListObserver) {
        this.addToBlockListObserver = addToBlockListObserver;
    }

    @Override
    public Object apply(Object o) {
        return addToBlockListObserver.addToBlocklistData();
    }
}
