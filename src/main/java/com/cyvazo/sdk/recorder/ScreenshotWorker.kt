package com.cyvazo.sdk.recorder

class ScreenshotWorker {
    private val worker = ScreenshotThread()

    fun enqueue(
        preprocess: PreprocessTask,
        process: ProcessTask
    ): Boolean {
        return worker.submit(ScreenshotTask(preprocess, process))
    }

    class ScreenshotTask(
        val preprocess: PreprocessTask,
        val process: ProcessTask
    )

    inner class ScreenshotThread : Thread("ScreenshotConstructor") {
        private val lock = Object()

        private var pending: ScreenshotTask? = null

        init {
            start()
        }

        fun submit(task: ScreenshotTask): Boolean {
            synchronized(lock) {
                // A task is accepted only while the worker has none, pending or running, which
                // covers both waiting and before it starts. Otherwise the submission is dropped and
                // false is returned.
                if (pending == null) {
                    pending = task
                    // Preprocessing runs on the caller's thread while it holds the lock, and it
                    // runs before the worker is woken.
                    task.preprocess()

                    lock.notifyAll()

                    return true
                }
            }

            return false
        }

        override fun run() {
            while (true) {
                val task = synchronized(lock) {
                    // Waits until a task is pending, so a submission made before the wait is not
                    // missed.
                    while (pending == null) runCatching { lock.wait() }
                    pending
                }

                // pending stays set while the task runs, so no submit() can replace it meanwhile.
                task?.process?.let { it() }

                synchronized(lock) { pending = null }
            }
        }
    }
}
