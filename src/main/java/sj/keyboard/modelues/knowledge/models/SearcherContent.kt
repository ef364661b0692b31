/*
 * Carries a search item's text as one description and a list of descriptions.
 */
package sj.keyboard.modelues.knowledge.models

data class SearcherContent(
    val description: String,
    val descriptions: List<String>
)
