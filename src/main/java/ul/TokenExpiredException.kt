package ul

import java.io.IOException

/** Raised by the SDK's HTTP client when the backend refuses the SDK token as unknown or expired. */
class TokenExpiredException : IOException("SDK token expired")
