/*
 * Adapts BlockListObserver into an RxJava Function whose apply ignores its input and runs
 * loadBlockListData; startObserver passes it to flatMap so the query runs on the io scheduler.
 */
package com.developer.icalldialer.settings.fetch;

import io.reactivex.rxjava3.functions.Function;

public class BlockListFunction implements Function {

    public BlockListObserver blockListObserver;

    public BlockListFunction(BlockListObserver blockListObserver) {
        this.blockListObserver = blockListObserver;
    }

    @Override
    public Object apply(Object o) {
        return blockListObserver.loadBlockListData();
    }
}
