package bench;

import com.jogamp.opencl.llb.CL;

/** Element types of buffers, as OpenCL numbers them. */
public final class ClConstants {

    public static final int CL_INT = CL.CL_SIGNED_INT32;
    public static final int CL_FLOAT = CL.CL_FLOAT;
    public static final int CL_UCHAR = CL.CL_UNSIGNED_INT8;

    private ClConstants() {
    }
}
