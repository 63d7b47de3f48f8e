package com.ixsafen.android.sdk.capture.validation

/**
 * Checks a document's machine-readable code (ICAO 9303): it is accepted when one of its lines is
 * the data line of a passport (TD3, 44 characters) or of a TD2 card (36 characters), or two
 * consecutive lines are the upper lines of a TD1 card (30 characters each), whose check digits all
 * hold.
 */
class DocumentCodeValidator {

    fun validate(documentCode: String): ValidationResult {
        // lines() splits on \n, \r\n and \r.
        val lines = documentCode.lines()
        // A TD1 card's check digits span its upper two lines, so those are checked joined.
        val td1Pairs = lines.zipWithNext()
            .filter { (upper, lower) -> upper.length == TD1_LENGTH && lower.length == TD1_LENGTH }
            .map { (upper, lower) -> upper + lower }
        // Valid when any single line or any joined TD1 pair passes.
        return ValidationResult((lines + td1Pairs).any { it.isValidDataLine() })
    }

    private fun String.isValidDataLine(): Boolean {
        // A joined TD1 pair is 60 characters long.
        val isTd1 = length == 2 * TD1_LENGTH
        // The length check comes before any substring, so the indices below stay in range. Only
        // digits, A to Z and '<' pass.
        if ((length != TD3_LENGTH && length != TD2_LENGTH && !isTd1) || any { it !in '0'..'9' && it !in 'A'..'Z' && it != '<' }) {
            return false
        }
        // Document number, birth date, expiry date and, on a passport, the personal number.
        val fields =
            if (isTd1) mutableListOf(5..13 to 14, 30..35 to 36, 38..43 to 44)
            else mutableListOf(0..8 to 9, 13..18 to 19, 21..26 to 27)
        // On a passport, positions 28..41 hold the personal number, with its check digit at 42.
        if (length == TD3_LENGTH) fields += 28..41 to 42
        // In a joined TD1 pair, 30..36, 38..44 and 48..58 are the second line's 0..6, 8..14 and
        // 18..28. The composite check digit is the last character.
        val composite = if (isTd1) substring(5, 37) + substring(38, 45) + substring(48, 59)
            else substring(0, 10) + substring(13, 20) + substring(21, length - 1)
        return fields.all { (field, check) -> checkDigit(substring(field)) == valueOf(this[check]) } &&
            checkDigit(composite) == valueOf(last())
    }

    /**
     * Weights 7, 3, 1 repeat. For example, "520727" gives 35+6+0+49+6+7 = 103, so the check digit
     * is 3.
     */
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
        const val TD1_LENGTH = 30
        val WEIGHTS = intArrayOf(7, 3, 1)
    }
}
