/*
 * Pairs a load-state code (start, success or failed) with an optional payload, which defaults to
 * null.
 */
package com.drarezo.session.model

/**
 * 抽象话数据
 */
class ModelReturnInfo<M> @JvmOverloads constructor(var type: Int, var data: M? = null) {
    public companion object {
        public const val LOAD_DATA_START: Int = 1

        public const val LOAD_DATA_SUCCESS: Int = 2

        public const val LOAD_DATA_FAILED: Int = 3
    }
}
