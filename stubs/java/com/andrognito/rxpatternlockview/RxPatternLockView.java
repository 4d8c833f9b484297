// Stand-in for com.andrognito.rxpatternlockview.RxPatternLockView (patternlockview-reactive 1.0.0): the view's listener as Observables.
package com.andrognito.rxpatternlockview;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.rxpatternlockview.events.PatternLockCompleteEvent;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent.EventType;
import io.reactivex.Observable;
import java.util.List;

public final class RxPatternLockView {
    private RxPatternLockView() { }

    public static Observable<PatternLockCompoundEvent> patternChanges(final PatternLockView view) {
        return Observable.create(emitter -> {
            PatternLockViewListener l = new PatternLockViewListener() {
                @Override public void onStarted() { emitter.onNext(new PatternLockCompoundEvent(EventType.PATTERN_STARTED, view.getPattern())); }
                @Override public void onProgress(List<PatternLockView.Dot> p) { emitter.onNext(new PatternLockCompoundEvent(EventType.PATTERN_PROGRESS, p)); }
                @Override public void onComplete(List<PatternLockView.Dot> p) { emitter.onNext(new PatternLockCompoundEvent(EventType.PATTERN_COMPLETE, p)); }
                @Override public void onCleared() { emitter.onNext(new PatternLockCompoundEvent(EventType.PATTERN_CLEARED, null)); }
            };
            view.addPatternLockListener(l);
            emitter.setCancellable(() -> view.removePatternLockListener(l));
        });
    }

    public static Observable<PatternLockCompleteEvent> patternComplete(final PatternLockView view) {
        return patternChanges(view).filter(e -> e.getEventType() == EventType.PATTERN_COMPLETE)
                .map(e -> new PatternLockCompleteEvent(e.getPattern()));
    }

    public static Observable<PatternLockCompoundEvent> patternProgress(final PatternLockView view) {
        return patternChanges(view).filter(e -> e.getEventType() == EventType.PATTERN_PROGRESS);
    }
}
