/*
 * Reads the system list of blocked numbers and hands it to a listener on the main thread, with a
 * contact name and photo looked up for each number. startObserver runs loadBlockListData through
 * BlockListFunction inside flatMap on the io scheduler. The query fills callBlockerList and emits
 * nothing. The completion signal, delivered on the main thread, then passes that list to the
 * CallBlockerObserverListener. The list is the only state the background query and the callback
 * share.
 */
package com.developer.icalldialer.settings.fetch;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.provider.BlockedNumberContract;
import android.util.Log;

import com.developer.icalldialer.others.ContactUtils;
import com.developer.icalldialer.settings.model.BlockListModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class BlockListObserver {
    private static final String TAG = "BlockListObserver";
    protected Activity activity;
    /**
     * Loads only ever append to this list, so each load adds to whatever earlier loads left in it.
     */
    public final ArrayList<BlockListModel> callBlockerList;

    public BlockListObserver(Activity activity) {
        this.activity = activity;
        callBlockerList = new ArrayList<>();
    }

    // Fills callBlockerList as a side effect; the returned source is empty and only signals completion.
    public ObservableSource loadBlockListData() {
        // BlockedNumberContract exists only from API 24 (N). On older devices nothing is queried
        // and the listener gets the list unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String[] projection = new String[]{
                    BlockedNumberContract.BlockedNumbers.COLUMN_ID,
                    BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                    BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER};

            Cursor cursor = activity.getContentResolver().query(BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                    projection, null, null, null);

            try {
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // Index 1 is COLUMN_ORIGINAL_NUMBER because of the projection order above.
                        // Reordering the projection changes which column is read here.
                        String macthNumber = cursor.getString(1);

                        String contactName = ContactUtils.searchDisplayName(activity, macthNumber);
                        String contactImage = ContactUtils.searchProfile(activity, macthNumber);

                        callBlockerList.add(new BlockListModel(contactName, macthNumber, contactImage));
                    }
                }else {
                    Log.e(TAG, "cursor is null" );
                }
            } finally {
                // Closing in finally releases the cursor even when a contact lookup inside the
                // loop throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return Observable.fromIterable(new ArrayList<>());
    }

    public void startObserver(CallBlockerObserverListener callBlockerObserverListener) {
        // The single dummy item makes flatMap run the query once. Its source is empty, so onNext
        // never fires and onComplete follows the query.
        Observable.just("").flatMap(new BlockListFunction(this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        callBlockerObserverListener.onDone(callBlockerList);
                    }
                });
    }

    public interface CallBlockerObserverListener {
        void onDone(ArrayList<BlockListModel> blockList);
    }
}
