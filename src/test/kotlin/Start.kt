import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.calteto.core.ui.home.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.SeededCatalogue
import util.IntentFactory
import java.io.File

/** Starts the app as its launcher does, under Robolectric: the real App, HomeActivity on the seeded catalogue;
 *  prints the visible texts and writes a PNG of the window.
 *  mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dshot=target/x.png]
 *  (a plain `mvn test` skips it: surefire only picks *Test/Test* classes by default) */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class Start {
    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        SeededCatalogue.open(app)
        Robolectric.buildActivity(HomeActivity::class.java, IntentFactory.homeIntent(app)).setup().use { c ->
            val decor = c.get().window.decorView
            // the radios tab pages from Room on background threads
            val end = System.currentTimeMillis() + 10_000
            while ((decor.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0) == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // then Glide decodes the logos on its own threads
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bmp))
            val out = File(System.getProperty("shot", "target/start.png")).absoluteFile
            out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            fun walk(v: View) {
                if (v is TextView && v.isShown) println("TEXT: ${v.text}")
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(decor)
            println("SCREENSHOT: $out (${bmp.width}x${bmp.height})")
        }
    }
}
