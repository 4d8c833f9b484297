package com.branoro.fragment;

import com.drarezo.base.LazyFragment;

/** Base of the app's fragments that load their data only when first shown. */
public abstract class McLazyFragment extends LazyFragment {
}
