package unnamed;

/** A point found in a scene, with its colour (RGB). */
public class Candidate {

    private final double x, y, z;
    private final int color;

    public Candidate(double x, double y, double z, int color) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.color = color;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getColor() {
        return color;
    }
}
