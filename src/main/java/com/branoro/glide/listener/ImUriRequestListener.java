/*
 * Base Glide listener that inspects only the first root cause of a failed load. When that cause is
 * a TransferException, its error code selects one of three abstract callbacks, and that callback's
 * result goes back to Glide. A null exception, an empty cause list or any other cause type returns
 * false, so Glide handles the failure itself.
 */
package com.branoro.glide.listener;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branoro.transfer.TransferException;

import java.util.List;

public abstract class ImUriRequestListener<T> implements RequestListener<T> {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        if (e != null) {
            List<Throwable> throwables = e.getRootCauses();
            if (throwables.isEmpty()) {
                return false;
            }
            // Only index 0 is examined, so a TransferException at a later index falls through to
            // false.
            Throwable throwable = throwables.get(0);
            if (throwable instanceof TransferException) {
                int errorCode = ((TransferException) throwable).getErrorCode();
                // Transfer error codes mapped to the callbacks below
                switch (errorCode) {
                    case 18009:
                        return onBucketIdError(model, target, isFirstResource);
                    case 18018:
                    case 18023:
                        return onExpire(model, target, isFirstResource);
                    default:
                        // Any code other than the three listed, e.g. 18010, goes to onFileError
                        // with the code passed along.
                        return onFileError(errorCode, model, target, isFirstResource);
                }
            }
        }
        return false;
    }

    public abstract boolean onExpire(Object model, Target<T> target, boolean isFirstResource);

    public abstract boolean onBucketIdError(Object model, Target<T> target, boolean isFirstResource);

    public abstract boolean onFileError(int errorCode, Object model, Target<T> target, boolean isFirstResource);
}
