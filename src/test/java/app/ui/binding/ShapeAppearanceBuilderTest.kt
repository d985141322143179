/*
 * Uses ShapeAppearanceBuilder's twelve slots (four corners, four corner sizes and four edges) as
 * inputs to three builders. buildAppInfo and buildSession each map the slots onto the fields of a
 * report type. When required fields are unset, they throw IllegalStateException naming each
 * missing field. buildProcessData copies the slots into a shape model.
 */
package app.ui.binding

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import com.fennelio.android.sudoku.AppTest
import report.CrashReport
import report.ReportSession
import report.Session
import report.SessionApp
import shape.CutCorner
import shape.Edge
import shape.FixedCornerSize
import shape.RoundedCorner

class ShapeAppearanceBuilderTest : AppTest() {
    @Test
    fun appInfoBuildsAReportOrNamesEveryMissingProperty() {
        val builder = ShapeAppearanceBuilder().apply {
            topRightCorner = "app-id"
            bottomLeftCorner = "uuid"
            bottomLeftCornerSize = "42"
        }
        val missing = assertThrows(IllegalStateException::class.java) { builder.buildAppInfo() }
        // Four fields are given, and the message lists the three required ones still unset.
        assertEquals("Missing required properties: sdkVersion platform displayVersion", missing.message)

        val session = ReportSession("s1")
        builder.apply { topLeftCorner = "18.0"; bottomRightCorner = 4; topEdge = "1.2"; rightEdge = session }
        // Slots map in order: the corners top-left, top-right, bottom-right and bottom-left, then
        // their sizes in the same order, then the edges top, right, bottom and left. Slots left
        // unset stay null.
        assertEquals(CrashReport("18.0", "app-id", 4, "uuid", null, null, null, "42", "1.2", session, null, null),
            builder.buildAppInfo())
    }

    @Test
    fun sessionBuildsOrNamesEveryMissingProperty() {
        val builder = ShapeAppearanceBuilder().apply { topLeftCorner = "crashlytics"; bottomLeftCorner = 1000L }
        val missing = assertThrows(IllegalStateException::class.java) { builder.buildSession() }
        assertEquals("Missing required properties: identifier crashed app generatorType", missing.message)

        val app = SessionApp("com.fennelio.android.sudoku", "2.10.7")
        builder.apply { topRightCorner = "id-1"; topRightCornerSize = true; bottomRightCornerSize = app; leftEdge = 3 }
        assertEquals(Session("crashlytics", "id-1", null, 1000L, null, true, app, null, null, null, null, 3),
            builder.buildSession())
    }

    @Test
    fun processDataCopiesTheTwelveShapeSlots() {
        // With the int argument every slot is filled with a default; the builder with no argument
        // leaves them null.
        val builder = ShapeAppearanceBuilder(2)
        builder.topRightCorner = CutCorner()
        val model = builder.buildProcessData()
        assertTrue(model.topLeftCorner is RoundedCorner)
        // The corner that was set reaches the model as the same object, not a copy.
        assertSame(builder.topRightCorner, model.topRightCorner)
        assertEquals(FixedCornerSize(0f), model.bottomLeftCornerSize)
        assertTrue(listOf(model.topEdge, model.rightEdge, model.bottomEdge, model.leftEdge).all { it is Edge })
        assertNull(ShapeAppearanceBuilder().buildProcessData().topLeftCorner)
    }
}
