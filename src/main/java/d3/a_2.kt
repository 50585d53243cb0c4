/*
 * Picks between Throwable's own suppressed-exception methods and the superclass versions, based on
 * the runtime Android SDK level. a_3.b reads Build.VERSION.SDK_INT by reflection once. It holds
 * null if that read fails or the value is not positive. e compares a required level against b, and
 * d and a use it to choose their path.
 */
package d3

import c3.l_2

import java.lang.reflect.InvocationTargetException

open class a_2 : l_2() {
    object a_3 {
        @JvmField
        val b: Int? =
            (try {
                // Through reflection this also runs where the Android Build class is missing, such
                // as a plain JVM, and b is then null.
                val field = Class.forName("android.os.Build${'$'}VERSION")
                    .getField("SDK_INT")

                field.get(null) as? Int
            } catch (e: Throwable) {
                null
            }).takeIf { sdkInt ->
                // only a positive SDK level counts as known
                sdkInt != null && sdkInt > 0
            }
    }

    fun e(version: Int): Boolean {
        val sdkInt = a_3.b

        // an unknown SDK level is treated as new enough
        return sdkInt == null || sdkInt >= version
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun d(exception: Throwable): List<Throwable> {
        // Throwable.getSuppressed and addSuppressed are available from Android API level 19.
        return if (e(19)) {
            exception.suppressed.asList()
        } else {
            super.d(exception)
        }
    }

    override fun a(cause: Throwable, exception: Throwable) {
        if (e(19)) {
            cause.addSuppressed(exception)
        } else {
            super.a(cause, exception)
        }
    }
}
