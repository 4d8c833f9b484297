/*
 * Wraps every method marked with AutoLoginAspect in around advice that migrates stored settings
 * and, at most once, logs in with legacy credentials before the method runs. On the io thread it
 * migrates ConfigBean, then checks whether the legacy uid and password keys are still set. If
 * either is empty, the wrapped method runs at once inside the filter, still on the io thread.
 * Otherwise a password login runs; on success or error the legacy keys are cleared and the wrapped
 * method runs on the main thread. Clearing the keys sends later calls down the direct path.
 */
package com.drarezo.start.bean;

import android.text.TextUtils;

import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.util.AlgorithmUtils;
import com.branoro.bean.ConfigBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.concurrent.Callable;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class PwCompat4Aspect {
    /**
     * Marker annotation with no members; the pointcut below matches the methods that carry it.
     */
    @Target(ElementType.METHOD)
    public @interface AutoLoginAspect {

    }

    /**
     * The wrapped method runs later from inside the stream, after this advice has already returned
     * to its caller.
     */
    @Around("@annotation(com.drarezo.start.bean.PwCompat4Aspect.AutoLoginAspect)")
    public void handlerPwCompat(final ProceedingJoinPoint proceedingJoinPoint) {
        Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        ConfigBean.getInstance().migratedToMcPreferences();
                        return migrated();
                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean migrated) throws Exception {
                        // In the migrated case proceed is called here as a side effect. Returning
                        // false then stops the login steps below from running.
                        if (migrated) {
                            try {
                                //执行原函数
                                proceedingJoinPoint.proceed();
                            } catch (Throwable throwable) {
                                MLog.e(throwable);
                            }
                        }
                        //未迁移才进行迁移操作--迁移完毕不进行重复订阅 只合并一次
                        return !migrated;

                    }
                })
                .concatMap(new Function<Boolean, ObservableSource<Result<LoginInfo>>>() {
                    @Override
                    public ObservableSource<Result<LoginInfo>> apply(Boolean migrated) throws Exception {
                        String userName = ConfigBean.getInstance().getCompat("sys_last_login_uid", "", false);
                        String password = ConfigBean.getInstance().getCompat("user_password", "", true);
                        // If decryption yields an empty string, the password is used exactly as
                        // stored.
                        String dpw = AlgorithmUtils.MdCipher.decryptString(password);
                        if (!TextUtils.isEmpty(dpw)) {
                            password = dpw;
                        }
                        return MucSdk.getInstance().pwdLogin(userName, password);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Clearing on error as well means the legacy login is attempted only once,
                        // even when it fails.
                        markMigrated();
                        try {
                            //执行原函数
                            proceedingJoinPoint.proceed();
                        } catch (Throwable wThrowable) {
                            MLog.e(wThrowable);
                        }
                    }
                })
                .subscribe(new Consumer<Result<LoginInfo>>() {
                    @Override
                    public void accept(Result<LoginInfo> loginInfoResult) throws Exception {
                        markMigrated();
                        try {
                            //执行原函数
                            proceedingJoinPoint.proceed();
                        } catch (Throwable wThrowable) {
                            MLog.e(wThrowable);
                        }
                    }
                });
    }

    /**
     * Removes both legacy keys, after which migrated() returns true.
     */
    private void markMigrated() {
        ConfigBean.getInstance().clear("sys_last_login_uid", "user_password");
    }

    /**
     * 是否迁移完毕
     */
    private boolean migrated() {
        // True when either key is empty, so a single leftover key is not enough to trigger the
        // login.
        return TextUtils.isEmpty(ConfigBean.getInstance().getCompat("sys_last_login_uid", "", false)) || TextUtils.isEmpty(ConfigBean.getInstance().getCompat("user_password", "", true));
    }

}
