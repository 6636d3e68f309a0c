/*
 * Tests the descriptor check between InterfaceProxy and InterfaceStub with an in-process echo: the
 * proxy fills a request parcel, transactAndRead hands it to the stub, and handleTransaction writes
 * the reply. A proxy whose descriptor matches gets the upper-cased string back, and any other
 * descriptor gets a SecurityException.
 */
package app.ipc

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InterfaceStubTest {
    private val descriptor = "app.ipc.IEcho"

    private class Echo(descriptor: String) : InterfaceStub(descriptor) {
        override fun handleTransaction(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // The no-exception header is written before the string, and the proxy reads the string
            // directly after transactAndRead returns.
            reply!!.writeNoException()
            reply.writeString(data.readString()!!.uppercase())
            return true
        }
    }

    private class EchoProxy(stub: Echo, descriptor: String) : InterfaceProxy(stub, descriptor) {
        fun echo(s: String): String? {
            val data = obtainRequestParcel()
            data.writeString(s)
            val reply = transactAndRead(1, data)
            // The reply parcel is recycled only after its string has been read.
            return reply.readString().also { reply.recycle() }
        }
    }

    @Test
    fun callWithTheDescriptorReachesTheStub() {
        assertEquals("HI", EchoProxy(Echo(descriptor), descriptor).echo("hi"))
    }

    @Test
    fun callWithAnotherDescriptorIsRefused() {
        assertThrows(SecurityException::class.java) { EchoProxy(Echo(descriptor), "other.IEcho").echo("hi") }
    }
}
