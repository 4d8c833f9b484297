/*
 * Forwards each transfer stage to the upload or download listeners carried on the request. Each
 * stage is wrapped in a Runnable and handed to the scheduler from
 * FileSDK.getOption().getListenerScheduler(), so listener code runs there rather than inside the
 * interceptor call. Stages map one to one, except that done becomes the listener's onSuccess.
 * Inside each Runnable the listener list is read, cancelled listeners are skipped, and every
 * listener's exceptions are isolated. onPre notifies no one.
 */
package com.drarezo.imfile.core.interceptor;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.listenter.IDownloadListener;
import com.drarezo.imfile.api.listenter.IUploadListener;
import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.IMFileRequest;
import com.drarezo.imfile.api.request.ITcpDownloadRequest;
import com.drarezo.imfile.api.request.ITcpUploadRequest;
import com.drarezo.imfile.type.TranMethod;
import com.drarezo.log.MLog;

import java.util.List;

public class IMFileListenerInterceptor implements IMFileTranInterceptor {

    /**
     * Always returns false, and no listener is told about the pre stage.
     */
    @Override public boolean onPre(IMFileRequest request, TranMethod method) {
        return false;
    }

    @Override public void onStart(final IMFileRequest request, TranMethod method, final IMFileTask fileTaskInfo) {
        // The captured request and task are the same objects the caller passed. Listeners
        // therefore see them as they are when the Runnable runs, not as they were when this hook
        // was called.
        FileSDK.getOption().getListenerScheduler().scheduleDirect(new Runnable() {
            @Override public void run() {
                if (request instanceof ITcpUploadRequest) {
                    // The list is read when the Runnable runs, not when it is scheduled, so
                    // changes made in between are what get notified. A null list means there is
                    // nothing to call.
                    List<IUploadListener> listeners = ((ITcpUploadRequest) request).getListeners();
                    if (listeners != null) {
                        for (IUploadListener listener : listeners) {
                            try {
                                // A listener whose isCancel() is true is skipped but stays in the
                                // list. The per-listener try/catch logs a throwing listener
                                // through MLog, and the remaining listeners are still called.
                                if (!listener.isCancel()) {
                                    listener.onStart(request.getId(), request,fileTaskInfo);
                                }
                            } catch (Throwable e) {
                                //用户coding引起的异常,catch一下
                                MLog.e(e);
                            }
                        }
                    }
                }
                // This is a separate if, not an else-if. A request implementing both
                // ITcpUploadRequest and ITcpDownloadRequest notifies both lists, upload listeners
                // first.
                if (request instanceof ITcpDownloadRequest) {
                    List<IDownloadListener> listeners = ((ITcpDownloadRequest) request).getListeners();
                    if (listeners != null) {
                        for (IDownloadListener listener : listeners) {
                            try {
                                if (!listener.isCancel()) {
                                    listener.onStart(request.getId(), request,fileTaskInfo);
                                }
                            } catch (Throwable e) {
                                //用户coding引起的异常,catch一下
                                MLog.e(e);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override public void onProcess(final IMFileRequest request, TranMethod method, final IMFileTask taskInfo) {
        // Each progress report schedules its own Runnable. How progress interleaves with start and
        // done callbacks depends on the scheduler's ordering.
        FileSDK.getOption().getListenerScheduler().scheduleDirect(new Runnable() {
            @Override public void run() {
                if (request instanceof ITcpUploadRequest) {
                    List<IUploadListener> listeners = ((ITcpUploadRequest) request).getListeners();
                    if (listeners != null) {
                        for (IUploadListener listener : listeners) {
                            try {
                                if (!listener.isCancel()) {
                                    listener.onProcess(request.getId(), request,taskInfo);
                                }
                            } catch (Throwable e) {
                                //用户coding引起的异常,catch一下
                                MLog.e(e);
                            }
                        }
                    }
                }
                if (request instanceof ITcpDownloadRequest) {
                    List<IDownloadListener> listeners = ((ITcpDownloadRequest) request).getListeners();
                    if (listeners != null) {
                        for (IDownloadListener listener : listeners) {
                            try {
                                if (!listener.isCancel()) {
                                    listener.onProcess(request.getId(), request,taskInfo);
                                }
                            } catch (Throwable e) {
                                //用户coding引起的异常,catch一下
                                MLog.e(e);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override public void onDone(final IMFileRequest request, TranMethod method, final IMFileTask fileTaskInfo) {
        FileSDK.getOption().getListenerScheduler().scheduleDirect(new Runnable() {
            @Override public void run() {
                // Set on the scheduler when the Runnable runs and before any listener is called,
                // so listeners can read it. It is set even when the request has no listeners or
                // matches neither request type.
                request.setDoneTimestamp(System.currentTimeMillis());
                if (request instanceof ITcpUploadRequest) {
                    List<IUploadListener> listeners = ((ITcpUploadRequest) request).getListeners();
                    if (listeners != null) {
                        for (IUploadListener listener : listeners) {
                            try {
                                if (!listener.isCancel()) {
                                    // A finished transfer reaches listeners as onSuccess with the
                                    // final task info.
                                    listener.onSuccess(request.getId(), request,fileTaskInfo);
                                }
                            } catch (Throwable e) {
                                //用户coding引起的异常,catch一下
                                MLog.e(e);
                            }
                        }
                    }
                }
                if (request instanceof ITcpDownloadRequest) {
                    List<IDownloadListener> listeners = ((ITcpDownloadRequest) request).getListeners();
                    if (listeners != null) {
                        for (IDownloadListener listener : listeners) {
                            try {
                                if (!listener.isCancel()) {
                                    listener.onSuccess(request.getId(), request,fileTaskInfo);
                                }
                            } catch (Throwable e) {
                                //用户coding引起的异常,catch一下
                                MLog.e(e);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override public void onError(final IMFileRequest request, TranMethod method, final Throwable throwable) {
        FileSDK.getOption().getListenerScheduler().scheduleDirect(new Runnable() {
            @Override public void run() {
                // Every listener of either kind receives the same throwable instance, unchanged.
                if (request instanceof ITcpUploadRequest) {
                    List<IUploadListener> listeners = ((ITcpUploadRequest) request).getListeners();
                    if (listeners != null) {
                        for (IUploadListener listener : listeners) {
                            try {
                                if (!listener.isCancel()) {
                                    listener.onError(request.getId(), request,throwable);
                                }
                            } catch (Throwable e) {
                                //用户coding引起的异常,catch一下
                                MLog.e(e);
                            }
                        }
                    }
                }
                if (request instanceof ITcpDownloadRequest) {
                    List<IDownloadListener> listeners = ((ITcpDownloadRequest) request).getListeners();
                    if (listeners != null) {
                        for (IDownloadListener listener : listeners) {
                            try {
                                if (!listener.isCancel()) {
                                    listener.onError(request.getId(), request,throwable);
                                }
                            } catch (Throwable e) {
                                //用户coding引起的异常,catch一下
                                MLog.e(e);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Cancellation carries no task info, so listeners get only the id and the request.
     */
    @Override public void onCancel(final IMFileRequest request, TranMethod method) {
        FileSDK.getOption().getListenerScheduler().scheduleDirect(new Runnable() {
            @Override public void run() {
                if (request instanceof ITcpUploadRequest) {
                    List<IUploadListener> listeners = ((ITcpUploadRequest) request).getListeners();
                    if (listeners != null) {
                        for (IUploadListener listener : listeners) {
                            try {
                                if (!listener.isCancel()) {
                                    listener.onCancel(request.getId(), request);
                                }
                            } catch (Throwable e) {
                                //用户coding引起的异常,catch一下
                                MLog.e(e);
                            }
                        }
                    }
                }
                if (request instanceof ITcpDownloadRequest) {
                    List<IDownloadListener> listeners = ((ITcpDownloadRequest) request).getListeners();
                    if (listeners != null) {
                        for (IDownloadListener listener : listeners) {
                            try {
                                if (!listener.isCancel()) {
                                    listener.onCancel(request.getId(), request);
                                }
                            } catch (Throwable e) {
                                //用户coding引起的异常,catch一下
                                MLog.e(e);
                            }
                        }
                    }
                }
            }
        });
    }
}
