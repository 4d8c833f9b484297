/*
 * Request body for the translation call, holding the source text and target language.
 */
package com.drarezo.tanslate

data class TranslateParams(
    var body:String,
    var targetLanguage:String
)
