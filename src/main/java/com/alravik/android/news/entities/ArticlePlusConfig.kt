/*
 * A class with no properties or methods, so its instances carry no data.
 */
package com.alravik.android.news.entities

class ArticlePlusConfig
