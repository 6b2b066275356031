/*
 * Extension functions that start Glide loads of a URL into the receiving ImageView; they differ in
 * what is shown while loading or on failure, and in how the image is sized or shaped. The first
 * overload shows a black ColorDrawable in every non-image state and returns Glide's view target.
 * The others use the caller's drawable and return it. If that drawable is null, they start no load
 * and return null. `circle`, the second `resize` and `resizeCrop` request the image at the
 * placeholder's intrinsic size, so the drawable's dimensions decide how large it is decoded.
 */
package im.arena.commons

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget

import kotlin.annotation.Target

// Load ImageView url with placeholder background color
fun ImageView.load(url: String?, bitmapConfig: DecodeFormat = DecodeFormat.PREFER_RGB_565): ViewTarget<ImageView, Drawable> {
    // A fresh drawable is made on each call and serves as the placeholder, the error image and the
    // fallback image.
    val backgroundColor = ColorDrawable(Color.BLACK)

    return Glide
            .with(context)
            .load(url)
            .format(bitmapConfig)
            .placeholder(backgroundColor)
            .error(backgroundColor)
            .fallback(backgroundColor)
            .into(this)
}

// Load ImageView url with placeholder image
fun ImageView.load(url: String?, placeholder: Drawable?, bitmapConfig: DecodeFormat = DecodeFormat.PREFER_RGB_565): Drawable? {
    // `apply` runs the block with the placeholder as receiver and returns the placeholder.
    // `context` still resolves to the ImageView's, but the target must be written as this@load
    // because `this` is the drawable.
    return placeholder?.apply {
        Glide
                .with(context)
                .load(url)
                .format(bitmapConfig)
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .into(this@load)
    }
}

/**
 * Decodes at the placeholder's intrinsic width and height and then circle-crops. For example, a
 * 96x96 placeholder yields a 96x96 circular image.
 */
fun ImageView.circle(url: String?, placeholder: Drawable?, bitmapConfig: DecodeFormat = DecodeFormat.PREFER_RGB_565): Drawable? {
    return placeholder?.apply {
        Glide.with(context)
                .load(url)
                .format(bitmapConfig)
                .placeholder(placeholder)
                .override(placeholder.intrinsicWidth, placeholder.intrinsicHeight)
                .apply(RequestOptions.circleCropTransform())
                .error(placeholder)
                .fallback(placeholder)
                .into(this@circle)
    }
}

// Load ImageView url with placeholder image, without a fallback; the target argument is not used
fun ImageView.load(url: String?, placeholder: Drawable?, target: Target, bitmapConfig: DecodeFormat = DecodeFormat.PREFER_RGB_565): Drawable? {
    // `Target` here is the kotlin.annotation.Target type, per the import. No fallback is set, so a
    // null url is left to Glide's handling of error and placeholder.
    return placeholder?.apply {
        Glide
                .with(context)
                .load(url)
                .format(bitmapConfig)
                .placeholder(placeholder)
                .error(placeholder)
                .into(this@load)
    }
}

// Load ImageView url with placeholder image and forced image width and height
fun ImageView.resize(url: String?, placeholder: Drawable?, widthInPx: Int = 0, heightInPx: Int = 0): Drawable? {
    // Unlike its siblings, this does not call `format`, so Glide's default decode format applies.
    // The width and height are passed to `override` as given.
    return placeholder?.apply {
        Glide
                .with(context)
                .load(url)
                .override(widthInPx, heightInPx)
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .into(this@resize)
    }
}

// Load ImageView url with placeholder image and same image width and height as the placeholder
fun ImageView.resize(url: String?, placeholder: Drawable?, bitmapConfig: DecodeFormat = DecodeFormat.PREFER_RGB_565): Drawable? {
    // For example, a 64x32 placeholder makes Glide decode the image at 64x32.
    return placeholder?.apply {
        Glide
                .with(context)
                .load(url)
                .format(bitmapConfig)
                .override(placeholder.intrinsicWidth, placeholder.intrinsicHeight)
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .into(this@resize)
    }
}

/**
 * Same sizing as `resize`, but `centerCrop` fills those bounds and trims whatever overflows,
 * instead of fitting the whole image.
 */
fun ImageView.resizeCrop(url: String?, placeholder: Drawable?, bitmapConfig: DecodeFormat = DecodeFormat.PREFER_RGB_565): Drawable? {
    return placeholder?.apply {
        Glide
                .with(context)
                .load(url)
                .format(bitmapConfig)
                .override(placeholder.intrinsicWidth, placeholder.intrinsicHeight)
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .into(this@resizeCrop)
    }
}
