package com.uncopt.process

/**
 * Snapshot of process output streams.
 */
data class ProcessResult(
    val out: List<String>,
    val err: List<String>,
) {
    /**
     * Prints with the label "Result" rather than the class name.
     */
    override fun toString(): String = "Result(out=$out, err=$err)"
}
