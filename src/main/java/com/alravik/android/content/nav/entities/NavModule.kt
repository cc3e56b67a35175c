/*
 * A data class with one name, compared by value.
 */
package com.alravik.android.content.nav.entities

data class NavModule(val name: String)
