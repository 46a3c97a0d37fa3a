package com.developer.icalldialer.settings.fetch;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.developer.icalldialer.others.ContactUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Adds every phone number of one contact to the system block list on the io scheduler, then
 * tells a listener on the main thread.
 */
public class AddToBlockListObserver {
    private static final String TAG = "AddToBlockListObserver";
    protected Activity activity;
    protected String contactId;

    public AddToBlockListObserver(Activity activity, String contactId) {
        this.activity = activity;
        this.contactId = contactId;
    }

    // Blocks the numbers as a side effect; the returned source is empty and only signals completion.
    public Object addToBlocklistData() {
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactId}, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactUtils.addToBlocklist(activity, cursor.getString(0));
            }
            cursor.close();
        } else {
            Log.e(TAG, "cursor is null");
        }

        return (ObservableSource) Observable.fromIterable(new ArrayList<>());
    }

    public void startObserver(AddToCallBlockerObserveListener addToCallBlockerObserveListener) {
        // The just item is only a trigger; the work runs on io and the callbacks run on the main
        // thread.
        Observable.just("").flatMap(new AddToBlockListFunction(this))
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
                        Log.e(TAG, "add to block list failed", e);
                        addToCallBlockerObserveListener.onDone();
                    }

                    // onDone is called on completion and also after an error, so the listener
                    // always learns the operation ended.
                    @Override
                    public void onComplete() {
                        addToCallBlockerObserveListener.onDone();
                    }
                });
    }

    public interface AddToCallBlockerObserveListener {
        void onDone();
    }
}
