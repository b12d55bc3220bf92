import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the resources of one folder, /<folder>/, one stream at a time: xy.ani in /f/, the maps in
 * /m/.
 */
public final class Scene {

    private final String folder;
    private DataInputStream stream;

    /**
     * size is the capacity the callers ask for; resources are opened by name, so nothing is kept
     * for it.
     */
    public Scene(char folder, int size) {
        this.folder = "/" + folder + "/";
    }

    /**
     * Opens the resource name of this folder. A missing one gives a stream that fails on its
     * first read.
     */
    public DataInputStream openStream(String name) {
        close();
        InputStream in = getClass().getResourceAsStream(folder + name);
        stream = new DataInputStream(in);
        return stream;
    }

    public void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                System.out.println("close " + folder);
            }
            stream = null;
        }
    }
}
