// Stand-in for com.andrognito.rxpatternlockview.events.PatternLockCompleteEvent (patternlockview-reactive 1.0.0).
package com.andrognito.rxpatternlockview.events;

import com.andrognito.patternlockview.PatternLockView;
import java.util.List;

public class PatternLockCompleteEvent {
    private final List<PatternLockView.Dot> pattern;

    public PatternLockCompleteEvent(List<PatternLockView.Dot> pattern) { this.pattern = pattern; }

    public List<PatternLockView.Dot> getPattern() { return pattern; }
}
