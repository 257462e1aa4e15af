/*
 * Base for use cases that build an RxJava Observable from parameters and subscribe to it. The
 * observer that execute attaches ignores items, errors and completion. It keeps only the
 * Disposable so unsubscribe can cancel the work.
 */
package cn.gov.brinevo.gpcclient.data.repository.interactor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseCase<T, Params> {

    private Disposable mDisposable;

    abstract Observable<T> buildUseCaseObservable(Params params);

    public void execute(Params params) {
        buildUseCaseObservable(params)
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(T t) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Must follow execute: mDisposable stays null until onSubscribe runs. After several execute
     * calls it holds only the latest subscription.
     */
    public void unsubscribe() {
        if (!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
