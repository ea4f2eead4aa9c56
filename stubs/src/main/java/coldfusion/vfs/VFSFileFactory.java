// Stand-in for the host server (not the real host): its virtual file system, here plain files only.
package coldfusion.vfs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class VFSFileFactory {
    private VFSFileFactory() {
    }

    public static File getFileObject(String path) {
        return new File(path);
    }

    public static InputStream getInputStream(File file) throws IOException {
        return new FileInputStream(file);
    }

    public static OutputStream getOutputStream(String path) throws IOException {
        return new FileOutputStream(path);
    }

    public static OutputStream getOutputStream(File file) throws IOException {
        return new FileOutputStream(file);
    }

    public static RandomAccessFile getRandomAccessFile(File file, String mode) throws IOException {
        return new RandomAccessFile(file, mode);
    }
}
