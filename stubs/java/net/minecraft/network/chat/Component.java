// Stand-in for Minecraft's Component: a literal or translated text. getString() translates through
// every assets/<namespace>/lang/en_us.json on the class path, as the English client does.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

public final class Component {
    private static Map<String, String> language;

    private final String text;
    private final boolean translatable;
    private final Object[] args;

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args.clone());
    }

    public static Component empty() {
        return literal("");
    }

    /** A missing key reads as the key; arguments that are components are read as their text. */
    public String getString() {
        if (!translatable) return text;
        String pattern = language().getOrDefault(text, text);
        Object[] values = Stream.of(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        try {
            // String.format accepts Java's whole format syntax, so %d or %.2f work here;
            // Minecraft's translations accept only %s, %1$s-style positions and %%.
            return String.format(Locale.ROOT, pattern, values);
        } catch (IllegalFormatException exception) {
            return pattern;
        }
    }

    private static synchronized Map<String, String> language() {
        // The table is read once, on first use, and then kept for the run; the game rebuilds its
        // language table on each resource reload.
        if (language == null) {
            language = new HashMap<>();
            try {
                for (URL assets : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                    readLangFiles(assets.toURI());
                }
            } catch (IOException | URISyntaxException exception) {
                throw new IllegalStateException("Could not read the lang files", exception);
            }
        }
        return language;
    }

    private static void readLangFiles(URI assets) throws IOException {
        if (!"jar".equals(assets.getScheme())) {
            readLangFiles(Path.of(assets));
            return;
        }
        FileSystem jar;
        try {
            jar = FileSystems.newFileSystem(assets, Map.of());
        } catch (FileSystemAlreadyExistsException exception) {
            jar = FileSystems.getFileSystem(assets);
        }
        readLangFiles(jar.provider().getPath(assets));
    }

    private static void readLangFiles(Path assets) throws IOException {
        List<Path> namespaces;
        try (Stream<Path> list = Files.list(assets)) {
            namespaces = list.toList();
        }
        for (Path namespace : namespaces) {
            Path file = namespace.resolve("lang").resolve("en_us.json");
            if (!Files.isRegularFile(file)) continue;
            try (Reader reader = Files.newBufferedReader(file)) {
                language.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
            }
        }
    }
}
