/*
 * Context helpers: a permission check for the caller or this process, and color-string parsing.
 */
package im.arena.commons

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import androidx.core.content.ContextCompat

private const val TRANSPARENT = "transparent"

fun Context.hasPermission(permission: String?): Boolean {
    return permission != null && checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}

fun Context.formatColor(color: String?): Int {
    return when {
        // Null, empty or any-case "transparent" maps to white; other strings go to parseColor,
        // which throws on input it cannot read.
        color.isNullOrEmpty() || color.toLowerCase() == TRANSPARENT -> ContextCompat.getColor(
            this,
            android.R.color.white
        )
        else -> Color.parseColor(color)
    }
}
