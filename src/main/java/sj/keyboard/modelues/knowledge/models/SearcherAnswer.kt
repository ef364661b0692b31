/*
 * Immutable holder for the image string of a search item's first answer.
 */
package sj.keyboard.modelues.knowledge.models

data class SearcherAnswer(
    val image: String,
)
