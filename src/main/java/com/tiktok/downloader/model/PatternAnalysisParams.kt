package com.tiktok.downloader.model

/**
 * Plain class, not a data class: equality is by reference, and both bounds stay mutable.
 */
class PatternAnalysisParams(
    var startStr: String,
    var endStr: String,
)
