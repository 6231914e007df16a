// Part of the stand-in host, written for this project: one class loader a process, child-first over
// the parent's class path, so each process has its own statics. Game and mod classes pass through
// the Mixin transformer once the boot has set it.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BiFunction;

public final class GameLoader extends ClassLoader {
    /** Left to the parent: the JDK, ASM (Mixin reads its version from ASM's jar) and the shared host classes. */
    private static final String[] PARENT = {"java.", "javax.", "jdk.", "sun.", "org.objectweb.",
            "standin.Play", "standin.GameLoader", "standin.Network"};
    /** Defined here but never transformed. */
    private static final String[] LIBRARIES = {"org.spongepowered.", "com.google.", "it.unimi.", "org.lwjgl.", "standin."};

    /** Class name and bytes in, transformed bytes out. */
    public BiFunction<String, byte[], byte[]> transformer;

    public GameLoader(ClassLoader parent) {
        super("game", parent);
    }

    private static boolean startsWith(String name, String[] prefixes) {
        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null && startsWith(name, PARENT)) return super.loadClass(name, resolve);
            if (c == null) {
                byte[] bytes;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(name);
                    bytes = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (transformer != null && !startsWith(name, LIBRARIES)) bytes = transformer.apply(name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
