/*
 * A text view that shows a two-line message built from string resources and is shown or hidden by
 * commands. A visible command can also make accessibility announce its text.
 */
package com.ixsafen.android.sdk.capture.validation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

/** A bubble over the capture area that tells the user what is wrong with the picture. */
internal class CaptureValidationBubble @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    sealed class Content {
        data class Info(@StringRes val title: Int, @StringRes val detail: Int) : Content()
    }

    sealed class VisibilityCommand {
        object Invisible : VisibilityCommand()
        class Visible(val focusType: FocusType) : VisibilityCommand()
    }

    sealed class FocusType {
        /** Accessibility reads the bubble's text out when it shows. */
        class AnnounceContent : FocusType()
    }

    /**
     * The title and detail go on separate lines. The when covers the sealed Content exhaustively,
     * so a new kind must be handled here.
     */
    fun setContent(content: Content) = when (content) {
        is Content.Info -> text = "${context.getString(content.title)}\n${context.getString(content.detail)}"
    }

    fun setVisibilityCommand(command: VisibilityCommand) {
        // Hiding keeps the bubble's space, because the view becomes invisible and not gone.
        visibility = if (command is VisibilityCommand.Visible) View.VISIBLE else View.INVISIBLE
        // The announcement reads whatever text is set, so setContent should come first.
        if (command is VisibilityCommand.Visible && command.focusType is FocusType.AnnounceContent) {
            announceForAccessibility(text)
        }
    }
}
