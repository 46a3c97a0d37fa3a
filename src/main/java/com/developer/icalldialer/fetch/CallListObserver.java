/*
 * Reads the device call log into two in-memory lists, all calls newest first and the missed-call
 * subset, and hands both to a callback. startObserver runs loadAllRecentsCallList on the io
 * scheduler through CallListFunction inside flatMap. The load fills the shared list fields as a
 * side effect and returns an empty Observable, so the stream completes without items. Its
 * onComplete, on the main thread, then passes both lists to the listener. The same two list
 * instances are cleared and refilled on every load, so a listener that keeps them sees later
 * reloads change their contents.
 */
package com.developer.icalldialer.fetch;

import android.app.Activity;
import android.database.Cursor;
import android.provider.CallLog;
import android.util.Log;

import com.developer.icalldialer.model.RecentsModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;

public class CallListObserver {

    private static final String TAG = "GetRecentCallObserver";
    protected Activity activity;
    /**
     * Rows are kept in the query's descending date order; missedCallList holds references to the
     * same model objects, not copies.
     */
    protected ArrayList<RecentsModel> allCallList = new ArrayList<>();
    protected ArrayList<RecentsModel> missedCallList = new ArrayList<>();

    public CallListObserver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blocks on a content-resolver query, so it is meant to run on the io thread that
     * startObserver uses. Any exception, including a missing call-log permission, is swallowed,
     * and the lists keep whatever rows were added before the failure.
     */
    public ObservableSource loadAllRecentsCallList() {
        // Start from empty lists so a refresh doesn't duplicate entries
        allCallList.clear();
        missedCallList.clear();
        try {
            Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
            // A null cursor and an empty call log both end here, leaving both lists empty after
            // the clear above.
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                Log.e(TAG, "cursor is null");
            } else {
                while (cursor.moveToNext()) {
                    RecentsModel recentsModel = new RecentsModel();
                    long id = cursor.getLong(cursor.getColumnIndex(CallLog.Calls._ID));
                    String lookupUri = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_LOOKUP_URI));
                    String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    String thumb = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI));
                    String callType = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    // DATE holds epoch milliseconds, so it can be wrapped in a Date directly.
                    Date callDate = new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                    String callDuration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));

                    recentsModel.setLookupUri(lookupUri);
                    recentsModel.setName(name);
                    recentsModel.setNumber(number);
                    recentsModel.setThumb(thumb);
                    recentsModel.setCallType(callType);
                    recentsModel.setDate(callDate);
                    recentsModel.setDuration(callDuration);
                    recentsModel.setId(id);

                    allCallList.add(recentsModel);
                    // TYPE is read as a string and parsed back to an int. A null or non-numeric
                    // value throws, which ends the whole load at that row, although the row has
                    // already been added to allCallList.
                    if (Integer.parseInt(recentsModel.getCallType()) == CallLog.Calls.MISSED_TYPE) {
                        missedCallList.add(recentsModel);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty source makes flatMap emit nothing and complete, which triggers onComplete in
        // startObserver.
        return Observable.fromIterable(new ArrayList<>());
    }

    public void startObserver(GetRecentsCallObserverListener getRecentsCallObserverListener) {
        // The "" item only triggers a single flatMap call, and its value is never used.
        Observable.just("")
                .flatMap(new CallListFunction(CallListObserver.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // This runs on the main thread because of observeOn. onError is empty, so
                        // if an error reaches the subscriber, the listener is not called.
                        getRecentsCallObserverListener.onDone1(allCallList, missedCallList);
                    }
                });
    }


    /**
     * Each call starts a new, independent load into the same two lists.
     */
    public void refreshCallLists(GetRecentsCallObserverListener refreshListener) {
        startObserver(refreshListener);
    }

    public interface GetRecentsCallObserverListener {
        void onDone1(ArrayList<RecentsModel> allCalls, ArrayList<RecentsModel> missedCalls);
    }
}
