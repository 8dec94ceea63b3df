// Stand-in for Play services' Task (Play services can't run here): the result of an asynchronous call, with
// the one listener the app adds.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);
}
