// Stand-in for com.andrognito.patternlockview.utils.PatternLockUtils (PatternLockView 1.0.0): dots as "row*count+column" digits.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;
import java.util.List;

public class PatternLockUtils {
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        if (pattern == null) return "";
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Dot d : pattern) sb.append(d.getRow() * view.getDotCount() + d.getColumn());
        return sb.toString();
    }
}
