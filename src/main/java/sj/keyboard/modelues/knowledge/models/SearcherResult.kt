package sj.keyboard.modelues.knowledge.models

/**
 *  Antwort für Suchanweisung
 */

data class SearcherResult(
    val total: Int,
    val items: List<SearcherItem>,
)
