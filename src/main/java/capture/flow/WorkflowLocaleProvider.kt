/*
 * Supplies the first locale of the application context's configuration, or English when that list
 * is empty.
 */
package capture.flow

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.ixsafen.android.sdk.capture.common.di.qualifier.ApplicationContext
import java.util.Locale

internal class WorkflowLocaleProvider(
    @ApplicationContext private val context: Context,
) {

    fun getLocale(): Locale {
        val localeList = ConfigurationCompat.getLocales(context.resources.configuration)
        return if (localeList.size() > 0) localeList.get(0)!! else Locale.ENGLISH
    }
}
