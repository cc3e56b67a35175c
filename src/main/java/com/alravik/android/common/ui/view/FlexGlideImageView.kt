/*
 * An image view that loads a URL through Glide, with the stored default drawable as placeholder.
 * setImage passes on an Image's URL.
 */
package com.alravik.android.common.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

import com.bumptech.glide.Glide

import com.alravik.android.content.news.articles.entities.Image

/**
 * An [ImageView] that loads URLs with Glide, showing the default image until the load ends.
 */
class FlexGlideImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ImageView(context, attrs, defStyle) {
    private var defaultImage: Drawable? = null

    /** Cancels any pending load and shows [drawable] now. */
    fun setDefaultImage(drawable: Drawable?) {
        defaultImage = drawable
        // Clearing first stops a load still in flight from replacing the default image later.
        Glide.with(this).clear(this)
        setImageDrawable(drawable)
    }

    fun setImageUrl(url: String) {
        // The placeholder is whatever default was set before this call, and setting a new one
        // afterwards does not affect this load.
        Glide.with(this).load(url).placeholder(defaultImage).into(this)
    }

    fun setImage(image: Image) = setImageUrl(image.url)
}
