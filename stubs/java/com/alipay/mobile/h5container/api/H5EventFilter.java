// Stand-in for com.alipay.mobile.h5container.api.H5EventFilter (mPaaS Nebula): the actions a plugin takes.
package com.alipay.mobile.h5container.api;

import java.util.LinkedHashSet;
import java.util.Set;

public class H5EventFilter {
    private final Set<String> actions = new LinkedHashSet<>();

    public void addAction(String action) { actions.add(action); }

    public boolean hasAction(String action) { return actions.contains(action); }

    public Set<String> actions() { return actions; }
}
