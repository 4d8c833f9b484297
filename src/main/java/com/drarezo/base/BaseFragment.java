/*
 * Fragment base that routes loading and tips dialogs to a TipsDialogDelegate on the UI thread and
 * exposes RxLifecycle transformers bound to the fragment's lifecycle. It forwards action mode
 * calls to a host activity that implements McActionMode, and passes back presses down to child
 * fragments. The delegate is resolved once in onAttach, sharing the host BaseActivity's delegate
 * when there is one, so the dialog calls expect the fragment to have been attached. EventBus
 * registration spans onStart to onDestroyView. A main-looper Handler serves as the fallback for
 * posting work when the fragment is not added to an activity.
 */
package com.drarezo.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public abstract class BaseFragment extends Fragment implements ITipsDialog, McLifecycleProvider,
        McActionMode, BaseActivity.BackPressedListener {
    protected FragmentActivity mActivity;
    /**
     * Assigned from getContext in onAttach; marked deprecated in favour of calling getContext
     * directly.
     */
    @Deprecated
    protected Context mContext;//context use#getContext for getComponent
    private TipsDialogDelegate delegate;
    /**
     * Built at construction from the fragment itself as LifecycleOwner, so events follow the
     * fragment's Lifecycle, not the view's.
     */
    private final LifecycleProvider<Lifecycle.Event> provider
            = AndroidLifecycle.createLifecycleProvider(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getContext();
        mActivity = getActivity();
        // Resolves and caches the dialog delegate. Every show and hide method below dereferences
        // it, so they rely on attach having happened.
        delegate = getTipsDialogDelegate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times for one instance. The check stops a second start from
        // registering again, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view is destroyed, so a fragment whose view is recreated registers
        // again on its next onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showLoading() {
        // The default loading dialog is cancelable. Posting through runOnUiThread means callers on
        // background threads still reach the dialog on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showLoading(true);
            }
        });
    }

    @Override
    public void showLoading(boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showLoading(cancelable);
            }
        });
    }

    @Override
    public void showLoading(String msg, boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showLoading(msg, cancelable);
            }
        });
    }

    @Override
    public void showTips(int imgResId, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showTips(imgResId, msg);
            }
        });
    }

    @Override
    public void showTips(int imgResId, String msg, long delay) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showTips(imgResId, msg, delay);
            }
        });
    }


    @Override
    public void showTips(int imgResId, String msg, boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showTips(imgResId, msg, cancelable);
            }
        });
    }

    @Override
    public void hideTipsDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.hideTipsDialog();
            }
        });
    }

    @Override
    public boolean isShowing() {
        // Reads the delegate directly, without switching threads.
        return delegate.isShowing();
    }

    @Override
    public TipsDialogDelegate getTipsDialogDelegate() {
        // Lazily resolved. A BaseActivity host shares its own delegate, so the fragment and the
        // activity drive the same dialog; any other host gets a fresh delegate bound to
        // getActivity().
        if (delegate == null) {
            if (getActivity() instanceof BaseActivity) {
                delegate = ((BaseActivity) getActivity()).getTipsDialogDelegate();
            } else {
                delegate = new TipsDialogDelegate(getActivity());
            }
        }
        return delegate;
    }

    @Override
    @CallSuper
    @Nullable
    public Observable<Lifecycle.Event> lifecycle() {
        return provider.lifecycle();
    }

    @Override
    @CallSuper
    @NonNull
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return provider.bindUntilEvent(event);
    }

    @Override
    @CallSuper
    @NonNull
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return provider.bindToLifecycle();
    }

    @Nullable
    @Override
    public View startActionMode(int layoutResId) {
        // Returns null when the host does not implement McActionMode, so callers must handle a
        // missing action-mode view.
        if (getActivity() != null && getActivity() instanceof McActionMode) {
            return ((McActionMode) getActivity()).startActionMode(layoutResId);
        }
        return null;
    }

    @Override
    public void exitActionMode() {
        if (getActivity() != null && getActivity() instanceof McActionMode) {
            ((McActionMode) getActivity()).exitActionMode();
        }
    }

    @Override
    public boolean onActionModeItemClick(View v) {
        // By default no action mode click is consumed; subclasses return true to handle one.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(int event) {
    }

    /**
     * current activity call this mehod
     *
     * @return true for resolve, false for eventBubble
     */
    @Override
    public boolean onBackPressed() {
        // Asks each child fragment that listens for back presses, in the manager's order, and
        // stops at the first that consumes the press. With no children, or none consuming, it
        // returns false so the press bubbles to the activity.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof BaseActivity.BackPressedListener
                    && ((BaseActivity.BackPressedListener) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // Returns the view lifecycle owner, which Fragment only provides while a view exists,
        // between onCreateView and onDestroyView.
        return getViewLifecycleOwner();
    }

    /**
     * Main-looper handler, used when the fragment is not added to an activity but still has a
     * context.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void runOnUiThread(Runnable runnable) {
        // Prefers the activity's runOnUiThread, which runs at once when already on the main
        // thread. Otherwise it posts to the handler, and with neither activity nor context the
        // runnable is dropped.
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        } else if (getContext() != null) {
            handler.post(runnable);
        }
    }

    public final void postDelayed(Runnable runnable, long delayInMillis) {
        // Posting through the view ties the delay to the view. Without a view but with a context,
        // the handler is used; with no context, nothing is scheduled.
        if (isAdded() && getActivity() != null && getView() != null) {
            getView().postDelayed(runnable, delayInMillis);
        } else if (getContext() != null) {
            handler.postDelayed(runnable, delayInMillis);
        }
    }

    public <T extends BaseApplication> T getAppContext() {
        if (getContext() == null) {
            return null;
        }
        // Unchecked cast: the type parameter is not verified, so asking for a class the
        // application is not an instance of fails with a ClassCastException at the caller's
        // assignment.
        return (T) getContext().getApplicationContext();
    }
}
