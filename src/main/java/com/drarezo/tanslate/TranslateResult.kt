/*
 * Translation response, holding the translated text returned by trans.
 */
package com.drarezo.tanslate

data class TranslateResult(
        val translated: String
)
