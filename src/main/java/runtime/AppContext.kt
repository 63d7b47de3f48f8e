package runtime

/** The context of the app that module functions are installed in; the functions here read nothing of it. */
class AppContext
