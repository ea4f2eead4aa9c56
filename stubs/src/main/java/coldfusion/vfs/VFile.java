// Stand-in for the host server (not the real host): a file of the host's virtual file system.
package coldfusion.vfs;

import java.io.File;

public class VFile extends File {
    public VFile(String path) {
        super(path);
    }
}
