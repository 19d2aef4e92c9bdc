// Stand-in for android-gif-drawable's InputSource (its AAR needs native libraries that this JVM host
// cannot load): where GIF bytes come from.
package pl.droidsonroids.gif;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public abstract class InputSource {
    abstract byte[] read() throws IOException;

    public static final class FileSource extends InputSource {
        private final String fileName;

        public FileSource(String fileName) {
            this.fileName = fileName;
        }

        @Override
        byte[] read() throws IOException {
            return Files.readAllBytes(Paths.get(fileName));
        }
    }
}
