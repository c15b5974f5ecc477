package com.tiktok.downloader.model

import com.valdevik.common.app.locale.Language
import com.valdevik.common.model.BaseSelectModel

/**
 * Passes only the language's id and name to BaseSelectModel; adds no state of its own.
 */
class LanguageModel(lan:Language) :
    BaseSelectModel(lan.languageId,lan.languageName) {

}
