/*
 * A class with no properties or methods, so its instances hold no state.
 */
package com.alravik.android.configuration

class LegalUrl
