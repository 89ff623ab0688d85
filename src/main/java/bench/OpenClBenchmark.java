package bench;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import unnamed.AlphaCalculator;
import unnamed.ImageFormat;
import unnamed.Log;

public class OpenClBenchmark {

    private static DeviceManager cl;

    private static final String[] encodedStrings;

    // Decodes the obfuscated string table in two passes with different keys
    static {
        String[] strings = new String[79];
        java.util.Arrays.fill(strings, "");
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = ' ';
        int position = -1;
        int key = 75;
        boolean secondPart = false;
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 51;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u000b';
            position = -1;
            key = 115;
            secondPart = true;
        }
        encodedStrings = strings;
    }

    public static void main(String[] args) {
        Log.info(encodedStrings[49]);
        cl = DeviceManager.create();
        if (!cl.init()) {
            Log.logger.error(encodedStrings[3]);
            return;
        }
        String[] kernels = {};
        String[] benchMarks = {};
        int repeat = 1;
        String mode = encodedStrings[39];
        Function<String, Long> expFunction = OpenClBenchmark::unavailable;
        // Selects the benchmark by name, matched by hash and then by equality
        switch (mode.hashCode()) {
            case -1965565494:
                if (mode.equals(encodedStrings[25])) {
                    repeat = 1;
                    kernels = new String[]{encodedStrings[68], encodedStrings[33]};
                    benchMarks = new String[]{encodedStrings[61], encodedStrings[66]};
                    expFunction = OpenClBenchmark::renderImageKernel;
                }
                break;
            case -1624097454:
                if (mode.equals(encodedStrings[17])) {
                    repeat = 10;
                    kernels = new String[]{encodedStrings[16], encodedStrings[71], encodedStrings[27]};
                    benchMarks = new String[]{encodedStrings[56], encodedStrings[4], encodedStrings[32]};
                    expFunction = OpenClBenchmark::timeBufferKernel;
                }
                break;
            case -1623588402:
                if (mode.equals(encodedStrings[53])) {
                    repeat = 5;
                    kernels = new String[]{encodedStrings[38]};
                    benchMarks = new String[]{encodedStrings[50]};
                    expFunction = OpenClBenchmark::runReductionKernel;
                }
                break;
            case -1264601194:
                if (mode.equals(encodedStrings[77])) {
                    repeat = 1;
                    kernels = new String[]{encodedStrings[41], encodedStrings[46]};
                    benchMarks = new String[]{encodedStrings[52], encodedStrings[40]};
                    expFunction = OpenClBenchmark::runHistogramKernel;
                }
                break;
            default:
                break;
        }

        long[][] result = new long[benchMarks.length][repeat];
        float[] avgs = new float[benchMarks.length];

        for(int i = benchMarks.length - 1; i >= 0; i--) {
            for(int j = 0; j < repeat; j++) {
                result[i][j] = expFunction.apply(benchMarks[i]);
                if(result[i][j] <= 0) {
                    break;
                }
            }
        }
        System.out.println("");
        for(int i = 0; i < kernels.length; i++) {
            System.out.print(kernels[i]);
        }
        System.out.println("");
        for(int i = 0; i < repeat; i++) {
            for(int j = 0; j < kernels.length; j++) {
                System.out.printf(encodedStrings[29], result[j][i]);
            }
            System.out.println("");
        }
        for(int i = 0; i < kernels.length; i++) {
            System.out.print(encodedStrings[62]);
        }
        System.out.println("");
        for(int i = 0; i < kernels.length; i++) {
            avgs[i] = average(result[i]);
            System.out.printf(encodedStrings[2], avgs[i]);
        }
        System.out.println("");
        for(int i = 0; i < kernels.length; i++) {
            System.out.printf(encodedStrings[42], avgs[i] * 100f / avgs[0]);
        }
        System.out.println("");
        cl.shutdown();
        System.out.println(encodedStrings[30]);
    }

    public static float average(long[] in) {
        float out = 0;
        for(int i = 0; i < in.length; i++) {
            out += in[i];
        }
        return out / in.length;
    }

    public static long unavailable(String val) {
        Log.logger.error(encodedStrings[35]);
        return 0;
    }

    public static long timeBufferKernel(String kernelName) {
        int numTestElems = 7000;
        int numTests = 2000;
        CLProgram program = cl.getProgram();
        int numElems = cl.roundUp(32, numTestElems * numTests);

        if(program == null) {
            cl.addSource(encodedStrings[59]);
            cl.addDefine(encodedStrings[65], "");
            program = cl.buildProgram(encodedStrings[21]);
            if(program == null) {
                cl.shutdown();
                return -2;
            }
        }

        ClKernel kernel = cl.getKernel(kernelName);
        if(kernel == null) {
            cl.shutdown();
            return -3;
        }

        int[] input = new int[numElems];
        for(int i = 0; i < numTests; i++) {
            for(int j = 0; j < numTestElems; j++) {
                input[i * numTestElems + j] = 1;
            }
        }
        ClBuffer buf0 = null;
        ClBuffer buf1 = null;
        try {
            buf0 = cl.createBuffer(numElems, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            buf1 = cl.createBuffer(numElems, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);

            buf0.putInts(input);
            kernel.resetArgs();
            kernel
                .addInt(numTestElems)
                .addInt(numTests)
                .addBuffer(buf0)
                .addBuffer(buf1);
        } catch (Exception e) {
            Log.logger.error(encodedStrings[19] + e.getMessage() + "\n" + Log.stackTrace(e));
            cl.releaseBuffer(buf0);
            cl.releaseBuffer(buf1);
            return -1;
        }

        cl.writeBuffer(buf0, true);
        if(numElems % cl.workGroupSize() != 0) {
            Log.logger.error(encodedStrings[1]);
            cl.shutdown();
            return -4;
        }

        long out = System.currentTimeMillis();
        try {
            for(int i = 0; i < 20; i++) {
                kernel.run(0, numElems, 0);
            }
        } catch (Exception e) {
            Log.logger.error(encodedStrings[44] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -1;
        }

        cl.finish();

        out = System.currentTimeMillis() - out;
        cl.readBuffer(buf1, true);

        System.out.println(encodedStrings[75] + out + encodedStrings[28]);

        input = new int[numTestElems * numTests];
        cl.cleanup();

        return out;
    }

    public static long renderImageKernel(String kernelName) {
        CLProgram program = cl.getProgram();
        if(program == null) {
            cl.addDefine(encodedStrings[64], "");
            cl.addSource(encodedStrings[34]);
            cl.addSource(encodedStrings[7]);
            cl.addSource(encodedStrings[22]);
            cl.addSource(encodedStrings[74]);
            cl.addSource(encodedStrings[67]);
            program = cl.buildProgram(encodedStrings[25]);
            if(program == null) {
                cl.shutdown();
                return -2;
            }
        }

        ClKernel kernel = cl.getKernel(kernelName);
        if(kernel == null) {
            cl.shutdown();
            return -3;
        }

        BufferedImage tex = AlphaCalculator.convert(AlphaCalculator.loadImage(encodedStrings[72]));
        int width = tex.getWidth();
        int height = tex.getHeight();
        int size = cl.alignToKernel(kernel, width * height);
        int materialCount = 2;
        int materialInts = 1 + materialCount * 6;
        // 4x4 identity matrix
        float[] matrix = new float[16];
        matrix[15] = 1.0f;
        matrix[10] = 1.0f;
        matrix[5] = 1.0f;
        matrix[0] = 1.0f;
        int structSize = 28;
        ClBuffer results = null;
        ClBuffer textures = null;
        ClBuffer defMats = null;
        ClBuffer temp = null;
        ClBuffer scratch = null;
        try {
            results = cl.createFloatBuffer(size, ClConstants.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
            textures = cl.createBuffer(size, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY); // 4 bytes per pixel
            defMats = cl.createByteBuffer(materialInts, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
            temp = cl.createFloatBuffer(matrix.length, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
            scratch = cl.createStructBuffer(size, structSize, CLMemory.Mem.READ_WRITE);

            textures.putInts(((DataBufferInt) tex.getRaster().getDataBuffer()).getData());
        } catch (Exception e) {
            Log.logger.error(encodedStrings[13] + e.getMessage() + "\n" + Log.stackTrace(e));
            cl.cleanup();
            return -4;
        }

        try {
            // Material count followed by the data of each material
            ByteBuffer materials = (ByteBuffer) defMats.getBuffer();
            materials.rewind();
            materials.putInt(materialCount);
            materials.putInt(3408);
            materials.putInt(4);
            materials.putFloat(2.0f);
            materials.putFloat(0.0f);
            materials.putFloat(0.0f);
            materials.putFloat(1.5f);
            materials.putInt(3408);
            materials.putInt(4);
            materials.putFloat(0.0f);
            materials.putFloat(0.0f);
            materials.putFloat(0.5f);
            materials.putFloat(0.4999f);
            materials.rewind();
        } catch (Exception e) {
            Log.logger.error(encodedStrings[57] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -1;
        }

        try {
            temp.putFloats(matrix);
            kernel.resetArgs();
            kernel
                .addBuffer(results)
                .addBuffer(textures)
                .addBuffer(defMats)
                .addBuffer(scratch)
                .addBuffer(temp)
                .addInt(width)
                .addInt(height);
        } catch (Exception e) {
            Log.logger.error(encodedStrings[20] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -1;
        }

        cl.writeBuffer(textures, false);
        cl.writeBuffer(temp, false);
        cl.writeBuffer(defMats, false);
        int calc = (kernelName.equals(encodedStrings[0]) ? 2 : 1);

        long out = System.currentTimeMillis();
        try {
            kernel.run(0, size, 0);
        } catch (Exception e) {
            Log.logger.error(encodedStrings[60] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -1;
        }
        out = System.currentTimeMillis() - out;

        System.out.println(encodedStrings[70] + out + encodedStrings[28]);

        cl.readBuffer(results, true);
        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        FloatBuffer fb = (FloatBuffer) results.getBuffer();
        for(int i = 0; i < width * height; i++) {
            float val = fb.get(i);
            int u = i / width;
            int v = i % width;
            if(val == 0.0f) {
                bi.setRGB(v, u, Color.BLACK.getRGB());
            }
            else if(val == Float.POSITIVE_INFINITY) {
                bi.setRGB(v, u, Color.CYAN.getRGB());
            }
            else if(val == Float.NEGATIVE_INFINITY) {
                bi.setRGB(v, u, Color.RED.getRGB());
            }
            else if(val > 0.0f) {
                bi.setRGB(v, u, Color.GREEN.getRGB());
            }
            else if(val < 0.0f) {
                bi.setRGB(v, u, Color.YELLOW.getRGB());
            }
            else if(Float.isNaN(val)) {
                bi.setRGB(v, u, Color.GRAY.getRGB());
            }
            else {
                bi.setRGB(v, u, Color.WHITE.getRGB());
            }
        }
        cl.releaseBuffer(results);
        cl.releaseBuffer(textures);
        cl.releaseBuffer(defMats);
        cl.releaseBuffer(temp);
        cl.releaseBuffer(scratch);

        AlphaCalculator.saveImage(bi, encodedStrings[54] + encodedStrings[45] + calc + ImageFormat.PNG.extension(), ImageFormat.PNG);

        return out;
    }

    public static long runReductionKernel(String diff) {
        int size = 1 << 24;
        if(cl.getProgram() == null) {
            cl.reset();
            cl.includeSource(encodedStrings[43]);
            cl.addSource(encodedStrings[15]);
            cl.addDefine(encodedStrings[73], "");
            CLProgram program = cl.buildProgram(encodedStrings[26]);
            if(program == null) {
                Log.logger.error(encodedStrings[36]);
                return -1;
            }
        }
        ClKernel pars = cl.getKernel(encodedStrings[51]);
        ClKernel effi = cl.getKernel(encodedStrings[5]);
        cl.getKernel(encodedStrings[31]);
        int total = cl.alignToKernel(pars, size);
        long out = System.currentTimeMillis();
        ClBuffer oDev;
        ClBuffer input;
        try {
            oDev = cl.createBuffer(total, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            input = cl.createBuffer(total, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
        } catch (Exception e) {
            Log.logger.error(encodedStrings[23] + e.getMessage() + "\n" + Log.stackTrace(e));
            cl.cleanup();
            return -4;
        }
        for(int pass = 0; pass < 4; pass++) {
            System.out.printf(encodedStrings[24], pass);
            IntBuffer fb = (IntBuffer) oDev.getBuffer();
            fb.rewind();
            for (int i = 0; i < total; i++) {
                fb.put(i, 0);
            }
            try {
                pars.resetArgs();
                pars.setInt(0, 1);
                pars.setBuffer(1, oDev);
                effi.resetArgs();
                effi.setInt(0, 2);
                effi.setBuffer(1, oDev);
            } catch (Exception e) {
                Log.logger.error(encodedStrings[10] + e.getMessage() + "\n" + Log.stackTrace(e));
                return -3;
            }

            cl.writeBuffer(oDev, false);

            if(total % cl.workGroupSize() != 0) {
                Log.logger.error(encodedStrings[63]);
                cl.shutdown();
                return -4;
            }

            try {
                pars.run(0, total, 0);
                effi.run(0, total, 0);
                pars.resetArgs();
                pars.setInt(0, 1);
                pars.setBuffer(1, input);
                pars.run(0, total, 0);
                cl.readBuffer(oDev, true);
            } catch (Exception e) {
                Log.logger.error(encodedStrings[12] + e.getMessage() + "\n" + Log.stackTrace(e));
                return -3;
            }
        }
        cl.releaseBuffer(input);
        cl.releaseBuffer(oDev);
        cl.cleanup();
        return System.currentTimeMillis() - out;
    }

    public static long runHistogramKernel(String kernel) {
        int numElements = 1 << 11;

        CLCommandQueue queue = cl.getQueue();
        if(cl.getProgram() == null) {
            cl.reset();
            cl.includeSource(encodedStrings[14]);
            cl.addSource(encodedStrings[48]);
            cl.addDefine(encodedStrings[6], "");
            CLProgram program = cl.buildProgram(encodedStrings[69]);
            if(program == null) {
                Log.logger.error(encodedStrings[37]);
                return -2;
            }
        }
        ClKernel kGen = cl.getKernel(encodedStrings[8]);
        ClKernel kMatrix = cl.getKernel(encodedStrings[18]);
        int total = cl.alignToKernel(kGen, numElements);
        int groupSize = cl.workGroupSize() / 4;
        int bins = total / groupSize;

        ClBuffer input;
        ClBuffer output;
        try {
            input = cl.createBuffer(total, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            output = cl.createBuffer(bins, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
        } catch (Exception e) {
            Log.logger.error(encodedStrings[78] + e.getMessage() + "\n" + Log.stackTrace(e));
            cl.cleanup();
            return -4;
        }

        try {
            kGen.resetArgs();
            kGen
                .addInt(1)
                .addBuffer(input);
            kMatrix.resetArgs();
            kMatrix
                .addBuffer(input)
                .addBuffer(output)
                .addLocal(groupSize);
        } catch (Exception e) {
            Log.logger.error(encodedStrings[76] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -3;
        }

        long out = System.currentTimeMillis();
        try {
            cl.writeBuffer(input, true);
            kGen.run(0, total, groupSize);
            kMatrix.run(0, total, groupSize);
        } catch (Exception e) {
            Log.logger.error(encodedStrings[58] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -4;
        }
        queue.finish();

        out = System.currentTimeMillis() - out;

        cl.readBuffer(output, true);
        int rVal = 0;
        IntBuffer fb = (IntBuffer) output.getBuffer();
        fb.rewind();
        for (int i = 0; i < bins; i++) {
            int get = fb.get(i);
            System.out.printf(encodedStrings[11], get);
            rVal += get;
        }
        System.out.printf(encodedStrings[9], rVal);

        cl.cleanup();

        System.out.println(encodedStrings[47] + out + encodedStrings[55]);

        return out;
    }

    public static byte[] floatToBytes(float in) {
        int top = Float.floatToIntBits(in);
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (top >> 24);
        bytes[1] = (byte) (top >> 16);
        bytes[2] = (byte) (top >> 8);
        bytes[3] = (byte) (top);
        return bytes;
    }
}
