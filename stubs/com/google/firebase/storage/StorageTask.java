// Stand-in for Firebase Storage's StorageTask: success and failure go through a gms Task (main
// thread, late listeners still told); progress listeners hear each later progress step.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Not a Task subclass here, unlike Firebase's StorageTask, so Task methods such as
 * continueWithTask are absent.
 */
public abstract class StorageTask<ResultT> {

    private final TaskCompletionSource<ResultT> completion = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super ResultT>> progressListeners = new CopyOnWriteArrayList<>();

    public StorageTask<ResultT> addOnSuccessListener(@NonNull OnSuccessListener<? super ResultT> listener) {
        completion.getTask().addOnSuccessListener(listener);
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(@NonNull OnFailureListener listener) {
        completion.getTask().addOnFailureListener(listener);
        return this;
    }

    public StorageTask<ResultT> addOnProgressListener(@NonNull OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    void progress(final ResultT snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnProgressListener<? super ResultT> listener : progressListeners) {
                    listener.onProgress(snapshot);
                }
            }
        });
    }

    void succeed(ResultT snapshot) {
        completion.setResult(snapshot);
    }

    void fail(Exception e) {
        completion.setException(e);
    }
}
