/*
 * Checks callSafely: a null result yields the fallback, a throw yields the handler's value, and
 * with no fallback a throw gives null.
 */
package com.uncopt

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CommonKtTest {
  @Test
  fun callSafelyFallsBackOnNullAndHandsFailuresToTheHandler() {
    assertEquals("x", callSafely({ null as String? }, "x"))
    assertEquals("failed: boom", callSafely({ throw IllegalStateException("boom") }, "x", { e -> "failed: ${e?.message}" }))
    assertNull(callSafely<String> { throw IllegalStateException("boom") })
  }
}
