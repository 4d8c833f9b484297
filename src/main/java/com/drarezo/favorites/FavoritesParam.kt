/*
 * Builds a serializable, string-keyed map of favorites query parameters in which only the values
 * set on the builder appear as entries. The private constructor means an instance can only come
 * from Builder.build().
 */
package com.drarezo.favorites

import java.io.Serializable

class FavoritesParam private constructor() : HashMap<String, Any>(), Serializable {


    class Builder {
        private var keyword: String? = null
        private var type: Int? = null
        private var subtype: IntArray? = null
        private var pageSize: Int? = null
        private var pageNum: Int? = null

        fun keyword(keyword: String?): Builder {
            this.keyword = keyword
            return this
        }

        fun type(type: Int?): Builder {
            this.type = type
            return this
        }

        /**
         * The vararg array is stored as given and is only turned into text in build().
         */
        fun subtype(vararg subtype: Int): Builder {
            this.subtype = subtype
            return this
        }

        fun pageSize(pageSize: Int): Builder {
            this.pageSize = pageSize
            return this
        }

        fun pageNum(pageNum: Int): Builder {
            this.pageNum = pageNum
            return this
        }

        /**
         * Every null field is skipped, so a builder with nothing set yields an empty map. Note
         * that type is stored under the key favoriteType.
         */
        fun build(): FavoritesParam {
            val param = FavoritesParam()
            keyword?.apply {
                param["keyword"] = this
            }
            type?.apply {
                param["favoriteType"] = this
            }
            subtype?.apply {
                // Subtypes are sent as one comma-joined string; for example, subtype(1, 3, 5)
                // stores "1,3,5" under favoriteSubtype.
                param["favoriteSubtype"] = joinToString(",")
            }
            pageSize?.apply {
                param["pageSize"] = this
            }
            pageNum?.apply {
                param["pageNum"] = this
            }
            return param
        }

    }
}
