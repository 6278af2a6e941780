/*
 * Converts between files, byte arrays and Java-serialized objects using standard stream classes.
 * The file helpers absorb I/O failures and return null or a possibly incomplete file, while the
 * object helpers pass exceptions on to the caller.
 */
package com.valrerel.tongleying.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileUtils {

    /**
     * 将文件转换成byte数组
     *
     * @param file
     * @return
     */
    public static byte[] getBytesFromFile(File file) {
        // Stays null for a null file or any IOException, because it is assigned only after the
        // whole file has been read.
        byte[] ret = null;
        if (file != null) {
            try (FileInputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
                // Copies in chunks of up to 1000 bytes; a 2500-byte file may take writes of 1000,
                // 1000 and 500, and the loop stops when read returns -1.
                byte[] b = new byte[1000];
                int n;
                while ((n = in.read(b)) != -1) {
                    out.write(b, 0, n);
                }
                out.close();
                ret = out.toByteArray();
            } catch (IOException e) {

            }
        }
        return ret;
    }

    /**
     * 将byte数组转换成文件
     *
     * @param bytes
     * @return
     */
    public static File getFileFromBytes(byte[] bytes, String filePath) {
        BufferedOutputStream stream = null;
        File file = null;
        try {
            // The file is returned even when writing fails, so a non-null result does not prove
            // the bytes reached disk; an existing file at this path is overwritten.
            file = new File(filePath);
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    // Closing the buffered stream flushes its buffer and closes the underlying
                    // file stream; without this, the last bytes could stay unwritten.
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * @param objBytes
     * @return Object
     * @throws Exception
     * @Title: getObjectFromBytes
     * @Description: 将byte数组转换成对象
     */
    public static Object getObjectFromBytes(byte[] objBytes) throws Exception {
        // Null or empty input yields null rather than a stream error.
        if (objBytes == null || objBytes.length == 0) {
            return null;
        }
        ByteArrayInputStream bi = new ByteArrayInputStream(objBytes);
        ObjectInputStream oi = new ObjectInputStream(bi);
        // The caller must cast the result and deal with any ClassNotFoundException or IOException
        // thrown during deserialization.
        return oi.readObject();
    }

    /**
     * @param obj
     * @return byte[]
     * @throws Exception
     * @Title: getBytesFromObject
     * @Description: 将对象转换为byte数组
     */
    public static byte[] getBytesFromObject(Serializable obj) throws Exception {
        // Null maps to null, matching getObjectFromBytes.
        if (obj == null) {
            return null;
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(obj);
        return bo.toByteArray();
    }
}
