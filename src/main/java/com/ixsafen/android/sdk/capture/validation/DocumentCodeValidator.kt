package com.ixsafen.android.sdk.capture.validation

/**
 * Checks a document's machine-readable code (ICAO 9303): it is accepted when one of its lines is
 * the data line of a passport (TD3, 44 characters) or of a TD2 card (36 characters) whose check
 * digits all hold.
 */
class DocumentCodeValidator {

    fun validate(documentCode: String): ValidationResult =
        ValidationResult(documentCode.lines().any { it.isValidDataLine() })

    private fun String.isValidDataLine(): Boolean {
        if ((length != TD3_LENGTH && length != TD2_LENGTH) || any { it !in '0'..'9' && it !in 'A'..'Z' && it != '<' }) {
            return false
        }
        // Document number, birth date, expiry date and, on a passport, the personal number.
        val fields = mutableListOf(0..8 to 9, 13..18 to 19, 21..26 to 27)
        if (length == TD3_LENGTH) fields += 28..41 to 42
        val composite = substring(0, 10) + substring(13, 20) + substring(21, length - 1)
        return fields.all { (field, check) -> checkDigit(substring(field)) == valueOf(this[check]) } &&
            checkDigit(composite) == valueOf(last())
    }

    private fun checkDigit(field: String): Int =
        field.foldIndexed(0) { index, sum, char -> sum + valueOf(char) * WEIGHTS[index % WEIGHTS.size] } % 10

    // Digits count as themselves, letters from 10 (A) to 35 (Z), the filler '<' as 0.
    private fun valueOf(char: Char): Int = when (char) {
        in '0'..'9' -> char - '0'
        in 'A'..'Z' -> char - 'A' + 10
        else -> 0
    }

    data class ValidationResult(val success: Boolean)

    private companion object {
        const val TD3_LENGTH = 44
        const val TD2_LENGTH = 36
        val WEIGHTS = intArrayOf(7, 3, 1)
    }
}
