/*
 * Forwards each upstream value by cancelling and awaiting the job kept in jobHolder, then
 * launching a new undispatched job that runs the transform block for that value.
 */
package com.ixvonix.lib

class ScopedFlowCollector(
    val jobHolder: ValueHolder,
    val scope: TaskScope,
    val flow: LatestTransformFlow,
    val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    /** Cancels and awaits the previous child, then starts a new one for [value]. */
    override suspend fun emit(
        value: Any?
    ) {
        val previousJob: RunningJob? = jobHolder.value as RunningJob?
        if (previousJob != null) {
            previousJob.cancel(ChildCancelledException("Child of the scoped flow was cancelled"))
            previousJob.join()
        }
        val block = LatestTransformBlock(flow, downstream, value, null)
        // The new job is stored so that the next emit can cancel and join it.
        jobHolder.value = CoroutineLaunchers.launch(scope, null, StartMode.UNDISPATCHED, block, 1)
    }
}
