package sj.keyboard.modelues.knowledge.models

/**
 *  @param content: Wissenstext
 *  @param publishedDate: Veröffentlichungsdatum der Information
 */

data class SearcherItem(
    val content: SearcherContent, // Wissenstext
    val publishedDate: String, // Veröffentlichungsdatum der Information
    val firstAnswer: SearcherAnswer,
    val firstAnswerUrl: String
)
