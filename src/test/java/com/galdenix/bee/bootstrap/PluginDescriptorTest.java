/*
 * Reads the two plugin descriptor files, 005_plugin.txt and 006_plugin.txt. For every line that is
 * not blank and not a comment, it checks that the class in the line's third pipe-separated field
 * has a source file. It then checks that every class in the plugin's action, action/impl and
 * factory packages is named in those lines.
 */
package com.galdenix.bee.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Boot skips a class it cannot load, so a mistyped or missing descriptor line would go unseen. */
class PluginDescriptorTest {

  @Test
  void descriptorsListEveryPluginActionAndFactoryByItsSourceFile() throws IOException {
    Set<String> listed = new TreeSet<>();
    Path src = Path.of("src/main/java");
    for (String part : List.of("005_plugin", "006_plugin")) {
      for (String line : Files.readAllLines(Path.of("src/main/resources/plugins", part + ".txt"))) {
        if (!line.isBlank() && !line.startsWith("#")) {
          // A line with fewer than three fields fails here with an index exception.
          String type = line.split("\\|")[2].trim();
          assertTrue(Files.exists(src.resolve(type.replace('.', '/') + ".java")), type);
          listed.add(type);
        }
      }
    }
    Set<String> actions = new TreeSet<>();
    try (Stream<Path> files = Files.walk(src)) {
      files.map(f -> src.relativize(f).toString())
          .filter(f -> f.matches(".*/presto/plugin/(action|action/impl|factory)/\\w+\\.java"))
          .forEach(f -> actions.add(f.replace(".java", "").replace('/', '.')));
    }
    // Listed classes outside the three packages are filtered out, so the comparison fails only on
    // an action or factory that no line names.
    assertEquals(actions, listed.stream().filter(actions::contains).collect(TreeSet::new, Set::add, Set::addAll));
  }
}
