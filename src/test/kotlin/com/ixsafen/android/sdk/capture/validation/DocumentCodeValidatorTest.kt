package com.ixsafen.android.sdk.capture.validation

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DocumentCodeValidatorTest {
    private val validator = DocumentCodeValidator()

    @Test
    fun acceptsPassportTd2AndTd1DataLinesWithValidCheckDigits() {
        // This passport pair is accepted whole; the second line's last digit is the composite
        // check.
        assertTrue(validator.validate("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10").success)
        // An unused personal number may carry '<' as its check digit; OCR may drop fillers of line 1.
        assertTrue(validator.validate("P<UTOERIKSSON<<ANNA\nL898902C36UTO7408122F1204159<<<<<<<<<<<<<<<8").success)
        // A TD2 card: its second line is 36 characters long.
        assertTrue(validator.validate("I<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<\nD231458907UTO7408122F1204159<<<<<<<6").success)
        // A TD1 card's check digits span its upper two lines.
        assertTrue(validator.validate("I<UTOD231458907<<<<<<<<<<<<<<<\n7408122F1204159UTO<<<<<<<<<<<6\nERIKSSON<<ANNA<MARIA<<<<<<<<<<").success)
    }

    @Test
    fun rejectsAWrongCheckDigitOrALineThatIsNoDataLine() {
        val line = "L898902C36UTO7408122F1204159ZE184226B<<<<<10"
        // Each check digit in turn: document number, birth, expiry, personal number, composite.
        listOf(9, 19, 27, 42, 43).forEach { index ->
            val changed = line.replaceRange(index, index + 1, ((line[index] - '0' + 1) % 10).toString())
            assertFalse(changed, validator.validate(changed).success)
        }
        // 43 characters is no full data line, so it is rejected before any check digit is read.
        assertFalse(validator.validate(line.dropLast(1)).success)
        // Lowercase letters are outside the accepted character set.
        assertFalse(validator.validate(line.lowercase()).success)
        assertFalse(validator.validate("").success)
    }
}
