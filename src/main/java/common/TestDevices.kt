package common

/** Mobile Ads test devices (RequestConfiguration.setTestDeviceIds); none are known for this build. */
object TestDevices {
    /**
     * An empty list registers no device as a test device.
     */
    fun testDeviceIds(): List<String> = emptyList()
}
