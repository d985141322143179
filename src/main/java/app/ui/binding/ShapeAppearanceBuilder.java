/*
 * Serves as three builders over one set of twelve untyped Object slots, assembling a ShapeModel
 * from corner treatments, sizes and edges, a CrashReport, or a Session, depending on which build
 * method runs. Callers must fill the slots with the types the chosen build method casts to,
 * because the same slot means something different to each method. The two report builders throw
 * IllegalStateException when required values are missing.
 */
package app.ui.binding;

import report.CrashReport;
import report.Device;
import report.OperatingSystem;
import report.ReportExitInfo;
import report.ReportPayload;
import report.ReportSession;
import report.Session;
import report.SessionApp;
import report.SessionUser;

import java.util.List;

import shape.CornerSize;
import shape.CutCorner;
import shape.Edge;
import shape.FixedCornerSize;
import shape.RoundedCorner;
import shape.ShapeModel;

import shapecore.CornerTreatment;

import util.Strings;

public final class ShapeAppearanceBuilder {
    /**
     * Slots are Object because each build method reads them as a different type. For example,
     * bottomRightCorner is a CornerTreatment in buildProcessData, an Integer in buildAppInfo and a
     * String in buildSession.
     */
    public Object topLeftCorner;
    public Object topRightCorner;
    public Object bottomRightCorner;
    public Object bottomLeftCorner;
    public Object topLeftCornerSize;
    public Object topRightCornerSize;
    public Object bottomRightCornerSize;
    public Object bottomLeftCornerSize;
    public Object topEdge;
    public Object rightEdge;
    public Object bottomEdge;
    public Object leftEdge;

    /**
     * Only the argument 2 fills defaults: rounded corners, zero fixed sizes and plain edges. Any
     * other value returns at once and leaves every slot null, as the no-argument constructor does.
     */
    public ShapeAppearanceBuilder(int i) {
        if (i != 2) {
            return;
        }
        this.topLeftCorner = new RoundedCorner();
        this.topRightCorner = new RoundedCorner();
        this.bottomRightCorner = new RoundedCorner();
        this.bottomLeftCorner = new RoundedCorner();
        this.topLeftCornerSize = new FixedCornerSize(0.0f);
        this.topRightCornerSize = new FixedCornerSize(0.0f);
        this.bottomRightCornerSize = new FixedCornerSize(0.0f);
        this.bottomLeftCornerSize = new FixedCornerSize(0.0f);
        this.topEdge = new Edge();
        this.rightEdge = new Edge();
        this.bottomEdge = new Edge();
        this.leftEdge = new Edge();
    }

    public ShapeAppearanceBuilder() {
    }

    public static void checkShape(CornerTreatment corner) {
        if (corner instanceof RoundedCorner) {
            ((RoundedCorner) corner).getClass();
        } else if (corner instanceof CutCorner) {
            ((CutCorner) corner).getClass();
        }
    }

    /**
     * Collects a space-prefixed name, in a fixed order, for each of six required slots that is
     * null, and throws if any were found. The other six slots are optional and are passed through
     * even when null.
     */
    public final CrashReport buildAppInfo() {
        String str = "";
        // Each check casts before comparing, so a slot holding a non-null value of another type
        // throws ClassCastException here instead of being reported as missing.
        if (((String) this.topLeftCorner) == null) {
            str = " sdkVersion";
        }
        if (((String) this.topRightCorner) == null) {
            str = str.concat(" gmpAppId");
        }
        if (((Integer) this.bottomRightCorner) == null) {
            str = Strings.concat(str, " platform");
        }
        if (((String) this.bottomLeftCorner) == null) {
            str = Strings.concat(str, " installationUuid");
        }
        if (((String) this.bottomLeftCornerSize) == null) {
            str = Strings.concat(str, " buildVersion");
        }
        if (((String) this.topEdge) == null) {
            str = Strings.concat(str, " displayVersion");
        }
        // Example: if only topRightCorner and topEdge are null, str is " gmpAppId displayVersion"
        // and the message reads "Missing required properties: gmpAppId displayVersion".
        if (str.isEmpty()) {
            return new CrashReport((String) this.topLeftCorner, (String) this.topRightCorner, (Integer) this.bottomRightCorner, (String) this.bottomLeftCorner, (String) this.topLeftCornerSize, (String) this.topRightCornerSize, (String) this.bottomRightCornerSize, (String) this.bottomLeftCornerSize, (String) this.topEdge, (ReportSession) this.rightEdge, (ReportPayload) this.bottomEdge, (ReportExitInfo) this.leftEdge);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * Follows the same pattern as buildAppInfo with a different required set: generator,
     * identifier, startedAt, crashed, app and generatorType. The remaining slots, such as the Long
     * in topLeftCornerSize and the List in bottomEdge, may be null.
     */
    public final Session buildSession() {
        String str = "";
        if (((String) this.topLeftCorner) == null) {
            str = " generator";
        }
        if (((String) this.topRightCorner) == null) {
            str = str.concat(" identifier");
        }
        if (((Long) this.bottomLeftCorner) == null) {
            str = Strings.concat(str, " startedAt");
        }
        if (((Boolean) this.topRightCornerSize) == null) {
            str = Strings.concat(str, " crashed");
        }
        if (((SessionApp) this.bottomRightCornerSize) == null) {
            str = Strings.concat(str, " app");
        }
        if (((Integer) this.leftEdge) == null) {
            str = Strings.concat(str, " generatorType");
        }
        if (str.isEmpty()) {
            // Arguments follow the Session constructor's order, not slot order: the String in
            // bottomRightCorner comes third, before the Long in bottomLeftCorner.
            return new Session((String) this.topLeftCorner, (String) this.topRightCorner, (String) this.bottomRightCorner, (Long) this.bottomLeftCorner, (Long) this.topLeftCornerSize, (Boolean) this.topRightCornerSize, (SessionApp) this.bottomRightCornerSize, (SessionUser) this.bottomLeftCornerSize, (OperatingSystem) this.topEdge, (Device) this.rightEdge, (List) this.bottomEdge, (Integer) this.leftEdge);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * Copies all twelve slots into a fresh ShapeModel without any null check, so a builder from
     * the no-argument constructor yields a model with null treatments. Each cast throws
     * ClassCastException if a slot still holds a report value.
     */
    public final ShapeModel buildProcessData() {
        ShapeModel model = new ShapeModel(0);
        model.topLeftCorner = (CornerTreatment) this.topLeftCorner;
        model.topRightCorner = (CornerTreatment) this.topRightCorner;
        model.bottomRightCorner = (CornerTreatment) this.bottomRightCorner;
        model.bottomLeftCorner = (CornerTreatment) this.bottomLeftCorner;
        model.topLeftCornerSize = (CornerSize) this.topLeftCornerSize;
        model.topRightCornerSize = (CornerSize) this.topRightCornerSize;
        model.bottomRightCornerSize = (CornerSize) this.bottomRightCornerSize;
        model.bottomLeftCornerSize = (CornerSize) this.bottomLeftCornerSize;
        model.topEdge = (Edge) this.topEdge;
        model.rightEdge = (Edge) this.rightEdge;
        model.bottomEdge = (Edge) this.bottomEdge;
        model.leftEdge = (Edge) this.leftEdge;
        return model;
    }
}
