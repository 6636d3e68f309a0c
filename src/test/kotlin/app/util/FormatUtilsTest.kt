/*
 * Checks FormatUtils.lenientFormat. Each %s takes the next argument in order, and null prints as
 * null. Arguments left over are appended in brackets, a %s with no argument stays as it is, and an
 * argument whose toString throws is shown by its class and the exception's class.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FormatUtilsTest {
    @Test
    fun fillsPlaceholdersInOrderAndBracketsTheRest() {
        assertEquals("a 1 b null", FormatUtils.lenientFormat("a %s b %s", 1, null))
        assertEquals("x [1, 2]", FormatUtils.lenientFormat("x", 1, 2))
        assertEquals("%s stays", FormatUtils.lenientFormat("%s stays"))
    }

    @Test
    fun argumentWhoseToStringThrowsIsShownByClass() {
        val bad = object { override fun toString(): String = throw IllegalStateException() }
        val out = FormatUtils.lenientFormat("v=%s!", bad)
        assertTrue(out, out.startsWith("v=<" + bad.javaClass.name + "@"))
        assertTrue(out, out.endsWith(IllegalStateException::class.java.name + ">!"))
    }
}
