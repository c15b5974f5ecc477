/*
 * Defines a closed set of selectable languages, each a data class whose defaulted id and display
 * name are passed up to the sealed base's languageId and languageName. Because the base is sealed,
 * a when over Language can cover every subclass exhaustively, and the aliases at the end give each
 * subclass except Auto a top-level name.
 */
package com.valdevik.common.app.locale

/**
 * Equality and copy() use each subclass's own id and name, while languageId and languageName are
 * fixed at construction; English() equals English(), and both report languageId 3.
 */
sealed class Language(val languageId: Int, val languageName: String) {

    data class Auto(val id: Int = 0, val name: String = "Auto") :
        Language(id, name)

    data class ChineseSimple(val id: Int = 1, val name: String = "简体中文") : Language(id, name)

    data class ChineseTraditional(
        val id: Int = 2,
        val name: String = "繁體中文"
    ) : Language(id, name)

    data class English(
        val id: Int = 3,
        val name: String = "English"
    ) : Language(id, name)

    data class Hindi(val id: Int = 4, val name: String = "हिन्दी") :
        Language(id, name)

    data class Indonesian(val id: Int = 5, val name: String = "Orang indonesia") :
        Language(id, name)

    /**
     * Arabic's id is a var, but languageId keeps the value passed at construction, so reassigning
     * id leaves the two different.
     */
    data class Arabic(var id: Int = 6, val name: String = "العربية") :
        Language(id, name)

    data class Portuguese(val id: Int = 7, val name: String = "Português") :
        Language(id, name)

    data class Spanish(val id: Int = 8, val name: String = "Espanol") :
        Language(id, name)

    data class Turkish(val id: Int = 9, val name: String = "Türk dili") :
        Language(id, name)

    data class French(val id: Int = 10, val name: String = "Le français") :
        Language(id, name)

    data class Laotian(val id: Int = 11, val name: String = "ປະເທດລາວ") :
        Language(id, name)

    /**
     * Malay takes 13 and Vietnamese 12, so declaration order does not follow id order; the
     * defaults cover 0 through 13 without repeats.
     */
    data class Malay(val id: Int = 13, val name: String = "Malay") :
        Language(id, name)

    data class Vietnamese(val id: Int = 12, val name: String = "Tiếng việt") :
        Language(id, name)
}

typealias ChineseSimpleLanguage = Language.ChineseSimple
typealias ChineseTraditionalLanguage = Language.ChineseTraditional
typealias EnglishLanguage = Language.English
typealias HindiLanguage = Language.Hindi
typealias IndonesianLanguage = Language.Indonesian
typealias ArabicLanguage = Language.Arabic
typealias PortugueseLanguage = Language.Portuguese
typealias SpanishLanguage = Language.Spanish
typealias TurkishLanguage = Language.Turkish
typealias FrenchLanguage = Language.French
typealias LaotianLanguage = Language.Laotian
typealias MalayLanguage = Language.Malay
typealias VietnameseLanguage = Language.Vietnamese
