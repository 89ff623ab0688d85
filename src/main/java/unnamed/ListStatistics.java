package unnamed;

import geometry.Point3;
import geometry.Vector3;

import java.util.Collection;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * Utility methods to compute averages and standard deviations of vectors and values
 */
public class ListStatistics {

    private static final String errorMessage = "";

    @SuppressWarnings("Duplicates")
    private static double maskedMean(double[] data, short[] mask) {
        double sum = 0;
        int count = 0;
        if (mask == null) {
            for (int i = 0; i < data.length; i++) {
                sum += data[i];
                count++;
            }
            return sum / count;
        }
        for (int i = 0; i < data.length; i++) {
            if (mask[i] == 1) {
                sum += data[i];
                count++;
            }
        }
        return sum / count;
    }

    public static Vector3 averageVector(List<Vector3> allNormals) {
        if (ListSupport.isNullOrEmpty((Collection<Vector3>) allNormals)) {
            return null;
        }
        Vector3 direction = new Vector3();
        for (Vector3 vector3 : allNormals) {
            direction.x += vector3.x;
            direction.y += vector3.y;
            direction.z += vector3.z;
        }
        direction.normalize();
        return direction;
    }

    /**
     * Averages the vectors read from the selected elements of a list
     *
     * @param spanningBreakpoints elements to read vectors from
     * @param burst               mask of the elements to consider (1 = included), or null for all
     * @param sum                 array that receives the average
     * @return false if the list is empty, has no vector reader or no element was read
     */
    @SuppressWarnings("Duplicates")
    public static boolean accumulate(List<?> spanningBreakpoints, short[] burst, double[] sum) {
        if (ListSupport.isNullOrEmpty((Collection<?>) spanningBreakpoints)) {
            return false;
        }
        /* Reads the vector of an element into the given array */
        BiPredicate previewVector = ListSupport.vectorReaderFor(spanningBreakpoints);
        if (previewVector == null) {
            return false;
        }
        for (int i = 0; i < sum.length; i++) {
            sum[i] = 0.0;
        }
        int pointsAdded = 0;
        spanningBreakpoints.iterator();
        double[] temp = new double[3];
        for (int j = 0; j < spanningBreakpoints.size(); j++) {
            try {
                if ((burst == null || burst[j] == 1) && previewVector.test(spanningBreakpoints.get(j), temp)) {
                    for (int i = 0; i < Math.min(sum.length, temp.length); i++) {
                        sum[i] += temp[i];
                    }
                    pointsAdded++;
                }
            } catch (Exception e) {
                Log.logger.error(errorMessage);
                Log.logger.error(Log.stackTrace(e));
            }
        }
        if (pointsAdded == 0) {
            return false;
        }
        for (int i = 0; i < sum.length; i++) {
            sum[i] /= pointsAdded;
        }
        return true;
    }

    public static Point3 computeStats(List<?> spanningBreakpoints, short[] burst){
        double[] avg = new double[3];
        boolean success = ListStatistics.accumulate(spanningBreakpoints, burst, avg);
        if(!success){
            return null;
        }
        return new Point3(avg);
    }

    public static Point3 statsOf(List<?> spanningBreakpoints) {
        return ListStatistics.computeStats(spanningBreakpoints, null);
    }

    /**
     * Computes the standard deviation of an array of values
     *
     * @return standard deviation
     */
    public static double stdDev(double[] data) {
        return maskedStdDev(data, null);
    }

    /**
     * Computes the standard deviation of an array of values
     *
     * @param mask bitmask for which elements of the array to consider
     * @return standard deviation of the masked elements
     */
    @SuppressWarnings("Duplicates")
    public static double maskedStdDev(double[] data, short[] mask) {
        if (data == null || data.length == 0) {
            return 0.0;
        }
        double avg = maskedMean(data, mask);
        double stdevSquared = 0;
        int count = 0;
        for (int i = 0; i < data.length; i++) {
            if (mask == null || mask[i] == 1) {
                stdevSquared += (data[i] - avg) * (data[i] - avg);
                count++;
            }
        }
        return Math.sqrt(stdevSquared / count);
    }
}
