/*
 * Tests RunAsHttpOrHttps, which rewrites launch.ini and wietmsd_prg.xml in a data folder beside
 * its code location. HTTPS sets port 443, secure 1 and AutoShutDown=0; HTTP sets port 2245, secure
 * 0 and AutoShutDown=1. Stub copies are put in place before each test and removed after it. One
 * switch runs in a child JVM whose default charset is ISO-8859-1, so a non-ASCII app name must
 * survive both files. The refusal test covers bad arguments, a missing config item and a missing
 * launch.ini.
 */
package com.jaldeza.livecontentutils.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RunAsHttpOrHttpsTest {

  /**
   * The copied paths are shared by set-up, the assertions and clean-up.
   */
  Path data;
  Path launchIni;
  Path prg;

  @BeforeEach
  void copyTheServerFiles() throws Exception {
    // in a test run the code's location is the classes folder, and the data folder is looked up there
    File classes = new File(RunAsHttpOrHttps.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    data = Files.createDirectories(classes.toPath().resolve("data"));
    // REPLACE_EXISTING lets a copy left behind by an aborted run be overwritten instead of
    // failing.
    launchIni = Files.copy(Path.of("stubs/livecontent/data/launch.ini"), data.resolve("launch.ini"),
        StandardCopyOption.REPLACE_EXISTING);
    prg = Files.copy(Path.of("stubs/livecontent/data/wietmsd_prg.xml"), data.resolve("wietmsd_prg.xml"),
        StandardCopyOption.REPLACE_EXISTING);
  }

  @AfterEach
  void removeThem() throws Exception {
    // deleteIfExists is used because the refusal test has already deleted launch.ini. The data
    // folder itself is removed only if nothing else is in it.
    Files.deleteIfExists(launchIni);
    Files.deleteIfExists(prg);
    Files.deleteIfExists(data);
  }

  /**
   * Besides the switched lines, the untouched ServerName line and the accented app name must both
   * still be present.
   */
  private void assertSwitched(String url, String shutDown, String port, String secure) throws Exception {
    List<String> lines = Files.readAllLines(launchIni);
    assertTrue(lines.contains(url) && lines.contains(shutDown) && lines.contains("ServerName=LiveContent"), lines.toString());
    String xml = Files.readString(prg);
    assertTrue(xml.contains("<configitem name=\"app.port\"><value>" + port + "</value>")
        && xml.contains("<configitem name=\"app.secure_connection\"><value>" + secure + "</value>")
        && xml.contains("<configitem name=\"app.name\"><value>wietmsd \u00e9t\u00e9</value>"), xml);
  }

  @Test
  void switchesTheServerBetweenHttpsAndHttp() throws Exception {
    // the files stay UTF-8 on a machine whose default charset is another
    Files.writeString(prg, Files.readString(prg).replace(">wietmsd<", ">wietmsd \u00e9t\u00e9<"));
    // The child JVM uses the same java binary and class path and must exit with code 0.
    Process https = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-Dfile.encoding=ISO-8859-1", "-cp", System.getProperty("java.class.path"),
        RunAsHttpOrHttps.class.getName(), "HTTPS").inheritIO().start();
    assertEquals(0, https.waitFor());
    assertSwitched("AccessURL1=https://localhost:443/servlets3/wietmsd", "AutoShutDown=0", "443", "1");
    // The lower-case "http" is accepted, run in-process this time.
    RunAsHttpOrHttps.main(new String[] {"http"});
    assertSwitched("AccessURL1=http://localhost:2245/servlets3/wietmsd", "AutoShutDown=1", "2245", "0");
  }

  @Test
  void refusesWhatItCannotSwitch() throws Exception {
    // Both no arguments and an unknown protocol throw a message carrying the usage line.
    for (String[] args : new String[][] {{}, {"FTP"}}) {
      RuntimeException e = assertThrows(RuntimeException.class, () -> RunAsHttpOrHttps.main(args));
      assertTrue(e.getMessage().contains("\ncom.jaldeza.livecontentutils.runtime.RunAsHttpOrHttps HTTPS"), e.getMessage());
    }
    // The config has app.secure_connection but no app.port, and the error names the item it lacks.
    Files.writeString(prg, "<config><configitem name=\"app.secure_connection\"><value>0</value></configitem></config>");
    RuntimeException e = assertThrows(RuntimeException.class, () -> RunAsHttpOrHttps.main(new String[] {"HTTPS"}));
    assertEquals("Cannot find 'app.port' in wietmsd_prg.xml", e.getMessage());
    // With launch.ini gone, the error gives the relative path ./data/launch.ini.
    Files.delete(launchIni);
    e = assertThrows(RuntimeException.class, () -> RunAsHttpOrHttps.main(new String[] {"HTTPS"}));
    assertEquals("Cannot find ./data/launch.ini", e.getMessage());
  }
}
