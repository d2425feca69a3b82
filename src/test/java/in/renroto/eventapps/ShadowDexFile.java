/*
 * Shadow of DexFile whose entries() walks each directory on the system class path and returns
 * every .class file found there as a dotted class name. Class path entries that are not file:
 * URLs, such as jars, add no names.
 */
package in.renroto.eventapps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Sugar ORM finds its records by listing the app's dex file, which is empty under Robolectric:
 * this lists the classes of the class path's folders (target/classes, target/test-classes) instead.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        List<String> names = new ArrayList<>();
        // getResources("") returns one URL per class path root, including directory roots.
        Enumeration<URL> roots = ClassLoader.getSystemClassLoader().getResources("");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                File dir = new File(root.getPath());
                // Adding 1 also cuts the separator after the root, so a root of /p/classes and a
                // file /p/classes/in/renroto/X.class give in/renroto/X, then in.renroto.X.
                addClasses(dir, dir.getPath().length() + 1, names);
            }
        }
        return Collections.enumeration(names);
    }

    private static void addClasses(File file, int rootLength, List<String> names) {
        // listFiles returns null for anything that is not a directory, which is how folders are
        // told from files.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                addClasses(child, rootLength, names);
            }
        } else if (file.getName().endsWith(".class")) {
            String path = file.getPath();
            // Removing the last 6 characters drops ".class"; nested classes such as A$B.class are
            // listed under their binary names.
            names.add(path.substring(rootLength, path.length() - 6).replace(File.separatorChar, '.'));
        }
    }
}
