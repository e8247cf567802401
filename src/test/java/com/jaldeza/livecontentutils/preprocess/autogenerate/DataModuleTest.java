/*
 * Writes an issue 4 module built by DataModules, or a hand-written issue 3 one, runs processDm and
 * reads the derived values. Covers the full file name, the one-letter issue type, the title and
 * the content type.
 */
package com.jaldeza.livecontentutils.preprocess.autogenerate;

import static com.jaldeza.livecontentutils.DataModules.dataModule;
import static com.jaldeza.livecontentutils.DataModules.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataModuleTest {

  @TempDir
  File dir;

  /**
   * The getters are read only after processDm has read the written file.
   */
  private DataModule read(String issueType, String languageIsoCode, String infoName) throws Exception {
    DataModule dm = new DataModule(write(dir, "DMC-X.xml",
        dataModule("040", "Wheel", infoName, issueType, languageIsoCode, "<procedure/>")));
    dm.processDm();
    return dm;
  }

  @Test
  void fileNameIssueTypeAndTitleRules() throws Exception {
    // An empty language code adds no language suffix. "NEW" in upper case still maps to "N", and
    // with no infoName the title is the techName alone.
    DataModule dm = read("NEW", "", null);
    // Built as BIKE-AAA-D00, then "0"+"0" gives 00, assy 00, disassy 00 with variant A gives 00A,
    // info 040 with A gives 040A, and location D, then _issue-inWork 002-01.
    assertEquals("BIKE-AAA-D00-00-00-00A-040A-D_002-01", dm.getFullDmFileName());
    assertEquals("N", dm.getIssueType());
    assertEquals("Wheel", dm.getDmTitleStr());
    assertEquals("procedure", dm.getDmType());

    // "revised" maps to "C". Language "en" with country "US" appends "-enUS", and the title joins
    // techName and infoName with " - ".
    dm = read("revised", "en", "Removal");
    assertEquals("BIKE-AAA-D00-00-00-00A-040A-D_002-01-enUS", dm.getFullDmFileName());
    assertEquals("C", dm.getIssueType());
    assertEquals("Wheel - Removal", dm.getDmTitleStr());
  }

  @Test
  void readsAnIssue3DataModule() throws Exception {
    // Issue 3 element names carry the same parts. The two-letter variant AA gives 00AA, and the
    // language attributes give -enUS.
    DataModule dm = new DataModule(write(dir, "DMC-3.xml", "<dmodule><idstatus><dmaddres><dmc><avee>"
        + "<modelic>BIKE</modelic><sdc>AAA</sdc><chapnum>D00</chapnum><section>0</section><subsect>0</subsect>"
        + "<subject>00</subject><discode>00</discode><discodev>AA</discodev><incode>520</incode><incodev>A</incodev>"
        + "<itemloc>A</itemloc></avee></dmc><dmtitle><techname>Chain</techname><infoname>Removal</infoname></dmtitle>"
        + "<issno issno=\"003\" type=\"new\" inwork=\"01\"/><issdate year=\"2007\" month=\"12\" day=\"31\"/>"
        + "<language language=\"en\" country=\"US\"/></dmaddres><status><applic><type>prodattr</type></applic>"
        + "</status></idstatus><content><crew/></content></dmodule>"));
    dm.processDm();
    assertEquals("BIKE-AAA-D00-00-00-00AA-520A-A_003-01-enUS", dm.getFullDmFileName());
    assertEquals("N", dm.getIssueType());
  }
}
