/*
 * Reports a call to a module function that received too few or too many arguments.
 */
package exceptions

import expo.modules.kotlin.exception.CodedException

class InvalidArgsNumberException(received: Int, expected: Int, required: Int) : CodedException(
    "ERR_INVALID_ARGS_NUMBER",
    "Received $received arguments, but from $required to $expected were expected",
    null,
)
