/*
 * An outer class with no members, holding a nested item type that reports a fixed count.
 */
package com.alravik.android.news.features.base.news

class SectionNewsListViewModel {
    /** The suggested topics module of a section list, showing [itemCount] topics. */
    class NewsListSuggestedTopicsItem(private val itemCount: Int) {
        fun getItemCount(): Int = itemCount
    }
}
