// Part of the stand-in host for NeoForge 21.1's FML loader (see README): finds resource folders on the class path.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ClassPath {
    /** Every class-path location of a resource name, as a Path (folder or jar entry). */
    public static List<Path> roots(String resource) {
        List<Path> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassPath.class.getClassLoader().getResources(resource))) {
                out.add(toPath(url.toURI()));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + resource + " on the class path", e);
        }
        return out;
    }

    private static Path toPath(URI uri) throws IOException {
        if (!uri.getScheme().equals("jar")) return Path.of(uri);
        try {
            FileSystems.newFileSystem(uri, Map.of());
        } catch (FileSystemAlreadyExistsException ignored) {
            // opened by an earlier lookup
        }
        return Path.of(uri);
    }

    private ClassPath() {}
}
