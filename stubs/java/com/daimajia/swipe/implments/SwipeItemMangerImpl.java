// Stand-in for com.daimajia.swipe.implments.SwipeItemMangerImpl (AndroidSwipeLayout 1.2.0): remembers which rows are open.
package com.daimajia.swipe.implments;

import android.view.View;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class SwipeItemMangerImpl implements SwipeItemMangerInterface {
    public static final int INVALID_POSITION = -1;
    private Attributes.Mode mode = Attributes.Mode.Single;
    protected int mOpenPosition = INVALID_POSITION;
    protected final Set<Integer> mOpenPositions = new LinkedHashSet<>();
    protected final Set<SwipeLayout> mShownLayouts = new HashSet<>();
    protected final SwipeAdapterInterface swipeAdapterInterface;

    protected SwipeItemMangerImpl(Object adapter) {
        if (!(adapter instanceof SwipeAdapterInterface)) throw new IllegalArgumentException("adapter should implement the SwipeAdapterInterface");
        swipeAdapterInterface = (SwipeAdapterInterface) adapter;
    }

    /** Redraws the row at this position. */
    protected abstract void refresh(int position);

    public void bind(View view, int position) { bindView(view, position); }

    /** Ties a row's SwipeLayout to its position and restores its open state. */
    public void bindView(View view, int position) {
        int resId = swipeAdapterInterface.getSwipeLayoutResourceId(position);
        SwipeLayout layout = view.getId() == resId && view instanceof SwipeLayout ? (SwipeLayout) view : view.findViewById(resId);
        if (layout == null) throw new IllegalStateException("can not find SwipeLayout in target view");
        Memory memory = (Memory) layout.getTag(resId);
        if (memory == null) {
            memory = new Memory(position);
            layout.addSwipeListener(memory);
            layout.setTag(resId, memory);
            mShownLayouts.add(layout);
        } else {
            memory.position = position;
        }
        if (isOpen(position)) layout.open(false, false); else layout.close(false, false);
    }

    @Override public void openItem(int position) {
        if (mode == Attributes.Mode.Multiple) mOpenPositions.add(position); else mOpenPosition = position;
        refresh(position);
    }

    @Override public void closeItem(int position) {
        if (mode == Attributes.Mode.Multiple) mOpenPositions.remove(position);
        else if (mOpenPosition == position) mOpenPosition = INVALID_POSITION;
        refresh(position);
    }

    @Override public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : mShownLayouts) if (s != layout) s.close();
    }

    @Override public void closeAllItems() {
        if (mode == Attributes.Mode.Multiple) mOpenPositions.clear(); else mOpenPosition = INVALID_POSITION;
        for (SwipeLayout s : mShownLayouts) s.close();
    }

    @Override public void removeShownLayouts(SwipeLayout layout) { mShownLayouts.remove(layout); }

    @Override public List<Integer> getOpenItems() {
        return mode == Attributes.Mode.Multiple ? new ArrayList<>(mOpenPositions) : Collections.singletonList(mOpenPosition);
    }

    @Override public List<SwipeLayout> getOpenLayouts() { return new ArrayList<>(mShownLayouts); }

    @Override public boolean isOpen(int position) {
        return mode == Attributes.Mode.Multiple ? mOpenPositions.contains(position) : mOpenPosition == position;
    }

    @Override public Attributes.Mode getMode() { return mode; }

    @Override public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        mOpenPositions.clear();
        mShownLayouts.clear();
        mOpenPosition = INVALID_POSITION;
    }

    private class Memory implements SwipeLayout.SwipeListener {
        int position;

        Memory(int position) { this.position = position; }

        @Override public void onStartOpen(SwipeLayout layout) { if (mode == Attributes.Mode.Single) closeAllExcept(layout); }

        @Override public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) mOpenPositions.add(position);
            else { closeAllExcept(layout); mOpenPosition = position; }
        }

        @Override public void onStartClose(SwipeLayout layout) { }

        @Override public void onClose(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) mOpenPositions.remove(position);
            else if (mOpenPosition == position) mOpenPosition = INVALID_POSITION;
        }

        @Override public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) { }

        @Override public void onHandRelease(SwipeLayout layout, float xvel, float yvel) { }
    }
}
