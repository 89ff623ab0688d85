package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/** A camera: a view frame placed at a position and turned by heading and pitch. */
public class Camera extends FrameMatrix {

    public void setPosition(Tuple3d position) {
        setOrigin(position);
    }

    /** Looks along heading (radians about +y, 0 along -z) and pitch (up from level). */
    public void setOrientation(double heading, double pitch, boolean mirrorX, boolean mirrorY) {
        setView(new Vector3d(-Math.sin(heading) * Math.cos(pitch), Math.sin(pitch), -Math.cos(heading) * Math.cos(pitch)),
                new Vector3d(0, 1, 0), mirrorX, mirrorY);
    }
}
