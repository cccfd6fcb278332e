package com.renlarix.videoplayer.endcard

import com.ixvonix.lib.EH
import com.ixvonix.lib.VS
import com.renlarix.sdk.concurrency.Schedulers
import com.renlarix.sdk.concurrency.runOnScheduler
import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.rx.Flow
import com.renlarix.sdk.rx.FlowCollector

/**
 * Collects [flow] and hands each emitted value to the downstream collector on [scheduler].
 */
class EndCardViewRunOnScheduler(
    private val flow: Flow<String>,
    private val scheduler: Schedulers
) : VS<Unit>(1), EH<FlowCollector<in String>, Unit> {
    /**
     * Each call starts a separate collection of flow for the given downstream collector, which is
     * captured by the inner collector below.
     */
    override fun invoke(flowCollector: FlowCollector<in String>) {
        flow.collect(object : FlowCollector<String> {
            // Failures and values both arrive here as Either, so an error takes the same route as
            // a normal value.
            override fun emit(value: Either<Throwable, String>) {
                // The downstream collector and this emission are passed to runOnScheduler together
                // as one task.
                runOnScheduler(scheduler, EndCardRunOnTask(flowCollector, value))
            }
        })
    }
}
