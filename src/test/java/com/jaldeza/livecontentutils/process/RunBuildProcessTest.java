/*
 * Runs the build entry point on a temporary source tree. main copies each file into a livecontent-
 * working folder inside the source folder, sorted by extension into dmcs, sgml, icns and errr. It
 * then converts SGML and logs its steps in order. Further tests walk the input twice on a relative
 * path, check the extension rules and check argument refusal.
 */
package com.jaldeza.livecontentutils.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldeza.livecontentutils.StandardOut;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunBuildProcessTest {

  @TempDir
  File dir;

  /**
   * Each file holds its own name as text, so a copy can be checked by content. Missing folders are
   * created first.
   */
  private File file(File folder, String name) throws IOException {
    folder.mkdirs();
    File f = new File(folder, name);
    Files.writeString(f.toPath(), name);
    return f;
  }

  /**
   * File.list gives no fixed order, so names are sorted before comparing.
   */
  private List<String> names(File folder) {
    String[] names = folder.list();
    Arrays.sort(names);
    return Arrays.asList(names);
  }

  @Test
  void sortsTheSourceFilesAndConvertsTheSgml() throws Exception {
    File src = new File(dir, "src");
    file(src, "DMC-A.xml");
    file(src, "PMC-B.XML");
    // A nested folder shows that the walk descends into subfolders and flattens what it finds into
    // the sgml folder.
    file(new File(src, "chapters"), "chap1.sgm");
    file(src, "ICN-1.cgm");
    file(src, "ICN-2.tiff");
    file(src, "notes.txt");
    file(src, "README");
    File cfg = file(dir, "lc.xml");

    String log = StandardOut.of(() -> RunBuildProcess.main(
        new String[] {"-src", src.getPath(), "-cfg", cfg.getPath()}));

    // Exactly one working folder is made, inside the source folder itself.
    File[] made = src.listFiles((d, name) -> name.startsWith("livecontent-"));
    assertEquals(1, made.length);
    File work = made[0];
    assertEquals(List.of("dmcs", "errr", "icns", "sgml"), names(work));
    // The upper-case ".XML" is classed like ".xml". An extensionless README and notes.txt both
    // fall into errr.
    assertEquals(List.of("DMC-A.xml", "PMC-B.XML"), names(new File(work, "dmcs")));
    assertEquals(List.of("chap1.sgm"), names(new File(work, "sgml")));
    assertEquals(List.of("ICN-1.cgm", "ICN-2.tiff"), names(new File(work, "icns")));
    assertEquals(List.of("README", "notes.txt"), names(new File(work, "errr")));
    // The converted output is written into the source folder as chap1.sgm.xml, not into the
    // working folder.
    assertTrue(log.contains("Converting " + new File(work, "sgml/chap1.sgm") + " to "
        + new File(src, "chap1.sgm.xml")), log);
    // Conversion is logged before the cfg set-up step, and the clean-up step is logged too.
    assertTrue(log.indexOf("Converting") < log.indexOf("Set up cfg file...")
        && log.contains("Clean up after process..."), log);
  }

  @Test
  void theProcessingFolderIsNotReadBackIn() throws Exception {
    File src = new File(dir, "src");
    file(src, "DMC-A.xml");
    // a relative source path, as typed on a command line
    BuildLiveContent blc = new BuildLiveContent(Path.of("").toAbsolutePath().relativize(src.toPath()).toFile(), null);
    blc.setUpProcessEnv();
    // setUpProcessEnv runs first. Because the processing folder sits inside the source folder, the
    // second walk sees the copies in dmcs.
    blc.processInput(blc.srcXml);
    // a second walk meets the copies already in the processing folder, whatever the listing order
    blc.processInput(blc.srcXml);
    // The copy still holds its original text after the second walk.
    assertEquals("DMC-A.xml", Files.readString(new File(blc.dmcFolder, "DMC-A.xml").toPath()));
  }

  @Test
  void extensionsDecideTheFolder() {
    BuildLiveContent blc = new BuildLiveContent();
    // getExt takes the last extension, upper-cased and cut to three letters: "jpeg" gives "JPE"
    // and "gz" gives "GZ". A name without a dot gives null.
    assertEquals("JPE", blc.getExt("x.jpeg"));
    assertEquals("GZ", blc.getExt("a.tar.gz"));
    assertNull(blc.getExt("README"));
    assertTrue(LiveContentConstants.isGraphic(blc.getExt("x.tiff")));
    // isXml matches only the upper-case form that getExt produces.
    assertTrue(LiveContentConstants.isXml("XML"));
    assertFalse(LiveContentConstants.isXml("xml"));
    // SWF, TXT and a null extension belong to no category, which is where README and notes.txt
    // went, into errr.
    for (String ext : new String[] {"SWF", "TXT", null}) {
      assertFalse(LiveContentConstants.isGraphic(ext) || LiveContentConstants.isXml(ext)
          || LiveContentConstants.isSgml(ext), ext);
    }
  }

  @Test
  void badArgumentsAreRefused() throws Exception {
    File cfg = file(dir, "lc.xml");
    RunBuildProcess run = new RunBuildProcess();
    // -src must be a directory; a file is refused with this message.
    RuntimeException e = assertThrows(RuntimeException.class,
        () -> run.processArgs(new String[] {"-src", cfg.getPath(), "-cfg", cfg.getPath()}));
    assertEquals("-src argument (" + cfg.getPath() + ") is not a valid directory", e.getMessage());
    // "-SRC" is accepted as the source flag, since the error concerns -cfg. A directory is refused
    // as -cfg.
    e = assertThrows(RuntimeException.class,
        () -> run.processArgs(new String[] {"-SRC", dir.getPath(), "-cfg", dir.getPath()}));
    assertEquals("-cfg argument (" + dir.getPath() + ") is not a valid file", e.getMessage());

    // Without -cfg, main prints a usage text naming the class instead of throwing, because
    // StandardOut.of would pass an exception on.
    String usage = StandardOut.of(() -> RunBuildProcess.main(new String[] {"-src", dir.getPath()}));
    assertTrue(usage.contains("* java " + RunBuildProcess.class.getName() + "\n"), usage);
  }
}
