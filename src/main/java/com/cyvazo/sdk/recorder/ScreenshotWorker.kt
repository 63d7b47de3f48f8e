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
                // A task is accepted only while the thread is not running work, which covers both
                // waiting and before it starts. Otherwise the submission is dropped and false is
                // returned.
                if (state != State.RUNNABLE) {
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
                synchronized(lock) {
                    // A wait with no condition check can wake without a submission. In that case
                    // pending is usually null, and nothing runs.
                    runCatching { lock.wait() }
                }

                // pending is read outside the lock, so a new submit() can replace it while this
                // runs. The later null assignment may then clear a task that was never processed.
                pending?.process?.let { it() }

                pending = null
            }
        }
    }
}
