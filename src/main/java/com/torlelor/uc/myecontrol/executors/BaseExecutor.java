/*
 * Shared base for the charging request executors: the constructor has each subclass build its
 * listener, and execute shows the page's progress indicator. Subclasses then send their request
 * and route the outcome to onSuccessResult or onFailure, after which onComplete hides the
 * indicator.
 */
package com.torlelor.uc.myecontrol.executors;

import android.app.Activity;

import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.uc.myecontrol.helpers.PageView;

public abstract class BaseExecutor<T> extends BaseNetworkRequestExecutor {

    protected Activity activity;
    protected PageView view;
    protected BaseEventListener<T> listener;

    BaseExecutor(Activity activity, PageView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // This call runs inside the base constructor, before subclass field initializers, so
        // implementations may only assign listener and must not read their own fields.
        setListener();
    }

    abstract void setListener();

    abstract void onSuccessResult(T result);

    abstract void onFailure(BaseEventData event);

    void onStart() {
        view.showProgress();
    }

    void onComplete() {
        view.hideProgress();
    }

    public void execute() {
        onStart();
    }

    public interface SuccessListener<T> {

        void onSuccess(T result);

        void onFailure();
    }

    public interface ResultListener<T> extends SuccessListener<T> {

        @Override
        void onFailure();
    }

    public final class ErrorCodes {

        static final int ALREADY_CHARGING = 5300;
        static final int UNPLUGGED_VEHICLE = 5200;
    }
}
