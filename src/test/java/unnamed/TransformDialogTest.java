package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geometry.Matrix;
import geometry.Point3;
import geometry.Vector3;

import org.junit.jupiter.api.Test;

/** The dialog cannot open (its BorderLayout places are hidden strings); the rules its buttons rest on. */
class TransformDialogTest {
    @Test
    void requestMovesTheInputToTheResultAndScales() {
        CoordinateSystem z = Application.getInstance().getDefaultCoordinateSystem();
        Matrix m = RequestBuilder.build(true, new Point3(), new Vector3(5, 0, 0), new Vector3(1, 1, 0), new Vector3(2, 2, 2),
                null, z, z);
        Point3 p = new Point3(1, 1, 0);
        new org.jogamp.vecmath.Matrix4d(m).transform(p);
        assertEquals(new Point3(6, 1, 0), p);
        // by coordinate: the input goes to the position; from y up to z up
        CoordinateSystem y = Application.getCoordinateSystems(true)[1];
        p = new Point3(0, 1, 0);
        new org.jogamp.vecmath.Matrix4d(RequestBuilder.build(false, new Point3(0, 0, 3), new Vector3(), new Vector3(),
                new Vector3(1, 1, 1), null, z, y)).transform(p);
        assertEquals(4, p.z, 1e-6);
    }

    @Test
    void confirmChangesTheElementAndRevertGoesBack() {
        Element2 e = new Element2("part");
        var saved = e.getState();
        Matrix move = new Matrix();
        move.setTranslation(new org.jogamp.vecmath.Vector3f(1, 2, 3));
        e.apply(move, saved, true, false, true, false);
        assertEquals(new Point3(), e.getPosition());
        e.apply(move, e.getState(), true, false, true, true);
        assertEquals(new Point3(1, 2, 3), e.getPosition());
        e.apply(new Matrix(), saved, true, false, true, true);
        assertEquals(new Point3(), e.getPosition());
    }

    /** A length typed with its unit's name after it is read as its number. */
    @Test
    void lengthIsReadWithItsUnitName() {
        assertEquals(2.5, LengthUnit.parse("2.5 metre"));
        assertEquals(-1e-3, LengthUnit.parse("-1e-3 m"));
    }
}
